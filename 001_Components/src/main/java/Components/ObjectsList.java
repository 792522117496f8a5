/*
 * Scrolled window around a single inner Panel whose layout is chosen from a row and column count.
 * changeLayout stores the counts and maps them to a layout type. setLayout then swaps in a new,
 * empty panel, so changing the layout discards the current items. Items are added, replaced by
 * index and read through that panel. The scroll handlers resize the panel to its preferred size
 * after each scroll.
 */
package Components;

import Utility.VerticalFlowLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;

import jclass.bwt.JCAdjustmentEvent;
import jclass.bwt.JCScrolledWindow;

public class ObjectsList extends JCScrolledWindow {

	private Panel panel;
	//1: horizontal flow, 3: grid, 7: vertical flow
	private int layoutType;	
	/**
	 * A count of 0 (UNLIMITED) lets GridLayout size that dimension from the item count.
	 */
	int numberOfColumns = 1;
	static final int UNLIMITED = 0;
	int numberOfRows = 0;

	public void removeAll() {
		panel.removeAll();
	}
	
	/**
	 * index must name an existing item; the replacement is inserted at the same position.
	 */
	public void setItem(Component c,int index) {
		panel.remove(index);
		panel.add(c,index);
		this.repaint();
		validate();
	}
	
	public Object getItem(int index) {
		return panel.getComponent(index);
	}
	
	public ObjectsList() {
		this(true);
	}


	/**
	 * Starts with 0 rows and 1 column, which maps to the vertical flow layout (type 7).
	 */
	public ObjectsList(boolean vertical) {
		panel = new Panel();
		this.setScrollbarDisplay(0);
		changeLayout();
		this.add(panel);
	}

	public void addItem(Component c) {
		panel.add(c);
		this.repaint();
		validate();
	}

	public int getNumberOfComponents() {
		return panel.getComponentCount();
	}

	public void setVisibleSize(Dimension data) {
		panel.setSize(data);
	}
	
	/**
	 * Shrinks by 100, grows by 10 and then restores the size, validating each time to force a full
	 * relayout.
	 */
	public void refresh() {
		for(int i = 0; i < panel.getComponentCount(); i++)
			panel.getComponent(i).validate();
		panel.validate();
		//resize back and forth to force a relayout
		Dimension d = getSize();
		setSize(new Dimension(d.width - 100,d.height - 100));
		validate();
		setSize(new Dimension(d.width + 10,d.height + 10));
		validate();
		setSize(d);
		validate();

	}
	
	protected void changeLayout() {
		changeLayout(numberOfRows,numberOfColumns);
	}
	
	protected void changeLayout(boolean vertical) {
		changeLayout(vertical,1);
	}

	/**
	 * After scrolling, the panel height is set to its preferred height so all rows can be reached.
	 */
	protected void scrollVertical ( JCAdjustmentEvent ev,
            int value ) {
		super.scrollVertical(ev,value);
		int h = panel.getPreferredSize().height;
		panel.setSize(panel.getSize().width,h);
		panel.validate();
	}
		
	/**
	 * true gives rows 1 and columns 0, which maps to type 1. false gives rows 0 and n columns: n=1
	 * gives type 7, n=0 gives type 1, and any other n gives a grid.
	 */
	protected void changeLayout(boolean vertical,int dimensionsNumber) {
		if (!vertical)  {
			changeLayout(UNLIMITED,dimensionsNumber);
		}
		else  {
			changeLayout(1,UNLIMITED);
		}
	}
	
	/**
	 * An unknown layoutType leaves the new panel with its default layout.
	 */
	public void setLayout() {	
		this.remove(panel);
		panel = new Panel();
		this.setScrollbarDisplay(0);				
		switch(layoutType) {
			case 1 : {				
				panel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			}break;
			case 7 : {
				panel.setLayout(new VerticalFlowLayout(0,0));
			}break;
			case 3 : {				
				panel.setLayout(new GridLayout(numberOfRows,numberOfColumns));
			}break;
		}
		this.add(panel);
	}
	
	/**
	 * One column selects vertical flow, one row or both zero selects horizontal flow, and anything
	 * else selects a grid. For example, (2,3) gives GridLayout(2,3) and (1,5) gives horizontal
	 * flow.
	 */
	protected void changeLayout(int numberOfRows,int numberOfColumns) {
		this.numberOfColumns = numberOfColumns;
		this.numberOfRows = numberOfRows;
		if (numberOfColumns == 1)
				layoutType = 7;
		else
			if ((numberOfRows == 1)||((numberOfColumns == 0)&&(numberOfRows == 0)))
				layoutType = 1;										
		else
			layoutType = 3;
		setLayout();		
	}
	
	protected void scrollHorizontal ( JCAdjustmentEvent ev,
            int value ) {
		super.scrollHorizontal(ev,value);
		int w = panel.getPreferredSize().width;
		panel.setSize(w,panel.getPreferredSize().height);
		panel.validate();
	}
	
}
