package QuaveRia.DB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

/** All functions are static, hence all other calsses should use it according to this  */
class FileManager {

    static String path;
    static String sep;
    static String didToIP;
    static
    {
        // Callers append names straight onto this, so any path set here or by setPath must end
        // with a separator.
        path = "."+File.separator; //default to this relative path
        sep = File.separator;
        didToIP="did2ip.ini";
    }

    /** delete all files of a certain variable
    *  automatic ? DATA dir : HISTORY dir */
    public static boolean delVar(String did,boolean automatic,String varID){
        // Stays true only if every delete succeeds; one failed delete makes it false but the loop
        // still tries the rest.
        boolean b=true;
        String name = getPath4Data(did,automatic);
        File dir = new File(name);
        String[] files= dir.list();
        if (files!=null){
            for (int i=0;i<files.length;i++){
                // The trailing dot keeps a varID from also matching longer IDs that start with it.
                if (files[i].startsWith(varID+".")){
                    File file = new File(name+files[i]);
                    b&=file.delete();
                }
            }
        }
        return b;
    }
  
    /** returns the data directory of the did: path/DATA/did/ or path/HISTORY/did/ */
    public static String getPath4Data(String did,boolean automatic){
        // For example, path "./", automatic true and did "7" give "./DATA/7/".
        return getPath()+(automatic?"DATA":"HISTORY")+sep+did+sep;
    }

    /** returns the distinct file names for the dates from rDate to r2Date,
     or null if rDate is after r2Date or no file name was found */
    public static Vector getFilenames(String did,boolean automatic,String varID,GregorianCalendar rDate, GregorianCalendar r2Date){
        // Cloned so that rolling the date forward leaves the caller's rDate untouched.
        if (rDate.after(r2Date))
            return null;
        GregorianCalendar date = (GregorianCalendar)rDate.clone();
        Vector v=new Vector();
        String last="";
        while (date.before(r2Date)){
            String s=getFilename(did,automatic,varID,date);
            // Null means the date is in the future, and every later date is too, so stop.
            if (s==null) break;
            // Only adds a name when it differs from the previous one, so duplicates are dropped
            // only when they are adjacent.
            if (!last.equals(s)){
                last=s;
                v.addElement(s);
            }
            DatesConvert.roll(date);
        }
        // Adds the name for the date where the loop stopped, since the loop exits before handling
        // it.
        String s=getFilename(did,automatic,varID,date);
        if (s!=null && !last.equals(s)){
            v.addElement(s);
        }
        if (v.size()==0)
            return null;

        return v;
    }

    /** returns the file name varID.dd-mm-yyyy in the did directory,
     or null if the date is in the future */
    public static String getFilename(String did,boolean automatic,String varID,GregorianCalendar rDate){

        GregorianCalendar date = new GregorianCalendar();
        if (rDate.after(date)) return null;
        boolean isAtLast30Days = DatesConvert.daysDestance(rDate, date)<=30;
        // The day is always part of the name, so the month-only form below is never produced.
        isAtLast30Days=true;//always look at last 30 days!!

        String name=getPath4Data(did,automatic);
        name+=varID+".";
        int dd=rDate.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, hence +1; day and month are not zero-padded.
        int mm=rDate.get(Calendar.MONTH)+1;
        int yy=rDate.get(Calendar.YEAR);
        if (isAtLast30Days)
            name+=dd+"-";
        name+=mm+"-"+yy;
        return name;
    }
  /**
     * Set the path for files
     * @param p
     */
    public static void setPath(String p)
    {path=p;}

     /**
     * get the path for files
     * @return
     */
    public static String getPath()
    {return path;}

    /** Create a new did - with name did# and a certain IP */
    public static boolean createNewDID(String did,String ip,boolean automatic){
        File dir= new File(getPath4Data(did,automatic));
        // An existing directory fails creation and leaves the IP mapping unchanged.
        if (dir.exists())
            return false;
        dir.mkdirs();
        return DID2IP(did,ip,0);
    }

    /** Delete did and all its phisycal files */
    public static boolean delDID(String did,boolean automatic){
        boolean b=true;
        String name = getPath4Data(did,automatic);
        File dir = new File(name);
        String[] files= dir.list();
        if (files!=null){
            for (int i=0;i<files.length;i++){
                File file = new File(name+files[i]);
                b&=file.delete();
            }
        }
        // This result is not included in the return value.
        dir.delete();
        b&=DID2IP(did,null,1);
        return b;
    }

    /** command=0 will Register DID2IP ; command=1 will unRegister DID2IP */
    private static boolean DID2IP(String did,String ip,int command){
        // Unregistering passes null; this default is only stored on a register.
        if (ip==null)
            ip="127.0.0.1";
        Properties p = new Properties();
        try{
            File f = new File(getPath()+didToIP);
            // Creates an empty mapping file first so that the load below has a file to read.
            if (!f.exists()) {
                FileOutputStream fos = null;
                fos=new FileOutputStream(f);
                p.save(fos,"IP to device mapping");
                fos.close();
            }

            FileInputStream fis = null;
            fis=new FileInputStream(f);
            p.load(fis);
            fis.close();

            // Any other command writes the mapping back unchanged.
            switch (command) {
                case 0:
                    p.put(did, ip); //register did2ip
                    break;

                case 1:
                    p.remove(did); //unregister did2ip
                    break;

                default:
            }

            FileOutputStream fos=null;
            // The whole mapping is rewritten; any IOException in this method returns false.
            fos=new FileOutputStream(getPath()+didToIP);
            p.save(fos,null);
            fos.close();
            return true;
        }
        catch (IOException e){
            return false;
        }
    }

}
