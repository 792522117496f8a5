package com.normevan.snmp;

import java.util.EventObject;

/**
 * Event information gathered when an SNMP trap
 * is received.
 */
public class TrapEvent extends EventObject {
    private PDU pdu;
    private String community;
    private int version;

    
    /**
     * TrapReceiver passes the trap address as the source, together with the decoded PDU, the
     * message version and the community string.
     */
    public TrapEvent(Object source, PDU p, int v, String com) {
        super(source);
        pdu = p;
        version = v;
        community = com;        
    }

    /**
     * Gets the community string of the trap.
     */ 
    public String getCommunity() {
        return community;
    }

    /**
     * Gets the trap PDU.
     */ 
    public PDU getPDU() {
        return pdu;
    }

    /**
     * Gets the version of this trap.
     */
    public int getVersion() {
        return version;
    }
}
