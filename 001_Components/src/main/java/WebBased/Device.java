package WebBased;

import Dframe.Dframe;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: EMAP Webconfig System</p>
 * <p>Description: This class holds the network's device
 * information: its Dframe objects.
 * every device has only one DFrame Object but it can have a large number of sub Dframe objects.
 * all these information is kept in the Device Object.
 * </p>
 */
class Device
{

    /**
     * Sub Dframes are held twice, in rest by key for lookup and in restVector in insertion order;
     * every add and remove updates both so they stay in step.
     */
    private Dframe main = null;         // Main
    private Hashtable rest = new Hashtable(); // All the other dialogs belonging to this device
    private Vector restVector = new Vector();

    /**
     * Constructor
     * @param d Dframe - main Dframe
     */
    public Device(Dframe d)
    {
        main = d;
    }

    /**
     * the main Dframe Object
     * @return Dframe
     */
    synchronized Dframe getMainDframe()
    {
        return main;
    }

    /**
     * Returns a copy of the sub Dframe vector.
     * @return Vector
     */
    synchronized Vector getDframes()
    {
        // A shallow clone, so callers can iterate without holding this lock while other threads
        // add or remove sub Dframes.
        return (Vector)restVector.clone();
    }

    /**
     * Removes all sub Dframes.
     */
    synchronized void removeAllDframe()
    {
        rest.clear();
        restVector.removeAllElements();
    }

    /**
     * Returns the sub Dframe at the given index.
     * @param index : index of the desired dframe in the subdframe vector
     * @return Dframe
     */
    synchronized Dframe getDframe(int index)
    {
        // Out-of-range indexes, negative or too large, yield null instead of throwing.
        if (index < 0)
            return null;
        if (index < restVector.size())
            return (Dframe)(restVector.elementAt(index));
        else
            return null;
    }

    /**
     * Removes a sub Dframe.
     * @param f Dframe
     */
    synchronized void removeDframe(Dframe f)
    {
        // Removes by f.getKey(), so this only finds the hash entry if that key matches the one
        // given to addDframe.
        rest.remove(f.getKey());
        restVector.removeElement(f);
    }

    /**
     * Adds a sub Dframe under the given key.
     * @param k String
     * @param d Dframe
     */
    synchronized void addDframe(String k, Dframe d)
    {
        // A repeated key replaces the hash entry but appends a second element to the vector, so
        // the two collections then differ in size.
        rest.put(k, d);
        restVector.addElement(d);

    }
}
