/*
 * Adapts an AWT TextArea to the program's type-code interface and tracks whether the user has
 * edited it. resetLocalValue records the current text as a baseline; textValueChanged compares
 * each edit with it, and getValue(106) returns the text only while the two differ. The
 * programmatic text writes (setValue, addValue 101 and 114, insertValue, removeValue) reset the
 * baseline, so such text does not count as a local edit.
 */
package Components;

import CommonGUI.CommonComponent;
import CommonGUI.DframeListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.TextArea;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class RTextArea extends CommonComponent implements TextListener {
    public TextArea comp;
    /**
     * Kept in step with comp's foreground by addValue(111); clientInit falls back to black when it
     * is null.
     */
    Color foregroundColor=null;
    private boolean localValueFlag;
    private String lastString="";
    /**
     * Text at the last reset; localValueFlag is true exactly when comp's text differs from it.
     */
    private String initialString="";
    
    private void setLocalValue() {
	localValueFlag = !initialString.equals(comp.getText());
    }
    
    private void resetLocalValue() {
	// Called after each programmatic setText, append or insert, so the text event those may raise
	// compares equal and leaves the flag false.
	initialString = comp.getText();
	localValueFlag = false;
    }
    
    public void clientInit() {
	super.clientInit();
	resetLocalValue();
	if(foregroundColor==null)
	    foregroundColor=Color.black;	
    }
    
    public void setValue(int type, int index, Object data) {
	// -1 replaces the whole text; any other index is an insertion at that character position.
	if(index == -1) {
	    comp.setText((String) data);
	    resetLocalValue();
	} else {
	    insertValue(type,index,data);
	}
    }

    public Object getValue(int type, int index) {
        switch (type) {
            case 101:
                return valueCalculator.findValue(comp.getText());
            case 102:
                // Reported as columns by rows, matching what addValue(102) takes.
                return  new Dimension(comp.getColumns(),comp.getRows());
            case 105:
                return comp.getText();
            case 106:
                if (localValueFlag)
                    return valueCalculator.findValue(comp.getText());
                break;
            case 110:
                return comp.getBackground();
            case 111:
                return comp.getForeground();
        }
        return null;
    }
    
    public RTextArea() {
	super();
        comp = new TextArea();
	foregroundColor=comp.getForeground();
	localValueFlag = false;
	type=1;
	comp.addTextListener(this);
    }
    
    public String toString(){
	String tmp=new String("enabled=" + (new Boolean(comp.isEnabled()).toString())+
			      " visible="+ (new Boolean(comp.isVisible()).toString())+
			      " localValueFlag=" + (new Boolean(localValueFlag).toString())+
			      " text="+comp.getText()+
			      " width="+(new Integer(comp.getColumns()).toString()));
	Color bgColor=comp.getBackground();
	Color fgColor=comp.getForeground();
	if(bgColor!=null && fgColor!=null){ 
	    tmp=tmp+" background=" + String.valueOf(bgColor.getRed())+"/"+String.valueOf(bgColor.getGreen())+
		"/"+String.valueOf(bgColor.getBlue())+
		" foreground="+String.valueOf(fgColor.getRed())+"/"+String.valueOf(fgColor.getGreen())+
		"/"+String.valueOf(fgColor.getBlue());
	}
	return tmp;  
    }

    public Object cloneRx(){
        RTextArea r = new RTextArea();
	r.comp.setEnabled(comp.isEnabled());
	r.comp.setVisible(comp.isVisible());
	r.localValueFlag = localValueFlag;
	r.comp.setText(comp.getText());
	r.comp.setColumns(comp.getColumns());
	r.comp.setRows(comp.getRows());
	r.comp.setBackground(comp.getBackground());
	r.comp.setForeground(comp.getForeground());
        return r;
    }

    public void removeValue(int type, int index) {
	comp.setText("");
	resetLocalValue();
    }

    public void addValue(int type, Object data) {
        switch (type) {
            case 101:
                if(data!=null){
                    if(data instanceof String){
                        // Each added string becomes its own line; non-String data appends nothing
                        // but still resets the baseline.
                        comp.append((String)data+"\n");
                    }
		    resetLocalValue();
                }
		break;
            case 102:
                if(data!=null){
                    if(data instanceof Integer){
                        comp.setColumns((Integer)data);
                    }else{
			// A zero width or height leaves the columns or rows as they are, so Dimension(40, 0)
			// changes only the columns.
			if( ((Dimension)data).width!= 0)
			    comp.setColumns(((Dimension)data).width);
			if( ((Dimension)data).height!= 0)
			    comp.setRows(((Dimension)data).height);
		    }
                }  
                break;
            case 110:
                if(data!=null)
                    comp.setBackground((Color)data);
                break;
            case 111: 
                if(data!=null) {
                    foregroundColor=(Color) data;
                    comp.setForeground(foregroundColor);
                }
                break;	
	    case 114:
		resetLocalValue();
		break;
	    case 115:
		// A null colour is ignored; otherwise it goes into the inherited localValueColor, which
		// nothing in this class reads.
		if(data==null) return; 
		localValueColor=(Color)data;
		break;
        }
    }

    public Object getComponent() {
        return comp;
    }

    public void addCommonParameters(int type, Object data) {
	if(type == 2) {
	    // Type 2 with data 1 makes the text read-only and any other Integer makes it editable;
	    // every type is then passed on to the superclass.
	    if( ((Integer) data).intValue() == 1) comp.setEditable(false);
	    else comp.setEditable(true);
	}
	super.addCommonParameters(type, data);
    }

    public void setStatus(int type, int index, int status) {
	boolean b=true;
	if (status == 0)
	    b = false;
        switch(type) {
            case 1:
                comp.setEnabled(b);
                break;
            case 2:
		comp.setVisible(b);
                break;
        }
    }

    public int getStatus(int type, int index){
	switch(type){
	case 1:
	    if(comp.isEnabled()) return 1;
	    else return 0;
	case 2:
	    if(comp.isVisible()) return 1;
	    else return 0;
	}
	return 0;
    }

    public void addRListener(DframeListener dframe) {
	this.dframe=dframe;
    }

    public void insertValue(int type, int index, Object data) {
	if(index == -1)
	    addValue(type,data);
	else {
	    switch (type) {
	    case 101:
		if(data!=null){
		    if(data instanceof String){
			// Inserting "x" at index 1 into "ab" gives "ax", then a line break, then "b", since a
			// newline is appended to the data.
			comp.insert((String)data+"\n",index);
			resetLocalValue();
		    }
		}
		break;
	    default:
		addValue(type,data);
	    }
	}
    }
    
    public void textValueChanged(TextEvent e) {
	setLocalValue();
    }

    /**
     * The index is ignored.
     */
    public void setCommonParameters(int type, int index, Object data) {
	addCommonParameters(type,data);
    }
}
