package QuaveRia;

import Parser.RequestAction;

import QuaveRia.DB.DatesConvert;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/** Class represents request send to data base*/
public class Request implements Serializable {
    
    

    /** report which is considered by this rquest*/
    private Report report = null;
    
    /**
     * action of request, index into RequestAction keywords
     */
    private int action = 0;

    /** start date */
    private GregorianCalendar startDate = null;

    /** end date*/
    private GregorianCalendar endDate = null;

    /** true if request is automatic */
    public boolean automatic = true;

    /** number of units per x step in drawing graphs */
    public  int perX = 1;

    /** true if request should consume sum of dates together*/
    public boolean sumDate = true;

    /** kind of inner sum */
    public int innerSum = 0;
    
    /** the printable label belong to X axis*/
    private String xLabel = null;
    
    
    /** Error string which data base manager can send to clients */
    String errorString = null;


    /** string representation */
    public String toString() {
	String s = report.toString();
	s += "\t:" + RequestAction.keywords[action];
	return s;
    }

    /** Constructor for report request itself */
    public Request(Report r) {
	report = r;
    }

    /** Constructor for report request and action request */
    public Request(Report r, int action) {
	this(r);
	int max = RequestAction.keywords.length;
	// An action at or past the keyword count falls back to 0; negative values are not checked.
	if (action >= max)
	    action = 0;
	this.action = action;
    }

    /** Constructor for report request and action request, start date */
    public Request(Report r, int action, GregorianCalendar start) {
	this(r, action);
	startDate = start;
    }

    /** Constructor for report request and action request, start date, end date */
    public Request(Report r, int action, GregorianCalendar start, GregorianCalendar end) {
	this(r, action, start);
	endDate = end;
    }

    /** return encodin string */
    public String encode(boolean withValue) {
	return encode(startDate, withValue);
    }
    public String encode(GregorianCalendar date, boolean withValue) {
        String s = "";
	// date must not be null; the prefix is unpadded "day-hour:minute", e.g. "5-9:7,k1,k2=value".
	// Month and year are not written; decode takes them from the file name.
	int dd = date.get(Calendar.DAY_OF_MONTH);
	int hh = date.get(Calendar.HOUR_OF_DAY);
	int mm = date.get(Calendar.MINUTE);
	s = "" + dd + '-' + hh + ':' + mm ;
	s += "," + report.encode(withValue);
	return s;
    }

    public boolean isAutomatic() {
	return automatic;
    }
    

    public GregorianCalendar getEndDate() {
	return endDate;
    }
    
    public boolean equals(Object o) {
	if (! (o instanceof Request))
	    return false;
	Request r = (Request) o;
	if (action != r.getAction())
	    return false;
	if (automatic != r.isAutomatic())
	    return false;
	// Fields that are null on this side match anything, so equality is not symmetric; hashCode is
	// not overridden.
	if ((report != null) && (! report.equals(r.getReport())))
	    return false;
	if ((startDate != null) && (! startDate.equals(r.getStartDate())))
	    return false;
	if ((endDate != null) && (! endDate.equals(r.getEndDate())))
	    return false;
	return true;
    }
    

    /** method return Request on format filename and s */
    static public Request decode(String filename, String s) {
	try {
	    // The name is "group.id-day-month-year" or "group.id-month-year"; after the two varId
	    // tokens, 3 or 2 tokens must remain, otherwise null.
	    StringTokenizer st = new StringTokenizer(filename, ".-");
	    String varId = st.nextToken() + ".";
	    varId = varId + st.nextElement();
	    int day0 = 0;
	    if (st.countTokens() == 3)
		day0 = Integer.parseInt(st.nextToken());
	    else
		if (st.countTokens() != 2)
		    return null;
	    int month = Integer.parseInt(st.nextToken());
	    int year = Integer.parseInt(st.nextToken());
	    // Delimiters are returned as tokens, so every value read is followed by a call that
	    // consumes its delimiter.
	    st = new StringTokenizer(s, ".-:,", true);
	    int day = Integer.parseInt(st.nextToken("-"));
	    st.nextToken("-");
	    int hour = Integer.parseInt(st.nextToken(":"));
	    st.nextToken(":");
	    int min = Integer.parseInt(st.nextToken(","));
	    st.nextToken(",");
	    // Months in the file name are 1-based while Calendar months are 0-based.
	    GregorianCalendar startDate = new GregorianCalendar(year, month - 1, day, hour, min, 0);
	    Report r = new Report();
	    r.setVarID(varId);
	    while (st.hasMoreElements()) {
		// Tokens before "=" are keys; the token after "=" is the value and ends parsing.
		String tmp = st.nextToken(",=");
		if (tmp.equals(","))
		    continue;
		if (tmp.equals("=")) {
		    tmp = st.nextToken(",=");
		    r.value = tmp;
		    break;
		} else {
		    r.addKey(tmp);
		}
	    }
	    // Action 7 is the one requestToBriraDor turns into a data row.
	    Request answer = new Request(r, 7, startDate);
	    return answer;
	} catch (NoSuchElementException e) {
	} catch (Exception e) {
	}
	// Any malformed name or line yields null.
	return null;
    }
    

    /** return start date of request */
    public GregorianCalendar getStartDate() {
	return startDate;
    }
    
    /** set string for label which is belonging to x axif */
    public void setXLabel(String l) {
	xLabel = l;
    }

    /** return string with xAxif label */
    public String getXLabel() {
	if (xLabel == null)
	    xLabel = new String("") + DatesConvert.dateToString(startDate);
	return xLabel;
    }
    
    /** getter method of report field (represents object of querry (can by key)*/
    public Report getReport() {
	return report;
    }

    /** employ for geting action */
    public int getAction() {
	return action;
    }

}
