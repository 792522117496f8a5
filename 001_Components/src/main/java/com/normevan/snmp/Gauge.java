package com.normevan.snmp;

import java.io.Serializable;

/**
 * A Gauge, a subtype of unsigned integer.<br>
 * A Gauge represents a non-negative integer which may increase or
 * decrease, but which latches at a maximum value. This standard
 * specifies a maximum value of 2^32-1.
 */
public class Gauge extends UnsignedInteger32 implements Serializable, Cloneable
{
    /**
     * Default Constructor.<br>
     */
    public Gauge()
    {
    }

    /**
     * Constructs an <code>Gauge</code> with a the given value
     */
    public Gauge(long value)
    {
        // The value is passed on unchanged; no upper limit is enforced here.
        setValue(value);
    }



    public Object clone()
    {
        return (Gauge) super.clone();
    }



    public boolean equals(Object o)
    {
        // Exact class match, so a Gauge never equals a Counter with the same value.
        if(o != null && o.getClass().equals(getClass()))
            return super.equals(o);
        else
            return false;
    }

    /**
     * Encodes with application tag 0x42.
     */
    public int getSyntax()
    {
        return ASN1.GAUGE32;
    }

    public int hashCode()
    {
        return 314501900;
    }
}
