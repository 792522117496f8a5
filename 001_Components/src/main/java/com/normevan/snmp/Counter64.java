package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * A Counter64, a subtype of the <em>Counter</em> type, representing
 * values from 0 to (2^64) -1, inclusive.<br>
 * The value is represented as a long value
 */

public class Counter64 extends Variable implements Serializable, Cloneable
{
    /**
     * Kept in a signed long; values from 2^63 up appear negative here and in toString.
     */
    private long value = 0;

    public Counter64()
    {
    }

    public Counter64(long value)
    {
        this();
        setValue(value);
    }

    public void BERdecode(InputStream in) throws IOException
    {
        // Up to nine content bytes are accepted, the ninth only if it is a leading zero.
        setValue(BER.decodeUnsignedInteger64(in));
    }

    public void BERencode(OutputStream out) throws IOException
    {
        BER.encodeUnsignedInteger64(out, getValue(), getSyntax());
    }

    public Object clone()
    {
        try
        {
            Counter64 clone = (Counter64) super.clone();
            // The long is copied again after super.clone, which already copied it.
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
        // Exact class match; subclasses never compare equal.
        if(o != null && o.getClass().equals(getClass()))
            return ((Counter64) o).getValue() == getValue();
        else
            return false;
    }

    public int getSyntax()
    {
        return ASN1.COUNTER64;
    }

    /**
     * Returns the object's value as a long.
     * @return long the value.
     */
    public long getValue()
    {
        return value;
    }

    public int hashCode()
    {
        // A fixed hash per class, consistent with equals but not spread by value.
        return 83913881;
    }

    /**
     * Sets the object to the specified value.
     * @param newValue The new value.
     */
    public void setValue(long newValue)
    {
        value = newValue;
    }

    public String toString()
    {
        // Prints the signed value, so counts from 2^63 up show as negative.
        return Long.toString(value);
    }
}
