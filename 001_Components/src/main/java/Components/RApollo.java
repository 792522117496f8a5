/*
 * Shows one network module and its ports as a picture and keeps each port's status in step with
 * the named data tables held in sharedData. initFromMibData stores the module's row and the shared
 * tables and then fills in port status, so it must run before painting or any table lookup. Local
 * port index i maps to the global port number (apolloNum-1)*64+i+1, and VLAN, backbone and status
 * rows use that number. Commands come in through addValue as numeric codes and are turned into
 * rows sent to the tables. Port events travel up through processCommonEvent to the listener set by
 * addRListener.
 */
package Components;

import CommonGUI.CommonEvent;
import CommonGUI.CommonGUI;
import CommonGUI.DframeListener;

import Utility.XyLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

public class RApollo extends RPicture implements Cloneable,DframeListener {
    /**
     * Port slots per module, used as the stride between modules in global port numbering; for
     * example, module 2's first port is 65.
     */
    protected static int MAX_APOLLO_PORT=64;
    protected static int VLAN_INTERFACE_ADDITION=100000;

    /**
     * Row for this module: column 0 is the module number, column 1 the type code, column 5 the
     * local backbone port and column 7 the module operation status, all stored as numeric strings.
     */
    protected  Vector moduleRow=null;
    /**
     * Listener that processCommonEvent forwards every event to; it is set only by addRListener.
     */
    DframeListener holder;
    /**
     * Tables shared between modules, looked up by name through getTable.
     */
    protected Vector sharedData=null;
    protected Vector ports=new Vector(); // of "RPort"


    /**
     * Parses column 7 of moduleRow; paint turns 1 into a green OK LED and 2 into a yellow one, and
     * both light the power LED.
     */
    protected int getModuleOperationStatus() {
        Integer operationStatus = new Integer((String)moduleRow.elementAt(7));;
        return operationStatus;
    }

    /**
     * Marks only the ports that belong to VLAN num, using rows of virtualLanPortEntry where column
     * 0 is the VLAN and column 1 the global port; for example, module 3 with port 130 gives local
     * index 130-128-1=1.
     */
    protected void displayPortsWithVlanStatus(int num) {

        RDataTableComponent vlanTable=getTable("virtualLanPortEntry");
        if (vlanTable==null) return;

        int firstPort=(getApolloNum()-1)*MAX_APOLLO_PORT+1;
        RPort port;
        int index=-1;
        // reset all ports
		for (int i=0; i<ports.size(); i++) {
            port=(RPort) ports.elementAt(i);
            port.setVlan(false);
        }

        for (int i=0; i<vlanTable.numOfRows(); i++) {
            Integer vlanIndex=new Integer((String)vlanTable.getCell(i,0));

            if (vlanIndex.intValue()==num) {
                Integer portNum=new Integer((String)vlanTable.getCell(i,1));
                int portIndex=portNum.intValue()-(getApolloNum()-1)*MAX_APOLLO_PORT-1;
                // Rows for ports on other modules give an index outside 0..63 and are skipped.
                if ((portIndex >= 0) && (portIndex < MAX_APOLLO_PORT)) {
                    port=(RPort) ports.elementAt(portIndex);
                    port.setVlan(true);
                }
            }
        }

    }



    /**
     * Only type 122 is answered: it returns the global numbers of the selected ports, or null when
     * none is selected; every other type gives null.
     */
    public Object getValue(int type, int index) {
        switch (type) {
            case 122: // used by get vLan
                Vector res1=new Vector();
                for (int i=0;i<ports.size(); i++) {
                    if (((RPort) ports.elementAt(i)).getSelected()) res1.addElement(new Integer(i+(getApolloNum()-1)*MAX_APOLLO_PORT+1));
                }
                if (res1.size() > 0) return res1;
                else return null;
            default : return null;
        }
    }


    /**
     * True as soon as any port is selected.
     */
    public boolean getSelected() {
        for (int i=0;i<ports.size(); i++) {
            if (((RPort) ports.elementAt(i)).getSelected()) return true;
        }
        return false;
    }

    /**
     * Sends a two-value row [global port, mode] to the backbone table with code 106; backbone mode
     * is "4", and otherwise the table's common parameter 11 is used as the value.
     */
    protected void setPortAsBackbone(int port, boolean isBackbone) {
        RDataTableComponent backboneTable=getTable("rndBrgHubETBackbonePortTable");
        Vector v=new Vector();
        v.addElement(Integer.toString(port+MAX_APOLLO_PORT*(getApolloNum()-1)+1));
        if (isBackbone) {
            v.addElement(Integer.toString(4)); // value for backbone
        }
        else { // get the common parameters
            v.addElement(backboneTable.getCommonParameters(11,-1).toString());
        }
        backboneTable.addValue(106, v);
    }


    /**
     * For event 7 every port other than the one that raised the event is cleared with code 108,
     * leaving only that port selected. The event is then sent up with this module as current, so
     * holder must already be set by addRListener.
     */
    public void processCommonEvent(CommonEvent e) {
        if (e.OSEvent==7) { // clear the other ports
            RPort port;
            for (int i=0;i<ports.size(); i++) {
                port=(RPort) ports.elementAt(i);
                if (port!=e.current) port.addValue(108,"");
            }
        }
        e.current=this;
        holder.processCommonEvent(e);
        return;
    }

    public void addDynamicComponent(CommonGUI component) {};

    public void keyTyped(java.awt.event.KeyEvent e) {}

    public void keyPressed(java.awt.event.KeyEvent e) {}

    public void keyReleased(java.awt.event.KeyEvent e) {}


    /**
     * Global number of the local backbone port, read from column 5; updatePortStatus splits it
     * into a module index and a port slot.
     */
    protected int getLocalBackbonePort() {
        Integer localBackbonePort=new Integer((String)moduleRow.elementAt(5));
        return localBackbonePort;
    }

    /**
     * Draws a 6x6 LED at x,y: a 4x4 fill, a darker edge along the bottom and right, a black ring
     * and one white highlight pixel.
     */
    protected void drawLed(Graphics g, Color ledColor, int x, int y, boolean isRaised) {
        g.setColor(ledColor);
        g.fillRect(x+1,y+1,4,4);

        Color darkerColor=ledColor.darker();
        g.setColor(darkerColor);
        g.drawLine(x+2, y+5, x+4, y+5);
        g.drawLine(x+5, y+2, x+5, y+4);
        g.drawLine(x+4, y+4, x+4, y+4);
        g.setColor(Color.black);
        g.drawOval(x,y,6,6);
        g.setColor(Color.white);
        g.drawLine(x+2, y+2, x+2, y+2);
    }

    /**
     * Draws port labels, then the LEDs and legends that depend on the module type in moduleRow
     * column 1 and on the status tables, then the module number box at the bottom left.
     */
    public void paint(Graphics g) {
        super.paint(g);
        int remoteXpos=0, remoteYpos=0, okLedxPos=0, okLedyPos=0, backupXpos=0, backupYpos=0; // drawing of the remote/backup legend
        int apolloNumXDelta=0, apolloNumYDelta=0; // drawing of the back/remote apollo on/off legend
        Color IPSLedColor=Color.lightGray; // color of the main IPS led
        Color RPSLedColor=Color.lightGray; // color of the reduntent power system led

        Font f=g.getFont();
        g.setFont(new Font("TimesRoman",Font.BOLD,10));
        g.setColor(Color.white);
        XyLayout xy=(XyLayout) getLayout();
        int numberOfRows = xy.getNumberOfRows();
        int numberOfCols = xy.getNumberOfCols();
        float xd = getSize().width / numberOfCols;
        float yd = getSize().height / numberOfRows;

        for (int j=0; j<ports.size(); j++) {
            // Labels restart every 24 ports (j mod 24), so local index 30 is shown as 7.
            int portNum=j-(j/24)*24;
            Port port=(Port) ((RPort) ports.elementAt(j)).getComponent();
            // Each label sits at the port's layout cell times the cell size, shifted 7 right and
            // 27 down.
            int xPos=xy.getConstraint(port).x*(int)xd+ 7;
            int yPos=xy.getConstraint(port).y*(int)yd+27;
            g.drawString(String.valueOf(portNum+1), xPos, yPos);
        }
        g.setFont(f);
        try {
            Thread.sleep(50);
        } catch (Exception e) {}

        // Without a module row only the port labels can be drawn.
        if (moduleRow==null) return;


        Integer reType = new Integer((String)moduleRow.elementAt(1));
        int apolloType = getApolloType();
        int opStatus = getOperationStatus();
        int moduleOperationStatus = getModuleOperationStatus();

        Color powerLedColor; // power led color
        Color okLedColor; // OK led color


        // leds construction
        powerLedColor=Color.lightGray;
        // The OK LED is green for status 1 and yellow for 2; only back-type modules show red for
        // any other status, and front types stay grey.
        if (moduleOperationStatus==1) okLedColor=Color.green;
        else if (moduleOperationStatus==2) okLedColor=Color.yellow;
        else if (apolloType==1)  okLedColor=Color.red;
        else okLedColor=Color.lightGray;


        if ((moduleOperationStatus==1) || (moduleOperationStatus==2)){
            powerLedColor=Color.green;
        } else {
            powerLedColor=Color.lightGray;
        }


        // Status 1 comes from getOperationStatus when no data is found; it falls to default here
        // and also stops the IPS/RPS LEDs from being drawn for types 4 to 7.
        switch (opStatus) {
            case 2: IPSLedColor=Color.lightGray; /* false */
                RPSLedColor=Color.lightGray; /* false */
                break;
            case 3: IPSLedColor=Color.green; /* true */;
                RPSLedColor=Color.green; /* true */;
                break;
            case 4: IPSLedColor=Color.green; /* true */;
                RPSLedColor=Color.red; /* error */;
                break;
            case 5: IPSLedColor=Color.red; /* error */;
                RPSLedColor=Color.green; /* true */;
                break;
            default:IPSLedColor=Color.lightGray; /* false */
                RPSLedColor=Color.lightGray; /* false */;
                break;
        }

        // Types 4 to 7 get the full layout with the OK bar and the IPS/RPS pair. The other listed
        // types only set legend positions, and any type not listed leaves every position at 0.
        switch (reType.intValue()) {
            case 4:
            case 5:
            case 6:
            case 7: {
                // default left-right view
                remoteXpos=430; remoteYpos=20; okLedxPos=480; okLedyPos=12; backupXpos=272; backupYpos=20;
                apolloNumXDelta=12; apolloNumYDelta=21;

                // redundent OK led
                int IPSXpos=198, IPSYpos=13, RPSXpos=223, RPSYpos=18;
                g.setColor(okLedColor);
                if (opStatus!=1) g.fill3DRect(okLedxPos,okLedyPos,14,6,false);
                else g.fill3DRect(okLedxPos,okLedyPos,14,6,false);
                // power led

                if (opStatus!=1) {
                    drawLed(g, IPSLedColor, IPSXpos, IPSYpos, true);
                    drawLed(g, RPSLedColor, RPSXpos, RPSYpos, true);
                    f=g.getFont();
                    g.setFont(new Font("TimesRoman",Font.PLAIN,8));
                    g.setColor(Color.white);
                    g.drawString("IPS", IPSXpos+9, IPSYpos+6);
                    g.drawString("RPS", IPSXpos+33, IPSYpos+11);
                    g.setFont(f);
                }
            } break;
            case 14:
            case 15:
            case 17:
            case 16:
            case 22:
            case 23:
            case 26:
            case 27: {
                remoteXpos=430; remoteYpos=12; // the legend of remote appears on the right side of (a) (b) (c)
                backupXpos=272; backupYpos=20;
                apolloNumXDelta=3; apolloNumYDelta=15;
            }
        }
        // Chooses how many POWER/OK pairs to draw: two for 14/15, three for 16/17 and 22/23, and
        // four for 26/27, each pair 30 to 32 pixels below the last.
        switch (reType.intValue()) {
            case 14:
            case 15: {
                drawPowerOkLeds(g, 47, 21, powerLedColor, okLedColor); // (a)
                drawPowerOkLeds(g, 47, 51, powerLedColor, okLedColor); // (b)
            } break;
            // draw functions for 3 modules
            case 16:
            case 17: {
                drawPowerOkLeds(g, 47, 51, powerLedColor, okLedColor); // (a)
                drawPowerOkLeds(g, 47, 83, powerLedColor, okLedColor); // (b)
                drawPowerOkLeds(g, 47, 115, powerLedColor, okLedColor); // (c)
            } break;
            case 22:
            case 23: {
                drawPowerOkLeds(g, 47, 51, powerLedColor, okLedColor); // (a)
                drawPowerOkLeds(g, 47, 83, powerLedColor, okLedColor); // (b)
                drawPowerOkLeds(g, 47, 115, powerLedColor, okLedColor); // (c)
            } break;
            case 26:
            case 27:{
                drawPowerOkLeds(g, 47, 21, powerLedColor, okLedColor); // (a)
                drawPowerOkLeds(g, 47, 51, powerLedColor, okLedColor); // (b)
                drawPowerOkLeds(g, 47, 83, powerLedColor, okLedColor); // (c)
                drawPowerOkLeds(g, 47, 115, powerLedColor, okLedColor); // (d)
            } break;
            default:
        }

        // Modules numbered above 5 are labelled Remote.
        if (getApolloNum()>5) {	// draw remote message
            f=g.getFont();
            g.setFont(new Font(f.getName(),Font.BOLD,f.getSize()));
            g.setColor(Color.white);
            g.drawString("Remote", remoteXpos, remoteYpos);
            g.setFont(f);
        }

        if (isBackup()) { // backup apollo
            f=g.getFont();
            g.setFont(new Font(f.getName(),Font.BOLD,f.getSize()));
            g.setColor(Color.white);
            g.drawString("Backup", backupXpos, backupYpos);
            g.setFont(f);
        }

        g.setColor(Color.white);
        g.fill3DRect(apolloNumXDelta,
                getSize().height-apolloNumYDelta,
                15,
                12,
                true);
        g.setColor(Color.black);
        f=g.getFont();
        g.setFont(new Font("TimesRoman",Font.BOLD,10));
        String s=Integer.toString(getApolloNum());
        // A one-digit number is drawn 5 pixels into the 15-wide box and a two-digit one 3 pixels
        // in, so both appear centred.
        if (s.length()==1)
            g.drawString(s,apolloNumXDelta+5, getSize().height-apolloNumYDelta+9);
        else g.drawString(s,apolloNumXDelta+3, getSize().height-apolloNumYDelta+9);
    }

    /**
     * Walks ports and tables together in ascending global port order. Each table keeps its own
     * cursor, and a lookup counts as found only when getIndex moves the cursor, so each table must
     * be sorted by column 0. It stops quietly until ifOperStatus is present.
     */
    protected void updatePortStatus() { // get ports' status from tables
        // get operation status table
        RDataTableComponent prtTable=getTable("ifOperStatus");
        if (prtTable==null) return; // cannot get tables yet
        RDataTableComponent backboneTable=getTable("rndBrgHubETBackbonePortTable");
        RDataTableComponent rndEthernetTable=getTable("rndEthIfTable");

        // get redundency port table
        RDataTableComponent redundentPortTable=getTable("datRedundentPortsTable");
        RPort port;
        int firstPort=(getApolloNum()-1)*MAX_APOLLO_PORT+1;
        int index=-1; // initial the current index
        int indexInBackboneTable=-1;
        int indexInEthernetTable=-1;
        int indexInRedundentPortTable=-1;
        for (int i=0;i<ports.size(); i++) {
            port=(RPort) ports.elementAt(i);
            // set port operation status
            int oldIndex=index;
            index=getIndex(prtTable, index, firstPort+i);
            // A port with no status row is given Boolean.FALSE instead of a table cell.
            if (oldIndex!=index) port.addValue(101,prtTable.getCell(index,1));
            else port.addValue(101,Boolean.FALSE);

            // set port is backbone
            oldIndex=indexInBackboneTable;
            indexInBackboneTable=getIndex(backboneTable, indexInBackboneTable, firstPort+i);

            // A port found in the backbone table is marked backbone unless this module is a
            // backup; on a backup module it is marked redundant together with its partner port.
            if (!isBackup() || oldIndex==indexInBackboneTable) {
                port.setBackbone(oldIndex != indexInBackboneTable);
            } else {
                // backup apollo: mark this port and the local backbone port as redundent
                port.setRedundent(true);
                int localPortNumber=getLocalBackbonePort();
                // The local backbone port number picks a component of the parent panel and a port
                // slot; for example, 70 gives component 1 and slot 5.
                int apolloNumber=localPortNumber/MAX_APOLLO_PORT;
                int portNumber=(localPortNumber%MAX_APOLLO_PORT)-1;

                Panel apollosPanel=(Panel)getParent();
                RApollo localApollo=(RApollo)apollosPanel.getComponent(apolloNumber);
                RPort redundentPort=(RPort)localApollo.ports.elementAt(portNumber);
                redundentPort.setRedundent(true);
            }

            //set port fiberStatus
            Object cellValueFiberPort = new Object();
            oldIndex=indexInEthernetTable;
            indexInEthernetTable=getIndex(rndEthernetTable,indexInEthernetTable,firstPort+i);
            // The fiber flag changes only when the port has a row in rndEthIfTable, where column 1
            // equal to "2" means fiber; otherwise the earlier value is left as it was.
            if(oldIndex!=indexInEthernetTable)
            {
                cellValueFiberPort = rndEthernetTable.getCell(indexInEthernetTable,1);
                port.setFiber((cellValueFiberPort.equals("2")?true:false));
            }

        }
    }

    /**
     * Type codes 4 to 7 give 1, which paint treats as a back view; any other code gives 2.
     */
    protected int getApolloType() {
        Integer type = new Integer((String)moduleRow.elementAt(1));
        if (type.intValue() > 7 || type.intValue() < 4 ) return 2; // front
        else return 1; // back
    }



    /**
     * Looks for this module's number in column 0 of rsPowerSupplyRedundancyTable and returns
     * column 1 as an int. A missing table, a missing row or a value that does not parse all give
     * 1.
     */
    protected int getOperationStatus() {
        String me=Integer.toString(getApolloNum());
        RDataTableComponent redundencyTable=getTable("rsPowerSupplyRedundancyTable");
        if (redundencyTable==null) return 1; // true
        for (int i=0; i<redundencyTable.numOfRows();i++) {
            // search for me in the first column
            if (me.equals(redundencyTable.getCell(i,0))) {
                try {
                    return Integer.parseInt((String)redundencyTable.getCell(i,1));
                }
                catch (NumberFormatException e) {}
            }
        }
        return 1; // unknown
    }

    /**
     * Order matters: both fields must be set before updatePortStatus, because it reads tables from
     * sharedData and the module number from moduleRow.
     */
    public void initFromMibData(Vector row, Vector moreData) {
        moduleRow=row;
        sharedData=moreData;
        // port status
        updatePortStatus();
        setName("apollo"+ getApolloNum(),0);
    }

    /**
     * Command codes: 104 shows the VLAN in the first row of a Vector, and any other data clears
     * VLAN marks; 107 appends an RPort; 108 clears all ports; 116 and 117 add selected ports to,
     * or remove them from, the first VLAN; 118 sets selected ports to backbone or not.
     */
    public void addValue(int type, Object data) {
        RPort port;
        Vector v;
        int j;
        switch (type) {
            case 104:
                if (data instanceof Vector) {
                    v=(Vector)((Vector)data).elementAt(0);
                    j=Integer.parseInt((String)v.elementAt(0));
                    displayPortsWithVlanStatus(j);
                }
                else resetPortsVlanStatus();
                break;
            case 107:
                if (data instanceof RPort) ports.addElement(data);
                break;
            case 108:
                for (int i=0;i<ports.size(); i++) {
                    port=(RPort) ports.elementAt(i);
                    port.addValue(108, "");
                }
                break;
            case 116:
            case 117:
                if (data instanceof Vector) {
                    if (((Vector) data).size()>0) { // use the 1st vlan
                        v=(Vector)((Vector)data).elementAt(0);
                        j=Integer.parseInt((String)v.elementAt(0));
                        for (int i=0;i<ports.size(); i++) {
                            port=(RPort) ports.elementAt(i);
                            if (port.getSelected())
                                setPortInVlan(j, i, type == 116);
                        }
                    }
                }
                break;
            case 118:
                if (data instanceof Boolean) {
                    boolean isBackbone=((Boolean)data).booleanValue();
                    for (int i=0;i<ports.size(); i++) {
                        port=(RPort) ports.elementAt(i);
                        // A row is sent only for selected ports whose backbone state differs from
                        // the one requested.
                        if (port.getSelected())
                            if (port.getBackbone()!=isBackbone)
                                setPortAsBackbone(i,isBackbone);
                    }
                }
                break;
        }
    }

    /**
     * Searches rows after startIndex for column 0 equal to expectedValue and returns that row. It
     * stops at the first larger value or at the end and then returns startIndex unchanged, so
     * callers compare indexes to tell a hit from a miss. Example: with column 0 values 1,2,5 and a
     * search for 3 from 1, it sees 5 and returns 1.
     */
    protected int getIndex(RDataTableComponent tbl, int startIndex, int expectedValue) {
        String s;
        int newItemNuber;
        int rows=tbl.numOfRows();
        int counter=1;
        while ((startIndex+counter)< tbl.numOfRows()) {
            s=(String)tbl.getCell(startIndex+counter,0);
            newItemNuber=Integer.parseInt(s);
            if (newItemNuber==expectedValue) return startIndex+counter;
            if (newItemNuber>expectedValue) return startIndex;
            counter++;
        }
        return startIndex;
    }

    /**
     * Clears the VLAN mark on every port without reading any table.
     */
    protected void resetPortsVlanStatus() {
        RPort port;
        for (int i=0;i<ports.size(); i++) {
            port=(RPort) ports.elementAt(i);
            port.setVlan(false);
        }
    }

    /**
     * The requested width is ignored; the widest original image width is used so the picture is
     * never stretched across.
     */
    public void setSize(int w, int h) {
        super.setSize(getMaxOriginalDimension().width,h);
    }

    /**
     * Registers this module as the listener of each port already in ports, so ports added through
     * code 107 afterwards do not report here.
     */
    public void addRListener(DframeListener dframe) {
        holder=dframe;
        for (int i=0;i<ports.size(); i++) ((RPort) ports.elementAt(i)).addRListener(this);
    }

    /**
     * True when this module's number appears in column 0 of rndBrgHubETBackUpTable; false when the
     * table is missing.
     */
    protected boolean isBackup() {
        String me=Integer.toString(getApolloNum());
        RDataTableComponent backupTable=getTable("rndBrgHubETBackUpTable");
        if (backupTable==null) return false;
        for (int i=0; i<backupTable.numOfRows();i++) {
            // search for me in the first column
            if (me.equals(backupTable.getCell(i,0))) return true;
        }
        return false;
    }

    /**
     * Draws a POWER LED at x,y and an OK LED 11 pixels below it, with their labels to the left.
     */
    protected void drawPowerOkLeds(Graphics g, int x, int y, Color powerLedColor, Color okLedColor) {

        drawLed(g, powerLedColor, x, y, true);
        drawLed(g, okLedColor, x, y+11, true);
        Font f=g.getFont();
        g.setFont(new Font("TimesRoman",Font.PLAIN,8));
        g.setColor(Color.white);
        g.drawString("POWER", x-31, y+6);
        g.drawString("OK", x-15, y+17);
        g.setFont(f);
    }

    /**
     * Builds a new module through makeCopy, then clones each port and adds its component to a
     * copied XyLayout. This instance's images first have their original size set to their current
     * size.
     */
    public Object clone() {
        RApollo p=new RApollo();
        makeCopy(p);


        for (int i=0; i<imagesList.size(); i++) {
            ImageData imgd=(ImageData)imagesList.elementAt(i);
            imgd.originalHeight=imgd.myheight;
            imgd.originalWidth=imgd.mywidth;
        }

        p.ports=new Vector();
        RPort rport;
        for (int k=0; k<ports.size(); k++) {
            rport=(RPort)ports.elementAt(k);
            p.ports.addElement(rport.clone());
        }

        if (getLayout() instanceof XyLayout) {
            XyLayout xy=new XyLayout((XyLayout)getLayout());
            p.setLayout(xy);
            Component c;
            int l=getComponentCount();
            Port port;
            try {
                // Pairs the j-th child component with the j-th cloned port, so children and ports
                // must be in the same order; any failure is printed and the clone is returned
                // anyway.
                for (int j=0; j<l; j++) {
                    c=this.getComponent(j);
                    port=(Port) ((RPort) p.ports.elementAt(j)).getComponent();
                    xy.setConstraint(port,((XyLayout)getLayout()).getConstraint(c));
                    p.add(port);
                }

            } catch (Exception e) {System.err.println(""+e);}
        }
        return p;
    }

    /**
     * Sends [vlan, global port, action] to virtualLanPortEntry with code 106, where action is "4"
     * to add and "6" to remove.
     */
    protected void setPortInVlan(int vlan, int port, boolean isAdd) {
        Vector v=new Vector();
        v.addElement(Integer.toString(vlan)); // which vlan
        v.addElement(Integer.toString(port+MAX_APOLLO_PORT*(getApolloNum()-1)+1)); // which port
        if (isAdd) v.addElement(Integer.toString(4)); // add
        else v.addElement("6"); // remove
        RDataTableComponent vlanTable=getTable("virtualLanPortEntry");
        vlanTable.addValue(106, v); }

    /**
     * Module number from moduleRow column 0; it is the base of every global port number.
     */
    protected int getApolloNum() {
        Integer num=new Integer((String)moduleRow.elementAt(0));
        return num;
    }

    public void addCategory(String category, CommonGUI component) {};

    /**
     * Linear search of sharedData for a table whose name matches; returns null when none does, and
     * sharedData must already be set.
     */
    protected RDataTableComponent getTable(String name) {
        for (int i=0;i<sharedData.size(); i++) {
            if (sharedData.elementAt(i) instanceof RDataTableComponent) {
                if (((RDataTableComponent)sharedData.elementAt(i)).getName(-1).equals(name))
                    return (RDataTableComponent)sharedData.elementAt(i);
            }
        }
        return null;
    }

}
