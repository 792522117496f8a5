/*
 * Holds an SNMP time value in hundredths of a second, defaulting to the time since this class was
 * loaded, and formats it as days, hours, minutes, seconds and hundredths.
 */
package com.normevan.snmp;

import java.io.Serializable;

/**
 * Same as an {@link UnsignedInteger32}, but
 * with a default value that is the time between
 * the program start and now, in hundredths of a second.
 */
public class TimeTicks extends UnsignedInteger32 implements Serializable, Cloneable {
    /**
     * The clock reading in hundredths of a second, taken once when the class loads, so no-argument
     * instances count from that moment.
     */
    private static final long startUp = System.currentTimeMillis()/10;
    
    public TimeTicks() {
        setValue(System.currentTimeMillis()/10 - startUp);
    }

    public TimeTicks(long ticks) {
        setValue(ticks);
    }

    public Object clone() {
        return (TimeTicks)super.clone();
    }

    public boolean equals(Object object) {
        // The classes must match exactly, so a plain UnsignedInteger32 with the same value is
        // never equal to a TimeTicks.
        if(object == null || !(object.getClass().equals(this.getClass()))) {
            return false;
        }
        return super.equals(object);
    }

    public int getSyntax() {
        return 67;
    }

    public int hashCode() {
        return 27189128;
    }

    public String toString() {
        // Fields are not zero-padded; for example, 9000123 gives 23 hundredths, 90001 s (1 s),
        // 1500 min (0 min), 25 h (1 h) and 1 day, so "1 days, 1:0:1.23".
        long value = getValue();
        long tenMillis = value % 100;
        String s = "." + Long.toString(tenMillis);
        long sec = value / 100;
        long theseSeconds = sec % 60;
        s = Long.toString(theseSeconds) + s; 
        long minutes = sec / 60;
        long theseMinutes = minutes % 60;
        s = Long.toString(theseMinutes) + ":" + s; 
        long hours = minutes / 60;
        long theseHours = hours % 24;
        s = Long.toString(theseHours) + ":" + s; 
        long days = hours / 24;
        s = Long.toString(days) + " days, " + s; 
        return s;
    }
}
