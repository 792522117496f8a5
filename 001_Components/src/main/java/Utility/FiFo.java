/*
 * Keeps appended objects in order with a cursor. nextElement moves the cursor forward,
 * previousElement moves it back, and neither removes anything. getBookmark and setCurrent save and
 * restore the cursor. Appending never moves the cursor, so newly added items become reachable
 * through nextElement.
 */
package Utility;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.Vector;

public class FiFo implements Serializable
{
private int position;
private Vector members;

private void initialize()
	{
	position=0;
	}

public Object nextElement() throws NoSuchElementException
	{
	// A position equal to the size means every item has been read; a later addElement lets
	// nextElement succeed again.
	if (position==(members.size()))
		throw new NoSuchElementException();
	return members.elementAt(position++);
	}

public Object previousElement() throws NoSuchElementException
	{
	if (position==0)
		throw new NoSuchElementException();
	// Steps back first and then reads, so this returns the item that nextElement just returned.
	return members.elementAt(--position);
	}

public FiFo()
	{
	members=new Vector();
	initialize();
	}

public FiFo(int capacity)
	{
	members=new Vector(capacity);
	initialize();
	}

public FiFo(int capacity,int increment)
	{
	members=new Vector(capacity,increment);
	initialize();
	}

public int getBookmark()
	{
	return position;
	}

public boolean hasMoreElements()
	{
	if (position>=members.size())
		return false;
	return true;
	}

public void addElement(Object o)
	{
	members.addElement(o);
	}

public boolean hasLessElements()
	{
	if (position<=0)
		return false;
	return true;
	}

public void setCurrent(int bookmark)
	throws ArrayIndexOutOfBoundsException
	{
	// Only bookmarks from 0 to size are accepted. Anything else throws and leaves the position
	// unchanged.
	if (((bookmark<0) ||
		(bookmark>members.size())))
		throw new ArrayIndexOutOfBoundsException();
	position=bookmark;
	}

}
