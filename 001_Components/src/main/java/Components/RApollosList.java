/*
 * Shows one cloned template item per accepted data-table row, and passes values and events between
 * the table, the items and the owning listener. Templates arrive through addValue 107. Rows arrive
 * through addValue 101, where the columns named by valueColumn form a key that valueCalculator
 * maps to a template name. The matching template is cloned, listened to, handed to comp and
 * appended to shownItems, so shownItems index i pairs with table row i. valueColumn must be set
 * (105 or setValueColumn) before rows are added, and addRListener before events arrive.
 */
package Components;

import CommonGUI.CommonEvent;
import CommonGUI.CommonGUI;
import CommonGUI.ComponentListItem;
import CommonGUI.DframeListener;

import java.awt.Component;
import java.util.StringTokenizer;
import java.util.Vector;

public class RApollosList extends RDataTableComponent implements DframeListener
{ 
 public ObjectsList comp;
 private String valueColumn;
 /**
  * Templates in arrival order; each shown item is a clone of one of these, and no template is ever
  * itself added to comp.
  */
 private Vector preperedItems;
 /**
  * Objects passed to each item's initFromMibData together with that item's row.
  */
 private Vector sharedData;
 /**
  * Clones in display order; index i must stay paired with table row i, which 103, 119 and setValue
  * rely on.
  */
 private Vector shownItems;
 public RApollosList()
	{
	 super();
	 comp=new ObjectsList();
	 valueColumn="";
	 preperedItems=new Vector();
	 sharedData=new Vector();
	 shownItems=new Vector();
	}
 /**
  * Only the first template whose name matches is cloned; an unknown name adds nothing, and
  * addValue then stores no table row either.
  */
 public void addComponent(String objName,Vector initial_values)
	{
	 for (int i=0;i<preperedItems.size();i++)
		{
		 ComponentListItem item=(ComponentListItem)preperedItems.elementAt(i);
		 if (objName.equals(item.getName(-1)))
			{
			 // Cloning gives each row its own item instance while the template stays available for
			 // later rows with the same name.
			 ComponentListItem new_item=(ComponentListItem)item.clone();
			 // The clone reports to this list, so its events pass through processCommonEvent
			 // before reaching dframe.
			 new_item.addRListener(this);
			 comp.addItem((Component)new_item.getComponent());
			 shownItems.addElement(new_item);
			 return;
			}
		}
	}
 public void addCategory(String category,CommonGUI comp)
	{
	}
 public void setValue(int type,int index,Object data)
	{
	 switch (type)
		{
		 case 106:
			// Data that is not a Vector is dropped before either the table or the item changes.
			if (!(data instanceof Vector))
				return;
			 super.setValue(type,index,data);
			 ((ComponentListItem)shownItems.elementAt(index)).initFromMibData((Vector)data,sharedData);
			 break;
		 default:
		 		super.setValue(type,index,data);
		 		break;
		}
	}
 public Object getValue(int type,int index)
	{Vector res;
	 ComponentListItem item;
	 switch (type)
		{
     // Collects, for each selected item, its whole table row (index -1) or one column of it; with
     // items 0 and 2 selected and index 3 it returns [row0[3], row2[3]], and null instead of an
     // empty Vector.
     case 103:
			 res=new Vector();
			 for (int i=0;i<shownItems.size();i++)
				{
				 item=(ComponentListItem)shownItems.elementAt(i);
				 if (item.getSelected())
					 if (index==-1)
						 res.addElement(table.getRow(i));
					 else res.addElement(table.getRow(i).elementAt(index));
				}
			 if (res.size()==0)
				 res=null;
			 return res;
     // RApollo items contribute their own 122 values, flattened; other items contribute their
     // position when selected. Items [RApollo giving [5,6], selected plain item] yield [5,6,1].
     case 122:
             res=new Vector();
			       for (int i=0;i<shownItems.size();i++)
				      {
				       item=(ComponentListItem)shownItems.elementAt(i);
				       if (item instanceof RApollo)
  				        {
                       Vector v=(Vector)((RApollo)item).getValue(122,-1);
                       if (v!=null)
                          for (int k=0;k<v.size();k++)
                             res.addElement(v.elementAt(k));
                        }
                     else
                        if (item.getSelected())
           						     res.addElement(new Integer(i));
				      }
             if (res.size()==0)
                 return null;
             return res;
		 default:
		    return super.getValue(type, index);

       }
	}
 public Object cloneRx()
	{
	 return null;
	}
 public Object getComponent()
	{
	 return comp;
	}
 /**
  * valueColumn holds dot-separated column indexes; each chosen cell is appended with a trailing
  * dot, so "0.2" on row [a,b,c] gives "a.c.". An empty valueColumn gives "", and cells must be
  * Strings.
  */
 private String getColumnValue(Vector vec)
	{
	 String res="";
	 StringTokenizer st=new StringTokenizer(valueColumn,".");
	 while (st.hasMoreElements())
		{
		 int i=new Integer((String)st.nextToken()).intValue();
		 res=res+(String)vec.elementAt(i)+'.';
		}
	 return res;
	}
 public void addValue(int type,Object data)
	{
	 switch (type)
		{
		 case 101:
			if (data instanceof Vector)
				{ 
				 // The row is stored in the table only when an item was added for it, so table row
				 // and shown item share the same index.
				 String s=getColumnValue((Vector)data);
				 // A null label means no template applies, and the row is dropped from both table
				 // and list.
				 String objName=(String)valueCalculator.findLabel(s);
				 if (objName!=null)
					{
					 int shown=shownItems.size();
					 addComponent(objName,(Vector)data);
					 if (shownItems.size()>shown)
						 super.addValue(type,data);
					}
				}
			break;
		 case 105:
			valueColumn=(String)data;
			break;						
		 // A ComponentListItem becomes a template; independently, an RDataTableComponent joins
		 // sharedData, and only otherwise does an RTableColumn go to the table.
		 case 107:
			if (data instanceof ComponentListItem)
				preperedItems.addElement(data);
			if (data instanceof RDataTableComponent)
				sharedData.addElement(data);
			else
			if (data instanceof RTableColumn)
				super.addValue(type,data);
			break;						
		 // These three codes reach only selected items, while 104 below reaches every item.
		 case 116:
     case 117:
     case 118:
			for (int i=0;i<shownItems.size();i++)
				if (((ComponentListItem)shownItems.elementAt(i)).getSelected())
				 ((ComponentListItem)shownItems.elementAt(i)).addValue(type,data);
			 break;
     case 104:
			for (int i=0;i<shownItems.size();i++)
  			 ((ComponentListItem)shownItems.elementAt(i)).addValue(type,data);
			 break;
     // Reinitialises each item from the table row at its own index, then repaints RApollo
     // components so the new data shows.
     case 119:
       	for (int i=0;i<shownItems.size();i++)
					 {
             ((ComponentListItem)shownItems.elementAt(i)).initFromMibData((Vector)table.getRow(i),sharedData);
             if (((ComponentListItem)shownItems.elementAt(i)).getComponent() instanceof RApollo)
                ((RApollo)((ComponentListItem)shownItems.elementAt(i)).getComponent()).repaint();
           }
			 break;
      default:
      	super.addValue(type,data);
		}
	}
 public void removeValue(int type,int index)
	{
	 switch (type)
		{
		 case 101:
			// Only the remove-all form acts; other indexes are ignored, so table and list never
			// drift apart.
			if (index==-1)
				{
				 super.removeValue(type,index);
				 // Items and components are cleared together with the table, so pairing restarts
				 // from index 0.
				 shownItems.removeAllElements();
				 comp.removeAll();
				}
			break;
		}
	}
 public void addRListener(DframeListener dframe)
	{
	 this.dframe=dframe;
	}
 public void addDynamicComponent(CommonGUI component)
	{
	}
 public void keyTyped(java.awt.event.KeyEvent e)
	{
	}
 public void keyPressed(java.awt.event.KeyEvent e)
	{
	}
 public void keyReleased(java.awt.event.KeyEvent e)
	{
	}
 public void processCommonEvent(CommonEvent e)
	{
	 // For OSEvent 7 every item other than the source receives value 108 before forwarding; the
	 // source is then replaced by this list, so dframe sees the list, not the item.
	 if (e.OSEvent==7)
		{
		 for (int i=0;i<shownItems.size();i++)
			{
			 ComponentListItem item=(ComponentListItem)shownItems.elementAt(i);
			 if (item!=e.current)
				 item.addValue(108,"");
			}
		 e.current=this;
		 dframe.processCommonEvent(e);
		 return;
		}
	 else
		{
		 e.current=this;
		 dframe.processCommonEvent(e);
		}
	}
 public void setValueColumn(String col)
	{
	 valueColumn=col;
	}
}
