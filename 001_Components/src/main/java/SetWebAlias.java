/*
 * Asks for the Web alias under which the product's applet and CGI directory is reached, and keeps
 * it in Install.newInstallInfo under "alias", where getFinishString and getAppletParameter read it
 * back. The constructor builds the labels and the input field once. updateScreen refreshes the
 * install-path label on every call, but fills the field from a stored alias only on its first
 * call. next checks and normalises the entry for non-"standalone" installs and drops the key for
 * "standalone" ones, and toShow hides the panel for that install type.
 */
import ResourceBundle.TextToTranslate;

import Utility.VerticalFlowLayout;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.File;

/**
 *
 * Panel to query the user about the Web alias pointing to the products cgi
 * directory.
 */
public class SetWebAlias extends MyPanel{

    /**
     * Returns a name/value pair: index 0 is the parameter name and index 1 is the stored alias
     * with backslashes turned into slashes, so "\web\app" becomes "/web/app".
     */
    @Override
    public String[] getAppletParameter(){

        String[] out=new String[2];
        out[0] ="ALIAS";
        out[1] = ((String) Install.newInstallInfo.getProperty("alias")).replace('\\','/');
        return out;
    }

    /**
     * The default text "/"+productName stays in the field unless updateScreen finds an alias that
     * is already stored.
     */
    private TextField alias=new TextField("/"+Install.productName,40);
    private String sep=File.separator;
    private String path = (String)Install.getItem("path");
    /**
     * Kept as a field so that updateScreen can replace the placeholder directory text with the
     * real install path.
     */
    private Label l5=null;
    private static String error;

    /** Creates a new instance of SetWebAlias */
    public SetWebAlias(boolean isStand){

        isStandAlone=isStand;
        title=Install.translateText("Setting the Web Alias");
        // Builds the components here, so l5 exists before any updateScreen call dereferences it.
        preparePanel();

    }

    private void preparePanel(){

        Panel p1   = new Panel(new VerticalFlowLayout());

        TextToTranslate txt=new TextToTranslate();
        txt.setFormat("Please enter an alias for the %productName Web Applet directory.");
        txt.addVariable(Install.productName);
        Label l1   = new Label(Install.translateText(txt));

        l1.setFont(new Font("Helvetica",Font.BOLD,12));

        txt.setFormat("When you install %productName, the Web accessible applet is installed in the subdirectory");
        txt.addVariable(Install.productName);
        Label l2   = new Label(Install.translateText(txt));

        txt.setFormat("%fileSeparator %productName in the install directory.");
        txt.addVariable(sep);
        txt.addVariable(Install.productName);
        Label l3   = new Label(Install.translateText(txt));

        Label l4   = new Label(Install.translateText("Ensure that the alias is configured on your Web server to point to"));

        txt=new TextToTranslate();
        txt.setFormat("< %productName Install Directory>/ %productName");
        txt.addVariable(Install.productName);
        txt.addVariable(Install.productName);

        l5   = new Label(Install.translateText(txt));

        txt=new TextToTranslate();
        txt.setFormat("The directory this alias points to will be used as the CGI directory of %productName .");
        txt.addVariable(Install.productName);
        Label l6   = new Label(Install.translateText(txt));

        Label l7   = new Label(Install.translateText("A CGI directory is a directory on the Web server that allows " +
                                "to execute files residing in it."));

        p1.add(l1);
        p1.add(l2);
        p1.add(l3);
        p1.add(l4);
        p1.add(l5);
        p1.add(l6);
        p1.add(l7);

        Label l9=new Label(Install.translateText("Please enter an alias:")+" ");

        Panel p2=new Panel(new FlowLayout(FlowLayout.LEFT));

        p2.add(l9);
        p2.add(alias);

        p1.add(new Label());
        p1.add(p2);

        Label l10   = new Label(Install.translateText("NOTE: Ensure that the Web server is configured to read and execute"));
        Label l11   = new Label(Install.translateText("from the installation directory and its subdirectories."));
        l10.setFont(new Font("Helvetica",Font.BOLD,12));
        l11.setFont(new Font("Helvetica",Font.BOLD,12));

        p1.add(new Label());
        p1.add(l10);
        p1.add(l11);

        // Places the whole column of labels and the input row in the "Center" position of this
        // panel.
        add("Center",p1);
    }


    /** Returns the string to show in the fileds */
    public String getFinishString(){

        String s="";
        s+="- The alias of the "+Install.productName+"'s CGI directory will be:\n";
        s+="\thttp://<Web_Server_IP>"+((String) Install.newInstallInfo.getProperty("alias"));
        s+="\n";

        return s;
    }


    void updateScreen(){

        // The path is joined to the product name with no separator, so a path of "/opt/" and a
        // product "Prod" give "/opt/Prod".
        l5.setText(((String)Install.getItem("path"))+Install.productName);
        // Later visits skip the prefill, so an entry the user is editing is not reset to the
        // stored value.
        if  (alreadyUpdated) return;

        try
        {
            String oldAlias=(String) Install.newInstallInfo.getProperty("alias");
            if ((oldAlias!=null) && !oldAlias.equals(""))
                alias.setText(oldAlias);
        }
        catch (Exception e)
        {

            // A failure is logged through Install.addError rather than stopping the wizard, and
            // alreadyUpdated is still set below.
            error=Install.translateSoftwareError("Installation.SetWebAlias.updateScreen:: Error:");
            error=error+" ["+e+"]";
            Install.addError(error);
        }
        alreadyUpdated=true;

    }


    @Override
    public boolean next(){


        if (!((String)Install.getItem("installType")).equals("standalone"))
        {

            String a=alias.getText();

            if (a==null || a.trim().equals(""))
            {

                showError(Install.translateUserError("Please specify a name for the alias."));
                return false;
            }

            // Normalises the alias: "cgi\prod" becomes "cgi/prod" and then "/cgi/prod".
            a=a.replace('\\','/');
            if (!a.startsWith("/")) a="/"+a;
            Install.newInstallInfo.put("alias",a);
        }
        else
          Install.newInstallInfo.remove("alias");
        return true;

    }

    @Override
    public boolean toShow(){

        // The alias only matters when a Web server serves the applet, so the panel is skipped for
        // "standalone" installs.
        if (((String)Install.getItem("installType")).equals("standalone")) return false;
        return true;
    }

    public void action(){}

}
