/*
 * Holds a BIT STRING as the bytes inherited from OctetString, read and written through BER's bit
 * string helpers with its own syntax number.
 */
package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * The <code>BitString</code> class.
 */
public class BitString extends OctetString implements Serializable, Cloneable
{
    public BitString()
    {
    }

    public BitString(byte[] value)
    {   
        setValue(value);
    }

    public void BERdecode(InputStream in) throws IOException
    {
        setValue(BER.decodeBitString(in));
    }

    public void BERencode(OutputStream out) throws IOException
    {
        byte[] value = getValue();
        // The unused-bit count is taken from the trailing zero bits of the last byte, e.g. 0xA0
        // gives 5.
        BER.encodeBitString(out, value, value.length, getSyntax());
    }

    public Object clone()
    {
        return (BitString) super.clone();
    }

    public boolean equals(Object o)
    {
        // The exact class must match, so this returns false for a plain OctetString with the same
        // bytes.
        if(o != null && o.getClass().equals(getClass()))
            return super.equals(o);
        else
            return false;
    }

    public int getSyntax()
    {
        return ASN1.BITSTRING;
    }

    public int hashCode()
    {
        return 11127379;
    }
}
