package QuaveRia.DB;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class DatesConvert {

	/**
	 * Converts "last 'days' " "date" to start date of event using "date" as last date of event. Field will modified.
	 * @param type Calendar.MONTH or Calendar.DAY_OF_YEAR
	 * @param days number of days
	 * @param date last date
	 * @return same as "date" input
	 */
	public static GregorianCalendar lastX2Date(int type, int days, GregorianCalendar date) {

		if (type != Calendar.MONTH && type != Calendar.DAY_OF_YEAR) {
			return null; 
		}
		// The original date is kept to detect year wrap-around after each roll.
		GregorianCalendar lastDate = (GregorianCalendar)date.clone();
		for(int i=0; i<days; i++ ){
			// !!!!! by using just roll function you will get problem with yearly changes !!!
			date.roll (type, false);
			// roll never changes the year. Example: 1 Jan rolled back one day gives 31 Dec of the
			// same year, which is after the start, so the year is also rolled back.
			if (date.after(lastDate) || date.equals(lastDate)){
				date.roll (Calendar.YEAR, false);
			}
		}
		return date;
	}
	/**
	 * Converts "last 'days' " "date"( today's date is suspected )
	 * @param type Calendar.MONTH or Calendar.DAY_OF_YEAR
	 * @param days number of days
	 * @return same as "date" input
	 */
	public static GregorianCalendar lastX2Date(int type, int days) {
			GregorianCalendar date = new GregorianCalendar();
			return lastX2Date(type, days, date);
	}
		
	/**
	 * Parses "dd-mm-yyyy hh:mi", split on dash, space or colon, with the month 1-based. Fields
	 * after a missing or non-numeric one keep today's values with time at 0:00. Example:
	 * "5-3-2020" gives 5 March 2020 00:00.
	 */
	public static GregorianCalendar encode(String str) {
		
		StringTokenizer st = new StringTokenizer(str, "- :");
		GregorianCalendar date = new GregorianCalendar();
		date.set(GregorianCalendar.HOUR_OF_DAY, 0);
		date.set(GregorianCalendar.MINUTE, 0);
		date.set(GregorianCalendar.SECOND, 0);
		date.set(GregorianCalendar.MILLISECOND, 0);
		
		try{
			int day = Integer.parseInt(st.nextToken());
			date.set(GregorianCalendar.DAY_OF_MONTH, day);
	
			int month = Integer.parseInt(st.nextToken()) - 1;
			date.set(GregorianCalendar.MONTH, month);
	
			int year = Integer.parseInt(st.nextToken());
			date.set(GregorianCalendar.YEAR, year);
	
			int hour = Integer.parseInt(st.nextToken());
			date.set(GregorianCalendar.HOUR_OF_DAY, hour);
	
			int min = Integer.parseInt(st.nextToken());
			date.set(GregorianCalendar.MINUTE, min);
		} catch (NumberFormatException e) {
			
		} catch (NoSuchElementException e)  {
		}
		return date;
	}
	/**
	 * Converts GregorianCalendar to String
	 * @param rDate
	 * @return String in format dd-mm-yyyy hh:mi
	 */
	public static String dateToString(GregorianCalendar rDate) {
		if (rDate == null)
			return "Unknown Date";
		int dd = rDate.get(GregorianCalendar.DAY_OF_MONTH);
		int mm = rDate.get(GregorianCalendar.MONTH);
		mm++;
		int yy = rDate.get(GregorianCalendar.YEAR);
		int hh = rDate.get(GregorianCalendar.HOUR_OF_DAY);
		int mi = rDate.get(GregorianCalendar.MINUTE);
		// Fields are not zero-padded: 5 March 2020 9:05 gives "5-3-2020 9:5".
		return ""+dd+"-"+mm+"-"+yy+" "+hh+":"+mi;
	}
	/**
	 * Moves the date one day forward, rolling the year over at year end.
	 * @param date
	 */
	public static void roll(GregorianCalendar date) {
		GregorianCalendar lastDate = (GregorianCalendar)date.clone();
		date.roll (GregorianCalendar.DAY_OF_YEAR, true);
		// Example: 31 Dec rolled forward gives 1 Jan of the same year, which is before, so the
		// year is advanced.
		if (date.before(lastDate)){
			date.roll (GregorianCalendar.YEAR, true);
		}
	}
	
	public static boolean onTheSameHour(GregorianCalendar date1, GregorianCalendar date2) {
		if (date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH) &&
			date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH) &&
			date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
			date1.get(Calendar.HOUR_OF_DAY) == date2.get(Calendar.HOUR_OF_DAY)) {
			return true;
		}
		return false;
	}

	/**
	 * month is 0-based; a value outside 0..11 throws ArrayIndexOutOfBoundsException.
	 */
	public static int daysInMonth(int month, boolean isLeapYear) {

		int daysInMonths[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		daysInMonths[1] += isLeapYear? 1 : 0;

		return daysInMonths[month];
	}
	public static int daysInMonth(GregorianCalendar c) {
		return DatesConvert.daysInMonth(c.get(GregorianCalendar.MONTH), c.isLeapYear(c.get(GregorianCalendar.YEAR)));
	}
	public static int daysDestance(GregorianCalendar src, GregorianCalendar target) {
		long count = target.getTime().getTime() - src.getTime().getTime();
		// Whole days, truncated toward zero: 47 hours gives 1. The result is negative when src is
		// after target.
		return (int)(count / 86400000); 
	}
	/**
	 * Moves the date by the given number of steps of type up or down, correcting the year on wrap-around.
	 * Field will modified.
	 * @param type Calendar.MONTH or Calendar.DAY_OF_YEAR
	 * @param days number of steps
	 * @param date start date
	 * @param up direction
	 * @return same as "date" input
	 */
	public static GregorianCalendar X2Date(int type, int days, GregorianCalendar date, boolean up) {

		if (type != Calendar.MONTH && type != Calendar.DAY_OF_YEAR) {
			return null; 
		}
		GregorianCalendar lastDate = (GregorianCalendar)date.clone();
		for(int i=0; i<days; i++ ){
			// !!!!! by using just roll function you will get problem with yearly changes !!!
			date.roll (type, up);
			// The wrap check runs after each step, so any number of steps crossing year ends is
			// corrected.
			if (up && date.before(lastDate) || !up && date.after(lastDate)){
				date.roll (Calendar.YEAR, up);
			}
		}
		return date;
	}
		
	
	public static void print(GregorianCalendar rDate) {
		String s = DatesConvert.dateToString(rDate);
		System.err.println (s);
	}
	/**
	 * Reads day, month and year from the third, fourth and fifth tokens split on dots and dashes.
	 * Returns null on any failure or when the fourth token has four characters.
	 */
	static GregorianCalendar filename2Date(String filename) {
		StringTokenizer st = new StringTokenizer(filename, ".-");
		try {
			String tmp = st.nextToken();
			tmp = st.nextToken();		
			tmp = st.nextToken();
			int dd = Integer.parseInt(tmp);
			tmp = st.nextToken();
			if (tmp.length()==4)	//ignore big quaveria files
				return null;
			// The month in the name is 1-based.
			int mm = Integer.parseInt(tmp) - 1;
			tmp = st.nextToken();
			int yy = Integer.parseInt(tmp);
			return new GregorianCalendar(yy, mm, dd);
		} catch (Exception e) {}
		return null;
	}
}
