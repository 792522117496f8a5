/*
 * Converts between a date typed in a SimpleDateFormat pattern and a compact day-month-year string.
 * calcValue parses the label with the pattern and reads it back as yyyy-mm-dd through
 * java.sql.Date. It then rebuilds the date as ddMM plus a year of four digits when the pattern
 * contains yyyy, otherwise two. calcLabel turns that string back into pattern text, and finalFix
 * chains the two so accepted input returns in canonical pattern form or fails with a message
 * naming the pattern.
 */
package Utility.ValueCalculator;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.TimeZone;

//**************************************************************************
// CLASS: CalcDate
//
// DESCRIPTION: Calc String
//

public class CalcDate extends ValueCalculator implements Serializable {

    /**
     * calcValue
     * Compute the label value.
     *
     * @param   label   - inputed label value
     */
    public Object calcValue(String label, int size) throws IllegalValueException {
        if(label == null)
            throw new IllegalValueException(ErrorMessage.keywords[1]);
        if(label.length() > size)
            throw new IllegalValueException(ErrorMessage.keywords[3]);

        SimpleDateFormat simpleFormat = new SimpleDateFormat(pattern);
        simpleFormat.setTimeZone(TimeZone.getDefault());  
        java.sql.Date date;
        String dateStr = "";
        try {
            // SimpleDateFormat is lenient by default, so with pattern dd.MM.yyyy the label
            // 31.02.2023 rolls over to 3 March instead of failing.
            date = new Date(simpleFormat.parse(label).getTime());
            dateStr = date.toString();
        }
        catch (Exception e)  {
            throw new IllegalValueException(ErrorMessage.keywords[8]);
        }
        String yearStr = "";
        String monthStr = "";
        String dayStr = "";

        // dateStr is in the form yyyy-mm-dd
        int firstDash = dateStr.indexOf('-');
        int secondDash = dateStr.indexOf('-', firstDash + 1);

        // parseInt strips leading zeros, so a typed year 0005 becomes "5" and is widened to
        // "2005"; 99 gives "1999", 45 gives "2045" and 123 gives "2123".
        if(pattern.indexOf("yyyy") != -1) {
            // parseInt drops leading zeros
            yearStr = "" + Integer.parseInt(dateStr.substring(0, firstDash));
            if(yearStr.length() == 0) {
                yearStr = "2000";
            }
            else if(yearStr.length() == 1) {
                yearStr = "200" + yearStr;
            }
            else if(yearStr.length() == 2) {
                if(yearStr.equals("99")) 
                    yearStr = "1999";
                else 
                    yearStr = "20" + yearStr;
            }
            else if(yearStr.length() == 3) yearStr = "2" + yearStr;
        }
        else {
            // 2024 drops 1900 to give 124 and then 24, while 2005 ends as 5 and is padded to "05".
            int ttt = Integer.parseInt(dateStr.substring(0, firstDash));
            if(ttt >= 1900) ttt -= 1900;
            ttt = ttt % 100; 
            if(ttt < 10) yearStr = "0" + ttt;
            else yearStr = "" + ttt;
        }

        monthStr = dateStr.substring((firstDash + 1), secondDash);
        if(monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        dayStr = dateStr.substring((secondDash + 1));

        if(dayStr.length() == 1) {
            dayStr = "0" + dayStr;
        }

        // For example, 7 March 2024 yields "07032024" with a yyyy pattern and "070324" otherwise.
        return (dayStr + monthStr + yearStr);
    }

    private String pattern = "";

    public CalcDate(String pattern) {
        this.pattern = pattern;
        isMandatory = 16;
        emptyValues.addElement("");
        emptyValues.addElement(pattern);
    }
    public String finalFix(String dateStr) throws IllegalValueException {
        // An empty value is refused with "Input required" when the mandatory level is 16, and is
        // otherwise passed through untouched.
        if(findEmptyValue(dateStr)) {
            if(getMandatory() == 16)
                throw new IllegalValueException("Input required");
            else return dateStr;
        }
        String result = dateStr;
        try {
            // Each call gets its own input length as size, so the length limit never rejects here.
            String value = (String)calcValue(result, result.length());
            if (value == null) throw new Exception();
            result = calcLabel(value, value.length());
            if (result == null) throw new Exception();
            return result;
        }
        catch(Exception e) {
            throw new IllegalValueException("The input must be in the format '" + pattern + "'");
        }
    }

    public Object clone() {
        CalcDate cd = (CalcDate)super.clone();
        cd.pattern = pattern;
        return cd;
    }

    public String calcLabel(Object value, int size) throws IllegalValueException {
        if (value==null) throw new IllegalValueException(ErrorMessage.keywords[11]);
        if (!(value instanceof String))
            throw new IllegalValueException(ErrorMessage.keywords[15]);
        String valueStr = value.toString();
        int year=0, month=0, day=0;
        try {
            // Expects two day digits, then two month digits, then the year; a shorter string or
            // non-digits end as keyword 11.
            day = Integer.parseInt(valueStr.substring(0,2));
            month = Integer.parseInt(valueStr.substring(2, 4)) - 1; // Month start from zero
            year = Integer.parseInt(valueStr.substring(4));

        }
        catch (StringIndexOutOfBoundsException e) {
            throw new IllegalValueException(ErrorMessage.keywords[11]);
        }
        catch (NumberFormatException e) {
            throw new IllegalValueException(ErrorMessage.keywords[11]);
        }
        // Years below 99 become 20xx, e.g. 24 gives 2024, 99 gives 1999, and four-digit years are
        // kept. The calendar is lenient too, so out-of-range days roll over.
        if (year<99) year=2000+year; else if (year==99) year=1999;

        GregorianCalendar date = new GregorianCalendar(year, month, day);
        SimpleDateFormat simpleFormat = new SimpleDateFormat(pattern);
        simpleFormat.setTimeZone(TimeZone.getDefault());  
        String s =  simpleFormat.format(date.getTime());
        return s;
    }
}
