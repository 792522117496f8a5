package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The interface for BER enabled classes.<br>
 * The object must be able to decode and encode itself according
 * to the rules of Basic Encoding Rules (BER).
 */
interface BERInterface
{
    /**
     * BER decode an object.
     */
    public void BERdecode(InputStream in) throws IOException;
    
    /**
     * BER encode an object.
     */
    public void BERencode(OutputStream out) throws IOException;
}
