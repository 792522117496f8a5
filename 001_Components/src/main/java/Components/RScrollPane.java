/*
 * An AWT ScrollPane that scrolls a single BorderPanel. Every add overload, setParameters and
 * getLayout are redirected to that panel, so callers fill it as if it were the pane itself.
 */
package Components;

import CommonGUI.SpecialParameters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Vector;

public class RScrollPane extends ScrollPane implements SpecialParameters {
    
    private BorderPanel mainPanel;
    
    public RScrollPane(){
	super();
	setForeground(Color.black);
	mainPanel=new BorderPanel();
	// super.add is needed here because this class's own add would try to put the panel into
	// itself.
	super.add(mainPanel);
    }
    
    /**
     * Unlike the no-argument constructor, this one presets the size and leaves the foreground
     * colour unchanged.
     */
    public RScrollPane(int w, int h){
	super();
	setSize(w,h);
	mainPanel=new BorderPanel();
	super.add(mainPanel);
    }
    
    public Component add(Component comp){ 
	   return mainPanel.add(comp); 
    }
    
    public Component add(String name, Component comp) {
	   return mainPanel.add(name, comp);
    }
    
    public Component add(Component comp, int index) {
	   return mainPanel.add(comp, index);
    }
    
    public void add(Component comp, Object constraints) { 
	mainPanel.add(comp, constraints);
    }
    
    public void add(Component comp, Object constraints, int index) { 
	mainPanel.add(comp, constraints, index);
    }
    
    public Panel getMainPanel(){
	return mainPanel; 
    }

    public Dimension getPreferredSize(){
	// The preferred size is the panel's plus twice the left and twice the top inset; a 200x100
	// panel with insets of 2 gives 204x104.
	Dimension d = mainPanel.getPreferredSize();
	Insets insets = getInsets();
	d.width += insets.left * 2;
	d.height += insets.top * 2;
	return d;
    }

    public void setParameters(int type, Vector param) throws Exception{
	mainPanel.setParameters(type, param);
    }

    /**
     * Reading parameters is not supported; both overloads always throw.
     */
    public Object getParameters(int type) throws Exception{
	throw new Exception("Components.RScrollPane.getParameters(int type) not supported");
    }
    
    public Object getParameters(int type,Object key) throws Exception{
	throw new Exception("Components.RScrollPane.getParameters(int type, Object key) not supported");
    }

    public LayoutManager getLayout(){
	return mainPanel.getLayout();
    }

}
