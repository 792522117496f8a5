package com.normevan.snmp;

import com.normevan.snmp.usm.Authenticator;
import com.normevan.snmp.usm.BaseAuthenticator;
import com.normevan.snmp.usm.CBCDESEncrypter;
import com.normevan.snmp.usm.Encrypter;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The {@code Session} exchanges SNMP messages with agents over
 * every registered {@link Transport}. Requests can be sent
 * synchronously, blocking until the response arrives or the
 * retries run out, or asynchronously through a {@link PDUListener}.
 * A background thread sends and resends the outstanding requests.
 * <P>
 * Traps are received by registering a {@link TrapListener}
 * with {@link #enableTrapReception(Address,TrapListener)}.
 *
 * @see         com.normevan.snmp.PDU
 * @see         com.normevan.snmp.Message
 * @see         com.normevan.snmp.Transport
 * @see         com.normevan.snmp.Address
 * @see         com.normevan.snmp.Target
 * @see         com.normevan.snmp.PDUEvent
 * @see         com.normevan.snmp.TrapEvent
 * @see         com.normevan.snmp.MessageEvent
 * @see         com.normevan.snmp.PDUListener
 * @see         com.normevan.snmp.TrapListener
 * @see         com.normevan.snmp.MessageListener
 */

public
class Session implements Serializable, Runnable, MessageListener {

    /**
     * A null value ends the run() loops, and close() relies on that.
     */
    private Thread sendingThread;
    /**
     * Maps an Integer message ID to its PDUElement. The table's monitor also guards the sending
     * thread's waits and wake-ups.
     */
    private Hashtable outstanding = new Hashtable();
    private Vector trapReceivers = new Vector();
    private Vector transports = new Vector();
    /**
     * Static, so transport classes registered by any code apply to every Session.
     */
    private static Vector transportClasses = new Vector();
    
    /**
     * These equal the version field values carried in SNMP messages.
     */
    public static final int version1       = 0;
    public static final int version2c      = 1;
    public static final int version3       = 3;

    /**
     * Each level is a sum of the msgFlags bits below: authPriv is authFlag | privFlag.
     */
    public static final int noAuthNoPriv   = 0; //-- no authentication, no privacy
    public static final int authNoPriv     = 1; //-- authentication, no privacy
    public static final int authPriv       = 3; //-- authentication and privacy enabled

    //-- msgFlags bits
    static final int authFlag       = 1;
    static final int privFlag       = 2;
    static final int reportableFlag = 4;
    
    /**
     * 16 and 20 are the MD5 and SHA-1 digest lengths in bytes.
     */
    public static final Authenticator MD5AUTHENTICATION = new BaseAuthenticator("MD5",16);
    public static final Authenticator SHAAUTHENTICATION = new BaseAuthenticator("SHA",20);
    /**
     * Loaded by name, so CBCDESPRIVACY is null if the class cannot be loaded or created.
     */
    public static final Encrypter CBCDESPRIVACY = getEncrypter();
    
    private static int maximumPacketSize = 1500; 
    /**
     * The mask clears the sign bit so the seed starts non-negative.
     */
    private static int messageID = (int)(69069*System.currentTimeMillis()+1)&0x7fffffff;

    private Engine localEngine = null;

    private Hashtable principals = new Hashtable();
    private Hashtable authoritativeEngines = new Hashtable();

    private static final int MAX_REPETITIONS = 64;
    
    static void registerTransport(Class tc) {
      transportClasses.addElement(tc);
    }
    
    /**
     * Engine keys decode the ID bytes the same way in find, insert and remove, so equal byte
     * arrays reach the same entry.
     */
    Engine findAuthoritativeEngine(byte[] authoritativeEngine) {
        return (Engine) authoritativeEngines.get(engineKey(authoritativeEngine));
    }

    UsmUser findPrincipal(byte[] userName, byte[] engineID) {
        String principal = makePrincipal(userName, engineID);
        return (UsmUser) principals.get(principal);
    }
    
    void insertAuthoritativeEngine(byte[] authoritativeEngine, Engine authEngine) {    
       authoritativeEngines.put(engineKey(authoritativeEngine), authEngine);
    }
    
    private void removeAuthoritativeEngine(byte[] authoritativeEngine) {    
       authoritativeEngines.remove(engineKey(authoritativeEngine));
    }

    private static String engineKey(byte[] id) {
       return new String(id, StandardCharsets.ISO_8859_1);
    }
    
    /**
     * Probes with an empty engine ID and an empty user name, and reads the engine ID from the
     * reply. Returns null if nothing arrives within 5000 ms per attempt.
     */
    public byte[] discoverAuthoritativeEngineID(Address atAddress) { 
        byte[] engineID = new byte[0];
        UsmUser tmpUser = new UsmUser("", null, null, null, null);
        Target testTarget = new SecureTarget(atAddress, engineID, tmpUser); // no privacy for engine discovery
        testTarget.setTimeout(500); 
        PDU rp = get(new PDU(), testTarget);
        
        if(rp==null)
            return null;
        else
            return rp.getEngineID();
    }

    private static final void eaeCheck(int y, int m, int d) {
        GregorianCalendar later = new GregorianCalendar(y, m, d);
        GregorianCalendar now = new GregorianCalendar();
        if(now.after(later)) {
            System.out.println("Cyberons for Java -- Early Access Edition expired on: " + 
                                 DateFormat.getDateInstance().format(later.getTime()) +
                                 "\n\tPlease contact SAMPLECORP.");
            System.exit(0);
        }
    }

    private static Encrypter getEncrypter() {
      CBCDESEncrypter tmp = null;
      try {
         tmp = (CBCDESEncrypter)Class.forName("com.normevan.snmp.usm.CBCDESEncrypter").newInstance();
      } catch(Exception e) {
         System.out.println("CBC-DES privacy protocol is not supported: "+e);
      } 
      return tmp;
    } 

      static Class udpTransportClass;
      static {
         Class tcl = udpTransportClass;
         if (tcl == null) {
            tcl = udpTransportClass =
               classForName("com.normevan.snmp.UdpTransport");
           }
           registerTransport(tcl);
       }


    /**
     * Creates a {@code Session} with an initial local engine,
     * starts listening on one instance of every registered
     * transport class and starts the sending thread.
     */
    public Session() {
       // The session starts with a placeholder local engine, registered under its ID like any
       // authoritative engine. setLocalEngine replaces it.
       byte[] ID = "initial".getBytes();
       setLocalEngine(ID, 1, 0 );

    // One instance of each registered transport class listens for this session's responses.
    Enumeration en = transportClasses.elements();
    while(en.hasMoreElements())
        try {
        Transport t = (Transport) ((Class) en.nextElement()).newInstance();
        transports.addElement(t);
        t.startListening(this);
        } catch(InstantiationException e) {
        throw new InternalError(e.toString());
        } catch(IllegalAccessException e) {
        throw new InternalError(e.toString());        }

    sendingThread = new Thread(this, "Session(): sending thread");
    // Daemon, so a session that is never closed does not keep the JVM running.
    sendingThread.setDaemon(true);
    sendingThread.start();
    }

   /**
    * Registers the user as a principal for the given
    * authoritative engine ID.
    */
   public void addPrincipal(UsmUser user, byte[] engineID) {
        // The same user name under different engine IDs yields separate principals.
        if(user == null) {
        throw new NullPointerException("user cannot be null in Session::addPrincipal");
        }
        if(engineID == null) {
        throw new NullPointerException("engineID cannot be null in Session::addPrincipal");
        }
        String principal = makePrincipal(user.getUserName().getBytes(),engineID);
        principals.put(principal,user);
    }

     /**
      * Removes a pending request from the outstanding requests,
      * so that it is neither resent nor answered.
      */
      public void cancel(PDU pdu, PDUListener l) {
        // Only the message ID selects the entry. Cancelling a PDU that is not outstanding does
        // nothing.
        Integer responseKey = new Integer(pdu.getMessageId());
        outstanding.remove(responseKey);
     }

    static Class classForName(String nm) {
        try {
       return Class.forName(nm);
        } catch(ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
        }
    }

     /**
      * Stops the sending thread, ends all outstanding requests
      * with a null response and closes the transports of this session.
      */
     public void close() {
        // Clearing sendingThread before notifyAll is what ends run(), whose loops test the field
        // after waking. The join then waits for the thread to exit before the transports are
        // closed.
        if(sendingThread != null) {
        Thread st = sendingThread;
        sendingThread = null;
        Vector pending;
        synchronized(outstanding) {
            pending = new Vector(outstanding.values());
            outstanding.clear();
            outstanding.notifyAll();
        }
        try {
            st.join();
        } catch(InterruptedException e) {
        }
        Enumeration pe = pending.elements();
        while(pe.hasMoreElements()) {
            PDUElement element = (PDUElement) pe.nextElement();
            element.pduListener.onPDU(new PDUEvent(this, null, 0, "", element.requestPdu,
                element.notificationHandle, element.transport));
        }
        }
        Enumeration en = transports.elements();
        while(en.hasMoreElements()) {
        Transport t = (Transport) en.nextElement();
        t.stopListening(this);
        t.close();
        }
        transports.removeAllElements();
        synchronized(trapReceivers) {
        Enumeration tr = trapReceivers.elements();
        while(tr.hasMoreElements()) {
            TrapReceiver rec = (TrapReceiver) tr.nextElement();
            rec.transport.stopListening(rec);
            rec.transport.close();
        }
        trapReceivers.removeAllElements();
        }
    }
    
    /**
     * Removes a trap listener. The transport bound to the
     * address is closed when no listeners remain.
     */
    public void disableTrapReception(Address trapAddress, TrapListener listener) {
        synchronized(trapReceivers) {
        Enumeration en = trapReceivers.elements();
        while(en.hasMoreElements()) {
	        TrapReceiver rec = (TrapReceiver) en.nextElement();
	        // Compares against getAddress(), the same form that enableTrapReception stores.
	        if(!rec.trapAddress.equals(trapAddress.getAddress())) {
	            continue;
	        }
	        rec.trapListeners.removeElement(listener);
	        // The transport is closed only when its last listener is removed.
	        if(rec.trapListeners.isEmpty()) {
	            rec.transport.stopListening(rec);
	            rec.transport.close();
	            trapReceivers.removeElement(rec);
	        }
	        break;
        }
        }
    }

    /**
     * Adds a trap listener for the given address. If no transport
     * is bound to the address yet, one is created and bound.
     *
     * @return {@code false} if no transport could be bound to the address
     */
    public boolean enableTrapReception(Address trapAddress, TrapListener listener) {
        // Cloned so that later changes to the caller's Address do not alter the stored key.
        Address address;
        try {
            address = (Address) trapAddress.getAddress().clone();
        } catch(CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
        synchronized(trapReceivers) {
        Enumeration en = trapReceivers.elements();
        while(en.hasMoreElements()) {
            TrapReceiver rec = (TrapReceiver) en.nextElement();
            // Receivers for an equal address share one transport; the listener is only added.
            if(rec.trapAddress.equals(address)) {
                rec.trapListeners.addElement(listener);
                return true;
            }
        }
        }
        Enumeration en = transportClasses.elements();
        while(en.hasMoreElements()) {
        Class tc = (Class) en.nextElement();
        // Only registered transport classes are tried. The method returns false if none matches
        // the address or the bind fails.
        if(address.getTransportClass().equals(tc)) {
            try {
            Transport t = (Transport) tc.newInstance();
            if(t.bind(address)) {
                TrapReceiver rec = new TrapReceiver(address, t, this);
                rec.trapListeners.addElement(listener);
                trapReceivers.addElement(rec);
                t.startListening(rec);
                return true;
            }
            } catch(InstantiationException e) {
            throw new InternalError(e.toString());
            } catch(IllegalAccessException e) {
            throw new InternalError(e.toString());
            }
        }
        }
        return false;
    }
    
    /**
     * Sends a {@link PDU} typed <TT>GET</TT> request
     * and blocks until the response arrives.
     * 
     * @return 
     * The response, or {@code null} if no response arrived
     * within the retries of the target.
     * 
     * @see #getBulk(PDU,Target)
     * @see #getNext(PDU,Target)
     * @see #get(PDU,Target,Object,PDUListener)
     */
    public PDU get(PDU pdu, Target receiver) {
        // Type codes used by the request methods: -96 GET, -95 GETNEXT, -91 GETBULK, -93 SET, -90
        // INFORM.
        return exchange(-96, pdu, receiver);
    }
    
     /**
      * Sends a {@link PDU} typed <TT>GET</TT> request without
      * blocking. The listener is called with the response, or
      * with a {@code null} response when the retries run out.
      * 
      * @see #cancel(PDU,PDUListener)
      */
     public void get(PDU pdu, Target target, Object handback, PDUListener listener)
     throws IOException {
        postPDU(-96, pdu, target, handback, listener);
     }
    
    /**
     * Sends a <TT>GETBULK</TT> request and blocks until the
     * response arrives. For version 1 targets a <TT>GETNEXT</TT>
     * request is sent instead, with error status and error index
     * cleared.
     * 
     * @return
     * The response, or {@code null} if no response arrived
     * within the retries of the target.
     * 
     * @see #getBulk(PDU,Target,Object,PDUListener)
     */
    public PDU getBulk(PDU pdu, Target receiver) {
        // Version 1 has no GETBULK. In a GETBULK PDU the error status and error index positions
        // carry non-repeaters and max-repetitions, so they are cleared before the PDU goes out as
        // GETNEXT.
        if(receiver.getVersion() == Session.version1) {
        pdu.clearErrorStatus();
        pdu.clearErrorIndex();
        return exchange(-95, pdu, receiver);
        }
        return exchange(-91, pdu, receiver);
    }

  /**
   * Asynchronous form of {@link #getBulk(PDU,Target)}.
   * 
   * @see #get(PDU,Target,Object,PDUListener)
   */
  public void getBulk(PDU pdu, Target target, Object handback, PDUListener listener)
  throws IOException {
        int code = -91;
        // Same version 1 downgrade as the blocking form.
        if(target.getVersion() == Session.version1) {
        code = -95;
        pdu.clearErrorStatus();
        pdu.clearErrorIndex();
        }
    postPDU(code, pdu, target,handback,listener);
  }

    /**
     * Fetches all bindings below the given columnar object by
     * repeated <TT>GETBULK</TT> requests.
     *
     * @return the bindings found, in the order received
     */
    public VariableBinding[] getColumn(OID columnarObject, Target receiver) {
       return getColumn(columnarObject, receiver, null, null);
    }

    public VariableBinding[] getColumn(OID columnarObject, Target target,
     byte[] contextEngineID, byte[] contextName )
    {
    VariableBinding[] returnVal;
    PDU result_pdu;
    PDU request_pdu;
    int j;
    VariableBinding[] list;
    Vector responseList = new Vector();
    Integer32 rep=new Integer32(Session.MAX_REPETITIONS);
    OID oid = columnarObject;
    VariableBinding vb=new VariableBinding();

    // Each request starts from the last OID received and asks for up to 64 bindings. The walk
    // stops on no response, a nonzero error status, a repeated OID, or the first OID outside
    // columnarObject. Bindings gathered so far are returned.
    while(true) {
        request_pdu = new PDU();
        request_pdu.setMaxRepetitions(rep);
        vb.setOid(oid);
        request_pdu.append(vb);
        if(contextEngineID != null){
        request_pdu.setContextEngineID(contextEngineID);
        }
        if(contextName != null){
        request_pdu.setContextName(contextName);
        }

        result_pdu = getBulk(request_pdu, target);
        if((result_pdu==null) || 
               result_pdu.getErrorStatus().getValue()!=0) {
        break;
        }

        // cycle through to see if we left the table being queried
        list = result_pdu.getVariableBindingList(); 
        for(j=0; j<list.length; j++) {
        VariableBinding vb_response=result_pdu.getVariableBinding(j);
        // no progress: the agent returned the same OID again
        if(oid.equals(vb_response.getOid())) { 
            break;
        }
        oid = vb_response.getOid();
        // Nonzero once the returned OID no longer starts with columnarObject.
        if( columnarObject.leftCompare(columnarObject.length(),oid) != 0 ) {
            break;
        }
        responseList.addElement(vb_response); 
        }
        // j stops short of the list end only after one of the breaks above, and that ends the
        // walk.
        if(j<list.length)
        break;
    } // end while(true)

    returnVal = new VariableBinding[responseList.size()];
    responseList.copyInto(returnVal);
    return(returnVal);
    }

    /**
     * Fetches entry {@code col} of {@link #getColumn(OID,Target)}
     * for {@code numEntries} consecutive columns, starting at
     * {@code base}. The last subidentifier of {@code base} is
     * incremented in place for each column.
     * @see #getColumn(OID,Target)
     */
    public VariableBinding[] getEntries(OID base, int numEntries, int col, Target receiver) {
       return getEntries(base, numEntries, col, receiver, null, null);
    }

    public VariableBinding[] getEntries(OID base, int numEntries, int col, Target target,
      byte[] contextEngineID, byte[] contextName )
    {
    VariableBinding[] tmp;
    int i;

    // base is not copied, so the caller's OID is changed. Example: a base ending in .1 with
    // numEntries 3 walks columns .1, .2 and .3 and leaves base ending in .4.
    OID oid = base;
    VariableBinding[] answer = new VariableBinding[numEntries];
    for(i=0; i<numEntries; i++) {
        tmp = getColumn(oid, target, contextEngineID, contextName);
        // A column with fewer than col+1 bindings yields null at that position.
        answer[i] = (col < tmp.length)? tmp[col] : null;
        int rowStart = oid.getAt(oid.length()-1);
        oid.trim(1);
        oid.append(rowStart+1);
    }
    return answer;
    }

    private Engine getLocalEngine()
    {
    return localEngine;
    }

    public static int getMaximumPacketSize()
    {
      return maximumPacketSize;
    }

    /**
     * The key is the user name, ':' and the engine ID bytes, decoded as a String. Example: name
     * "bob" and engine ID {1, 2} give the 6 bytes 'b' 'o' 'b' ':' 1 2.
     */
    private String makePrincipal(byte[] name,byte[] eng) {
       byte[] c = new byte[name.length + eng.length + 1];
       System.arraycopy(name, 0, c, 0, name.length);
       c[name.length] = (byte)':';
       System.arraycopy(eng, 0, c, name.length+1, eng.length);
       return engineKey(c);
    }

    /**
     * Gets a new message {@link #messageID}.
     */
    private static synchronized int getMessageId() { 
        messageID++;
        if((messageID&0x80000000)!=0) {
        messageID = 1;
        }
        if(messageID == 0) {
        messageID++;
        }
        return messageID;
    }
    
    /**
     * Sends a {@link PDU} typed <TT>GETNEXT</TT> request
     * and blocks until the response arrives.
     * 
     * @return
     * The response, or {@code null} if no response arrived
     * within the retries of the target.
     *
     * @see #getBulk(PDU,Target)
     * @see #get(PDU,Target)
     */
    public PDU getNext(PDU pdu, Target receiver) {
        return exchange(-95, pdu, receiver);
    }

  public void getNext(PDU pdu, Target target, Object handback, PDUListener listener)
  throws IOException {
    postPDU(-95, pdu, target,handback, listener);
  }

    private Transport getTransport(Class transportClass) {
    Enumeration en = transports.elements();
    while(en.hasMoreElements()) {
        Transport t = (Transport) en.nextElement();
        if(t.getClass().equals(transportClass)) {
        return t;
        }
    }
    return null;
    }

     /**
      * Sends a {@link PDU} typed <TT>INFORM</TT> request
      * and blocks until the response arrives.
      * 
      * @return
      * The response, or {@code null} if no response arrived
      * within the retries of the target.
      * 
      * @see #inform(PDU,Target,Object,PDUListener)
      */
     public PDU inform(PDU pdu, Target receiver) {
        return exchange(-90, pdu, receiver);
    }
    
     /**
      * Asynchronous form of {@link #inform(PDU,Target)}.
      * 
      * @see #cancel(PDU,PDUListener)
      */
     public void inform(PDU pdu, Target target, Object handback, PDUListener listener)
     throws IOException {
        postPDU(-90, pdu, target, handback,listener);
     }
    
    public void onMessage(MessageEvent e) {
       PDU pdu = null;
       PDUElement info = null;
       OctetString community = new OctetString();
       int version = 0;
       
       try {
          Message msg = e.getMessage();
          version = msg.getVersion();
      if(version == (int) Session.version3) {
         msg.setSession(this);
         pdu = msg.decodeV3();
         // Version 3 responses are matched by the header message ID, others by the PDU request ID.
         // A reply with no outstanding entry, such as one arriving after cancel, is dropped.
         info = (PDUElement) outstanding.get(new Integer(msg.getMsgID()));
      } else {
         Integer32 errstat = new Integer32();
         pdu = msg.decode(errstat,community);
         info =(PDUElement) outstanding.get(new Integer(pdu.getMessageId()));
      }
   } catch(IOException ie) {
      System.out.println(ie);
      if(info != null) {
         cancel(info.requestPdu, info.pduListener);
      }
          }
      
      // Only version 1 and 2c decoding fills the community.
      if(info!=null) info.pduListener.onPDU(new PDUEvent(e.getSource(), pdu, version, new String(community.getValue()),
                                                         info.requestPdu,
                                                         info.notificationHandle, info.transport));
    }

   private void postPDU(int type, PDU pdu, Target target,
                               Object handback, PDUListener listener)
      throws IOException {
         // The caller's PDU keeps this type afterwards.
         pdu.setType(type);
         Transport t = getTransport(target.getAddress().getTransportClass());
         (new PDUElement(pdu, listener, handback, target, t)).enqueue();
   }

    // posts the request and waits until the listener receives the response
    // or the timeout event
    private PDU exchange(int type, PDU pdu, Target target) {
       // getResponse posts the request while holding this listener's monitor and releases it only
       // inside wait(). Because onPDU needs that monitor, the response cannot arrive before the
       // caller waits, so the wake-up is never lost.
       class LocalPDUListener implements PDUListener {
          private PDU response;
          private PDU request;
          private int pduType;
          private Target target;

          LocalPDUListener(int n, PDU r, Target t) {
             pduType = n;
             request = r;
             target = t;
          }
          synchronized PDU getResponse() {
             try {
               postPDU(pduType, request, target,null,this);
               try {
                 wait();
               } catch(InterruptedException e) {
               }
               // Removes the entry once a response or the final null event has arrived, so the
               // sending thread stops resending it.
               cancel(request, this);
            } catch(IOException e) {
             }
             return(response);
          }
          
          public synchronized void onPDU(PDUEvent e) {
             response = e.getResponse();
             notifyAll();
          }
       }
       return(new LocalPDUListener(type, pdu, target).getResponse());
    }

    public void removePrincipal(UsmUser user, byte[] engineID) {
        if(user == null) {
        throw new NullPointerException("user cannot be null in Session::removePrincipal");
        }
        if(engineID == null) {
        throw new NullPointerException("engineID cannot be null in Session::removePrincipal");
        }
        String principal = makePrincipal(user.getUserName().getBytes(),engineID);
        principals.remove(principal);
    }

    /**
     * An outstanding request, sent and resent by the sending thread.
     */       
    class PDUElement {
        PDU requestPdu;
        PDUListener pduListener;
        Object notificationHandle;
        int attempts;
        long timeout;  /* in milliseconds */
        long timeToSend;
        Transport transport;
        Address destination;

        private Message message = new Message();
        private boolean bVersion3;

        PDUElement(PDU pdu, PDUListener l, Object h, Target tgt, Transport t) 
        throws IOException {
            requestPdu = pdu;
            pduListener = l;
            notificationHandle = h;
            transport = t;
            // Retries count resends, so the first send adds one attempt. Integer.MAX_VALUE is left
            // as is so the increment cannot overflow to a negative value.
            attempts = tgt.getRetries();
            if(attempts != Integer.MAX_VALUE) {
                attempts++;
            }
            // Target timeouts are in tens of milliseconds: setTimeout(500) gives 5000 ms per
            // attempt.
            timeout = ((long) tgt.getTimeout()) * 10L; 
            try {
                // Cloned so that later changes to the target do not redirect resends.
                destination = (Address) tgt.getAddress().clone();
            } catch(CloneNotSupportedException e) {
                throw new InternalError(e.toString());
            }
            bVersion3 = (tgt.getVersion() == (int) Session.version3);
            if(bVersion3) {
                SecureTarget target = (SecureTarget)tgt;
                try {
                    message.setUsmUser((UsmUser)target.getUser());
                } catch (ClassCastException cce) {
                    System.out.println("Invalid User class");
                }
                message.setSession(Session.this);
                message.setAuthoritativeEngineID(target.getAuthoritativeEngineID());
                message.setMsgMaxSize(getMaximumPacketSize());
            } else {
                // When an already sent PDU is reused, its old outstanding entry is removed before
                // it gets a new message ID.
                dequeue();
                pdu.setMessageId(getMessageId());
                // Version 1 and 2c messages are encoded once here, and every resend repeats the
                // same bytes and ID.
                message.encode(pdu, tgt);
            }
            // Due at once: the sending thread sends it on its next scan.
            timeToSend = System.currentTimeMillis();
        }

        void dequeue() {
            // getMessageId never returns 0, so 0 marks a PDU that was never queued.
            if(requestPdu.getMessageId()!=0)
                cancel(requestPdu, pduListener);
        }
        void enqueue() {
            // Version 3 requests get their ID only when queued; the constructor leaves it unset.
            if(bVersion3) {
                requestPdu.setMessageId(getMessageId());
            }
            synchronized(outstanding) {
                outstanding.put(new Integer(requestPdu.getMessageId()), this);
                // Wakes the sending thread, which may be waiting with no time limit on an empty
                // table.
                outstanding.notifyAll();
            }
        }

         /**
         * Returns the message to send. Version 3 messages get a new
         * message ID and are encoded again on every attempt.
         */
        Message getMessage() {
            // Each version 3 attempt is keyed by a fresh ID, so only the latest attempt can be
            // matched. Replies to earlier IDs find no entry in onMessage.
            if(bVersion3) {
                try {
                    dequeue();
                    enqueue();
                    message.setMsgID(requestPdu.getMessageId());
                    message.encodeV3(requestPdu);
                }
                catch (IOException ioe) {
                    System.out.println("Error encoding message: "+ioe);
                    return null;
                }
            }
            return message;
            
        }
    }

    /**
     * Sending thread: sends due requests, resends them after their
     * timeout and notifies the listener with a {@code null} response
     * once the attempts are used up.
     */
    public void run() {
        // Due elements are collected under the outstanding lock but sent and reported outside it.
        // Transport sends and listener callbacks therefore never hold the table while incoming
        // responses look up entries.
        Vector expired = new Vector();
        long nextTimeout = 0;
        while(sendingThread != null) {
            synchronized(outstanding) {
                try {
                    if(outstanding.isEmpty()) {
                        do {
                            outstanding.wait();
                        } while(outstanding.isEmpty() && (sendingThread != null));
                    } else if(nextTimeout != Long.MAX_VALUE) {
                        // The +1 keeps the wait finite when the smallest interval is 0, since
                        // wait(0) blocks until notified. The Long.MAX_VALUE check keeps that
                        // addition from overflowing.
                        outstanding.wait(nextTimeout + 1);
                    }
                } catch(InterruptedException e) {
                }
                Enumeration elements = outstanding.elements();
                nextTimeout = Long.MAX_VALUE;
                while(elements.hasMoreElements()) {
                    PDUElement element = (PDUElement) elements.nextElement();
                    long timeInterval = element.timeToSend - System.currentTimeMillis();
    
                    if(timeInterval <= 0) {
                        expired.addElement(element);
                        // A due element counts with its full timeout, because it is resent now and
                        // becomes due again one timeout later.
                        timeInterval = element.timeout;
                    }
                    if(timeInterval < nextTimeout) {
                        nextTimeout = timeInterval;
                    }
                }
            }
    
            Enumeration elements = expired.elements();
            while(elements.hasMoreElements()) {
            PDUElement element = (PDUElement) (elements.nextElement());
    
                // An attempts value of Integer.MAX_VALUE is never decremented, so such a request
                // is resent until it is cancelled.
                if(element.attempts != Integer.MAX_VALUE) {
                    element.attempts--;
                }
                // attempts counts down before each send. Example: retries 2 gives attempts 3,
                // sends happen at 2, 1 and 0, and the expiry that reaches -1 reports a null
                // response.
                if(element.attempts < 0) {
                    cancel(element.requestPdu, element.pduListener);
                    // Keeps the element from ever becoming due again.
                    element.timeToSend = Long.MAX_VALUE;
                    element.pduListener.onPDU(new PDUEvent(this, null, 0, "" , element.requestPdu,
                        element.notificationHandle, element.transport));
                } else {
                    Message message = element.getMessage();
                    // A version 3 encoding failure returns null. Nothing is sent, but the next due
                    // time still advances, so the attempt is used up.
                    if(message != null)
                        element.transport.send(message, element.destination);                
                    element.timeToSend =
                    System.currentTimeMillis() + element.timeout;
                }
            }
            expired.removeAllElements();
        }
    }
    
    public void sendTrap(PDU pdu, Target receiver) 
    throws IOException {
        if(pdu.getType() != -92) {
        pdu.setType(-89);
        }
        // Traps get a fresh message ID but are never queued, so each is sent once and is never
        // resent or matched to a response.
        pdu.setMessageId(getMessageId());
        Transport transport = getTransport(receiver.getAddress().getTransportClass());
        
        Message msg = new Message();
        if(receiver.getVersion() == (int) Session.version3) {
            SecureTarget tgt = (SecureTarget)receiver;
            try {
                msg.setUsmUser((UsmUser)tgt.getUser());
            } catch (ClassCastException cce) {
                System.out.println("Invalid User class");
            }
            msg.setMsgID(pdu.getMessageId());
            msg.setSession(this);
            // For a version 3 trap, this session's local engine is the authoritative one.
            msg.setAuthoritativeEngineID(getLocalEngine().getID());
            msg.setMsgMaxSize(getMaximumPacketSize());
            msg.encodeV3(pdu);
        } else {
              msg.encode(pdu, receiver);
        }
        transport.send(msg, receiver.getAddress());
    }
    
    /**
     * Sends a {@link PDU} typed <TT>SET</TT> request
     * and blocks until the response arrives.
     * 
     * @return
     * The response, or {@code null} if no response arrived
     * within the retries of the target.
     * 
     * @see #cancel(PDU,PDUListener)
     * 
     * @see #set(PDU,Target,Object,PDUListener)
     */
    public PDU set(PDU pdu, Target receiver) {
        return exchange(-93, pdu, receiver);
    }

    public void set(PDU pdu, Target target, Object handback, PDUListener listener)
    throws IOException {
        postPDU(-93, pdu, target, handback, listener);
    }

  /**
   * Replaces the local engine with a new one of the given ID,
   * boots and time.
   */
    public void setLocalEngine( byte[] engineID, int boots, int time ) {
       // The old local engine's entry is removed first, so its ID no longer resolves to an engine.
       if(localEngine != null) {
          removeAuthoritativeEngine(localEngine.getID());
       }
       localEngine = new Engine(engineID); 
       localEngine.set(boots, time);
       insertAuthoritativeEngine(engineID,localEngine);
    }

    public static void setMaximumPacketSize(int val)
    {
      // Shared by every session, and the UDP transport is given the same limit.
      maximumPacketSize = val;
      UdpTransport.setMaximumPacketSize(val);
    }

    public void synchronizeWithEngine(byte[] engineID, 
    Address engineAddress, String userName, String passPhrase, Authenticator authScheme )
    {
      UsmUser userclass = new UsmUser(userName, passPhrase, authScheme, null, null);
      Target poker = new SecureTarget(engineAddress, engineID, userclass);
      poker.setTimeout(500); 
       
      // Removes any stored Engine for this ID before probing, so findAuthoritativeEngine misses
      // for it until an entry is inserted again. The response itself is discarded.
      removeAuthoritativeEngine(engineID);
      get(new PDU(), poker);
   }

    class TrapReceiver implements MessageListener {
        Address trapAddress;
        Vector trapListeners = new Vector();
        Transport transport;
        Session session;
        
        TrapReceiver(Address d, Transport n, Session us) {
            trapAddress =  d;
            transport =   n;
            session = us;
        }
        
        /**
         * Each listener receives its own event, with the trap address as source. A decode failure
         * is printed and reaches no listener.
         */
        public void onMessage(MessageEvent e) {
             PDU pdu = null;
             OctetString community = new OctetString();
             int version = 0;
             
             try {
              Message msg = e.getMessage();
              version = msg.getVersion();
              if(version == (int) Session.version3) {
                  msg.setSession(session);
                  pdu = msg.decodeV3();
              } else {
                  Integer32 errstat = new Integer32();
                  pdu = msg.decode(errstat,community);
              }
              String pvt = new String(community.getValue());
              Enumeration e2 = trapListeners.elements();
              while(e2.hasMoreElements()) {
                  ((TrapListener) e2.nextElement()).onTrap(new TrapEvent(trapAddress, pdu, version, pvt));
              }
          } catch(IOException ie) { 
             System.out.println(ie);
          }
        }
    }
}
