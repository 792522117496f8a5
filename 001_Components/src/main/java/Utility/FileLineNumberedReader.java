/*
 * Reads text line by line, drops configured one-line and bracket comments, keeps string constants,
 * and can split each resulting logical line into tokens. readTokens calls readLine, which pulls
 * physical lines through innerReadLine. readLine uses firstStringIn to find the earliest quote or
 * comment marker, and getQuotes and removeInnerQuotes to copy string constants with their escapes
 * resolved. The fields input and openedComments carry an unfinished line and the stack of open
 * bracket comments from one call to the next, so a bracket comment may span lines. Comment markers
 * can be added at any time, since adding one clears the cached marker list; setDelimiters must
 * come before readTokens.
 */
package Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class FileLineNumberedReader
{
	/**
	 * Wraps the given Reader and counts the physical lines read so far. getLineNumber reports this
	 * count, so after a call that skipped comment-only lines it points at the last line consumed.
	 */
	private LineNumberReader lnr;
	private int fileSize; //size of input in bytes
	private Vector oneLineCommentsList = new Vector(1);
	/**
	 * Parallel lists: the opener at index n is closed only by the closer at index n, which
	 * readLine checks against the index pushed on openedComments.
	 */
	private Vector bracketsOpenCommentsList = new Vector(1);
	private Vector bracketsCloseCommentsList = new Vector(1);
	/**
	 * Both stay one character long because the setters reject other lengths; getQuotes and
	 * removeInnerQuotes read the escape through charAt(0).
	 */
	private String stringDelimiter = "\"";
	private String stringEscape = "\\";
	/**
	 * The escape followed by this prefix starts hexadecimal character codes inside a string
	 * constant, e.g. \x41 becomes A.
	 */
	private final String HEX_NUMBER_PREFIX = "x" ;
	private int currentPosition = 0; // running character position in the input
	private int remainingSize; // remaining number of characters from current position to end of current file.
	
	public int getLineNumber()
	{
		return lnr.getLineNumber() ;
	}
	
	/**
	 * Finds subString outside double-quoted text, always using the double quote and backslash
	 * rather than the instance settings, since the method is static. Example: in a"b,c",d
	 * searching "," first hits index 3 inside the pair 1..5, so the search restarts at 6 and
	 * returns 6. Returns -1 when there is no unquoted occurrence.
	 */
	public static int notQuotedIndexOf(String superString, String subString)
	{
		int pos = 0;
		// get the indices of the next quoted string within superString starting from from
		int []quotes = new int[2];
		quotes[0] = 0;
		int len = superString.length();
		int fromPos = 0, fromQuote = 0;
		while (quotes[0] != len && pos != -1)
		{
			pos = superString.indexOf(subString, fromPos);
			quotes = getQuotes(superString, fromQuote,"\"","\\");
			// A hit before the next opening quote is unquoted; -1 also lands here because it is
			// below any quote index.
			if (pos <= quotes[0]) {
				return pos ;
			}
			fromQuote = quotes[1] + 1;
			// The hit lies inside the current pair, so search again past its closing quote;
			// otherwise the hit lies beyond the pair and only the quote search moves on.
			if (pos < quotes[1]) {
				fromPos = fromQuote;
			}				
		}
		return -1;
	}

	/**
	 * Clearing specialStrings makes the next readLine rebuild its marker list with the new pair.
	 */
	public void addBracketComment(String openComment, String closeComment)
	{
		bracketsOpenCommentsList.addElement(openComment);
		bracketsCloseCommentsList.addElement(closeComment);
		specialStrings = null;
	}
	
  	public FileLineNumberedReader(Reader input, int fileSize) 
 	{  
  		this(input, 0, fileSize);
	}

	public FileLineNumberedReader(Reader input)
	{
		this(input, 0);
	}
	
	/**
	 * A bufferSize of zero or less uses the reader's default buffer; remainingSize starts at
	 * fileSize and falls as lines are read.
	 */
	public FileLineNumberedReader(Reader input, int bufferSize, int fileSize)
	{
		if (bufferSize > 0) {  
			lnr = new LineNumberReader(input, bufferSize);
		} else {
			lnr = new LineNumberReader(input);
        }
        this.fileSize = fileSize;
        this.remainingSize = this.fileSize;
	}
	
	private String innerReadLine() throws IOException
	{
		String str = lnr.readLine();
		if (str != null) {
			int length = str.length();
			int totalLineLength = length + 2; // line terminator length is 2
			// Each line adds its length plus two, so reading "abc" moves currentPosition from 0 to
			// 5 and lowers remainingSize by 5; a null at end of input leaves both unchanged.
			currentPosition += totalLineLength;
			remainingSize -= totalLineLength;
		}
		return str;
	}
	
	/**
	 * Anything not exactly one character raises an IOException and the old escape is kept.
	 */
	public void setStringEscape(String stringEscape) throws IOException
	{
		if (stringEscape.length() != 1){
			throw new IOException("string escape character must be of length 1 only");
		} else {	
			this.stringEscape = stringEscape;
		}
	}

	/**
	 * Returns the substring that occurs earliest in superString, or null when none occurs. On a
	 * tie the one earlier in the array wins, because only a strictly smaller index replaces the
	 * choice, so the string delimiter in slot 0 beats a comment marker at the same spot.
	 */
	private String firstStringIn(String superString, String[]substrings)
	{
		int minOccurence = Integer.MAX_VALUE, which = 0;
		for (int i= 0 ; i < substrings.length ; i++)
		{
			int occurence = superString.indexOf(substrings[i]);
			if (-1 < occurence && occurence < minOccurence) {
				minOccurence = occurence;
				which = i;
			} 
		}
		if (minOccurence == Integer.MAX_VALUE) {
			return null;
		} else {
			return substrings[which];
		}
	}
	
	private int[] getQuotes(String str)
	{
		return getQuotes(str,0);
	}
	
	public int getCurrentPosition()
	{
		return currentPosition;
	}
	
	public int getRemainingSize()
	{
		return remainingSize;
	}
	
	private int[] getQuotes(String str, int from)
	{
		return getQuotes(str, from, stringDelimiter, stringEscape);
	}
		
	/**
	 * Unlike String.indexOf, reports "not found" as the string's length, so callers can compare
	 * positions with < without special-casing -1; an empty superString gives 0, which is also its
	 * length.
	 */
	private static int indexOf(String superString, String subString, int fromIndex)
	{
		if (superString.equals("")) {
			return 0;
		}
		
		int ind;
		
		if ((ind = superString.indexOf(subString,fromIndex)) == -1) {
			return superString.length();
		} 
		return ind;
	}
	
	private static int indexOf(String superString, String subString)
	{
		return indexOf(superString, subString,0);
	}
	
	/**
	 * Returns {opening, closing} quote indices at or after from. A missing opening quote gives
	 * {length, length} and a missing closing quote gives {opening, length}. A quote counts as
	 * closing only when an even run of escape characters comes right before it.
	 */
	public static int[] getQuotes(String str, int from, String quote, String escape)	
	{
		int []result = new int[2];
		int length = str.length();
		
		result[0] = indexOf(str, quote, from);
		result[1] = length;
		if (result[0] != length) {
			int current = result[0];
			char escapeChar = escape.charAt(0);
			while (true)
			{
				result[1] = indexOf(str, quote, current + 1);
				if (result[1] == length) {
					return result;
				} 
				int delim1 = result[1];
				int i;
				for (i = delim1 - 1 ; i >= 0 ; i--)
				{
					if (str.charAt(i) != escapeChar)
					{
						break;
					}
				}
				// With backslash as escape: in "a\"b" the quote at 3 follows one backslash, an odd
				// run, so it is skipped and the quote at 5 closes; in "a\\" the quote at 4 follows
				// two, so it closes.
				if ((delim1 - 1 - i) % 2 == 0)
				{
					return result;	
				}
				else
				{
					current = result[1];
				}					
			}	
		} 
		return result;
	}

	/**
	 * Clearing specialStrings forces readLine to rebuild its marker list including this marker.
	 */
	public void addOneLineComment(String oneLineComment)
	{
		specialStrings = null;
		oneLineCommentsList.addElement(oneLineComment);	
		
	}

	/**
	 * Lazily built marker list for firstStringIn; null means it must be rebuilt before use.
	 */
	String []specialStrings = null;
	private static final int OPEN = 0, CLOSE = 1; 
	public String readLine() throws IOException
	{
		return readLine(null);
	}
	/**
	 * Returns the next non-empty logical line with comments removed, or null at end of input. When
	 * stringConstantPointers is given, each string constant copied into the result adds an {start,
	 * end} pair of inclusive indices into the returned text.
	 */
	public String readLine(Vector stringConstantPointers) throws IOException
	{
		if (specialStrings == null) {
			// Layout: slot 0 holds the delimiter, then the one-line markers, then all openers,
			// then all closers, which is why the size counts the bracket list twice.
			specialStrings = new String[oneLineCommentsList.size() + 2 * bracketsOpenCommentsList.size() + 1];
			specialStrings[0] = "" + stringDelimiter;
			int i = 1;
			for (Enumeration e = oneLineCommentsList.elements(); e.hasMoreElements() ; i++){
				specialStrings[i] = (String)e.nextElement();
			}
			for (Enumeration e = bracketsOpenCommentsList.elements(); e.hasMoreElements() ; i++){
				specialStrings[i] = (String)e.nextElement();
			}
			for (Enumeration e = bracketsCloseCommentsList.elements(); e.hasMoreElements() ; i++){
				specialStrings[i] = (String)e.nextElement();
			}
		}
		String result = "";
		while (true)	//continue while non-empty line is read
		{
			// input holds text left over from an earlier call, such as the rest of a line after a
			// bracket comment opened, and it is read before any new line.
			if (input == null) {
				input = innerReadLine();
			}
			if (input == null) {
				return null;
			}
			int from = 0;
			try
			{
				while (true)
				{
					int length = input.length();
					String spc = firstStringIn(input, specialStrings);
					if (spc == null) {
						// While a bracket comment is open, the rest of the line is dropped, so
						// only text before the comment opened or after it closed reaches the
						// result.
						if (openedComments.size() == 0) {
							result = result+(input.substring(from));
						}
						input = null;
						
						String finalResult = result.trim();
						// delta counts the leading whitespace that trim removed, and the pointers
						// shift by it; e.g. a result of two spaces then ab "x" with pointer {5,7}
						// becomes ab "x" with pointer {3,5}.
						int delta = result.indexOf(finalResult);
						if (delta > 0 && stringConstantPointers != null)
						{
							for (Enumeration e = stringConstantPointers.elements() ; e.hasMoreElements();)
							{
								int []curQuotesPair = (int [])(e.nextElement());
								curQuotesPair[0] -= delta;
								curQuotesPair[1] -= delta;
							} 
						}
						if (!finalResult.equals("")) {
							return finalResult;
						} else {
							// The line gave nothing, so the outer loop reads another line and
							// keeps result, which at this point holds only whitespace.
							break; // continue the loop
						}
					}
					if (spc.equals(stringDelimiter)) {
						int []quotes = new int[2];
						// Outside comments this quote is the earliest marker, so getQuotes from 0
						// finds the same opening quote.
						if (openedComments.size() == 0) {	
							quotes =  getQuotes(input);
							if (quotes[1] == length) {
								throw new IOException("string constant not closed");
							}
							result = result+input.substring(0, quotes[0]);
							int prevLength = result.length();
							// The quoted text, delimiters included, is copied with escapes
							// resolved, so the pointer pair spans the unescaped constant in
							// result.
							result = result + removeInnerQuotes((input.substring(quotes[0], quotes[1] + 1)));					
								
							if (stringConstantPointers != null)
							{
								int []stringConstantPointer = new int[2];
								stringConstantPointer[0] = prevLength;
								stringConstantPointer[1] = result.length() - 1;
								stringConstantPointers.addElement(stringConstantPointer);
							}
						} else {
							// Inside a comment only this single delimiter is skipped, so comment
							// markers between two delimiters still count there.
							quotes[1] = input.indexOf(spc);
						}
						input = input.substring(quotes[1]+stringDelimiter.length());
					} else {
						if (oneLineCommentsList.contains(spc)) {
							if (openedComments.size() == 0) {
								// Text before the marker ends the logical line and is returned
								// without the trim and pointer shift that the no-marker path
								// applies.
								result = result + input.substring(0, input.indexOf(spc));
								input = null;
								if (!result.equals("")) {
									return result;
								} else {
									break; // continue the loop
								}
							} else {
								// Inside a bracket comment a one-line marker has no effect and is
								// just skipped.
								input = input.substring(input.indexOf(spc) + spc.length());
							}
						} 
						
						int n;
						// A one-line marker also reaches these checks but matches neither bracket
						// list, so nothing more happens for it.
						if (bracketsCloseCommentsList.contains(spc)) {
							//closing 
							if (openedComments.size() == 0)
							{
								throw new IOException("unbalanced comments");
							}
							n = ((Integer)openedComments.lastElement()).intValue();
							// The closer must belong to the innermost open comment; a closer with
							// nothing open also fails.
							if (!spc.equals((String) bracketsCloseCommentsList.elementAt(n))) {
								throw new IOException("unbalanced comments");
							}
							openedComments.removeElementAt(openedComments.size()-1);
							input = input.substring(input.indexOf(spc)+spc.length());
						} else {
							// Nested openers each push their index, so two openers need two
							// closers, as in the first test line.
							n = bracketsOpenCommentsList.indexOf(spc);
							if (n != -1) {
								if (openedComments.size() == 0) {
							 		result = result + input.substring(from, input.indexOf(spc)); // add prefix before comment
								}  
						 		openedComments.addElement(new Integer(n));
								input = input.substring(input.indexOf(spc) + spc.length()); // remove prefix and start of comment
							} 
						}
					}
				}
			}
			catch (IOException e)
			{
				// The rest of the failing line is discarded so the next call starts on a fresh
				// line; openedComments keeps its state.
				input = null;
				throw e;
			}
		}
	}

	/**
	 * Same length check as setStringEscape.
	 */
	public void setStringDelimiter(String stringDelimiter) throws IOException
	{
		if (stringDelimiter.length() != 1) {
			throw new IOException("string delimiter must be of length 1 only");
		} else {	
			this.stringDelimiter = stringDelimiter;
		}
	}

	/**
	 * Both stay null until setDelimiters is called, and readTokens needs them set.
	 */
	private String returnedDelimiters = null;
	private String nonReturnedDelimiters = null;

	/**
	 * Returns the tokens of the next logical line that yields at least one, or null at end of
	 * input. Text between string constants is split with StringTokenizer, and each string constant
	 * becomes one token including its delimiters, in line order.
	 */
	public Vector readTokens() throws IOException
	{
		Vector result = new Vector();
		while (result.size() == 0) {
			Vector stringConstantPointers = new Vector();
			String line = readLine(stringConstantPointers);
			if (line == null) {
				return null;
			}
			int curPos = 0;
			String delimiters = returnedDelimiters + nonReturnedDelimiters;
			while (stringConstantPointers.size() > 0)
			{
				int []quotes = (int [])stringConstantPointers.firstElement();
				StringTokenizer stkn = new StringTokenizer(line.substring(curPos, quotes[0]), delimiters,true);
				while (stkn.hasMoreTokens())
				{
					String token = stkn.nextToken();
					// A token found inside nonReturnedDelimiters is one of those delimiter
					// characters and is dropped; with " " there, spaces separate tokens but never
					// appear as tokens.
					if (nonReturnedDelimiters.indexOf(token) == -1)
					{
						result.addElement(token);
					}
				} 
				// Both branches take the same span, quotes[0] through quotes[1], so the constant
				// is added whole.
				if (quotes[1] < line.length()-1) {
					result.addElement(line.substring(quotes[0], quotes[1] + 1));
				} else {
					result.addElement(line.substring(quotes[0]));
				}
				// Tokenizing resumes after the closing delimiter; pointers are consumed in the
				// order readLine added them, left to right.
				curPos = quotes[1] + 1;
				stringConstantPointers.removeElementAt(0);
			}
			if (curPos < line.length())
			{
				StringTokenizer stkn = new StringTokenizer(line.substring(curPos), delimiters,true);
				while (stkn.hasMoreTokens())
				{
					String token = stkn.nextToken();
					if (nonReturnedDelimiters.indexOf(token) == -1)
					{
						result.addElement(token);
					}
				} 
			}
		} 
		return result;		
	}
	

	/**
	 * Both strings are joined into one delimiter set, so a character from either splits tokens;
	 * those from nonReturnedDelimiters are then left out of the result.
	 */
	public void setDelimiters(String returnedDelimiters, String nonReturnedDelimiters)
	{
		this.returnedDelimiters = returnedDelimiters;
		this.nonReturnedDelimiters = nonReturnedDelimiters;
	}

	/**
	 * Turns escape plus delimiter into the delimiter, a doubled escape into one escape, and escape
	 * plus x plus hex digits into characters, copying everything else; s is a whole constant with
	 * its delimiters. Example: "\x41z" becomes "Az".
	 */
	private String removeInnerQuotes(String s) throws IOException
	{
		String result = "";

		String innerQuote = stringEscape + stringDelimiter;
		String doubleEscape = stringEscape + stringEscape;
		String quotedHexNumber = stringEscape + HEX_NUMBER_PREFIX ; 
		int innerQuotePosInd = 0;
		int doubleEscapePosInd = 1;
		int quotedHexNumberPosInd = 2;

		int []positions = new int[3];
		
		int pos = 0;
		int prev = 0;

		int len = s.length();
		
		char escapeChar = stringEscape.charAt(0);
		do
		{
			positions[innerQuotePosInd] = indexOf(s,innerQuote,pos);
			positions[doubleEscapePosInd] = indexOf(s,doubleEscape,pos);
			positions[quotedHexNumberPosInd] = indexOf(s,quotedHexNumber,pos);
			
			// The earliest of the three patterns wins; ties keep the lower slot.
			int found = Integer.MAX_VALUE ;
			int foundIndex = 0;
			for (int i = 0 ; i < positions.length ; i++)
			{
				if (positions[i] < found) {
					found = positions[i];
					foundIndex = i;
				}
			}
			// All three searches returned the length, so nothing is left to decode.
			if (found == s.length())
			{
				result = result+s.substring(prev);
				return result;
			}
			else
				if (foundIndex == innerQuotePosInd)
				{
					result = result+s.substring(pos,positions[foundIndex]) + stringDelimiter;
					pos = positions[foundIndex] + innerQuote.length();
				}
			if (foundIndex == doubleEscapePosInd)
			{
				result = result+s.substring(pos,positions[foundIndex]) + stringEscape;
				pos = positions[foundIndex] + doubleEscape.length();
			}
			if (foundIndex == quotedHexNumberPosInd)
			{
				result = result+s.substring(pos,positions[foundIndex]);
				//to jump right after the found escape and HEX NUMBER PREFIX
				positions[foundIndex] += quotedHexNumber.length();
				
				boolean tryOne = false; // flag whether the next hexDigit is expected to be single char  [0-9A-Fa-f] or two chars - [0-9A-Fa-f][0-9A-Fa-f]
				int addend = 2 ;
				int i; // index in s where the currently started hex number is checked against possible ends.
				// Digits are read two at a time; when two do not parse, one is tried, and the
				// first non-hex character ends the number. So \x4142 yields A then B, and \x4
				// followed by the quote yields character 4.
				for (i = positions[foundIndex] ; i < s.length() ; i = i + addend)
				{
					int hexNum = 0;
					try
					{
						hexNum = Integer.parseInt(s.substring(i,i+2),16);
						addend = 2;
					}
					catch (StringIndexOutOfBoundsException e1)
					{
						tryOne=true;
					}
					catch (NumberFormatException e2)
					{
						tryOne = true;
					}
					if (tryOne)
					{
						try
						{
							//try again with only one char 
							hexNum = Integer.parseInt(s.substring(i,i+1),16);
							addend = 1;
							tryOne = false;
						}
						catch (NumberFormatException e3)
						{
							// The prefix must be followed by at least one hex digit, otherwise the
							// string is rejected.
							if (i == positions[foundIndex]) // if i is pointing just after the HEX_NUMBER_PREFIX
							{								
								throw new IOException("Bad hexadecimal number in string");
							}
							break;
						}
					}
					// Two characters such as -1 parse as a negative value with radix 16, which is
					// rejected here.
					if (hexNum < 0)
					{
						throw new IOException("Negative hexadecimal numbers in string not supported");
					}
					result = result+((char)hexNum);
				}
				// Decoding resumes at the first character that was not taken as a hex digit.
				pos = i;
			}
			prev = pos;
		} while (pos < len);
	
		return result;
	} 
	
	/**
	 * Stack of indices into the bracket lists, one per open comment; it outlives readLine calls,
	 * so a comment opened on one line can close on a later one.
	 */
	private Vector openedComments = new Vector();

	/**
	 * Unconsumed rest of the current physical line, or null when the next line must be read.
	 */
	private String input = null;
	
	/**
	 * Prints the message, waits for one line on standard input and ends the process with status 0;
	 * main uses it for every outcome.
	 */
	private static void error(String errorMessage)
	{
		System.out.println(errorMessage);
		BufferedReader Inp = new BufferedReader(new InputStreamReader(System.in));
		try 
		{
			Inp.readLine();
		} 
		
		catch (IOException e)
		{
			;
		}
		System.exit(0);

	}

	/**
	 * Self-test: builds a multi-line input with nested bracket comments, one-line comments,
	 * escaped quotes and an unclosed string, then checks the tokens and line number for each
	 * logical line.
	 */
	public static void main(String[] args)
	{
		// Quotes inside the comment are skipped one by one and the nested comment closes first, so
		// only aaaaa + = bbbb remain.
		String input = "aaaaa+= /* pppp*+ /*nested comment */ \" string in comments\"*/ bbbb";
		String newLine = System.getProperty("line.separator");
		input = input + newLine;
		
		input = input+"cccc //jahjkL ())+-*/ /* ajshdk */"+ newLine;

		input = input+"dddd /* comment */ \"kasjdkljl \\\" hjjhjhk \\\" /* jhjkhkhk */ //kljkljkl\" +eeee"+newLine;

		// This line opens two nested comments and returns ffff; the next line closes both and
		// returns only ggggg.
		input = input+"ffff /* jlkjlj/kljlk /* kjlkjkljlk "+newLine;
		input = input+"*/ jljkljljl */ ggggg"+newLine;
		input = input + "\"jkljlj "+newLine;
		input = input+"/* only comments */ //only comment"+ newLine;
		
		input = input+" word \"line ending with quote\""+ newLine;
		input = input + "real line" + newLine;
		input = input+"\"aaa\\\\bbb\"";
		
        
		FileLineNumberedReader reader = new FileLineNumberedReader(new StringReader(input));
		reader.addBracketComment("/*","*/");
		reader.addOneLineComment("//");

		System.out.println("Done initializing");
		String returnedDelimiters = "+=/* ";
		String nonReturnedDelimiters = " ";
		reader.setDelimiters(returnedDelimiters, nonReturnedDelimiters);
		
		try
		{
			int lineNumber = 1;
			System.out.println("Line "+lineNumber); 
			Vector v = reader.readTokens();
			if (v.size() != 4)
			{
				error("bad number of tokens in 1st line");
			}
			if (!((String)v.elementAt(0)).equals("aaaaa"))
			{
				error("bad 1st token in 1st line");
			}
			
			if (!((String)v.elementAt(1)).equals("+"))
			{
				error("bad 2nd token in 1st line");
			}
			
			if (!((String)v.elementAt(2)).equals("="))
			{
				error("bad 3rd token in 1st line");
			}
			if (!((String)v.elementAt(3)).equals("bbbb"))
			{
				error("bad 4th token in 1st line");
			}
			if (reader.getLineNumber() != lineNumber)
			{
				error("bad line number returned for line "+lineNumber);
			}
			
			lineNumber++;
			System.out.println("Line "+lineNumber); 
			v = reader.readTokens();
			if (v.size() != 1) {
				error("bad number of tokens in 2nd line");
			} 
			if (!((String)v.elementAt(0)).equals("cccc"))
			{
				error("bad 1st token in 2nd  line");
			}
			if (reader.getLineNumber() != lineNumber)
			{
				error("bad line number returned for line "+lineNumber);
			}
			
			lineNumber++;
			System.out.println("Line "+lineNumber);
			v = reader.readTokens();
			if (v.size() != 4)
			{	
				error("bad number of tokens in 3rd line");	
			}
			if (!((String)v.elementAt(0)).equals("dddd"))
			{
				error("bad 1st token in 3rd line");	
			}
			
			if (!((String)v.elementAt(1)).equals("\"kasjdkljl \" hjjhjhk \" /* jhjkhkhk */ //kljkljkl\""))
			{
				error("bad 2nd token in 3rd line");	
			}
			if (!((String)v.elementAt(2)).equals("+"))
			{
				error("bad 3rd token in 3rd line");	
			}

			if (!((String)v.elementAt(3)).equals("eeee"))
			{
				error("bad 4th token in 4th line");	
			}
			if (reader.getLineNumber() != lineNumber)
			{
				error("bad line number returned for line "+lineNumber);
			}
			
			lineNumber++;
			System.out.println("Line "+lineNumber); 
			v = reader.readTokens();
			if (v.size() != 1) {
				error("bad number of tokens in 4th line");
			} 
			if (!((String)v.elementAt(0)).equals("ffff"))
			{
				error("bad 1st token in 4th  line");
			}
			if (reader.getLineNumber() != lineNumber)
			{
				error("bad line number returned for line "+lineNumber);
			}
		
			lineNumber++;
			System.out.println("Line "+lineNumber);
			v = reader.readTokens();
			if (v.size() != 1) {
				error("bad number of tokens in 5th line");
			} 
			if (!((String)v.elementAt(0)).equals("ggggg"))
			{
				error("bad 1st token in 5th  line");
			}
			if (reader.getLineNumber() != lineNumber)
			{
				error("bad line number returned for line "+lineNumber);
			}
		
			lineNumber++;
			System.out.println("Line "+lineNumber);
			try
			{
				reader.readTokens();
				error("Not closed string constant exception not caught");
			}
			catch (IOException e)
			{
				if (!e.toString().endsWith("string constant not closed"))
				{
					error("Bad exception message for not closed string constant exception"+newLine+"["+e+"]");
				}
			}
			if (v.size() != 1) {
				error("bad number of tokens in 5th line");
			} 
			if (!((String)v.elementAt(0)).equals("ggggg"))
			{
				error("bad 1st token in 5th  line");
			}
			if (reader.getLineNumber() != lineNumber)
			{
				error("bad line number returned for line "+lineNumber);
			}

			// test setting of string delimiter
			try {
				reader.setStringDelimiter("");
				error("Null string delimiter exception not caught");
			}
			catch (IOException e)
			{
				if (!e.toString().endsWith("string delimiter must be of length 1 only"))
				{
					error("Bad exception message for null string delimiter exception"+newLine+"["+e+"]");
				}
			}

			try {
				reader.setStringDelimiter("aa");
				error("Bad string delimiter size exception not caught");
			}
			catch (IOException e)
			{
				if (!e.toString().endsWith("string delimiter must be of length 1 only"))
				{
					error("Bad exception message for bad string delimiter size exception"+newLine+"["+e+"]");
				}
			}
			// ---- end of test of setting of string delimiter
			
			// test setting of string escape character
			try {
				reader.setStringEscape("");
				error("Null string escape string exception not caught");
			}
			catch (IOException e)
			{
				if (!e.toString().endsWith("string escape character must be of length 1 only"))
				{
					error("Bad exception message for null string escape string exception"+newLine+"["+e+"]");
				}
			}

			try {
				reader.setStringEscape("aa");
				error("Bad string escape string size exception not caught");
			}
			catch (IOException e)
			{
				if (!e.toString().endsWith("string escape character must be of length 1 only"))
				{
					error("Bad exception message for bad string escape string size exception"+newLine+"["+e+"]");
				}
			}
			// ---- end of test of setting of string escape character
			
			lineNumber += 2;
			System.out.println("Line "+lineNumber);
			v = reader.readTokens();
			if (v.size() != 2) {
				error("bad number of tokens in 8th line");
			} 
			if (!((String)v.elementAt(0)).equals("word"))
			{
				error("bad 1st token in 8th  line");
			}
			if (!((String)v.elementAt(1)).equals("\"line ending with quote\""))
			{
				error("bad 2nd token in 8th  line");
			}
			if (reader.getLineNumber() != lineNumber)
			{
				error("bad line number returned for line "+lineNumber);
			}

			lineNumber++;
			System.out.println("Line "+lineNumber);
			v = reader.readTokens();
			if (v.size() != 2) {
				error("bad number of tokens in 9th line");
			} 
			if (!((String)v.elementAt(0)).equals("real"))
			{
				error("bad 1st token in 9th  line");
			}
			if (!((String)v.elementAt(1)).equals("line"))
			{
				error("bad 2nd token in 9th  line");
			}
			if (reader.getLineNumber() != lineNumber) {
				error("bad line number returned for line "+lineNumber);
			}
					
			lineNumber++;
			System.out.println("Line "+lineNumber); 
			v = reader.readTokens();
			if (v.size() != 1){
				error("bad number of tokens in 10th line");
			} 
			// The doubled escape in the input collapses to one backslash in the token.
			if (!((String)v.elementAt(0)).equals("\"aaa\\bbb\""))
			{
				error("bad token in 10th  line");
			}
			if (reader.getLineNumber() != lineNumber)
			{
				error("bad line number returned for line "+lineNumber);
			}

			input = "/*"+ newLine;
			input += "VAR BOOLEAN dhcpOverPowerIP ;"+ newLine;
			input += "IF (isBitOn 75 version)  THEN ; "; 
			input += "// dhcp over power ip bit "+ newLine;
			input += "        dhcpOverPowerIP = TRUE ;"+ newLine;
			input += "ELSE;"+ newLine;
			input += "        dhcpOverPowerIP = FALSE;"+ newLine;
			input += "/* dhcp over power ip bit  */"+ newLine;
			input += "ENDIF ;";
			input += "*/";
			// The control character after the comment counts as whitespace to String.trim, so the
			// returned line is just real text.
			input += '\u001D'+"real text";

			reader = new FileLineNumberedReader(new StringReader(input));
			reader.addBracketComment("/*","*/");
			reader.addOneLineComment("//");
			reader.setDelimiters(returnedDelimiters, nonReturnedDelimiters);
			lineNumber = 1;
			System.out.println("New input Line "+lineNumber);
			v = reader.readTokens();
			if (v.size() != 2)
			{
				error("bad number of tokens in 1st line");
			}
			if (!((String)v.elementAt(0)).equals("real"))
			{
				error("bad 1st token in 1st line");
			}
			
			if (!((String)v.elementAt(1)).equals("text"))
			{
				error("bad 2nd token in 1st line");
			}

			// Reaching this point means every check passed; error is reused to print the result
			// and exit.
			error("Test successful ");
		}	
		catch (IOException e)
		{
			error(" Exception thrown + ["+e+"]");
		}
		
	}

}
