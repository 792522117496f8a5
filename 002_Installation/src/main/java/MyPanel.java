/*
 * An abstract base for the installer's wizard pages. It sets a BorderLayout, a light gray
 * background and a 12-point Helvetica font, and leaves the title, updateScreen, next, action and
 * getFinishString to subclasses. It also offers shared helpers: one finds the enclosing Frame, one
 * picks a usable path from the defaults list, and two show error boxes.
 */
import Components.MessageBox;

import ResourceBundle.TextToTranslate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.io.File;
import java.util.Vector;

public abstract class MyPanel extends Panel
   {
   protected boolean isStandAlone = false;
   protected String title = "";
   protected boolean alreadyUpdated = false;
   /**
    * Candidate path strings scanned in order by searchDefaults; while this is null, the search
    * returns "" at once.
    */
   protected Vector defaults = null;
   protected final static String font = "Helvetica";
   protected final static int fontSize = 12;
   private static final String QUOTE = "\"";
   private static final String BLANK = " ";

   //------------------------------------------------------------------
   public String [] getAppletParameter ()
      {
      //Returns the name and value of the applet parameter
      return null;
      }

   //------------------------------------------------------------------
   public boolean isStandAlone ()
      {
      return isStandAlone;
      }

   //------------------------------------------------------------------
   abstract String getFinishString ();
   
   //------------------------------------------------------------------
 public MyPanel()
    {
    setLayout (new BorderLayout ());
    setBackground (Color.lightGray);
    setFont (new Font (font, Font.PLAIN, (int) fontSize));
    }

   //------------------------------------------------------------------
   abstract void updateScreen ();
   
   //------------------------------------------------------------------
   public Frame parent ()
      {
      Container aux;
   
      aux = getParent ();
   
      // Climbs the containers to the first Frame and returns null if the panel sits inside none.
      while ((aux != null) && !(aux instanceof Frame))
	 aux = aux.getParent ();
   
      return (Frame) aux;
      }
   
   //------------------------------------------------------------------
   public String getTitle ()
      {
      return title;
      }

   //------------------------------------------------------------------
   abstract boolean next ();
   
   //------------------------------------------------------------------
   public abstract void action ();

   //------------------------------------------------------------------
   public boolean toShow ()
      {
      return true;
      }

   //------------------------------------------------------------------
   public String searchDefaults (String obj, boolean writable)
      {
      String s = "";
      String r = "";
      File f;

      if (defaults == null)
	 return r;

      if (obj == null)
	 obj = "";
      else
	 if (obj.startsWith (QUOTE) && obj.endsWith (QUOTE))
	    obj = obj.substring (1, obj.length () - 1);

      f = new File (obj);

      // When obj does not exist, the first default that exists, and is writable if writable is
      // set, is returned exactly as stored.
      if ( !f.exists ())
	 {
	 for (int i = 0; (r.equals ("")) && (i < defaults.size ()); i++)
	    {
	    // Normally one try. A missing, unquoted default that contains a space raises this to 2, so
	    // the loop tries again with the quoted form; for example, C:\My Dir is retried as "C:\My
	    // Dir" in quotes.
	    int iDirTries = 1;
	    s = (String) defaults.elementAt (i);

	    for (int j = 0; j < iDirTries; j++) 
	       {
	       f = new File (s);

	       if (f.exists ())
		  {
		  if ( !writable || f.canWrite ())
		     {
		     r = s;
		     // Leaves only the inner loop; the outer loop then stops because r is no longer empty.
		     break;
		     }
		  }
	       else
		  {
		  if ((!s.startsWith (QUOTE)) && (s.indexOf (BLANK) != -1))
		     {
		     s = QUOTE + s + QUOTE;		       
		     iDirTries++;
		     }
		  }
	       }
	    }
	 }
      else
	 {
	 // An existing obj is returned with its quotes removed, or "" when writable is required and
	 // the file cannot be written.
	 if ( !writable || f.canWrite ())
	    r = obj;
	 }

      return r;
      }
   
   //------------------------------------------------------------------
   public boolean getStandAlone ()
      {
      return isStandAlone;
      }
   
   //------------------------------------------------------------------
   protected void showError (TextToTranslate txt)
      {
      // Translates the message itself, while the String overload below shows its text as is; both
      // translate the title.
      String error = Install.translateText (txt);
      MessageBox dlg = new MessageBox (parent (), Install.translateText ("ERROR !!!"), error, "");
      dlg.show ();
      }

   //------------------------------------------------------------------
   protected void showError (String error)
      {
      MessageBox dlg = new MessageBox (parent (), Install.translateText ("ERROR !!!"), error, "");
      dlg.show ();
      }
}
