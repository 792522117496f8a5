package WebBased;

import Dframe.Dframe_2;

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
    Dframe_2 d = null;
    String itemName;
    Object itemValue = null;

    public Dframe_2 getDframe()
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
     * @param df Dframe_2
     * @param itemName String the name of the Component
     * @param itemValue Object
     */

    public InfoCBClass(Dframe_2 df, String itemName, Object itemValue)
    {
        // itemValue may be any object, including null; no check is made on it.
        this.d = df;
        this.itemName = itemName;
        this.itemValue = itemValue;
    }

}
