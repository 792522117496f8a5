package Utility.ValueCalculator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class CalcStartTime extends ValueCalculator implements Serializable
{
	public final static String[] days = {
		"Any","Sunday","Monday","Tuesday","Wednesday",
		"Thursday","Friday","Saturday" };

 /*
  * Return the start time in milliseconds.
  * If the input contains '.', it starts with an absolute date and time,
  * otherwise it starts with a relative time from now.
  * It may be followed by a day of week (or "Any") and a time of day.
  */
	public Object calcValue(String startData) throws IllegalValueException
	{
		// Expected tokens are "date time [day time]" in absolute form, or "relative [day time]" in
		// relative form. Missing tokens throw ArrayIndexOutOfBoundsException, which is wrapped
		// below as IllegalValueException.
		StringTokenizer st = new StringTokenizer (startData);
		final int tokenNum = st.countTokens();
		String[] args = new String[tokenNum];

		int i = 0;
		while (st.hasMoreTokens())
		{
			args [i] = st.nextToken();
			i++;
		}
		try
		{
			boolean abs=false;
			Long time = null;
			// Any '.' in the input marks it as absolute, not only a dot in the first token.
			if (startData.indexOf('.')!=-1) //means this is absolute, starts with date
			{
				abs=true;
				time=(Long)(new CalcAbsTime().calcValue(args[0]+" "+args[1]));//this is abs time
			}
			else
			{
				time=(Long)(new CalcRelativeTime().calcValue(args[0]));//this is relative time
				time=new Long(System.currentTimeMillis()+time.longValue());///this is absolute time
			}
			if (tokenNum > 2)//this is a condition for more days in week support
			{
				// Only the date part of the computed start is kept; the time of day is then
				// replaced by the given time.
				Long oldTime=time;
				SimpleDateFormat formatter = new SimpleDateFormat ("dd.MM.yyyy HH:mm:ss");
				String dateString = formatter.format(new Date(time.longValue()));
				StringTokenizer stt = new StringTokenizer(dateString);
				String date = stt.nextToken();
				stt.nextToken();
				String dayOfWeek;
				if (abs)
				{
					time=(Long)(new CalcAbsTime().calcValue(date+" "+args[3]));
					dayOfWeek = args[2];
				}
				else
				{
					time=(Long)(new CalcAbsTime().calcValue(date+" "+args[2]));
					dayOfWeek = args[1];
				}
				// An unknown day name leaves i at 8, so the delta is computed against a day that
				// does not exist.
				for (i=0;i<days.length&&!days[i].equals(dayOfWeek); i++);
				Calendar cal= Calendar.getInstance();
				cal.setTime(new Date(time.longValue()));
				int day = (cal.get(Calendar.DAY_OF_WEEK));
				// days is indexed to match Calendar.DAY_OF_WEEK, where Sunday is 1. For example,
				// Friday (6) seen on a Tuesday (3) gives a delta of 3 days.
				int delta = i-day;
				if (dayOfWeek.equals("Any")||(delta==0))
				{
					// When the time has already passed today, the start moves one day later for "Any", or one week later for a named day.
					if (time <oldTime)//if it is "any day" or today, we return the same day. If it is past time in same day, we add one more day ("Any") or one more week
						time = new Long(time.longValue()+((dayOfWeek.equals("Any")?1:7)*(1000L*60*60*24)));
					return time;
				}
				if (delta<0)
					delta = 7-Math.abs(delta);
				// A fixed 24-hour day is added, so starts that cross a daylight-saving change
				// shift by an hour.
				time = new Long(time.longValue()+(delta*24*60*60*1000));
			}
			return time;
		}
		catch (Exception e) {throw new IllegalValueException(e.toString());}
	}

	public CalcStartTime()
	{
   		isMandatory=16;
   		emptyValues.addElement("");
	}
}
