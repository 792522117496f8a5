/*
 * Turns one incoming BriraDor message into a Request, sends it through a RegisterClient, and turns
 * the reply back into BriraDor messages for a CallBack. RequestManagerHandler starts one daemon
 * thread per message. Each run converts its message with briraDorToRequest, sends the Request
 * followed by "END", reads one reply, and converts each returned Request with requestToBriraDor.
 * The static file names and runAsPartOfConfigWare are shared by every instance, and init points
 * the database path and variables file at a directory beside a given one.
 */
package QuaveRia;

import CommonGUI.MibIndexType;

import BriraDor.BriraDorException;
import BriraDor.BriraDor;
import BriraDor.DframeRow;

import QuaveRia.DB.DBManager;
import QuaveRia.DB.DatesConvert;

import Utility.CallBack;
import Utility.Logger;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.Vector;

import lombok.SneakyThrows;

/* a thread for communication with client */
public class RequestManager extends Thread{

    /**
     * varible equals  <b> true<b> only if we use thread as a part of ConfigWare
     *
     */    
    private  static boolean runAsPartOfConfigWare=false;
    
    /**
     * variabels file name.
     */    
    public static String varFileName="variables.ini";

    /**
     * parameters file name.
     */    
    public static String parameterFileName="parameters.ini";
     
    /** Converts parameters of a dframe message to a request
    which will be send to DataBaseManager */
    public Request briraDorToRequest(BriraDor msg) 
    {
        
        // Parameters are read by fixed position: 0 action, 1 automatic flag (1 means true), 2 ip,
        // 3 device id, 4 variable id, 5 start date, 6 end date, 7 perX, 8 sumDate flag (1 means
        // true), 9 innerSum.
        Vector v=msg.getParameters();
        if(v==null) return null;
        
        int type;
        boolean automatic;
        String ip=null;
        String did=null;
        String var=null;
        GregorianCalendar startDate=null,endDate=null;
        Request r;
        try{
            
            type=((Integer)v.elementAt(0)).intValue();
            automatic=((Integer)v.elementAt(1)).intValue()==1;
            ip=v.elementAt(2).toString();
            did=v.elementAt(3).toString();
            var=v.elementAt(4).toString();
            
            startDate=DatesConvert.encode(v.elementAt(5).toString());
            String edate=v.elementAt(6).toString();
       
            
                
            // The end date is either a count followed by DAY or MONTH, taken relative to the start
            // date, or an absolute date string. For example, "3 DAY" is cut before DAY and trimmed
            // to 3, which is passed to X2Date with a copy of startDate. DAY is tested first, so
            // text holding both words takes the DAY branch.
            if( (edate.indexOf("DAY")) != -1) {
    
                
                // Cloning keeps endDate a separate object, so whatever X2Date does to its calendar
                // argument leaves the start date as parsed.
                endDate=(GregorianCalendar)startDate.clone();
                
                endDate=DatesConvert.X2Date(6,Integer.parseInt(edate.substring(0, edate.indexOf("DAY")).trim()),endDate,true);
        
            }
            else
            if( (edate.indexOf("MONTH")!=-1)) {
                
    
                int custMonth=Integer.parseInt(edate.substring(0, edate.indexOf("MONTH")).trim());
        
                endDate=(GregorianCalendar)startDate.clone();
                endDate=DatesConvert.X2Date(2,custMonth,endDate,true);                 
                
            }
            else endDate=DatesConvert.encode(edate);
            
            Report rep=new Report();
            // setDID stops at the first bad hex pair and leaves the remaining bytes zero, and the
            // result of setVarID is ignored. A malformed device or variable id therefore still
            // yields a Request.
            rep.setDID(did); rep.ip=ip;
            rep.setVarID(var);
            Vector keys=msg.getKeysValues();
            if(keys!=null)
            for(int i=0;i<keys.size();i++) rep.addKey(keys.elementAt(i).toString());
    
            r=new Request(rep,type,startDate,endDate);
            r.automatic=automatic;
            // perX may come as an Integer or as text. A failure here is swallowed, so perX keeps
            // the Request default of 1, while errors in the two fields below abort the whole
            // conversion.
            try{
                if(v.elementAt(7) instanceof Integer) r.perX=((Integer)v.elementAt(7)).intValue();
                else r.perX=new Integer(v.elementAt(7).toString()).intValue();
                }
            catch(Exception e) {}
            r.sumDate=((Integer)v.elementAt(8)).intValue()==1;
            r.innerSum=((Integer)v.elementAt(9)).intValue();
        }
        catch(Exception e) { 
            
                // A missing element, wrong type or bad number anywhere above ends here, so the
                // caller sees null for any message that cannot be converted.
                Logger.dump("QuaveRia.RequestManager.briraDorToRequest:Can't convert dframe message to request"+e);
            
            
            
            return null; 
        }

        
        return r;
    }
    
    
    /**callBack methods*/
    CallBack comm=null;
    
    BriraDor inMsg=null;
    
    /**RequestManager constructor */
    public RequestManager(CallBack comm,BriraDor inMsg)
    {
        // The flag is static, so once any RequestManager is built, sendError sends every later
        // message to the Logger for the whole process.
        runAsPartOfConfigWare=true;
        this.comm=comm;
        this.inMsg=inMsg;
        setDaemon(true);
    }
    public static void RequestManagerHandler(CallBack comm,Vector message)
    { 
        // Each element must be a BriraDor. Every message gets its own thread, and these threads
        // run concurrently, sharing only the CallBack and the static fields.
        for(int i=0;i<message.size();i++) {
            RequestManager rm=new RequestManager(comm,(BriraDor)message.elementAt(i));
            rm.start();
        }
    }
    
    /**counter of result rows*/
    private int counter=0;
    
    /**
     * Only actions 7 and 9 produce a message, both of type 6 and carrying the name of inMsg. Any
     * other action returns null, which run logs as a conversion error.
     */
    public BriraDor requestToBriraDor(Request r)
    {
        
        if(r==null) return null;
        BriraDor msg=null;
        int type;
        type=r.getAction();
        switch(type) { 
            case 7:
                type=6;
                try{
                    Report rep=r.getReport();
                    msg=new BriraDor(0L,type,null,rep.getNumberOfKeys());
                    msg.setName(inMsg.getName());
                    
                    // The row holds the value, a row number, the value again and the x-axis label.
                    // counter belongs to the instance, and each instance serves one message, so
                    // the rows of one reply count up from 0.
                    DframeRow dr=new DframeRow();
                    dr.addValue(""+rep.value); 
                    dr.addValue(""+counter++);
                    dr.addValue(""+rep.value);
                    dr.addValue(""+r.getXLabel());
                    
                    msg.addRow(dr);
                    
                    if(rep.getNumberOfKeys()!=0)
                        for(int i=0;i<rep.getNumberOfKeys();i++)
                            msg.addKeyValue(new MibIndexType(rep.getKey(i),0));
                    return msg;
                }catch(Exception e) { 
                    
                        Logger.dump("QuaveRia.RequestManager.requestToBriraDor:Can't convert reply to dframe message "+e);
                    
                    return null; }
        case 9:
            type=6;
            try {
                msg=new BriraDor(0L,type,null,0);
            } catch (BriraDorException ex) {
                return null;
            }
            msg.setName(inMsg.getName());
            msg.setResults(1,-1,r.errorString);
            return msg;
        }

        return null;
    }
    
    /**
     * Implementation of run method from {@link java.lang.Thread Thread} class.
     * This method get requuest and send an answer to server.
     */
    @SneakyThrows
    public void run() { 
        BriraDor msg;
        Object o;
        String str;
        Request r;
        try {
            Vector answers=new Vector();
            // The early returns below still pass through the finally block, so FINISH reaches the
            // callback on these exit paths too.
            RegisterClient rc=new RegisterClient();
            if(! rc.isConnected()) {
                Logger.dump("Error cant connect to RegisterClient");
                return;
            }
            r=briraDorToRequest(inMsg);
            
            if(r==null) {
                
                Logger.dump("QuaveRia.RequestManager.run: Error cant convert message to Request "+inMsg);
                
                return;
            }
            // The END marker follows the request before the single getReply call. A null or String
            // reply is logged as an error.
            rc.sendRequest(r);
            rc.sendRequest("END");
            
            o=rc.getReply();
            if(o==null) {
                
                Logger.dump("QuaveRia.RequestManager.run: Error in reply for "+r+" messaage = null");
                
                return;
            }
            if(o instanceof String) {
                str=o.toString();
                
                Logger.dump("QuaveRia.RequestManager.run: Error in reply for "+r+" messaage = "+str);
                
                return;
            }
            // GET_DATA is answered with one Request: it is the one answer.
            if(o instanceof Request) {
                Vector one=new Vector();
                one.addElement(o);
                o=one;
            }
            if(o instanceof Vector) {
                Vector v=(Vector)o;
                
                
                
                for(int i=0;i<v.size();i++) {
                    
                    msg=requestToBriraDor((Request)v.elementAt(i));
                    if(msg!=null) {
                        
                        answers.addElement(msg);
                    }
                    else 
                        
                        Logger.dump("QuaveRia.RequestManager.run: Error in reply convert "+v.elementAt(i));
                            
                    }
                 }
            // With a single message, both the first and last flags land on the same object.
            // Replies that failed to convert are left out, and if none converted, only FINISH is
            // sent.
            if(answers.size()>0) {
                msg=(BriraDor)answers.firstElement();
                msg.setIsFirstReply(true);
                msg=(BriraDor)answers.lastElement();
                msg.setIsLastReply(true);
                comm.callBack(answers);
            }
        } finally {
            comm.callBack("FINISH");
        }
    }
    
    /**
     * sets data base path and variables file name relative to the given path
     */    
    public static void init(String path) {
        // Resolves to a QuaveRia directory beside the given one, e.g. "/a/conf" gives
        // "/a/conf/../QuaveRia/".
        DBManager.setPath(path+File.separator+".."+File.separator+"QuaveRia"+File.separator);
        // Only the variables file follows the path; parameterFileName keeps its default.
        varFileName=path+File.separator+".."+File.separator+"QuaveRia"+File.separator+"variables.ini";
    }

    public static void sendError(String str) {
        if(runAsPartOfConfigWare)
            Logger.dump(str);
        else 
            System.err.println(str);
    }

}
