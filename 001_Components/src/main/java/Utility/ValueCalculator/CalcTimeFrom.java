/*
 * Converts between a device uptime reading and wall-clock dates. setMask parses the mask's uptime
 * text with calcTime and fixes baseTime as the moment the count started. calcLabel then shows a
 * stored millisecond offset as a "dd/MM/yyyy HH:mm:ss" date counted from baseTime, and calcValue
 * turns such a date back into that offset. Both depend on setMask having run first, because
 * baseTime starts at 0.
 */
package Utility.ValueCalculator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

/** Calculator for time values relative to a base time taken from the mask (system up time):<br>
 *  label is shown as a date "dd/MM/yyyy HH:mm:ss" or as a duration.<br>
 *
 */
public class CalcTimeFrom extends ValueCalculatorExtend {

    /**
     * The millisecond constants stay within int range; a day is 86,400,000 ms.
     */
    static final int secondsInDay = 24*60*60;
    static final int secondsInHour = 60*60;
    static final int secondsInMinute = 60;
    static final int miliSecondsInSecond = 1000;
    static final int miliSecondsInDay = secondsInDay * miliSecondsInSecond;
    static final int miliSecondsInHour = secondsInHour * miliSecondsInSecond;
    static final int miliSecondsInMinute = secondsInMinute * miliSecondsInSecond;
    /**
     * Label used for a zero offset; calcLabel produces it and calcValue maps it back to 0.
     */
    static final String zeroValue = "NONE";
    
    private long baseTime = 0; // miliseconds
    
    /** check's the input label string.
     *  @param label check's the input label string.
     */
    protected Object calcValue(String label) throws Exception {
        // When baseTime is -1 every label maps to 0.
        if (baseTime == -1) return new Integer(0);
        if (zeroValue.equals(label)) return new Integer(0);
        try {
            SimpleDateFormat simpleFormat = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");
            // The date is parsed in the default time zone, the same zone getSimpleFormattedDate
            // formats in, so a label round-trips to the same offset.
            long i = simpleFormat.parse(label).getTime();
            // The offset from baseTime is kept as a long, in milliseconds.
            return Long.toString(i - baseTime);
        } catch (Exception e) {
            // An unparseable date gives the string "0" rather than an exception.
            return new Integer(0).toString();   // just a dumby value here
       }
    }

    /** Constructor.
     */
    public CalcTimeFrom () {
        isMandatory = 16;
        emptyValues.addElement("");
    }
    
    public static long calcTime (String timeString) {
        long sysUpTime = 0;
        // Splits the uptime text on ',' and '.', so "1 day, 2 hours." gives the tokens "1 day" and
        // " 2 hours"; tokens without a unit word add nothing.
        StringTokenizer st = new StringTokenizer(timeString.toString(), ",.");                  
        while (st.hasMoreElements()) {
            String tmp = (String)st.nextElement();
            int index = tmp.indexOf("day");
            if (index != -1) {
                // Takes the text before the character in front of the unit, so "1 day" adds
                // 1*86400 and " 2 hours" adds 7200, for a total of 93600 seconds.
                sysUpTime = sysUpTime + (Integer.parseInt(tmp.substring(0,index-1).trim()) * secondsInDay);
                continue;
            }
            index = tmp.indexOf("hour");
            if (index != -1) {
                sysUpTime = sysUpTime + (Integer.parseInt(tmp.substring(0,index-1).trim()) * secondsInHour);
                continue;
            }
            index = tmp.indexOf("minute");
            if (index != -1) {
                sysUpTime = sysUpTime + (Integer.parseInt(tmp.substring(0,index-1).trim()) * secondsInMinute);
                continue;
            }
            index = tmp.indexOf("second");
            if (index != -1) {
                sysUpTime = sysUpTime + Integer.parseInt(tmp.substring(0,index-1).trim());
                continue;
            }
        }       
        return sysUpTime;
    }
    
    private String getSimpleFormattedDate (long time) {
        GregorianCalendar date = new GregorianCalendar();
        date.getTime().getTime();
        // time is in milliseconds and is added to baseTime in milliseconds.
        date.setTime(new Date(time + baseTime));
        date.getTime().getTime();
        SimpleDateFormat simpleFormat = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");
        // Formats in the JVM's default zone, matching the parse in calcValue.
        simpleFormat.setTimeZone(TimeZone.getDefault());
        return simpleFormat.format(date.getTime()).toString();
    }
    
    public void setMask(Object mask) throws SWErrorException {
        super.setMask(mask);
        GregorianCalendar date = new GregorianCalendar();
        long now = date.getTime().getTime();
        long sysUpTime = calcTime (mask.toString());
        // For example, an uptime of 93600 s puts baseTime 93,600,000 ms before now.
        baseTime = now - (sysUpTime*miliSecondsInSecond);
    }
  
    protected Object calcLabel(Object value) throws Exception {
        long val = 0;
        if (value instanceof Integer) val = ((Integer) value).longValue();
        else
        if (value instanceof String) {
            try {
                val = Long.parseLong((String)value);
            } catch (NumberFormatException e) {
                // Text that is not a number is read as uptime in seconds and shown as the date
                // that lies that far after baseTime; the zero check below is skipped here.
                val = calcTime ((String) value);
                return getSimpleFormattedDate (val*miliSecondsInSecond);
            }
        } else {
            return null;
        }
        // format:
        if (val == 0) return zeroValue;
        
        String result = "";
        
        // Duration form, for example 90061000 ms gives "1 day, 1 hour, 1 minute, 1 seconds."; zero
        // days, hours or minutes are left out, but seconds are always shown.
        if (baseTime == -1) { // relatively to sysUpTime, the following display still high accuracy
            long days = val / miliSecondsInDay;
            long hours = (val % miliSecondsInDay) / miliSecondsInHour;
            long minutes = (val % miliSecondsInHour) / miliSecondsInMinute;
            long seconds = (val % miliSecondsInMinute) / miliSecondsInSecond;
            
            if (days != 0) {
                if (days == 1) result = result + days + " day, ";
                else result = result + days + " days, ";
            }
            if (hours != 0) {
                if (hours == 1) result = result + hours + " hour, ";
                else result = result + hours + " hours, ";
            }
            if (minutes != 0) {
                if (minutes == 1) result = result + minutes + " minute, ";
                else result = result + minutes + " minutes, ";
            }
            result = result + seconds + " seconds.";
        } else {  // display the exact date
            result = getSimpleFormattedDate (val);
        }

        return result;
    }
}
