import ResourceBundle.TextToTranslate;

import Utility.PropertiesWithSpace;
import Utility.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;


/**
 * <B/>The class is responsible for editing,
 * adding, removing the device list.
 *
 * <br/>The devList file would look like this (key=Name,value=IP):
 * <br/>myDevice=203.0.113.2
 * <br/>DEFAULT=myDevice
 * <br/>key is the name of the device
 * <br/>value is the IP of the device
 */

public class EditDevList extends MyPanel implements ActionListener
{

    /**
     * This property list is the main list used in this class.
     * The deviceList handles everything.
     */
   private Properties  deviceList        = null;
   private List        devList           = null;
   private TextField    defaultDevice     = null;
   private String      lastDeviceName    = null;
   private Button    bnew              = null;
   private Button    edit              = null;
   private Button    remove            = null;
   private Button    setAsDefault      = null;
   private Button    cancel            = null;
   private Button    ok                = null;
   private EditDialog d                 = null;
   private String     filename          = null;
   private FileOutputStream fos = null;



   /**
     * Purpose: write into file the properties
     * @return the device list
     */
   public  Properties writeProperties()
   {
         // Errors are recorded with Install.addError and not thrown; the list is returned either
         // way.
         try{
            // Needs updateScreen to have run first, which sets both filename and deviceList.
            fos = new FileOutputStream(filename);
            deviceList.save(fos, "Device List");
            fos.flush();
            fos.close();
           }catch (IOException e) {
            Install.addError("EditDevList.writeProperties:: Error: ["
                                    +e+"]");

            if (fos != null) {
                try{
                  fos.close();
                } catch (IOException ex) {
                  }

               }
           }
           catch (Exception e) {
            Install.addError("EditDevList.writeProperties:: Error: ["
                                    +e+"]");

            if (fos != null) {
                try {
                  fos.close();
                 }catch (IOException ex) {}

               }
         }
             return(deviceList);
         }


   /**
     * Name: getOldDevList()
     * Reads the device list file, if it exists,
     * and stores the result as the "devList" item.
     * @return devices in a property list
     */
   private Properties getOldDevList() {
         // This local PropertiesWithSpace hides the AWT List field of the same name inside this
         // method.
         PropertiesWithSpace devList = new PropertiesWithSpace();
         File f = null;
         try {
            f = new File( (String) Install.getItem("path") +
                          (String) Install.getItem("devListFile") );
            // A missing file gives an empty list, which is still stored as the "devList" item.
            if(f.exists()) {
               FileInputStream fis = new FileInputStream(f);
               devList.load(fis);
               fis.close();
            }
         } catch(IOException e) {
            Install.addError("Installation.Install.getOldDevList: Can't read old device list file "
                               + f.toString());
         } catch(Exception e) {
            Install.addError("Installation.Install.getOldDevList: Unknown problem ["
                               + e + "]");
         }
         // The item is set even after a read error, so callers always find a list there.
         Install.setItem("devList", devList);
         return devList;
   }


   /**
     * Builds the components of the panel and adds them to it.
     */
   private void preparePanel() {


         Panel p = null;
         //title
         p = new Panel( new BorderLayout() );
         Panel p1 = new Panel(new VerticalFlowLayout());

         TextToTranslate txt = new TextToTranslate();
         // %productName is replaced by the variable added on the next line.
         txt.setFormat("You can create a list of the devices to manage using %productName .");
         txt.addVariable(Install.productName);

         Label l1 = new Label( Install.translateText(txt) );
         Label l2 = new Label( Install.translateText("You can add, edit, remove devices from the list, and set the default device.") );
         Label l3 = new Label( Install.translateText("You can make changes for these options after the installation as well.") );

         p1.add(l1);
         p1.add(l2);
         p1.add(l3);


         p.add("Center", p1);
         add("North", p);


          // create the device list and the default device field

         Panel p3 = new Panel( new BorderLayout());
         Label defaultDeviceLabel = new Label( Install.translateText("Default Device") );
         defaultDevice = new TextField(20);
         // The default is changed only through Set As Default or a double click, never by typing.
         defaultDevice.setEditable(false);
         p3.add("West",defaultDeviceLabel);
         p3.add("Center",defaultDevice);

         devList =     new List(10);
         // A monospaced font is needed so the padding in updateDevList lines the IPs up in one
         // column.
         devList.setFont(new Font("Courier", Font.PLAIN, 12));
         Panel p4 = new Panel( new BorderLayout());
         p4.add("Center", devList);
         p4.add("South", p3);


         // Zero rows lets the grid grow to any number of rows in a single column.
         Panel p2 =    new Panel( new GridLayout(0, 1, 10, 10) );//rows,cols,hgap,vgap

          // create buttons and add them to the display
         bnew = new Button( Install.translateText("New") );
         edit  = new Button( Install.translateText("Edit") );
         remove    = new Button( Install.translateText("Remove") );
         setAsDefault    = new Button( Install.translateText("Set As Default") );



         bnew.addActionListener(this);
         edit.addActionListener(this);
         remove.addActionListener(this);
         setAsDefault.addActionListener(this);
         devList.addActionListener(this);

         p2.add(bnew);
         p2.add(edit);
         p2.add(remove);
         p2.add(setAsDefault);


         Panel labels = new Panel();
         Label name = new Label("Name");
         Label ip = new Label("IP");

         labels.add(name);
         labels.add(ip);

         Panel center = new Panel( new BorderLayout(10,10));//hgap,vgap
         center.add("Center", p4);
         Panel p5 = new Panel();
         p5.add(p2);
         center.add("East", p5);
         add("Center", center);



   }


   /**
     * This method does nothing in this class
     */
   public String getFinishString() {
         return null;
   }

   /**
     * Name: this constructor will be invoked from the
     *       Installation GUI Template
     * @param stand represents for
     *        if this GUI panel is stand alone
     */

   public EditDevList(boolean alone, String f, boolean stand) {

         isStandAlone = stand;
         filename = f;
         this.setLayout( new BorderLayout(10, 5) );
         title = Install.translateText("Device List");
         preparePanel();
   }

   /**
     * Reloads the device list from its file
     * and updates the screen for the new data.
     */

   void updateScreen() {
      // Rebuilt from the install items each time, replacing the file name given to the
      // constructor.
      filename = (String) Install.getItem("path") + (String) Install.getItem("devListFile");
      deviceList = getOldDevList();

      updateDevList();
   }

   /**
     * Refills the shown list and the default device field
     * from the device list.
     */
   private void updateDevList() {

          devList.removeAll();
          defaultDevice.setText("");
          // The order of propertyNames is not insertion order, so the shown order can change
          // between reloads.
          Enumeration list = deviceList.propertyNames();
          while(list.hasMoreElements()) {
             String next = (String) list.nextElement();
             String ip = deviceList.getProperty(next);

             // DEFAULT holds a device name, not an IP, and is shown in the text field instead of
             // the list.
             if(next.equals("DEFAULT")) {
                   defaultDevice.setText(ip);
                continue;
             }
             // pad the name to 20 characters so the IPs line up
             while(next.length() < 20) {
                next = next + " ";
             }
             devList.add(next+"  -  "+ip);

          }

   }


   /*
     * Actions performed by the buttons
     * @param evt  User generated event
     */
   public void actionPerformed(ActionEvent evt) {

          String deviceName;
          String deviceIP;
          String n;
          String address;

          //double click on the List makes the item the default device
          if (evt.getSource() == devList) {
             // A List action event is a double click or Enter on an item.
             deviceName = devList.getSelectedItem();
             if (deviceName == null) return;
             // The first 20 characters hold the padded name; trim removes the padding.
             deviceName = deviceName.substring(0,20).trim();

             deviceList.put("DEFAULT", deviceName);
             updateDevList();

          //EDIT button
          } else if (evt.getSource() == edit) {
            deviceName = devList.getSelectedItem();
            if (deviceName == null) return;
            deviceName = deviceName.substring(0,20).trim();
            // Kept so the OK handler can drop the old key when the device is renamed.
            lastDeviceName = deviceName;
            deviceIP     = (String) deviceList.getProperty(deviceName);

            //set the Edit Dialog
            d = new EditDialog(parent(),
                               "Edit Device",
                               true,
                               getOKCancelPanel(),
                               deviceName,
                               deviceIP);
            d.setVisible(true);
            }

          else if (evt.getSource() == bnew) {
            d = new EditDialog(parent(), "New Device", true, getOKCancelPanel() );
            d.setVisible(true);
          //OK button handler
          } else if (evt.getSource() != ok
               && evt.getActionCommand().equals("OK")) {
             n = d.getName();

             address = d.getIP();

             //Name field might be empty
             if (n == null || "".equals(n)) return;

             // These titles must match the ones passed to EditDialog above.
             if(d.getTitle().equals("Edit Device")) {
               // Both keys are removed so a rename leaves no stale entry; put then adds the new
               // one.
               deviceList.remove(n);
               deviceList.remove(lastDeviceName);
               deviceList.put(n, address);
               // keep DEFAULT pointing at the edited device
               if(n.equals((String)deviceList.get("DEFAULT")) || lastDeviceName.equals((String)deviceList.get("DEFAULT")) ) {
                  deviceList.remove("DEFAULT");
                  deviceList.put("DEFAULT", n);
               }

               updateDevList();

             } else if(d.getTitle().equals("New Device")) {
               deviceList.put(n, address);
               updateDevList();

             }
             d.setVisible(false);
         //CANCEL handler
         } else if(evt.getSource() != cancel && evt.getActionCommand().equals("Cancel")) {
             d.setVisible(false);
          }


          //Remove Handler
    else if (evt.getSource() == remove) {
            deviceName = devList.getSelectedItem();


            if (deviceName == null) return;
            deviceName = deviceName.substring(0,20).trim();



            deviceList.remove(deviceName);
            // A DEFAULT naming the removed device is dropped, leaving no default.
            if(deviceName.equals((String)deviceList.get("DEFAULT")))  {
                deviceList.remove("DEFAULT");
                defaultDevice.setText("");
            }
            updateDevList();

         //SET AS DEFAULT Handler
       } else if (evt.getSource() == setAsDefault) {
            deviceName = devList.getSelectedItem();
            if (deviceName == null) return;

            deviceName = deviceName.substring(0,20).trim();


            deviceList.put("DEFAULT", deviceName);
            updateDevList();
       }
   }


   /**
     * Always allows moving to the next panel.
     */
   public boolean next() {
          return true;
   }

   /**
     * This method will be automatically invoked after the user
     * presses NEXT button.
     */
   public void action() {
              //We write the properties into the file
              Install.setItem("devList",writeProperties());
   }

   /**
     * Returns the current device list.
     */
   public Properties getDeviceList() {
         return(deviceList);
   }

  /**
     * Here it puts together the panel with the
     * buttons:
     * 1.OK
     * 2.CANCEL
     */
  private Panel getOKCancelPanel() {

      Panel p1 =  new Panel();
      // Each dialog gets fresh OK and Cancel buttons; both report to this panel's actionPerformed.
      Button ok = new Button("OK");
      Button cancel = new Button("Cancel");
      cancel.addActionListener(this);
      ok.addActionListener(this);
      p1.add(ok);
      p1.add(cancel);
      return p1;
  }

}
