package Components;

import java.io.Serializable;

/**
 * DrawStringDB is a class used by BorderPanel in order to draw a string in a
 * border panel
 * 
 */
public class DrawStringDB implements Serializable {

    public int xPercentage;
    public int yPercentage;
    public String str;

    public DrawStringDB() {

    }

    public DrawStringDB(String str, int px, int py) {
	this.str = str;
	xPercentage = px;
	yPercentage = py;
    }
}
