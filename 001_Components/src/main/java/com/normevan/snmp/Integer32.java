/*
 * Wraps a signed 32-bit int for the INTEGER syntax. BER writes it in the fewest two's-complement
 * bytes and sign-extends it when reading it back.
 */
package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Class implementing the INTEGER ASN.1 Type.<br>
 * Holds a signed 32-bit integer value.
 */
public class Integer32 extends Variable implements Serializable, Cloneable
{
    private int value = 0;

    public Integer32()
    {
    }

    public Integer32(int value)
    {
        setValue(value);
    }

    public void BERdecode(InputStream in) throws IOException
    {
        setValue(BER.decodeInteger32(in));
    }

    public void BERencode(OutputStream out) throws IOException
    {
        // Examples: 127 becomes one byte 7F, 128 needs two bytes 00 80, and -1 shrinks to a single
        // FF, which decoding turns back into -1.
        BER.encodeInteger32(out, getValue(), getSyntax());
    }

    public Object clone()
    {
        try
        {
            Integer32 clone = (Integer32) super.clone();
            clone.setValue(getValue());
            return clone;
        }
        catch(CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

    public boolean equals(Object o)
    {
        // Any other class, including a subclass holding the same value, compares unequal.
        if(o != null && o.getClass().equals(getClass()))
            return ((Integer32) o).getValue() == getValue();
        else
            return false;
    }

    public int getSyntax()
    {
        return ASN1.INTEGER32;
    }

    public int getValue()
    {
        return value;
    }

    public int hashCode()
    {
        return 1792911;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public String toString()
    {
        return Integer.toString(value);
    }



}
