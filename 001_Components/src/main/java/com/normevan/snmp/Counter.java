package com.normevan.snmp;

import java.io.Serializable;

/**
 * A Counter, a subtype of unsigned integer.<br>
 * A counter represents a non-negative integer which monotonically
 * increases until it reaches a maximum value, when it wraps around
 * and starts increasing again from zero.
 */
public class Counter extends UnsignedInteger32 implements Serializable, Cloneable
{
    /**
     * Default Constructor.<br>
     */
    public Counter()
    {
    }

    /**
     * Constructs a <code>Counter</code> with the given value.<br>
     */
    public Counter(long value)
    {
        // The value passes through the inherited setter; no range check is made here.
        setValue(value);
    }



    public Object clone()
    {
        return (Counter) super.clone();
    }



    public boolean equals(Object o)
    {
        // Exact class match, so a Counter never equals a Gauge or plain UnsignedInteger32 holding
        // the same value.
        if(o != null && o.getClass().equals(getClass()))
            return super.equals(o);
        else
            return false;
    }

    /**
     * Encodes with application tag 0x41 instead of the base type's tag.
     */
    public int getSyntax()
    {
        return ASN1.COUNTER;
    }

    public int hashCode()
    {
        return 13291127;
    }
}
