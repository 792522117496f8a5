package WebBased;

/**
 * <p>Title: EMAP Webconfig System</p>
 * <p>Description: Application RadlanApplet extending WebBased;
 * sets the product name, picture, size and help file before starting.
 * </p>
 */
public class RadlanApplet extends WebBased
{
    /**
     * Tells WebBased this build is not the Radware variant.
     */
    protected boolean isRadware()
    {
        return false;
    }

    public static void main(String argv[])
    {
        // The static product settings must be assigned before WebBased.main runs, since it reads
        // them on startup.
        product_name = "RADLAN ConfigMaster";
        product_picture = "product.gif";
        product_width = 512;
        product_height = 400;
        main_help_file = "Help/Common/WHMainWindow.html";
        WebBased.main(argv);
    }

    public void init()
    {
        product_name = "RADLAN ConfigMaster";
        product_width = 512;
        product_height = 400;
        // As an applet a different picture is used than when run as an application.
        product_picture = "productEmbedded.gif";
        // Set before super.init(), which reads these values.
        main_help_file = "Help/Common/WHMainWindow.html";
        super.init();
    }
}
