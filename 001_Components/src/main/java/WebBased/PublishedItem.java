package WebBased;

/**
 * <p>Title: EMAP Webconfig System</p>
 * <p>Description: This class holds a file name and the object
 * to be saved under it.
 * fileName - the name of the file the page will be saved to.
 */
class PublishedItem
{
    /**
     * The file name and the object are set independently, so either may change after construction;
     * no check ties them together.
     */
    private String fileName;
    private Object itemValue = null;

    /**
     * get file name
     * @return String
     */
    public String getFileName()
    {
        return fileName;
    }

    /**
     * set object
     * @param o Object
     */
    public void setObject(Object o)
    {
        itemValue = o;
    }

    /**
     * get object
     * @return Object
     */
    public Object getObject()
    {
        return itemValue;
    }

    /**
     * constructor
     * @param s String
     * @param o Object
     */
    public PublishedItem(String s, Object o)
    {
        // Neither argument is checked, so a null file name or object is stored as given.
        fileName = s;
        itemValue = o;
    }

    /**
     * set file name
     * @param s String
     */
    public void setFileName(String s)
    {
        fileName = s;
    }
}
