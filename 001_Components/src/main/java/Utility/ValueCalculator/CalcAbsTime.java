/*
 * Turns a label of the form day.month.year, optionally followed by a space and hour:minute:second,
 * into an absolute time in milliseconds returned as a Long. calcValue checks each field itself,
 * using daysInMonth for the day limit and refusing years before the current one. It then reparses
 * the text with DATE_FORMAT to get the instant, and every rejection raises IllegalValueException
 * with an ErrorMessage keyword.
 */
package Utility.ValueCalculator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

public class CalcAbsTime extends ValueCalculator implements Serializable {

    public Object calcValue(String label) throws IllegalValueException {
        if(label == null || label.equals("")) 
            throw new IllegalValueException(ErrorMessage.keywords[1]);

        // Whitespace separates the date token from the optional time token, and any further tokens
        // are ignored.
        StringTokenizer st = new StringTokenizer(label);
        String s = st.nextToken();
        int m, y, d = 0;
        StringTokenizer sd = new StringTokenizer(s,".");
        try {
            d = Integer.parseInt(sd.nextToken());
            m = Integer.parseInt(sd.nextToken());
            y = Integer.parseInt(sd.nextToken());
        }
        catch(Exception e) {
            throw new IllegalValueException(ErrorMessage.keywords[9]);
        }

        if(m < 1 || m > 12) throw new IllegalValueException(ErrorMessage.keywords[9]);

        // Built only so daysInMonth can read its year and zero-based month, so the day is fixed at
        // 1.
        GregorianCalendar c = new GregorianCalendar(y,m-1,1);

        if(d < 1 || d > daysInMonth(c)) throw new IllegalValueException(ErrorMessage.keywords[9]);

        Calendar cal = new GregorianCalendar();
        int currentYear = cal.get(Calendar.YEAR);
        // Years under 1900 get 1900 added, so 125 becomes 2025; this runs after the day check,
        // which used the year as typed.
        if(y < 1900) y+=1900;
        // A year before the current one is rejected, while the current year passes.
        if(currentYear > y) throw new IllegalValueException(ErrorMessage.keywords[9]);

        int h = 0, min = 0, sec = 0;
        if(st.hasMoreTokens())
        {
            String t = st.nextToken();
            StringTokenizer stt = new StringTokenizer(t,":");
            try {
                h = Integer.parseInt(stt.nextToken());
                min = Integer.parseInt(stt.nextToken());
                sec = Integer.parseInt(stt.nextToken());
            }
            catch(Exception ex) {
                throw new IllegalValueException(ErrorMessage.keywords[9]);
            }
            // The hour may be 24, and minutes and seconds 0 to 59.
            if(h < 0 || h > 24 || min < 0 || min > 59 || sec < 0 || sec > 59) 
                throw new IllegalValueException(ErrorMessage.keywords[9]);
        }

        long time;
        Date dat;

        try {   
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            sdf.setCalendar(Calendar.getInstance());
            // The date part is reparsed here together with the checked time fields, which stay
            // 0 when the label has no time part, so it always matches DATE_FORMAT.
            dat = sdf.parse(s + " " + h + ":" + min + ":" + sec);
        }
        catch(Exception ex) {
            throw new IllegalValueException(ErrorMessage.keywords[9]);
        }
        time = dat.getTime();
        return new Long(time);

    }

    public CalcAbsTime() {
        isMandatory = 16;
        emptyValues.addElement("");

    }
    public static int daysInMonth(GregorianCalendar c)
    {
        int daysInMonths[] = new int[]{31,28,31,30,31,30,31,31,30,31,30,31};

        // Set February to 29 in a leap year
        daysInMonths[1] += (c.isLeapYear(c.get(Calendar.YEAR) + 1900) ? 1: 0);

        // The zero-based month indexes the table directly, e.g. MONTH 1 picks February's 28, or 29
        // when the leap test holds.
        return daysInMonths[c.get(Calendar.MONTH)];
    }

    static final String DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";
};
