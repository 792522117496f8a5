package WebBased;

import Dframe.Dframe;

/**
 * <p>Title: EMAP Webconfig System</p>
 * <p>Description: This class hold the information about the SingleComponentCallback object,
 * it holds Dframe Object, ComponentName and ComponentValue.
 * </p>
 */

class InfoCBClass
{

    /**
     * Fields are package visible as well as exposed through getters; nothing here copies the
     * Dframe or value.
     */
    Dframe d = null;
    String itemName;
    Object itemValue = null;

    public Dframe getDframe()
    {
        return d;
    }

    public String getItemName()
    {
        return itemName;
    }

    public Object getItemValue()
    {
        return itemValue;
    }

    /**
     * Constructor
     * @param df Dframe
     * @param itemName String the name of the Component
     * @param itemValue Object
     */

    public InfoCBClass(Dframe df, String itemName, Object itemValue)
    {
        // itemValue may be any object, including null; no check is made on it.
        this.d = df;
        this.itemName = itemName;
        this.itemValue = itemValue;
    }

}
