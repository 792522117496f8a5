/*
 * Turns script source into Entry objects for a Parser. getTokens cuts the reader's token lines
 * into statements at ';', '{', '}', DO, THEN and ELSE, pairs each token with its source line, and
 * first serves statements pushed back through returnTokens, in the order they were pushed.
 * buildEntries runs the one-time static initialize, classifies a statement by its leading tokens
 * and hands it to the declaration, IF, WHILE, event-action, assignment or component-call code.
 * Several of these pull further statements themselves, for bodies, for the ELSE lookahead or for
 * generated handlers. Static tables shared by all instances map statement keywords to types and
 * value keywords to the numeric strings that convertToEnum returns, and a mode flag in
 * ServerInterlink decides whether keys pass through a key map saved in data.dat.
 */
package Parser;

import CommonGUI.ActionType;
import CommonGUI.BoolValue;
import CommonGUI.EnumParameters;
import CommonGUI.ErrorHandlingMethod;
import CommonGUI.EventAction;
import CommonGUI.IComponentType;
import CommonGUI.OSEventType;
import CommonGUI.ObjAccess;
import CommonGUI.ObjParam;
import CommonGUI.ObjStatus;

import Components.ImageMessageBox;

import BriraDor.BriraDorDataType;

import ServerInterlink.ServerInterlink;

import Utility.ExpressionException;
import Utility.ExpressionHandler;
import Utility.FileLineNumberedReader;
import Utility.Filer;
import Utility.FilerException;
import Utility.Find;
import Utility.LayoutAlignment;
import Utility.Logger;
import Utility.SortDirection;
import Utility.StackTrace;
import Utility.ValueCalculator.Mandatory;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each instance owns its reader, its pushback queue, the partly consumed current line and the line
 * counters, so one instance serves one input stream. The keyword tables and delimiter vectors are
 * static and are built by the first buildEntries call of any instance.
 */
class ParseObject
{
	/**
	 * Set only at the very end of initialize, so a failure part way leaves it false and the next
	 * buildEntries call runs the whole initialization again.
	 */
	private static boolean initialized = false;
	/**
	 * Value keywords mapped to numeric strings, for example "NULL" to "null" and "ALL" to "-1".
	 * Filled by initKeywordsHashTables and read by convertToEnum with the word as written.
	 */
	private static Hashtable keywordsHashtable = new Hashtable(1000, 0.3f);

	private static final String DOT = ".";
	private static final String OPEN_COMMENT = "/*";
	private static final String CLOSE_COMMENT = "*/";
	private static final String ONE_LINE_COMMENT = "//";
	private static final String QUOTE = "\"";
	private static final String SEMICOLON = ";";
	private static final String COMMA = ",";
	private static final char COMMA_CHAR = ',';
	private static final String OPEN_PARANTHESIS = "(";
	private static final char OPEN_PARANTHESIS_CHAR = '(';
	private static final String CLOSE_PARANTHESIS = ")";
	private static final char CLOSE_PARANTHESIS_CHAR = ')';
	private static final String OPEN_SQUARE_BRACKET = "[";
	private static final char OPEN_SQUARE_BRACKET_CHAR = '[';
	private static final String CLOSE_SQUARE_BRACKET = "]";
	private static final char CLOSE_SQUARE_BRACKET_CHAR = ']';
	private static final String COMPOUND_STATEMENT_OPEN = "{";
	private static final String COMPOUND_STATEMENT_CLOSE = "}";
	private static final String COMPOUND_STATEMENT_DELIMITERS = new StringBuffer().append(COMPOUND_STATEMENT_OPEN).append("{").toString();
	private static final String STATEMENT_DELIMITER = SEMICOLON;
	private static final String NEW_LINE = "\n";
	
	private static final int OPEN = 0;
	private static final int CLOSE = 1;

	/**
	 * Built once by the first constructor from the characters 0 to 32, that is the control
	 * characters and space; the reader splits on these and drops them.
	 */
	private static String nonReturnedDelimiters = null;
	/**
	 * Split characters that the reader also returns as tokens of their own; the constructor adds
	 * ';', '{' and '}'. '.' is not among them, so a dotted name such as box.label, or a ".x" after
	 * a closing bracket, reaches the parser as a single token.
	 */
	private static final String returnedDelimiters = "(),*+-%&|<>^!=/[]";
	
	// statements keywords
	private static final String THEN_KEYWORD = "THEN";
	private static final String ELSE_KEYWORD = "ELSE";
	private static final String DO_KEYWORD = "DO";

	private static final String EQUAL = "=";

	// different combinations of statements keywords delimiters
	private static final String[] OLD_THEN = {THEN_KEYWORD, SEMICOLON};
	private static final String[] OLD_ELSE = {ELSE_KEYWORD, SEMICOLON};
	private static final String[] OLD_ENDIF = {"ENDIF", SEMICOLON};
	private static final String[][] oldStatementDelimiters = {{SEMICOLON}, {THEN_KEYWORD, SEMICOLON}, {ELSE_KEYWORD, SEMICOLON}, {"ENDIF", SEMICOLON}, { "DO" }};
	
	/**
	 * Tokens that end a statement in getTokens. The match uses Vector.contains, so it is exact and
	 * case-sensitive, and only upper-case DO, THEN and ELSE split statements.
	 */
	private static final String[] statementDelimitersArr = {STATEMENT_DELIMITER, COMPOUND_STATEMENT_OPEN, COMPOUND_STATEMENT_CLOSE, "DO", "THEN", "ELSE"};

	private static Vector statementDelimiters = null;
	/**
	 * The terminators that are kept: such a delimiter is appended to the statement it ends instead
	 * of being dropped. A '{' or ELSE that starts a statement therefore comes back as the
	 * one-token statement "{" or "ELSE", which handleCompoundStatement and the ELSE lookahead test
	 * for.
	 */
	private static final String[] passedStatementDelimitersArr = {COMPOUND_STATEMENT_OPEN, COMPOUND_STATEMENT_CLOSE, ELSE_KEYWORD};
	private static Vector passedStatementDelimiters = null;
	
	/**
	 * Indexes of the token vector and of the parallel line-number vector in the Vector[2] pairs
	 * that getTokens, returnTokens and buildTokensList pass around. Element i of the second vector
	 * is the source line of token i of the first.
	 */
	private static final int TOKENS_INDEX = 0;
	private static final int LINE_NUMBERS_INDEX = 1;

	/**
	 * Pushback queue of token pairs. getTokens serves its first element before reading the stream,
	 * so statements are replayed in the order they were pushed.
	 */
	private Vector returnedTokens = new Vector();

	FileLineNumberedReader reader;

	/**
	 * Line of the first token of the statement most recently handed out by getTokens. Every new
	 * Entry is stamped with it and error messages quote it.
	 */
	private int lineNumber = 0;
  	/**
  	 * Set to lineNumber each time handleIfStatment starts, before its branches are read.
  	 */
  	private int ifLineNumber = 0;
	
	/**
	 * Tokens of the last physical line that are not yet consumed. They are kept between getTokens
	 * calls so that a line holding several statements is handed out one statement per call; null
	 * means the next call reads a new line.
	 */
	private Vector currentLine;
	private int currentLineNumber;


	/**
	 * Statement keywords from Keywords.Keywords mapped to their Integer index, which findType
	 * returns as the statement type. Filled with a plain put, never through the mode-dependent key
	 * mapping.
	 */
	static private Hashtable commandsHashTable = null;
	/**
	 * Persistent name map from keyword to generated key. It is read from data.dat in modes 0 and 1
	 * and written back in mode 0.
	 */
	static private Hashtable obfuscationHashtable = new Hashtable();
	/**
	 * Table that putInHashTable and getFromHashTable act on. initialize points it at
	 * commandsHashTable, and initKeywordsHashTables then switches it to keywordsHashtable for
	 * good.
	 */
	static private Hashtable currentHashtable = null;

	/**
	 * The 62 symbols that spell generated keys. The key generator and the scan in initialize both
	 * convert between keys and numbers through the positions of these symbols.
	 */
	static private String alphabet =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	static private String firstLetter =
		String.valueOf(alphabet.charAt(0));

	static private int
		base = alphabet.length();

	/**
	 * Largest key number issued or found so far; the key generator increments it before spelling a
	 * new key.
	 */
	static private int
		maxKey = 0;

	/**
	 * Turns one statement of an event handler into Entries of type 100 and action 2007, each with
	 * the value [component, event, target, action, argument, expressions...]. A statement whose
	 * second token is "=" or "[" is first tried as an assignment. For box.label = "Hello", the
	 * left side is box.label and the quoted right side gets the slots NULL, DIRECT_ASSIGNMENT,
	 * NULL, then becomes one expression. A dotted right side such as box.show(...) gives target
	 * box plus AFFECT and the Function.keywords index, or the converted name and NULL.
	 */
	private Vector createEventAction(Vector tokens, String component, String event, Parser parser) throws ParserException
	{
		try
		{
			Entry entry;  
			String tmp;
			Object tmp2;
			int action;
			int funcNum;
			Vector result = new Vector();

			// An empty statement yields no entries.
			if(tokens.size() == 0)
			{
				return result;
			}
			
			int count = 0;
			entry = initializeEventActionEntry(component, event, parser);
			tmp = null;

			Object tmp1;

			int rightSidePos = 0;
			Object o = null;

			if(1 < tokens.size())
			{
				// The test that follows passes when this token is "=" or "[", since each is a
				// substring of "=[", meaning an assignment or an array-element term.
				String decisionToken = (String)tokens.elementAt(1);
				// may be left part of =, might also be continuation of right part

				if(new StringBuffer().append(EQUAL).append(OPEN_SQUARE_BRACKET).toString().indexOf(decisionToken) > -1)
				{
					o = getTargetTerm(tokens, false, 0);
					
					if(o instanceof String)
					{
						// assuming <component>.<subfield> operand, no also of <array_id>[<index-expression>] operand
						entry.leftSide = o;
						rightSidePos = 2;
						o = null;
					}
					else
					{
						// it is an vector field addressing
						Vector v = (Vector)o;
						// For an array term the first slot is the index after the term. It is an
						// assignment only if "=" stands there; the index is then dropped, so
						// leftSide becomes [id, index expression].
						rightSidePos = ((Integer)v.firstElement()).intValue();

						if(rightSidePos < tokens.size())
						{
							if(((String)tokens.elementAt(rightSidePos)).equals(EQUAL))
							{
								// v still holds [after, id, expression, field] here, so more than
								// three elements means a .field followed the brackets, which is
								// refused on the left side.
								if(v.size() > 3)
								{
									throw new ParserException("Fields of vector elements not allowed in event action statement");
								}

								v.removeElementAt(0);
								entry.leftSide = o;
								rightSidePos++;
								o = null;
							}
						}
					}
				}
			}			
	
			if(o == null)  // check right side for box.label = "Hello" type
			{
				// Without a recognised left side this reads the term at the start of the
				// statement.
				o = getTargetTerm(tokens, false, rightSidePos);
			}
			
			action = -1;
			tmp1 = null;
			tmp2 = null;
			tmp = null;
			boolean operation = false;
						
			if(o instanceof String)
			{
				tmp = (String)o;
				int index;
				// A quoted literal is never split at dots. Otherwise the part after the last dot
				// is the operation and the part before it is the target.
				if(!tmp.startsWith(QUOTE) && ((index = tmp.lastIndexOf(DOT)) != -1))
				{
					tmp1 = tmp.substring(0, index);
					tmp2 = tmp.substring(index + 1);
					operation = true;
				}
				else
				{
					tmp1 = tmp;
				}
			}
			else
			{
				// For an array term [after, id, expression, field], the field is the operation and
				// [id, expression] is the target. rightSidePos is set one before the index after
				// the term because the later increment steps onto it.
				Vector v = (Vector)o;
				int after = ((Integer)v.elementAt(0)).intValue();
				v.removeElementAt(0);
				if(v.size() == 3)
				{
					tmp2 = v.elementAt(2);
					v.removeElementAt(2);
					tmp1 = v;
					operation = true;
					rightSidePos = after - 1;
				}
			}
						
			if(operation)
			{
				if(tmp1 instanceof String)
				{
					// assume <comp_name> or our NULL keyword
					tmp1 = convertToEnum((String)tmp1);
				}

				((Vector)entry.value).addElement(tmp1);

				// A name listed in Function.keywords is recorded as AFFECT plus its index as a
				// string. Any other name is converted through convertToEnum, with NULL in the
				// argument slot.
				if((funcNum = isCommonGuiProc((String)tmp2)) != -1)
				{
					((Vector)entry.value).addElement(convertToEnum("AFFECT"));
					((Vector)entry.value).addElement(new StringBuffer().append("").append(funcNum).toString());
				}
				else
				{
					((Vector)entry.value).addElement(convertToEnum((String)tmp2));
					((Vector)entry.value).addElement(convertToEnum("NULL"));
				}
			}
			else
			{
				// Assignment whose right side has no operation, such as a literal or a plain name.
				if(entry.leftSide != null)
				{
					((Vector)entry.value).addElement(convertToEnum("NULL"));
					((Vector)entry.value).addElement(convertToEnum("DIRECT_ASSIGNMENT"));
					((Vector)entry.value).addElement(convertToEnum("NULL"));
				}
				else
				{
					// Neither an assignment nor an operation: the single word must convert to a
					// number, as EventAction keywords do through the keyword table. A word that
					// does not parse reaches the NumberFormatException handler and reports "Number
					// expected".
					tmp = convertToEnum(tmp);
					action = Integer.parseInt(tmp); 

					entry = makeSimpleEventActionEntry(entry, action);
				}
			}
		
			// The "(" inserted before the right side and the ")" appended at the end let
			// prepareExpressionList read the right side as a one-item list.
			if((entry.leftSide != null) && !operation) // some value assignment
			{
				tokens.insertElementAt(OPEN_PARANTHESIS, rightSidePos);
				// close it	
				tokens.addElement(CLOSE_PARANTHESIS);
			}
			else
			{
				// Otherwise the argument list begins right after the operation token.
				rightSidePos++;
			}
			
			// Expression slots are added only when tokens follow; a bare box.show with nothing
			// after it gets none.
			if(rightSidePos < tokens.size())
			{
				Vector v = prepareExpressionList(tokens, rightSidePos);
				entry.value = mergeVectors((Vector)entry.value, v);
			}

			result.addElement(entry);

			Vector v = null;
	
			// Some action numbers open a body: the next statement or braced block is parsed with
			// the same component and event, and closing entries are appended. After 19, one
			// statement is looked ahead. If it is ELSE, an entry with 65 and the ELSE body follow;
			// otherwise the statement is pushed back. Then 20 closes. 38 is closed by 39, and 65
			// by 20.
			switch(action)
			{
				case 19:
				{
					v = handleEventActionsStatement(component, event, parser);

					Vector[] tokenInfo = getTokens();
					if(tokenInfo != null && ELSE_KEYWORD.equalsIgnoreCase(getToken(tokenInfo, 0)))
					{
						entry = initializeEventActionEntry(component, event, parser);
						entry = makeSimpleEventActionEntry(entry, 65);
						v.addElement(entry);	
						v = mergeVectors(v, handleEventActionsStatement(component, event, parser));
					}
					else
					{
						returnTokens(tokenInfo);
					}
					
					entry = initializeEventActionEntry(component, event, parser);
					entry = makeSimpleEventActionEntry(entry, 20);
					v.addElement(entry);
					break;
				}

				case 38:
				case 65:
					v = handleEventActionsStatement(component, event, parser);
					entry = initializeEventActionEntry(component, event, parser);
					action = (action == 38) ? 39 : 20;
					entry = makeSimpleEventActionEntry(entry, action);
					v.addElement(entry);
					break;			

				default:
					// do nothing
					break;
			}	
			return mergeVectors(result, v);
		}
		catch(NumberFormatException e)
		{
			throw new ParserException("Number expected");
		}
	}
	
	public int getLineNumber()
	{
		return lineNumber;
	}

	/**
	 * Maps an index in Keywords.compFunctions to the action code that parseUnknown switches on.
	 * Indexes 3 and 28 both give 1019, and 16 and 17 give 2015 and 2014. Index 0 and anything
	 * above 28 throw, so every function word that is used needs a case here.
	 */
	private int getActionForComponentFunction(int func) throws ParserException
	{
		switch(func)
		{
			case 1:
				return 1016;
				
			case 2:
				return 1017;
				
			case 3:
				return 1019;
				
			case 4:
				return 1020;
				
			case 5:
				return 1021;
				
			case 6:
				return 1022;
				
			case 7:
				return 1023;
				
			case 8:
				return 1024;

			case 9:
				return 1025;

			case 10:
				return 1026;

			case 11:
				return 1029;

			case 12:
				return 1030;

			case 13:
				return 1031;

			case 14:
				return 1032;

			case 15:
				return 1033;

			case 16:
				return 2015;

			case 17:
				return 2014;

			case 18:
				return 1034;

			case 19:
				return 1028;

			case 20:
				return 1036;

			case 21:
				return 1040;

			case 22:
				return 1041;

			case 23:
				return 1043;

			case 24:
				return 1044;

			case 25:
				return 1045;

			case 26:
				return 1046;

			case 27:
				return 1047;

			case 28:
				return 1019;

			default:
				throw new ParserException(
						new StringBuffer().append("ParseObject.getActionForComponentFunction non existing function ").append(func).toString());
		}
	}

	/**
	 * Reorders the triples [name, type, order] so that each lands at position 3 * order; [x, T,
	 * "1", y, U, "0"] becomes [y, U, "0", x, T, "1"]. The clone keeps the size, so every order
	 * must lie in 0..count-1 or setElementAt throws. A repeated order leaves the other slot
	 * holding whatever the clone had there.
	 */
	private Vector sortTokens(Vector t)
	{
		Vector tokens = (Vector)t.clone();
		
		for(int i = 2; i < t.size(); i += 3)
		{
			int index = Integer.parseInt((String)t.elementAt(i));
			tokens.setElementAt(t.elementAt(i - 2), 3 * index);
			tokens.setElementAt(t.elementAt(i - 1), 3 * index + 1);
			tokens.setElementAt(t.elementAt(i), 3 * index + 2);
		}
		return tokens;
	}

	/**
	 * The whole-list forms: the list must run to the last token.
	 */
	private Vector prepareExpressionList(Vector tokens) throws ParserException
	{
		return prepareExpressionList(tokens, 0, true);
	}
	
	private Vector prepareExpressionList(Vector tokens, int from) throws ParserException
	{
		return prepareExpressionList(tokens, from, true);
	}

	/**
	 * Builds one ExpressionHandler per top-level item of a parenthesised list that starts at from.
	 * The input vector is cloned, so the caller's tokens are not changed while parsing. When all is
	 * true, the last token must be ")". When all is false, the list may be followed by more tokens,
	 * the closing ")" is looked for inside the first item that fails to parse, and the caller's
	 * vector is then replaced by the tokens that follow the list.
	 */
	private Vector prepareExpressionList(Vector input, int from, boolean all) throws ParserException
	{
		Vector result = new Vector();
		Vector current = new Vector();
		int paranthesisNesting = 0;
		int squareBracketsNesting = 0;
		Vector tokens = (Vector)input.clone();

		// Drops the tokens before from, from the clone only. The caller's vector is changed only
		// at the end of the partial-list path.
		for(int i = 0; i < from; i++)
		{
			tokens.removeElementAt(0);
		}
		
		// At least the opening "(" and one more token are needed.
		if(tokens.size() < 2)
		{
			throw new ParserException("ParseObject.prepareExpressionList: not enough expression terms");
		}

		String token = (String)tokens.elementAt(0);
		if(!token.equals(OPEN_PARANTHESIS))
		{
			throw new ParserException("ParseObject.prepareExpressionList: expression lists must be enclosed in parantheses");
		}
		tokens.removeElementAt(0);
		
		// In whole-list mode the closing ")" must be the last token; it is checked and removed
		// here.
		if(all)
		{
			int lastElementIndex = tokens.size() - 1;
		
			token = (String)tokens.elementAt(lastElementIndex);
			if(!token.equals(CLOSE_PARANTHESIS))
			{
				throw new ParserException("ParseObject.prepareExpressionList: expression lists must be enclosed in parantheses");
			}
			tokens.removeElementAt(lastElementIndex);
		}	
	
		// Splits at commas outside parentheses and brackets. In partial mode the list's own ")"
		// takes the nesting below zero, so no later comma splits and everything after it stays in
		// the same last item.
		Vector itemsList = getItemsList(tokens);
		// Reused below to collect the tokens that follow the list.
		tokens = new Vector();

		Enumeration e = null;
		
		try
		{    
			e = itemsList.elements();

			while(e.hasMoreElements())
			{
				current = (Vector)e.nextElement();
				// getKeyWord lets a one-word item such as NULL become its numeric keyword string.
				result.addElement(new ExpressionHandler(getKeyWord(current)));
			}
			return result;
		}
		catch(ExpressionException exp) 
		{
			// In whole-list mode any failing item ends the parse. In partial mode the failing item
			// is searched for the end of the list.
			if(all)
			{	
				throw new ParserException("ParseObject.prepareExpressionList: could not build expression number " + (result.size() + 1) + "[" + exp + "]");
			}
		}

		// The ")" that takes the nesting below zero closes the list, because the opening "(" was
		// already removed.
		int closeIndex = -1;
		for(int i = 0; closeIndex == -1 && i < current.size(); i++)
		{
			token = (String)current.elementAt(i);
			if(token.equals(OPEN_PARANTHESIS)) paranthesisNesting++;
			if(token.equals(CLOSE_PARANTHESIS) && --paranthesisNesting < 0) closeIndex = i;
		}
		if(closeIndex == -1)
		{
			throw new ParserException("ParseObject.prepareExpressionList: expression lists must be enclosed in parantheses");
		}

		// Example, VAR INT a(3, 4) = x: the items are [3] and [4, ), =, x]. If the second item
		// fails, closeIndex is 1, [=, x] moves to tokens, and [4] remains to be built.
		while(current.size() > closeIndex + 1)
		{
			tokens.addElement(current.elementAt(closeIndex + 1));
			current.removeElementAt(closeIndex + 1);
		}
		current.removeElementAt(closeIndex);

		try
		{
			result.addElement(new ExpressionHandler(getKeyWord(current)));
		} 
		catch(ExpressionException exp1) 
		{
			throw new ParserException("ParseObject.prepareExpressionList: could not build expression number " + (result.size() + 1) + "[" + exp1+ "]");
		}

		// The caller's vector now holds only what followed the list, [=, x] in the example.
		if(!e.hasMoreElements())
		{
			input.removeAllElements();
			input.addAll(tokens);
			return result;
		}
		// Items after the failing one are appended back, each preceded by a comma, so the caller
		// still sees them in source order.
		tokens.addElement(COMMA);
		
		do
		{
			current = (Vector)e.nextElement();
			Enumeration e1 = current.elements();

			while(e1.hasMoreElements())
			{
				tokens.addElement(e1.nextElement());
			}

			if(!e.hasMoreElements())
			{
				input.removeAllElements();
				input.addAll(tokens);
				return result;
			}

			tokens.addElement(COMMA);	
		}   
		while(true);
	}
	
	/**
	 * Index of name in Function.keywords. Not found is reported as 0, the same value as the first
	 * keyword.
	 */
	public static int findCommonGUIFunc(String name) 
	{
		int answer = Find.searchKeyword(Function.keywords, name);
		if (answer == -1) 
		{
			return 0;
		}
		return answer;
	}
	
	/**
	 * Builds the static tables once. Depending on the ServerInterlink mode (0, 1 or 2), the key
	 * map is read from data.dat, continued and written back. Order matters: the saved map must be
	 * loaded before keys are registered, maxKey must be known before new keys are issued, and in
	 * mode 0 the map is saved only after initKeywordsHashTables has added its keys.
	 */
	private static void initialize() throws ParserException
	{	
		File obfuscationHashtableFile = null;

		// Modes 0 and 1 read the saved map. A missing file is accepted and leaves the map empty;
		// any read or cast failure aborts with "module I". Mode 2 neither reads nor writes the
		// file.
		switch(ServerInterlink.obfuscationMode)
		{
			case 0:	
			case 1:	
				// 	need to read a former obfuscation table
				ObjectInputStream ois = null;

				try
				{
					obfuscationHashtableFile = new File(Filer.convertAndCheckPath("data.dat"));
					if(!obfuscationHashtableFile.exists())
					{
						// it is OK, file will be created later at this method	
						break;
					}

					FileInputStream fis = new FileInputStream(obfuscationHashtableFile);
					ois = new ObjectInputStream(fis);

					obfuscationHashtable = (Hashtable)ois.readObject();
				}
				catch(Exception e)
				{
					throw new ParserException("ParseObject: Could not initialize module I");	
				}
				finally
				{
					if(ois != null)
					{
						try
						{
							ois.close();
						}
						catch(Exception e1)
						{
							// nothing to do
						}
					}
				}
		}	
		
		// Mode 0 only: every stored key is decoded back to a number so that new keys continue
		// above the largest. Each symbol counts as its alphabet position plus one, in base 62, so
		// "AB" is 1 * 62 + 2 = 64.
		if((ServerInterlink.obfuscationMode == 0) && obfuscationHashtableFile.exists())
		{
			// find the biggest key in hashtable to continue adding ofuscated entries, if any
			Enumeration obfuscatedValues = obfuscationHashtable.elements();

			while(obfuscatedValues.hasMoreElements())
			{
				// transform the obfuscated key to integer
				String obfuscatedKey = (String)obfuscatedValues.nextElement();
				int obfuscatedKeyValue = 0;
				
				for(int i = 0; i < obfuscatedKey.length(); i++)
				{
					String currentLetter = String.valueOf(obfuscatedKey.charAt(i));
					obfuscatedKeyValue = obfuscatedKeyValue * base + 
						(alphabet.indexOf(currentLetter) + 1);
				}

				if(obfuscatedKeyValue > maxKey)
				{
					maxKey = obfuscatedKeyValue;
				}
			}
		}
	
		// commandsHashTable is filled with a plain put, so statement keywords are looked up as
		// written in every mode. A name repeated in Keywords.Keywords keeps its last index.
		commandsHashTable = new Hashtable();
		currentHashtable = commandsHashTable;

		for(int i = 0; i < Keywords.Keywords.length; i++) 
		{    
			commandsHashTable.put(Keywords.Keywords[i], new Integer(i));
		}

		// Vector copies, so that getTokens can test membership with contains.
		statementDelimiters = new Vector();
		for(int i = 0; i < statementDelimitersArr.length; i++)
		{
			statementDelimiters.addElement(statementDelimitersArr[i]);
		}
	
		passedStatementDelimiters = new Vector();
		for(int i = 0; i < passedStatementDelimitersArr.length; i++)
		{
			passedStatementDelimiters.addElement(passedStatementDelimitersArr[i]);
		}

		initKeywordsHashTables();
		
    	// Mode 0 saves the updated map to the same file; a write failure raises "module II" and a
    	// close failure "module III". It also writes a text dictionary with one "name key" line
    	// per entry.
    	if(ServerInterlink.obfuscationMode == 0)
    	{
			// write the new obfuscationTable
			ObjectOutputStream oos = null;
			
			try
			{
				FileOutputStream fos = new FileOutputStream(obfuscationHashtableFile);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(obfuscationHashtable);			
			}
			catch(Exception e)
			{
				throw new ParserException("ParseObject: Could not initialize module II");	
			}
			finally
			{
				try
				{
					oos.close();
				}
				catch(Exception e)
				{
					throw new ParserException("ParseObject: Could not initialize module III");
				}
			}

			// write the obfuscation dictionary file
			try
			{	
				// Directory of the dictionary: one level above the current directory, or two when
				// ServerInterlink.inNms is set, written with backslash separators.
				String dir = new StringBuffer().append(Filer.getCurrentDir()).append("..\\").append(ServerInterlink.inNms ? "..\\" : "").toString();

				PrintWriter pw = new PrintWriter(new FileOutputStream(
					new StringBuffer().append(dir).append("obfuscationDictionary.txt").toString()));

				Enumeration obfuscationHashtableKeys = obfuscationHashtable.keys();

				while(obfuscationHashtableKeys.hasMoreElements())
				{
					String key = (String)obfuscationHashtableKeys.nextElement();
					String value = (String)obfuscationHashtable.get(key);
					// key is original; value is obfuscated
					pw.println(new StringBuffer().append(key).append(" ").append(value).toString());
				}

				pw.flush();
				pw.close();
			}
			catch(IOException ioe)
			{
				throw new ParserException("ParseObject: Could not initialize module IV");
			}
		}
		
		// Reached only when every step succeeded.
		initialized = true;	
	}

	/**
	 * Reads the body of an IF, ELSE or WHILE. A "{" statement starts a block that ParseIniLines
	 * reads up to "}", and a missing "}" is reported with code 10; any other statement is the
	 * whole body. After a condition ended by THEN, a following x = 2; is the whole body. End of
	 * input here raises "Statement expected".
	 */
	private Vector handleCompoundStatement(Parser parser) throws ParserException
	{
		Vector currentLine[] = getNonNullTokens();
		Vector result;

		if(COMPOUND_STATEMENT_OPEN.equals(getToken(currentLine, 0)))
		{
			result = ParseIniLines(parser, COMPOUND_STATEMENT_CLOSE, true);
		}
		else
		{
			// single statement delimited by ";"
			result = new Vector();
			addObject(result, buildEntries(parser, currentLine));
		}

		return result;	
	}
	
	/**
	 * Starts an event-action entry with type 100, action 2007 and the value [component, event].
	 * Callers then append three slots and optional expressions.
	 */
	private Entry initializeEventActionEntry(String component, String event, Parser parser)
	{
		Entry entry = new Entry(parser.iniName, lineNumber);
		entry.type = 100;
		entry.actionType = 2007;

		entry.value = new Vector();
		((Vector)entry.value).addElement(component);
		((Vector)entry.value).addElement(event);

		return entry;
	}
	
	/**
	 * Fills the three slots of an entry that has no target: NULL, the action number as a string,
	 * NULL.
	 */
	private Entry makeSimpleEventActionEntry(Entry entry, int eventAction)
	{
		((Vector)entry.value).addElement(convertToEnum("NULL"));
		((Vector)entry.value).addElement(new StringBuffer().append("").append(eventAction).toString());
		((Vector)entry.value).addElement(convertToEnum("NULL"));
		return entry;
	}

	/**
	 * True when name is in Keywords.function.
	 */
	public static boolean isKnownFunction(String name) 
	{
		if (Find.searchKeyword(Keywords.function, name) != -1) 
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Flattens into v. An Entry is appended and a Vector contributes its elements in order. Null,
	 * as returned for an empty statement or an include, adds nothing; any other object is an
	 * error.
	 */
	private void addObject(Vector v, Object obj) throws ParserException
	{
		if(obj instanceof Entry)
		{
			v.addElement(obj);
		}
		else if(obj instanceof Vector)
		{
			Vector source = (Vector)obj;
			int len = source.size();
			for(int i = 0; i < len; i++)
			{
				v.addElement(source.elementAt(i));
			}
		}	
		else if(obj != null)
		{
			throw new ParserException("Parser.addObject: eof not expected");
		}
	}

	/**
	 * Builds an entry with action 2011. The condition is every token after the first, and the IF
	 * body follows as the next statement or block. One more statement is read to see whether it is
	 * ELSE; if not, it is pushed back for the caller. value is [ifEntries, elseEntries], the
	 * second null when there is no ELSE. A statement with nothing after its keyword raises
	 * "command missing".
	 */
	private Entry handleIfStatment(Vector tokens, Parser parser) throws ParserException
	{
		ifLineNumber = lineNumber;

		try
		{

			Entry entry = new Entry(parser.iniName, lineNumber);
			entry.actionType = 2011;

			entry.expression = getExpression(tokens, 1);

			Vector actionElse = null;
			Vector actionIf = handleCompoundStatement(parser);

			Vector[] currentLine = getTokens();
			if(currentLine != null)
			{
				if(ELSE_KEYWORD.equalsIgnoreCase(getToken(currentLine, 0)))
				{
					actionElse = handleCompoundStatement(parser);
				}
				else
				{
					// put it back
					returnTokens(currentLine);			
				}
			}
	
			
			Vector res = new Vector(2);
			
			res.addElement(actionIf);
			res.addElement(actionElse);

			entry.value = res;		   
			return entry;
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			throw new ParserException("Parser.ParseObject.handleIfStatment: command missing", 7);
		}
	}

	/**
	 * Concatenates into a new vector. A null argument counts as empty, and neither input is
	 * changed.
	 */
	private static Vector mergeVectors(Vector first, Vector second)
	{
		Vector result = new Vector();

		if(first != null)
		{
			Enumeration e = first.elements();
			while(e.hasMoreElements())
			{
				result.addElement(e.nextElement());
			}
		}

		if(second != null)
		{
			Enumeration e = second.elements();
			while(e.hasMoreElements())
			{
				result.addElement(e.nextElement());
			}
		}

		return result;
	}

	/**
	 * Registers key under the current mode. Mode 0 stores it as written and gives it a new
	 * generated key if the map has none yet. Mode 1 stores it under the key the map already holds
	 * for it. Mode 2 stores it as written without touching the map. Other mode values store
	 * nothing.
	 */
	private static void putInHashTable(Object key, Object value)
	{
		String obfuscatedKey;

		switch(ServerInterlink.obfuscationMode)
		{
			case 0:
				obfuscatedKey = (String)obfuscationHashtable.get(key);

				if(obfuscatedKey == null)
				{
					obfuscationHashtable.put(key, createNewObfuscatedKey());
				}

				currentHashtable.put(key, value);
				break;

			case 1:
				obfuscatedKey = (String)obfuscationHashtable.get(key);
				currentHashtable.put(obfuscatedKey, value);
				break;

			case 2:
				currentHashtable.put(key, value);
				break;
		}		
	}

	/**
	 * Each word gets its array index as a string, but only if it is not registered yet. The first
	 * array listing a word therefore decides its value, and later arrays cannot override it; NULL,
	 * ALL and DEFAULT are set before any array.
	 */
	private static void putKeywordsInHashTable(String[] keywords)
	{
		for(int i = 0; i < keywords.length; i++)
		{
			if(getFromHashTable(keywords[i]) == null)
			{
				putInHashTable(keywords[i], Integer.toString(i));
			}
		}
	}

  	public int getIfLineNumber()
  	{
    		return ifLineNumber;
  	}

	/**
	 * Fills keywordsHashtable in a fixed order, which decides the value of words shared between
	 * arrays because the first registration wins. Most arrays map a word to its index. ActionType
	 * words get index + 100, so index 3 gives "103". EnumCursor, EnumFontStyle and EnumGraphType
	 * words take the value at the same index of their parallel number arrays. RequestAction and
	 * EnumIConnection words are added only when ServerInterlink.getInstalledComps() reports
	 * entries 1 and 0 respectively.
	 */
	private static void initKeywordsHashTables()
	{
		currentHashtable = keywordsHashtable;

		putInHashTable("NULL", "null");
		putInHashTable("ALL", "-1");
		putInHashTable("DEFAULT", "-1");

		putKeywordsInHashTable(BoolValue.BOOL);
		putKeywordsInHashTable(EventAction.keywords);
		putKeywordsInHashTable(ObjAccess.keywords);
		putKeywordsInHashTable(OSEventType.keywords);
		putKeywordsInHashTable(Function.keywords);
		putKeywordsInHashTable(LayoutAlignment.Alignment);
		putKeywordsInHashTable(Keywords.layoutTypes);

		// values of ActionType.keywords are their indexes shifted by 100
		for(int i = 0; i < ActionType.keywords.length; i++)
		{
			if(getFromHashTable(ActionType.keywords[i]) == null)
			{
				putInHashTable(ActionType.keywords[i], Integer.toString(i + 100));
			}
		}

		putKeywordsInHashTable(ObjParam.keywords);
		putKeywordsInHashTable(ObjStatus.keywords);
		putKeywordsInHashTable(ErrorHandlingMethod.errorHandlingMethod);
		putKeywordsInHashTable(BriraDorDataType.BriraDorDataType);
		putKeywordsInHashTable(EnumColor.Keywords);
		putKeywordsInHashTable(EnumBorderStyle.Keywords);
		putKeywordsInHashTable(EnumFonts.keywords);

		for(int i = 0; i < EnumCursor.keywords.length; i++)
		{
			if(getFromHashTable(EnumCursor.keywords[i]) == null)
			{
				putInHashTable(EnumCursor.keywords[i], Integer.toString(EnumCursor.cursors[i]));
			}
		}

		for(int i = 0; i < EnumFontStyle.keywords.length; i++)
		{
			if(getFromHashTable(EnumFontStyle.keywords[i]) == null)
			{
				putInHashTable(EnumFontStyle.keywords[i], Integer.toString(EnumFontStyle.fontStyles[i]));
			}
		}

		for(int i = 0; i < EnumGraphType.keywords.length; i++)
		{
			if(getFromHashTable(EnumGraphType.keywords[i]) == null)
			{
				putInHashTable(EnumGraphType.keywords[i], Integer.toString(EnumGraphType.typesNumbers[i]));
			}
		}
		
		putKeywordsInHashTable(Keywords.cardLayoutParams);

		// for RequestAction
		if(ServerInterlink.getInstalledComps().get(1))
		{
			putKeywordsInHashTable(RequestAction.keywords);
		}
		
		putKeywordsInHashTable(Mandatory.keywords);
		putKeywordsInHashTable(ComboBoxStyle.Keywords);

		putKeywordsInHashTable(EnumKeys.keywords);
		putKeywordsInHashTable(EnumParameters.keywords);

		if(ServerInterlink.getInstalledComps().get(0))
		{
			putKeywordsInHashTable(EnumIConnection.types);
		}

		// for ImageMessageBox
		putKeywordsInHashTable(ImageMessageBox.MESSAGE_TYPES);

		putKeywordsInHashTable(IComponentType.types);

		putKeywordsInHashTable(SortDirection.Directions);
	}

	/**
	 * Statement type of a token list: the first token's index in Keywords.Keywords; otherwise 15
	 * when the second token is Keywords.Keywords[15] or "["; otherwise 0, which parseUnknown
	 * handles. A lone unknown token makes the second-token lookup throw
	 * ArrayIndexOutOfBoundsException, which buildEntries reports as missing parameters.
	 */
	private static int findType(Vector tokens)
	{
		Integer value;
		String s = (String)tokens.elementAt(0);

		if((value = (Integer)commandsHashTable.get(s)) != null)
		{
			return value.intValue();
		}
		else
		{
			if(((String)tokens.elementAt(1)).equals(Keywords.Keywords[15]))
			{
				return 15;
			}
			
			if(((String)tokens.elementAt(1)).equals(OPEN_SQUARE_BRACKET)) // <array_id>[<expression>]
			{
				return 15;
			}

			return 0;		
		}
	}
		
	/**
	 * Splits a token list into items at commas that stand outside parentheses and square brackets;
	 * [f, (, a, ",", b, ), ",", c] gives [f, (, a, ",", b, )] and [c]. Two commas in a row give an
	 * empty item, a trailing comma gives no extra item, and zero-length tokens are dropped.
	 */
	private Vector getItemsList(Vector tokens)
	{
		int paranthesisNesting = 0;
		int squareBracketsNesting = 0;

		Vector result = new Vector();
		Vector current = new Vector();

		Enumeration e = tokens.elements();

		String token;
		
		while(e.hasMoreElements())
		{
			token = (String)e.nextElement();

			int tokenLength = token.length();
			
			if(tokenLength == 1) // maybe special delimiter
			{
				char c = token.charAt(0);
								
				switch(c)
				{
					case OPEN_PARANTHESIS_CHAR:
					paranthesisNesting++;
					break;
					
					case CLOSE_PARANTHESIS_CHAR:
					paranthesisNesting--;
					break;
					
					case OPEN_SQUARE_BRACKET_CHAR:
					squareBracketsNesting++;
					break;
					
					case CLOSE_SQUARE_BRACKET_CHAR:
					squareBracketsNesting--;
					break;
					
					case COMMA_CHAR:
					if((paranthesisNesting == 0) && (squareBracketsNesting == 0))
					{
						// this is a item delimiter comma
						result.addElement(current);
						current = new Vector();
						continue;
					}
					break;
				}
			}

			// not a breaking COMMA so a part of the item or not a delimiter at all
			if(tokenLength > 0)
			{
				current.addElement(token);
			}
		}
	
		if(current.size() > 0)
		{
			result.addElement(current);
		}

		return result;
	}

	/**
	 * A String passes when every dot-separated part is a valid identifier. A Vector term passes
	 * when its first element does, and anything else passes. A failed cast counts as invalid.
	 */
	private boolean isValidCompoundIdentifier(Object o)
	{
		try
		{
			String s;

			if(o instanceof String)
			{
				s = (String)o;
				StringTokenizer stkn = new StringTokenizer(s, DOT);
				while(stkn.hasMoreTokens())
				{
					if(!isValidIdentifier(stkn.nextToken()))
					{
						return false;		
					}
				}
				return true;
			}
			else if(o instanceof Vector)
			{
				s = (String)((Vector)o).firstElement();
				if(!isValidIdentifier(s))
				{
					return false;	
				}
			}

			return true;
		}
		catch(ClassCastException e)
		{
			return false;
		}
	}

	/**
	 * Resolves the left side of an assignment and whether the statement really is one. A plain
	 * token is always taken as the target, and the caller expects "=" as the second token. An
	 * array term is an assignment only if "=" follows it; the term's first slot is then moved past
	 * the "=". For [arr, [, i, ], .x, =, 5], getTargetTerm gives [5, arr, expr(i), x]; token 5 is
	 * "=", so the slot becomes 6.
	 */
	Target getAssignmentLeft(Vector tokens) throws ParserException
	{
		if(tokens.size() < 3)
		{
			throw new ParserException("ParseObject: bad left size of assignment statement");
		}
			
		Target result = new Target();
		result.isAssignmentTarget = true;
		result.target = getTargetTerm(tokens, false, 0);

		if(result.target instanceof Vector)
		{
			// it is vector field assignment case
			Vector v = (Vector)result.target;
			int i = ((Integer)v.firstElement()).intValue();
			result.isAssignmentTarget = ((String)tokens.elementAt(i)).equals(EQUAL);
			if(result.isAssignmentTarget)
			{
				v.setElementAt(new Integer(i + 1), 0); // put the index of the nextVectorElem
			}	
		}

		return result;
	}
	
	/**
	 * Like getTokens, but end of input is an error that quotes the current line.
	 */
	private Vector[] getNonNullTokens() throws ParserException
	{
		Vector[] result = getTokens();

		if(result == null)
		{
			throw new ParserException(
						new StringBuffer().append("Parser.ParseObject.getNonNullTokens: Statement expected at ").append(lineNumber).toString());
		}
		
		return result;
	}

	/**
	 * Queues a statement so that a later getTokens call returns it instead of reading. A null from
	 * a lookahead that hit the end of input is ignored.
	 */
	public void returnTokens(Vector[] tokenInfo)
	{
		if(tokenInfo != null)
		{
			returnedTokens.addElement(tokenInfo);
		}
	}

	/**
	 * Index in Keywords.layoutTypes, with not found reported as 0.
	 */
	public static int findLayout(String name) 
	{
		int answer = Find.searchKeyword(Keywords.layoutTypes, name);

		if (answer == -1) 
		{
			return 0;
		}
		
		return answer;
	}
	
	/**
	 * True when s contains Keywords.compStructure[12] anywhere.
	 */
	private boolean isCommonGuiFunc(String s)
	{
		if(s.indexOf(Keywords.compStructure[12]) == -1)
		{
			return false;
		}

		return true;
	}

	/**
	 * Produces the entries of one statement: inputTokens when given, otherwise the next statement
	 * from getTokens. The result is an Entry, a Vector of entries, or null when nothing is to be
	 * added, and addObject accepts all three. Built statements are handled by calling this method
	 * again on token lists made with buildTokensList.
	 */
	public Object buildEntries(Parser parser, Vector[] inputTokens) throws ParserException
	{
		String errPref = "Parser.ParseObject.buildEntries: ";

		try
		{
			// The static tables are built on first use by any instance.
			if(!initialized)
			{
				initialize();
			}
			
			Entry entry = null;
			Vector entries = null;
			Vector[] tokenInfo;

			if(inputTokens == null)
			{
				tokenInfo = getTokens();
			}
			else
			{
				tokenInfo = inputTokens;
			}
			
			// End of input gives a fresh entry with the codes 100 and 2008 instead of null, which
			// this method keeps for empty statements.
			if(tokenInfo == null)
			{
				// there is no more statements
				return new Entry("", 100, 2008, parser.iniName, lineNumber);
			}

			Vector tokens = tokenInfo[TOKENS_INDEX];			
			Vector lineNumbers = tokenInfo[LINE_NUMBERS_INDEX];
			
			// An empty statement, such as a lone ";", yields null.
			if(tokens == null || tokens.size() == 0)
			{
				return null;	
			}

			final int type = findType(tokens);
			Vector parameters;
			Vector v;

			switch(type)
			{	
				case 0:
				// decide on format
				return parseUnknown(tokens, parser);
	
				// Declaration statement [keyword, type, items...]. Each comma-separated item
				// becomes an action 1001 entry with the type number and a validated name. An item
				// of the form name = ... also yields an assignment entry placed right after its
				// declaration.
				case 1:
				{
					entries = new Vector(5);
					int tmpType = findVarType((String)tokens.elementAt(1));
					if(tokens.size() == 2)
					{
						// no variables after type
						throw new ParserException(new StringBuffer().append(errPref).append("VAR with no variables ").toString(), 7);
					}
		
					int size = tokens.size();
					tokens.removeElementAt(0);
					tokens.removeElementAt(0);

					boolean addParam;

					Vector variableDeclarations = getItemsList(tokens);
						
					Vector variableDeclaration;
				
					Enumeration e = variableDeclarations.elements(); // enumeration on variable Declarations
					while(e.hasMoreElements())
					{
						variableDeclaration = (Vector)e.nextElement();
						size = variableDeclaration.size();
						entry = new Entry(parser.iniName, lineNumber);	
						entry.actionType = 1001;
						entry.type = tmpType;
						entry.key = (String)variableDeclaration.elementAt(0); // var name
						
						if(!isValidIdentifier(entry.key))
						{
							throw new ParserException(
										new StringBuffer().append(errPref).append("bad variable name ").append(
										entry.key).toString(), 7);
						}

						// check if used as parameters for array size or array initialization
						addParam = (1 < size) && ((String)variableDeclaration.elementAt(1)).equals(OPEN_PARANTHESIS);

						// Types 21, 25 and 49 keep the single token after "(" as their parameter.
						// Other types read a parenthesised list of dimension expressions.
						if(addParam)
						{
							switch(tmpType)
							{
								case 21:
								case 25:
								case 49:
				
									// keep the single parameter token as it is
									entry.parameters = new Vector();
									entry.parameters.addElement(variableDeclaration.elementAt(2));
								break;

								default:
							
									// parameter is vector of expressions for his dimensions
									entry.parameters = prepareExpressionList(variableDeclaration, 1, false);
									// put the var name at first place
									variableDeclaration.insertElementAt(entry.key, 0);
									// The partial list has cut itself out of the item: for a(3, 4)
									// = x the item is now [a, =, x] once the name is put back,
									// ready for the assignment check below.
									size = variableDeclaration.size();
									break;
							}
						}

						Entry assignmentEntry = null;
						// The item, as in i = 2 + 1, is passed back through buildEntries as a
						// statement of its own, stamped with the current line.
						if((1 < size) && ((String)variableDeclaration.elementAt(1)).equals(EQUAL))
						{
							// => var x = 3, i = 2 + 1;
							assignmentEntry = 
								(Entry)buildEntries(parser, buildTokensList(variableDeclaration, lineNumber));
						}
			
						entries.addElement(entry);
						if(assignmentEntry != null)
						{
							entries.addElement(assignmentEntry);
						}
					}
	
					return entries;
				}
	
				// Parameter list of (type, name) pairs. Each pair gives a 1001 declaration and a
				// semiClone of it with action 2004. An odd count runs past the end and is reported
				// as missing parameters.
				case 2:
	
				entries = new Vector(6);
				parameters = getParametersList(tokens, 1);
	
				for(int i = 0; i < parameters.size(); i += 2)
				{
					// type 
					entry = new Entry(parser.iniName, lineNumber);
					entry.actionType = 1001;
					entry.type = findVarType((String)parameters.elementAt(i));
					entry.key = (String)parameters.elementAt(i + 1);
					entries.addElement(entry);
	
					entry = entry.semiClone();
					entry.actionType = 2004;
					entries.addElement(entry);
				}
	
				return entries;
	
				// These statement types are refused with code 7.
				case 4:
				case 5:
				case 9:
									
				throw new ParserException(
							new StringBuffer().append(errPref).append(Keywords.Keywords[type]).append(" not supported anymore").toString(), 7);
	
				case 6:
				
				return handleIfStatment(tokens, parser);

				case 10:
	
				entry = new Entry(parser.iniName, lineNumber);
				entry.type = 100;
				entry.actionType = 2008;
				return entry;	

				// One entry per parameter, with action 1003 for type 11 and 1002 for type 14.
				case 11:
				case 14:
				{
					entries = new Vector(3);
					parameters = getParametersList(tokens, 1);
					int action = (type == 11) ? 1003 : 1002;

					for(int i = 0; i < parameters.size(); i++)
					{
						entry = new Entry(parser.iniName, lineNumber);
						entry.actionType = action;
						entry.key = (String)parameters.elementAt(i);
						entries.addElement(entry);
					}

					return entries;
				}

				// The key is the first token. Type 12 takes the third token as its value and
				// refuses more than three tokens; type 13 builds an expression from the third
				// token on.
				case 12:
				case 13:
	
				entry = new Entry(parser.iniName, lineNumber);		
				entry.actionType = 2001;
				entry.key = (String)tokens.elementAt(0);
				
				if(type == 12)
				{
					if(tokens.size() > 3)
					{
						throw new ParserException(new StringBuffer().append(errPref).append("too many parameters").toString());
					}
					entry.type = 7;
					entry.value = (String)tokens.elementAt(2);
				}
				else
				{
					entry.type = 3;
					entry.value = new ExpressionHandler(tokens, 2, null); // from right after <componentId>
				}

				return entry;

				// Assignment statement. The left side decides key and assignmentTargetField. The
				// right side decides whether the value is a reference, a get-function result, a
				// single converted token or an expression.
				case 15:
				{
	  				// check assignment new format
	  				Target t = getAssignmentLeft(tokens);
	  				Object left = t.target;  
				
	  				// An array term not followed by "=" is a call on an array element, passed on
	  				// with its already resolved term.
	  				if(!t.isAssignmentTarget)
	  				{
	  					// nor single variable, not complex [<expr>] case
	  					return parseUnknown(tokens, left, parser);
	  				}

					entry = new Entry(parser.iniName, lineNumber);	
					entry.actionType = 2001;

					// <component>.<subfiled> expected
					String subfield = null;
					int nxtToken = 0;
					int chose = -1; 
	
	  				entry.assignmentTargetField = -1; // not known yet
  				
					// box.label gives the key "box", and a name without a dot is its own key. "="
					// is assumed at index 1, so the right side starts at 2.
					if(left instanceof String)
					{
						// <component>.<subfield>
						subfield = (String)left;
						chose = subfield.lastIndexOf(DOT);
						entry.key = (chose == -1) ? (subfield) : (subfield.substring(0, chose));

						nxtToken = 2;
					}
					else
					{
						// The first slot, already moved past "=", gives the start of the right
						// side. A .field after the brackets must name a component structure
						// member.
						Vector v1 = (Vector)left;
						nxtToken = ((Integer)v1.firstElement()).intValue();
						v1.removeElementAt(0);

						// get the subfield name if any				
						if(v1.size() == 3)
						{
							subfield = (String)v1.lastElement();
						
							try
							// is it a component field to be assigned
							{ entry.assignmentTargetField = findCompStructAction(subfield); } 
							catch(ParserException e)
							{
								throw new ParserException(new StringBuffer().append("ParseObject.buildEntries: ").append(subfield).append(" is not a component field").toString());
							}
						}
						else
						{
							subfield = "not relevant"; 
						}

						// anyway make entry to know which <component> is assigned
						entry.key = v1; 
					}
				
					// For box.label this leaves "label". With no dot, chose is -1 and the text is
					// kept whole.
					subfield = subfield.substring(chose + 1);

					// A plain name with no field writes the whole variable, field 0.
					if(chose == -1 && entry.assignmentTargetField == -1)
					{
						// no comp.subfield format, assume <component> name assumed here
						entry.assignmentTargetField = 0; 
					}
		  			else
					{
						// A dotted name whose tail is not a component member, such as rec.count,
						// is taken as a variable with its whole dotted name as key.
						if(entry.assignmentTargetField == -1) // not array element
						{	
							try
							// if its subfield name get its action id
							{ entry.assignmentTargetField = findCompStructAction(subfield); }
							catch(ParserException e)
							{
								// maybe it is an internal variable: keep its complete name
								entry.key = left;
								entry.assignmentTargetField = 0;
							}
						}

		  				// Field 28 can be read but never assigned.
		  				if(entry.assignmentTargetField == 28)
		  				{
							throw new ParserException(
								new StringBuffer().append(errPref).append("reference field can not be assigned").toString(), 7);
						}
					}

					int sourceField = -1;
			  		int functionNumber = -1;
					
					String right = null;
					String specifier = null;
					boolean stringCase;
					v = null;
				
					// An array term on the right must end in .field. If it does not,
					// getOperationTargetTerm throws and the token is handled as a plain string, so
					// x = arr[i] becomes an expression over arr[i].
					try
					{
						// is it array element selection or comp.subfield???
						Object o = getOperationTargetTerm(tokens, nxtToken);
						if(o instanceof String) 
						{
							stringCase = true;
						}
						else
						{
							stringCase = false;
							v = (Vector)o;
						
							// From [next, id, expression, specifier] this separates the start of
							// what follows, the specifier, and the target [id, expression].
							nxtToken = ((Integer)v.firstElement()).intValue();
							v.removeElementAt(0);
	
							int sz = v.size() - 1;
						
							specifier = (String)v.elementAt(sz);
							v.removeElementAt(sz);
						}
					} 
					catch(ParserException e)
					{
						stringCase = true;
					}
		
					if(stringCase) // not complex <id>[] case
					{
						right = (String)tokens.elementAt(nxtToken);

						// For a dotted, unquoted right side the part after the last dot is the
						// specifier. chose keeps the dot position for splitting off the component
						// name below.
						if(!right.startsWith(QUOTE) && (chose = right.lastIndexOf(DOT)) != -1)
						{
							specifier = right.substring(chose + 1);
						}
					}

					// specifier is now name of field or function
						
					try 
						{if(specifier != null) sourceField = findCompStructAction(specifier);} 
					catch(ParserException e) // common GUI proc?
					{
						// A specifier that is not a component member may still be a
						// Function.keywords entry starting with "get". It then becomes source 29,
						// and for a plain token nxtToken steps past box.getX so that the argument
						// list starts at "(".
						if(specifier.toLowerCase().startsWith("get") && (functionNumber = isCommonGuiProc(specifier)) != -1)
						{
							if(stringCase) nxtToken += 1;
							sourceField = 29;
						}
					}

					// decide which case is represented by source from right side of =
					switch(sourceField)
					{
						// A reference source must stand alone: the statement may have at most
						// three tokens.
						case 28:
							
						if(tokens.size() > 3)
						{
							throw new ParserException(new StringBuffer().append(errPref).append("<comp>.reference can not be part of an expression").toString(), 7);
						}									

						entry.assignmentSourceField = 28;

						if(stringCase)
							entry.value = right.substring(0, chose);
						else
							entry.value = v;
					
		  				break;

						case 29:
					
						// The value is the component, or [id, expression] for an array element.
						// The parameters are the argument expressions, with the function index
						// inserted first.
						entry.assignmentSourceField = 29;
					
						// get component name or (v=arr_name, v1 = expr)
						if(stringCase)
							entry.value = right.substring(0, chose);
						else
							entry.value = v;

						entry.parameters = prepareExpressionList(tokens, nxtToken);
						// put the commonGuiProc integer value at first place
						entry.parameters.insertElementAt(new Integer(functionNumber), 0);
						break;

						default: // simple value here

						// An array term, or more than one right-side token, makes an expression. A
						// lone token, as in a = 3, is stored through convertToEnum, so keywords
						// become their numeric strings.
						if(!stringCase || tokens.size() > (nxtToken + 1))
						{
							// complex expression
							entry.expression = new ExpressionHandler(tokens, nxtToken, null);
						}
						else
						{
							// single assignment like a = 3;
							entry.value = convertToEnum((String)tokens.elementAt(nxtToken));
						}
						break;
					}

					return entry;
				}

				// The key is the third token, action 1027.
				case 16:
		
				entry = new Entry(parser.iniName, lineNumber);	
				entry.key = (String)tokens.elementAt(2);
				entry.actionType = 1027;

				return entry;
	
				case 17:
				
				return handleWhileStatment(tokens, parser);
	
				case 18:
				
				throw new ParserException(
							new StringBuffer().append(errPref).append(Keywords.Keywords[type]).append(" not supported anymore").toString(), 7);

				// For [k, (, name, ",", a, ",", b, )] the key is name. Removing name and its comma
				// leaves [k, (, a, ",", b, )], which is read as the expression list [a, b].
				case 19:

				entry = new Entry(parser.iniName, lineNumber);
				entry.actionType = 1048;
				entry.key = (String)tokens.elementAt(2);
				tokens.removeElementAt(2);
				tokens.removeElementAt(2);
				entry.value = prepareExpressionList(tokens, 1);
				return entry;
			
				// Event handler: the first two parameters name the component and the event, both
				// converted. The body that follows is read by handleEventActionsStatement.
				case 20:
				{
					parameters = getParametersList(tokens, 1);
				
					String component = convertToEnum((String)parameters.elementAt(0));
					String event = convertToEnum((String)parameters.elementAt(1));
				
					return handleEventActionsStatement(component, event, parser);
				}
	
				case 21:
	
				throw new ParserException(
							new StringBuffer().append(errPref).append("multiple assignment not supported anymore").toString(), 7);

				case 22:

				entry = new Entry(parser.iniName, lineNumber);
				entry.key = (String)tokens.elementAt(2);
				entry.actionType = 1035;
				return entry;
						
				// The first parameter token is parsed as an expression, with key THIS.
				case 23:		
	
				entry = new Entry(parser.iniName, lineNumber);
				
				entry.key = "THIS";
				parameters = getParametersList(tokens, 1);
				entry.value = new ExpressionHandler(ExpressionHandler.parse((String)parameters.elementAt(0)));
				entry.actionType = 1039;

				return entry;

				// Three raw parameters, the first and third converted, then an optional second
				// list. For k(a, b, c)(x, y), getParametersList consumes up to c and the ")" after
				// it, leaving (x, y) for prepareExpressionList.
				case 24:		
	
				parameters = getParametersList(tokens, 1, 3);
				
				if(parameters.size() < 3)
				{
					throw new ArrayIndexOutOfBoundsException();
				}
	
				entry = new Entry(parser.iniName, lineNumber);
				entry.key = "THIS";
		
				v = new Vector();
				v.addElement(convertToEnum((String)parameters.elementAt(0)));
				v.addElement(parameters.elementAt(1));
				v.addElement(convertToEnum((String)parameters.elementAt(2)));

				if(tokens.size() > 0)
				{
					parameters = prepareExpressionList(tokens);
					v = mergeVectors(v, parameters);
				}
				entry.value = v;
				entry.actionType = 1042;
				return entry;
							
				case 25:		
	
				entry = new Entry(parser.iniName, lineNumber);
				entry.actionType = 2016;

				return entry;

				// Exactly two parameters: the key and a converted value.
				case 26:
							
				parameters = getParametersList(tokens, 1, 2);
				
				if(parameters.size() != 2)
				{
					throw new ArrayIndexOutOfBoundsException();
				}

				entry = new Entry(parser.iniName, lineNumber);
				entry.key = (String)parameters.elementAt(0);
				entry.actionType = 2018;
				entry.value = convertToEnum((String)parameters.elementAt(1));

				return entry;

				case 27:
	
				entry = new Entry(parser.iniName, lineNumber);
				entry.actionType = 2019;
				entry.parameters = prepareExpressionList(tokens, 1);

				return entry;

				// The first parameter token is the value.
				case 28:
		
				entry = new Entry(parser.iniName, lineNumber);
				entry.actionType = 1038;
				entry.value = getParametersList(tokens, 1).elementAt(0);	
				return entry;

				case 29:
	
				entry = new Entry(parser.iniName, lineNumber);
				entry.actionType = 1037;
				entry.value = getParametersList(tokens, 1).elementAt(0);	
				return entry;

				// Types without a case here, such as 3, 7 and 8, produce null.
				default:
				break;
			}
			
			return null;	  
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			// Index errors thrown anywhere in the parse end up here and are reported as missing
			// parameters with code 7. This includes the ones thrown on purpose for wrong argument
			// counts and findType's lookup on a lone token.
			throw new ParserException(
						new StringBuffer().append(errPref).append("command missing parameters").toString(), 7);
		}
		catch(ExpressionException e)
		{
			// Expression build failures become code 7, with the cause in brackets.
			throw new ParserException(new StringBuffer().append(errPref).append("invalid expression [").append(e).append("]").toString(), 7);
		}  
		catch(ParserException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			// Any other exception is logged with file name, line and stack trace before a general
			// error is raised. ParserExceptions were rethrown unchanged just above.
			Logger.dump(new StringBuffer().append(parser.iniName).append(":").append(lineNumber).append(" General parsing error occured").toString());
			Logger.dump(StackTrace.toString(e));
			throw new ParserException(
						new StringBuffer().append(errPref).append("General parsing error occured").toString(), 7);
		}
	}
	
	// this is the method which converts every word not from a string to a conf keyword
	public static String convertToEnum(String s)
	{
		// Quoted literals are returned as they are. A registered keyword gives its numeric string,
		// so "ALL" gives "-1". Any other word comes back unchanged, as every word does before
		// initialize has filled the table.
		String result;

		if(s.startsWith(QUOTE))
		{
			// is a string
			return s;
		}

		if((result = (String)keywordsHashtable.get(s)) != null)  // is a keyword
		{
			return result;
		}
		else 
		{
			return s;
		}
	}

	/**
	 * Parses statements into a flat list until one whose first token equals keywordToStop,
	 * ignoring case; that statement is consumed and not returned. Running out of input first is an
	 * error with code 10 when ifStatment is true, and 7 otherwise. An empty statement also ends
	 * the loop and is reported the same way.
	 */
	public Vector ParseIniLines(Parser parser, String keywordToStop, boolean ifStatment) throws ParserException
	{
		Vector res = new Vector();
		Vector[] tokenInfo = getNonNullTokens();
		Vector currentLine = tokenInfo[TOKENS_INDEX];

		while(tokenInfo != null && currentLine.size() > 0 && !keywordToStop.equalsIgnoreCase((String)currentLine.elementAt(0)))
		{
			Object tmpEntry = buildEntries(parser, tokenInfo);
			addObject(res, tmpEntry);

			currentLine = null;
			
			tokenInfo = getTokens();
			
			if(tokenInfo == null)
			{	
				// happen when it reaches the end of the file
				break;
			}
			else
			{
				currentLine = tokenInfo[TOKENS_INDEX];
			}
		}
		
		if(currentLine == null || currentLine.size() == 0)
		{
			if(ifStatment)
			{
				throw new ParserException(
						new StringBuffer().append("Parser.ParseObject.ParseIniLines keyword ").append(keywordToStop).append(" not found").toString(), 10);
			}
			else
			{
				throw new ParserException(
						new StringBuffer().append("Parser.ParseObject.ParseIniLines keyword ").append(keywordToStop).append(" not found").toString(), 7);
			}
		}

		return res;
	}

	/**
	 * Wraps a token list as a token/line pair with every token on the same line, so that built
	 * statements can go through buildEntries or the pushback queue.
	 */
	private Vector[] buildTokensList(Vector strings, int lineNumber)
	{
		int len = strings.size();
		Vector[] result = new Vector[2];
		result[TOKENS_INDEX] = new Vector(len);
		
		result[LINE_NUMBERS_INDEX] = new Vector(len);

		for(int curToken = 0; curToken < strings.size(); curToken++)
		{
			result[TOKENS_INDEX].addElement((String)strings.elementAt(curToken));
			result[LINE_NUMBERS_INDEX].addElement(new Integer(lineNumber));
		}
		
		return result;
	}

	private Vector getParametersList(Vector tokens, int from)
	{
		// no limit
		return getParametersList(tokens, from, tokens.size());
	}
	
	/**
	 * Collects up to numberOfParameters tokens from from, skipping one opening "(" and all comma
	 * tokens, and drops a final ")" it collected. All consumed tokens, including those before
	 * from, are then removed from the caller's vector, plus a ")" that stands first afterwards.
	 * [k, (, a, ",", b, )] gives [a, b] and leaves the vector empty. Nested parentheses are not
	 * tracked, so their tokens come back as parameters.
	 */
	private Vector getParametersList(Vector tokens, int from, int numberOfParameters)
	{
		Vector result = new Vector(numberOfParameters);
		int parametersCounter = 0;
		String token;
		
		String OPEN_PARANTHESIS = "(";
		int addend = ((String)tokens.elementAt(from)).equals(OPEN_PARANTHESIS) ? 1 : 0;

		int i = 0;	
		for(i = from + addend; parametersCounter < numberOfParameters && i < tokens.size(); i++) 
		{
			token = (String)tokens.elementAt(i);

			if(!token.equals(COMMA))
			{
				result.addElement(tokens.elementAt(i));
				parametersCounter++;
			}
		}

		// remove the last ")" if there
		if(result.size() > 0 && ((String)result.lastElement()).equals(CLOSE_PARANTHESIS))
		{
			result.removeElementAt(result.size() - 1);
		}
	
		for(int j = 0; j < i; j++)
		{
			tokens.removeElementAt(0);
		}

		if(tokens.size() > 0 && ((String)tokens.firstElement()).equals(CLOSE_PARANTHESIS))
		{
			tokens.removeElementAt(0);
		}
		
		return result;
	}

	private Object parseUnknown(Vector tokens, Parser parser) throws ParserException
	{
		return parseUnknown(tokens, null, parser);
	}

	/**
	 * Handles calls of the form comp.func(...) or arr[i].func(...). target, when given, is a term
	 * already resolved by getAssignmentLeft. Functions in Function.keywords that do not start with
	 * get become action 2002. Other names go through findCompFuncAction, whose action code decides
	 * how the arguments are read.
	 */
	private Object parseUnknown(Vector tokens, Object target, Parser parser) throws ParserException
	{
		Entry entry = new Entry(parser.iniName, lineNumber);
		String errPref = "ParseObject.parseUnknown: ";
			
		if(target == null)
		{
			target = getOperationTargetTerm(tokens);
		}

		String specifier;
		int nxtInd = 0;

		// [next, id, expression, function]: without the function part the statement is refused
		// with code 2.
		if(!(target instanceof String)) // array element
		{
			Vector v = (Vector)target;
			
			nxtInd = ((Integer)v.firstElement()).intValue();
			v.removeElementAt(0);

			if(v.size() < 3) // missing info
			{
				throw new ParserException(new StringBuffer().append(errPref).append("statement of format <array>[<index-expression>].<function> expected").toString(), 2);
			}

			specifier = (String)v.lastElement();
			v.removeElementAt(v.size() - 1);
			target = v;
		}
		else // component simple name
		{
			// Plain form: the first token splits at its last dot into target and function, and the
			// arguments start at index 1.
			String compName = (String)tokens.elementAt(0);
			int chose = compName.lastIndexOf('.');
			if(chose == -1)
			{
				throw new ParserException(new StringBuffer().append(errPref).append("statement of format <comp>.<function> expected").toString(), 2);
			}
			else
			{
				target = compName.substring(0, chose);
				specifier = compName.substring(chose + 1);
				nxtInd = 1;
			}
		}

		entry.key = target;
		int functionNumber = -1;

		// get functions are left to findCompFuncAction here; in assignments they are handled as
		// source 29.
		if(!specifier.toLowerCase().startsWith("get") && (functionNumber = isCommonGuiProc(specifier)) != -1)
		{
			entry.actionType = 2002;
			entry.parameters = prepareExpressionList(tokens, nxtInd);
			// put the commonGuiProc integer value at first place
			entry.parameters.insertElementAt(new Integer(functionNumber), 0);
			return entry;
		}

		entry.actionType = findCompFuncAction(specifier);

		Vector aparams;
		String fname;		
		int i;

		switch(entry.actionType)
		{		
			case 0:
				throw new ParserException(new StringBuffer().append(errPref).append("unknown command").toString(), 7);

			case 1016:
			case 1024:
			case 1025:
			case 1026:
			case 1028:
			case 1029:
			case 1030:
			case 1031:
			case 1032:
			case 1045:
			case 1047:
			
			// Needs at least "(" and one token after the function token.
			if(tokens.size() < (nxtInd + 2))
			{
				throw new ArrayIndexOutOfBoundsException();			
			}

			entry.value = prepareExpressionList(tokens, nxtInd);
			break;
				
			case 1017:
			
			// see if there are parameters there
			{
				// The first argument may be a plain token or an array term. A plain c.f(x) spans
				// up to index nxtInd + 3. When more follows, the first argument and the comma
				// after it are cut out and the rest is read as expressions, so c.f(x, a, b) gives
				// the value [x, expr(a), expr(b)], while c.f(x) gives [x].
				Object component = getTargetTerm(tokens, false, nxtInd + 1);

				int limit = 0;
				if(component instanceof String)
				{
					limit = nxtInd + 3;
				}
				else // array element
				{
					limit = ((Integer)((Vector)component).firstElement()).intValue() + 1;
					((Vector)component).removeElementAt(0);
				}

				// there are parameters there
				if(tokens.size() > limit)
				{
					for(i = nxtInd + 1; i < limit; i++)
					{
						tokens.removeElementAt(nxtInd + 1);
					}

		    		entry.value = prepareExpressionList(tokens, nxtInd);
					((Vector)entry.value).insertElementAt(component, 0);
				}
				else
				{
					entry.value = new Vector();
					((Vector)entry.value).addElement(component);
				} 
			}
			break;

			case 1019:
				entry.value = getParametersList(tokens, nxtInd);
			break;

			case 1020:
			case 1021:
			case 1022:
			case 1033:
			case 1040:
				entry.value = prepareExpressionList(tokens, nxtInd);
			break;
					
			case 1023:
			case 1041:
			{

				aparams = getParametersList(tokens, nxtInd);
				fname = (String)aparams.firstElement();
				aparams.removeElementAt(0);

				// add the target <component_id>;
				aparams.addElement(entry.key);

				DataInputStream in = null;

				if(fname.startsWith("\"") && fname.endsWith("\""))
				{
					// Only a quoted literal names the file; its quotes are dropped and ".nms" is
					// appended.
					fname = fname.substring(1, fname.length() - 1);

					try
					{
						in = Filer.getInputStream(fname + ".nms");
					} 
					catch(FilerException e)
					{
						throw new ParserException(
							new StringBuffer().append(errPref).append("Error reading the file: ").append(fname).append(".nms").append("[").append(e).append("]").toString(), 7);
					}

					// The nested Parser shares this one's symbol table and file name. Arguments
					// other than the appended target are converted to keyword values, and actions
					// 1023 and 1041 differ only in the last flag passed to parseINI. Its errors
					// show only through errorFound, and null is returned so that addObject adds
					// nothing.
					Parser par = new Parser(parser.symbolTable, parser.iniName);

					// convert the parameters (not the appended target) to keywords where possible
					for(i = 0; i < (aparams.size() - 1); i++)
					{
						aparams.setElementAt(convertToEnum((String)aparams.elementAt(i)), i);
					}

					if(entry.actionType == 1023)
					{
						par.parseINI(in, fname, aparams, 31, false);
					}
					else
					{
						par.parseINI(in, fname, aparams, 31, true); 
					}

					Filer.closeInputStream(in);

					if(par.errorFound)
					{
						// just errors are propagated
						parser.errorFound = true;
					}

					// there is nothing to be returned from here
					return null;
				}
				else
				{
					// is not a constant string
					throw new ParserException(
						new StringBuffer().append(errPref).append("not a valid constant string ").append(fname).toString(), 7);
				}
			}	

			// Exactly four expressions; 1036 and 1043 need exactly three. A wrong count throws
			// ArrayIndexOutOfBoundsException, which buildEntries reports as missing parameters.
			case 1034:
				entry.value = prepareExpressionList(tokens, nxtInd);
				
				if(((Vector)entry.value).size() != 4)
				{
					throw new ArrayIndexOutOfBoundsException();
				}
			break;

			case 1036:
			case 1043:
				entry.value = prepareExpressionList(tokens, nxtInd);
				if(((Vector)entry.value).size() != 3)
				{
					throw new ArrayIndexOutOfBoundsException();
				}
			break;
				
			case 1037:
			case 1038:
			case 1044:
				entry.value = getParametersList(tokens, nxtInd).elementAt(0);
			break;

			case 1046:
				// no parameters follow
			break;

			case 2002:
				entry.parameters = prepareExpressionList(tokens, nxtInd);
				entry.parameters.insertElementAt(new Integer(functionNumber), 0);
			break;

			// Form builder. After "(", ")" and "," tokens are dropped, the arguments are
			// positional: build-events flag and add flag (each true only for an exact TRUE), then
			// the labels and data components, the edit, insert, ok and cancel buttons, and finally
			// triples [name, type, order]. Action 2014 uses the Edit suffix in generated names,
			// 2015 the Insert suffix.
			case 2014:
			case 2015:
			{
				for(i = 0; i < nxtInd; i++)
				{
					tokens.removeElementAt(0);
				}

				String delim = "(),";
				int len = tokens.size();
				Vector parameters = new Vector();

				for(i = 0; i < len; i++)
				{
					String token = (String)tokens.elementAt(i);
					if(delim.indexOf(token) == -1)
					{
						parameters.addElement(token);
					}
				}

				tokens = parameters;

				boolean buildEvents = ((String)tokens.elementAt(0)).equals("TRUE");
				boolean doAdd = ((String)tokens.elementAt(1)).equals("TRUE");
		
				String labels = (String)tokens.elementAt(2);
				String data = (String)tokens.elementAt(3);
		
				String editButton = (String)tokens.elementAt(4);
				String insertButton = (String)tokens.elementAt(5);
				
				String okButton = (String)tokens.elementAt(6);
				String cancelButton = (String)tokens.elementAt(7);
				
				for(i = 0; i < 8; i++)
				{
					tokens.removeElementAt(0);
				}

				Vector okEvents = null;
				Vector eiEvents = null;
				Vector addComps = null;

				Vector[] comps = null;
	
				// Components are built in source order; the triples are sorted by order only
				// afterwards, for the generated event code.
				comps = buildComponents(entry.actionType == 2014, tokens, parser);

				if(doAdd)
				{
					addComps = addComponents(labels, data, comps, parser);
				}
		
				tokens = sortTokens(tokens);
		
				if(buildEvents)
				{
					okEvents = buildOkEvents(entry.actionType == 2014, tokens, (String)target, cancelButton, okButton,
							 parser);
					eiEvents = buildeiEvents(entry.actionType == 2014, tokens, (String)target, editButton, insertButton, parser);
				}

				// Result order: the eight buildComponents groups, the ok-button events, the edit
				// or insert events, then the add calls.
				Vector entriesVector = new Vector();
	
				for(i = 0; i < comps.length; i++)
				{
					for(int j = 0; j < comps[i].size(); j++)
					{
						entriesVector.addElement(comps[i].elementAt(j));
					}
				}
	
				if(okEvents != null)
				{
					for(i = 0; i < okEvents.size(); i++)
					{
						entriesVector.addElement(okEvents.elementAt(i));
					}
				}
				if(eiEvents != null)
				{
					for(i = 0; i < eiEvents.size(); i++)
					{
						entriesVector.addElement(eiEvents.elementAt(i));
					}
				}
				if(addComps != null)
				{
					for(i = 0; i < addComps.size(); i++)
					{
						entriesVector.addElement(addComps.elementAt(i));
					}
					return entriesVector;
				}
		
				return entriesVector;
			}
			
			default:
				throw new ParserException(
							new StringBuffer().append(errPref).append("Action ").append(specifier).append(" not implemented").toString(), 7);
		}
	
		return entry;
	}

	/**
	 * The term at from (index 0 here); an array term must end in .field.
	 */
	Object getOperationTargetTerm(Vector tokens) throws ParserException
	{
		return getTargetTerm(tokens, true, 0);
	}

	/**
	 * Index in ObjAccess.keywords, with not found reported as 0.
	 */
	public static int findObjAccess(String name)
	{
		int answer = Find.searchKeyword(ObjAccess.keywords, name);
		if(answer == -1)
		{
			return 0;
		}
		else
		{ 
			return answer;
		}	
	}

	/**
	 * Exact, case-sensitive search of Function.keywords, returning -1 when absent, unlike
	 * findCommonGUIFunc, which reports absence as 0.
	 */
	private int isCommonGuiProc(String s)
	{
	  	for(int i = 0; i < Function.keywords.length; i++)
	  	{
	  		if(s.equals(Function.keywords[i]))
	  		{
	  			return i;
	  		}
	  	}
	  	return -1;
	}

	/**
	 * Index of name in Keywords.compStructure. Absence throws with code 4, which several callers
	 * catch to try another reading.
	 */
	private static int findCompStructAction(String name) throws ParserException
	{
		int answer = Find.searchKeyword(Keywords.compStructure, name);

		if(answer == -1)
		{
			throw new ParserException(new StringBuffer().append(
						"Parser.ParseObject.findCompStructure: Component structure member ").append(name).append(" not found").toString(), 4);	
		}
	
		return answer;
	}

	Object getOperationTargetTerm(Vector tokens, int from) throws ParserException
	{
		return getTargetTerm(tokens, true, from);
	}

	/**
	 * The token at tokenNumber, or "" past the end, so callers can compare without a size check.
	 */
	private String getToken(Vector[] tokenInfo, int tokenNumber)
	{
		if(tokenInfo[TOKENS_INDEX].size() > tokenNumber)
		{
			return (String)tokenInfo[TOKENS_INDEX].elementAt(tokenNumber);
		}
		else
		{
			return "";
		}
	}

	ParseObject(DataInputStream in) 
	{
		reader = new FileLineNumberedReader(new BufferedReader(new InputStreamReader(in)));

		reader.addBracketComment(OPEN_COMMENT, CLOSE_COMMENT);
		reader.addOneLineComment(ONE_LINE_COMMENT);	

		if(nonReturnedDelimiters == null)
		{
			byte[] whiteSpaceCharacters = new byte[33];

			for(byte i = 0; i < whiteSpaceCharacters.length; i++)
			{
					whiteSpaceCharacters[i] = i;
			}
			
			nonReturnedDelimiters = new String(whiteSpaceCharacters);
		}
	
		reader.setDelimiters(new StringBuffer().append(returnedDelimiters).append(SEMICOLON).append(COMPOUND_STATEMENT_OPEN).
				     append(COMPOUND_STATEMENT_CLOSE).toString(), nonReturnedDelimiters);	
	}

	/**
	 * Splits a statement whose first token is a quoted component name into one 2001 entry per
	 * field = value group, with the quotes removed from the name. The next "=" is searched from
	 * four tokens on, and the token before it starts the next group. [ "box", label, =, "Hi",
	 * width, =, 5 ] gives label = "Hi" and width = 5, each value going through convertToEnum.
	 */
	private Vector parseMultipleAssignment(Vector tokens, Parser parser) throws ParserException
	{
		Vector res = new Vector();
		String varName = ((String)tokens.elementAt(0)).substring(1, ((String)tokens.elementAt(0)).length() - 1);	

		int counter = 1;

		while(counter < tokens.size())
		{
			if(tokens.size() < counter + 3)
			{
				throw new ParserException("Parser.ParseObject.parseMultipleAssignment not enough parameters in command", 12);
			}

			if(!((String)tokens.elementAt(counter + 1)).equals(EQUAL))
			{
				throw new ParserException("Parser.ParseObject.parseMultipleAssignment missing '=' ", 7);
			}

			Entry entry = new Entry(parser.iniName, lineNumber);
			entry.actionType = 2001;
			entry.key = varName;
			
			int nextEqual;
			
			try
			{
				entry.assignmentTargetField = findCompStructAction((String)tokens.elementAt(counter));
				nextEqual = counter + 4;
			}
			catch(ParserException e)
			{
				throw new ParserException(new StringBuffer().append("Parser.ParseObject.parseMultipleAssignment unknown field name ").append(tokens.elementAt(counter)).toString(), 7);	
			}

			// Tokens between one value and the next "=" belong to this group; for a one-token
			// value nextEqual stays at counter + 4.
			while(nextEqual < tokens.size() && !((String)tokens.elementAt(nextEqual)).equals(EQUAL))
			{	
				nextEqual++;
			}		
			
			if(nextEqual != counter + 4)
			{
				if(isCommonGuiFunc((String)tokens.elementAt(counter + 2)))
				{
					entry.value = (String)tokens.elementAt(counter + 2);
					counter++;
				}					
				
				Vector params = new Vector(5);
				for(int i = counter + 2; i < nextEqual - 1; i++)
				{
						params.addElement(tokens.elementAt(i));
				}
	
				if(entry.value != null) 
				{
					entry.parameters = params;
				} 
				else 
				{
					entry.expression = null;
				}
			}
	
			else
			{
				entry.value = convertToEnum((String)tokens.elementAt(counter + 2));
			}
	
			res.addElement(entry);

			counter = nextEqual - 1;
		}

		return res;
	}
	
	/**
	 * Reads the term starting at from. For <id>[<expr>] it returns [indexAfter, id,
	 * ExpressionHandler], plus the field name when the next token is a single ".name"; otherwise
	 * it returns the String token itself. Nested brackets inside the index are counted. [arr, [,
	 * i, ], .x, =, 5] read from 0 gives [5, arr, expr(i), x].
	 */
	Object getTargetTerm(Vector tokens, boolean expectOperation, int from) throws ParserException
	{
		// syntax is <id>[<expr>] or <id>[<expr>].fieldName, or the non array case <id>.fieldName
		if(((tokens.size() - from) >= 2) && tokens.elementAt(from + 1).equals(OPEN_SQUARE_BRACKET))
		{
			Vector result = new Vector();
			result.addElement(tokens.elementAt(from)); // <id>

			String s = null;
			int nesting = 0;

			// start after <id>[
			Vector expressionInput = new Vector();
			int i;

			for(i = from + 2; i < tokens.size(); i++)
			{
				s = (String)tokens.elementAt(i);
				
				if(s.equals(OPEN_SQUARE_BRACKET)) // nesting in de expr
				{
					nesting++;
				}

				if(s.equals(CLOSE_SQUARE_BRACKET))
				{
					if(--nesting == -1) 
					{
						i++; // to point after
						break;
					}
				}
				
				expressionInput.addElement(s);
			}
			
			// Reaching the end without the nesting dropping to -1 means the closing bracket is
			// absent. A "]" as the very last token is accepted because the nesting is then -1.
			if(i == tokens.size() && nesting > -1)
			{				
				throw new ParserException("ParseObject.getTargetTerm: unbalanced array square brackets");
			}

			try
			{
				result.addElement(new ExpressionHandler(expressionInput));
			}
			catch(ExpressionException e)
			{
				throw new ParserException(
							new StringBuffer().append("ParseObject.getTargetTerm: could not create expression for ").append(tokens.elementAt(from)).append("[ ").
	 						append(expressionInput).append(" ]").toString());
			}	
			

			// may be followed by .subfield
			boolean operationPresent = true;
			if(i < tokens.size())
			{
				s = (String)tokens.elementAt(i);
				
				// A field follows only as a token like ".x": longer than one character, with its
				// only dot in front.
				operationPresent = s.length() > 1 && s.lastIndexOf(DOT) == 0;
			}
			else
			{
				operationPresent = false;
			}
			
			// Callers reading an operation need the field; others accept a bare element.
			if(expectOperation && !operationPresent)
			{
				throw new ParserException("ParseObject.getTargetTerm: bad string after last array square bracket");
			}

			if(operationPresent)
			{
				s = s.substring(1);
				result.addElement(s);					
				i++;
			}
				
			result.insertElementAt(new Integer(i), 0);	
			return result;
		}

		return tokens.elementAt(from); // a simple term
	}

	/**
	 * Index in ObjectType.keywords, or an error with code 5 when the type word is unknown.
	 */
	private static int findVarType(String name) throws ParserException
	{
		int answer = Find.searchKeyword(ObjectType.keywords, name);
		
		if(answer == -1)
		{
			throw new ParserException(
						new StringBuffer().append("Parser.ParseObject.findVarType: Variable type ").append(name).append(" not found").toString(), 5);
		}               
		
		return answer;
	}

	/**
	 * Returns the next statement as a token/line pair, or null at end of input. Queued statements
	 * come first and set lineNumber from their first token. Otherwise tokens are taken from
	 * currentLine, reading new lines as needed, until a statement delimiter appears. A kept
	 * delimiter is added, the delimiter is consumed, and the rest of the line waits for the next
	 * call. Input ending inside a statement is an error with code 6.
	 */
	private Vector[] getTokens() throws ParserException
	{
		Vector[] result = null;

		if(returnedTokens.size() > 0)
		{
			result = (Vector[])returnedTokens.firstElement();
			returnedTokens.removeElementAt(0);

			lineNumber = ((Integer)result[LINE_NUMBERS_INDEX].elementAt(0)).intValue();
			
			return result;
		}		
	
		Vector resultTokens = new Vector();
		Vector resultLineNumbers = new Vector();
		
		Vector tokens = new Vector();
		Vector previousLine = new Vector();

		int firstTokenNumber = lineNumber;
		
		try
		{
			while(true)
			{	
				if(currentLine == null)
				{	        
					// Each newly read line becomes the fallback line number for a statement
					// without tokens.
					firstTokenNumber = -1;
					tokens = reader.readTokens();

					if(tokens == null)
					{
						if(resultTokens.size() > 0)
						{
							throw new ParserException("Parser.ParseObject.getTokens: Line ended without ; or IOError", 6);
						}
	
						return null;
					}
				
					currentLine = tokens;
					currentLineNumber = reader.getLineNumber();

					if(firstTokenNumber == -1)
					{
						firstTokenNumber = currentLineNumber;
					}	
				}
	
				// An empty line, such as one holding only a comment, skips this loop, and the next
				// line is read.
				while(currentLine.size() > 0)
				{
					String token = (String)currentLine.firstElement();
					if(statementDelimiters.contains(token))
					{
						if(passedStatementDelimiters.contains(token))
						{
							resultTokens.addElement(token);
							resultLineNumbers.addElement(new Integer(currentLineNumber));
						}
						
						break;
					}	
					else
					{
						resultTokens.addElement(token);
						resultLineNumbers.addElement(new Integer(currentLineNumber));
						currentLine.removeElementAt(0);
					}
				}
	
				if(currentLine.size() > 0)
				{
					currentLine.removeElementAt(0);
					result = new Vector[2];
					result[TOKENS_INDEX] = resultTokens;
					result[LINE_NUMBERS_INDEX] = resultLineNumbers;

					break;
				}
				
				currentLine = null;
			}
		}
		catch(IOException ioe)
		{
			throw new ParserException(
				new StringBuffer().append("Parser.ParseObject.getTokens: Line ended without ; or IOError[").append(ioe).append("]").toString(), 6);
		}
		
		// lineNumber becomes the line of the statement's first token. An empty statement, as from
		// a lone ";", uses the last line read in this call, or keeps the previous statement's line
		// when no line was read.
		if((result != null) && (result[LINE_NUMBERS_INDEX] != null) && (result[LINE_NUMBERS_INDEX].size() > 0))
		{
			lineNumber = ((Integer)result[LINE_NUMBERS_INDEX].elementAt(0)).intValue();
		}
		else
		{
			lineNumber = firstTokenNumber; // beginning of this statement
		}

		// A line used up exactly is dropped, so the next call reads a fresh one.
		if(currentLine != null && currentLine.size() == 0) 
		{
			currentLine = null;
		}

		return result;
	}

	/**
	 * Generates the edit or insert button handler as statements in the pushback queue and parses
	 * them with buildEntries, which reads them back in order. The statements are: ON button CLICK;
	 * "{"; RESET; left.getValue(SELECTED, -1) for edit or
	 * left.getCommonParameters(OBJECT_DEFAULT_VALUE, -1) for insert; DISTRIBUTE_VALUES over the
	 * generated component of every triple; RESET; "}". A button named NULL yields no events.
	 * Statements queued earlier would be read first.
	 */
	private Vector buildeiEvents(boolean isEdit, Vector threeSomes, String left, String editButton, String insertButton, Parser parser) throws ParserException
	{
		Vector tokens;
		
		Vector result = new Vector();
		
		if(isEdit)
		{
			if(editButton.equals("NULL")) return null;
		}
		else
		{
			if(insertButton.equals("NULL")) return null;
		}

		tokens = new Vector();
		tokens.addElement("ON");
			
		if(isEdit) tokens.addElement(editButton); 
		else tokens.addElement(insertButton); 			
			
		tokens.addElement("CLICK");

		returnTokens(buildTokensList(tokens, lineNumber));

		tokens = new Vector();
		tokens.addElement("{");
		returnTokens(buildTokensList(tokens, lineNumber));

		tokens = new Vector();
		tokens.addElement("RESET");
		returnTokens(buildTokensList(tokens, lineNumber)); 

		if(isEdit)
		{
			tokens = new Vector();
			tokens.addElement(new StringBuffer().append(left).append(".getValue").toString());
			tokens.addElement("(");
			tokens.addElement("SELECTED");
			tokens.addElement(",");
			tokens.addElement("-1");
			tokens.addElement(")");

			returnTokens(buildTokensList(tokens, lineNumber));
		}		
		else
		{
			tokens = new Vector();
			tokens.addElement(new StringBuffer().append(left).append(".getCommonParameters").toString());
			tokens.addElement("(");
			tokens.addElement("OBJECT_DEFAULT_VALUE");
			tokens.addElement(",");
			tokens.addElement("-1");
			tokens.addElement(")");

			returnTokens(buildTokensList(tokens, lineNumber));
		}

		tokens = new Vector();
		tokens.addElement("DISTRIBUTE_VALUES");
		tokens.addElement("(");
		tokens.addElement("\"##0\"");
		tokens.addElement(",");
		tokens.addElement("VALUE");
		tokens.addElement(",");

		for(int t = 0; t < threeSomes.size(); t += 3) 
		{
			tokens.addElement(new StringBuffer().append((String)threeSomes.elementAt(t)).append(isEdit ? "Edit" : "Insert").append("Component").toString());			
			tokens.addElement(",");
		}

		// Drops the comma after the last name; with no triples it drops the one after VALUE
		// instead.
		tokens.removeElementAt(tokens.size() - 1);
		tokens.addElement(")");

		returnTokens(buildTokensList(tokens, lineNumber));

		tokens = new Vector();
		tokens.addElement("RESET");
		returnTokens(buildTokensList(tokens, lineNumber));

		tokens = new Vector();
		tokens.addElement("}");
		returnTokens(buildTokensList(tokens, lineNumber));

		return (Vector)buildEntries(parser, null);
	}

	/**
	 * Issues the next generated key: maxKey is incremented and written in base 62 with alphabet
	 * symbols, most significant first, so 63 = 1 * 62 + 1 gives "BB". A key starting with a digit
	 * symbol is replaced by a string of 'A's one symbol longer, and maxKey is set to match. For
	 * example, 52 spells "0", so it becomes "AA" with maxKey 63, and the next key is 64, "BC".
	 */
	private static String createNewObfuscatedKey()
	{
		Vector digits = new Vector();

		maxKey++;

		int quotient = maxKey;

		while(quotient > 0)
		{
			int reminder = quotient % base;
			quotient = quotient / base;

			digits.addElement(new Integer(reminder));
		}

		String result = "";

		try
		{
			for(int i = 0; i < digits.size(); i++)
			{
				int j = ((Integer)digits.elementAt(i)).intValue();
				result = new StringBuffer().append(String.valueOf(alphabet.charAt(j))).append(result).toString();
			}

			if(Character.isDigit(result.charAt(0)))
			{
				// the names cannot begin with a digit
				int newLen = result.length() + 1;

				result = "";
				maxKey = 0;
	
				for(int i = 0; i < newLen; i++)
				{
	    					result = new StringBuffer().append(result).append(firstLetter).toString();
						maxKey = maxKey * base + 1;
				}
			}
		}
		catch(Exception e)
		{
		}

		return result;
	}

	/**
	 * Generates the ok-button handler the same way. The statements are: ON button CLICK; "{";
	 * RESET; a getValue(SELECTED, 0) call on each generated component, in order-index order;
	 * BUILD_VECTORZ(0); left.setValue(LOCAL_VALUE, -1, ...) for edit or left.addValue(LOCAL_VALUE,
	 * ...) for insert; RESET; "}". A button named NULL yields nothing.
	 */
	private Vector buildOkEvents(boolean isEdit, Vector threeSomes, String left, String cancelButton, String okButton, Parser parser) throws ParserException
	{
		Vector tokens;
		
		if(okButton.equals("NULL")) return null;
		
		tokens = new Vector();
		tokens.addElement("ON");
		tokens.addElement(okButton);
		tokens.addElement("CLICK");

		returnTokens(buildTokensList(tokens, lineNumber));

		tokens = new Vector();
		tokens.addElement("{");
		returnTokens(buildTokensList(tokens, lineNumber));

		tokens = new Vector();
		tokens.addElement("RESET");
		returnTokens(buildTokensList(tokens, lineNumber));

		for (int i = 0; i < threeSomes.size() ; i += 3) 
		{
			tokens = new Vector();
			tokens.addElement(new StringBuffer().append(new StringBuffer().append(threeSomes.elementAt(i)).append(isEdit ? "Edit" : "Insert").append("Component").toString()).append(".getValue").toString());
			tokens.addElement("(");
			tokens.addElement("SELECTED");
			tokens.addElement(",");
			tokens.addElement("0");
			tokens.addElement(")");

			returnTokens(buildTokensList(tokens, lineNumber));
		}

		tokens = new Vector();
		tokens.addElement("BUILD_VECTORZ");
		tokens.addElement("(");
		tokens.addElement("0");
		tokens.addElement(")");

		returnTokens(buildTokensList(tokens, lineNumber));

		tokens = new Vector();
		
		if (isEdit) tokens.addElement(new StringBuffer().append(left).append(".setValue").toString());
		else tokens.addElement(new StringBuffer().append(left).append(".addValue").toString());

		tokens.addElement("(");
		tokens.addElement("LOCAL_VALUE");
		tokens.addElement(",");

		if (isEdit) {
			tokens.addElement("-1");
			tokens.addElement(",");
		}

		tokens.addElement("\"##0\"");
		tokens.addElement(")");

		returnTokens(buildTokensList(tokens, lineNumber));

		tokens = new Vector();
		tokens.addElement("RESET");
		returnTokens(buildTokensList(tokens, lineNumber));

		tokens = new Vector();
		tokens.addElement("}");
		returnTokens(buildTokensList(tokens, lineNumber));

		return (Vector)buildEntries(parser, null);
	}

	/**
	 * For each generated component, this calls the compFunctions[2] action on the labels component
	 * with the label variable name, skipped for components declared with type 34. It also calls it
	 * on the data component with the component variable name. entries[0] and entries[1] are read
	 * in parallel.
	 */
	private Vector addComponents(String labels, String data, Vector[] entries, Parser parser) throws ParserException
	{
		Entry labelEntry, compEntry;
		Vector entriesVector = new Vector();
		
		for(int i = 0; i < entries[0].size(); i++) 
		{
		
			if(((Entry)entries[1].elementAt(i)).type != 34) 
			{
				
				labelEntry = new Entry(parser.iniName, lineNumber);
				labelEntry.key = labels;
				labelEntry.actionType = findCompFuncAction(Keywords.compFunctions[2]);
	   			labelEntry.value = new Vector();
				((Vector)labelEntry.value).addElement((String)((Entry)entries[0].elementAt(i)).key);
				entriesVector.addElement(labelEntry);
			}

			compEntry = new Entry(parser.iniName, lineNumber);
			compEntry.key = data;
			compEntry.actionType = findCompFuncAction(Keywords.compFunctions[2]);
	    		compEntry.value = new Vector();
			((Vector)compEntry.value).addElement((String)((Entry)entries[1].elementAt(i)).key);
			// the add value param
			entriesVector.addElement(compEntry);
		}

		return entriesVector;
	}

	/**
	 * A one-token expression is converted through convertToEnum unless it is true or false in any
	 * case. Longer expressions come back as the same vector.
	 */
	private Vector getKeyWord(Vector v)
	{
		if(v.size() != 1)
		{
			// not a single token expression
			return v;
		}
			
		Vector result = new Vector();
		Object o, s;

		s = (String)v.elementAt(0);
		o = s;

		if(!((String)s).equalsIgnoreCase("false") && !((String)s).equalsIgnoreCase("true"))
		{
			o = convertToEnum((String)v.elementAt(0));
		}
			
		result.addElement(o);
		return result;
	}

	/**
	 * A name is valid when it is non-empty, does not start with a digit, and has only letters,
	 * digits and '_' (Unicode letters count). For a Vector the name is its first element, and the
	 * second element must be an ExpressionHandler. A failed cast or a missing element makes the
	 * name invalid.
	 */
	private boolean isValidIdentifier(Object o)
	{
		String s = null;
		
		try
		{
			if(o instanceof String)
			{
				s = (String)o;
			}
			else if(o instanceof Vector)
			{
				s = (String)((Vector)o).firstElement();
			}
	
			int length = s.length();
			if(length == 0)
			{
				return false;
			}
			// first char
			if(Character.isDigit((s.charAt(0))))
			{
				return false;
			}
	
			for(int i = 0; i < length; i++)
			{
				char current = s.charAt(i);
				if(!Character.isLetterOrDigit(current) && (current != '_'))
				{
					return false;
				}
			}
	
			if(o instanceof Vector)
			{
				// the second element must be an expression
				ExpressionHandler eh = (ExpressionHandler)((Vector)o).elementAt(1);
			}	
		}
		catch(ClassCastException e)
		{
			return false;
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			return false;
		}
		
		return true;
	}

	/**
	 * For each triple [name, type, order], declares three variables: nameXLabel, nameXComponent of
	 * the given type, and nameXComponentLabel, with X the Edit or Insert suffix. It then builds
	 * assignments that copy fields of the source component into the new one. The eight groups come
	 * back in a fixed order: label declarations, component declarations, box labels, access, value
	 * calculators, names, bitmasks, component labels. addComponents relies on the first two groups
	 * being parallel.
	 */
	private Vector[] buildComponents(boolean isEdit, Vector tokens, Parser parser) throws ParserException
	{
		Entry labelEntry;
		Entry compEntry;
		Entry compLabelEntry;
		Entry nameEntry;
		Entry cLabelEntry;
		Entry entry;
		Entry vc;
		Entry bm;
		Entry bml;

		int tmpType;
		Vector labelsEntriesVector = new Vector();
		Vector compsEntriesVector = new Vector();
		Vector nameLabels = new Vector();
		Vector accessVector = new Vector();
		Vector valueCalculatorVector = new Vector();
		Vector newTokens = null;
		Vector namesVector = new Vector();
		Vector labelsVector = new Vector();
		Vector bitMaskVector = new Vector();
		
		// tokens come in groups of three, starting with the component name and its type
		for(int i = 0; i < tokens.size(); i += 3) 
		{
			// create a label entry
			labelEntry = new Entry(parser.iniName, lineNumber);
			labelEntry.actionType = 1001;
			labelEntry.key = new StringBuffer().append(tokens.elementAt(i)).append(isEdit ? "Edit" : "Insert").append("Label").toString();      
			labelEntry.type = findVarType(Keywords.compStructure[1]);
			
			// create an entry for component with given type
			compEntry = new Entry(parser.iniName, lineNumber);
			compEntry.actionType = 1001;
			compEntry.key = new StringBuffer().append(tokens.elementAt(i)).append(isEdit ? "Edit" : "Insert").append("Component").toString();     

			tmpType = findVarType((String)tokens.elementAt(i + 1));
			compEntry.type = tmpType;

			// create an entry for ComponentLabel
			compLabelEntry = new Entry(parser.iniName, lineNumber);
			compLabelEntry.actionType = 1001;
			compLabelEntry.key = new StringBuffer().append(tokens.elementAt(i)).append(isEdit ? "Edit" : "Insert").append("ComponentLabel").toString();     

			compLabelEntry.type = findVarType(Keywords.compStructure[1]);

			if(!isValidCompoundIdentifier(labelEntry.key))
			{
				throw new ParserException(
									new StringBuffer().append("Parser.ParseObject.buildComponents: bad variable name ").append(labelEntry.key).toString(), 7);
			}
			labelsEntriesVector.addElement(labelEntry);
			
			if(!isValidCompoundIdentifier(compEntry.key))
			{
					throw new ParserException(
						new StringBuffer().append("Parser.ParseObject.buildComponents: bad variable name ").append(compEntry.key).toString(), 7);
			}
			compsEntriesVector.addElement(compEntry);
		  	
			// create an entry for name field
			nameEntry = new Entry(parser.iniName, lineNumber);
			newTokens = new Vector();
			// Statements such as nameXComponent.<field 8> = name.<field 8> plus a quoted suffix go
			// through buildEntries, so they get the same checks as assignments in the source.
			newTokens.addElement(new StringBuffer().append((String)compEntry.key).append(".").append(Keywords.compStructure[8]).toString());
			newTokens.addElement("=");
			newTokens.addElement(new StringBuffer().append((String)tokens.elementAt(i)).append(".").append(Keywords.compStructure[8]).toString());
			newTokens.addElement("+");
			newTokens.addElement(new StringBuffer().append("\"").append(isEdit ? " Edit" : " Insert").append(" Component\"").toString());
			
			nameEntry = (Entry)buildEntries(parser, buildTokensList(newTokens, lineNumber));

			namesVector.addElement(nameEntry);
			
			// create an entry for label field
			cLabelEntry = new Entry(parser.iniName, lineNumber);
			Vector cLabelTokens = new Vector();
			cLabelTokens.addElement(new StringBuffer().append((String)compEntry.key).append(".").append(Keywords.compStructure[1]).toString());
			cLabelTokens.addElement("=");
			cLabelTokens.addElement(new StringBuffer().append((String)tokens.elementAt(i)).append(".").append(Keywords.compStructure[1]).toString());
			cLabelTokens.addElement("+");
			cLabelTokens.addElement(new StringBuffer().append("\"").append(isEdit ? " Edit" : " Insert").append(" Component\"").toString());
		
			cLabelEntry = (Entry)buildEntries(parser, buildTokensList(cLabelTokens, lineNumber));
			labelsVector.addElement(cLabelEntry);
						
			// create entirely the label of box
			entry = new Entry(parser.iniName, lineNumber);
			entry.actionType = 2001;
			entry.key = labelEntry.key;
			entry.value = convertToEnum(new StringBuffer().append((String)tokens.elementAt(i)).append(".").append(Keywords.compStructure[1]).toString());
			// Written directly rather than parsed: target field 1, with the converted source field
			// name as value.
			entry.assignmentTargetField = 1; // for LABEL name in component structure
			nameLabels.addElement(entry); 

			// the access property
			Entry accessEntry = new Entry(parser.iniName, lineNumber);
			accessEntry.actionType = 2001;
			accessEntry.key = compEntry.key;
			accessEntry.assignmentTargetField = 4; // for ACCESS
			accessEntry.value = convertToEnum(new StringBuffer().append((String)tokens.elementAt(i)).append(".").append(Keywords.compStructure[4]).toString());
			accessVector.addElement(accessEntry);

			// the value calculator for this component
			vc = new Entry(parser.iniName, lineNumber);
			newTokens = new Vector();
			newTokens.addElement(new StringBuffer().append((String)compEntry.key).append(".").append(Keywords.compStructure[18]).toString());
			newTokens.addElement("=");
			newTokens.addElement(new StringBuffer().append(tokens.elementAt(i)).append(".").append(Keywords.compStructure[18]).toString());
			vc = (Entry)buildEntries(parser, buildTokensList(newTokens, lineNumber));
			valueCalculatorVector.addElement(vc);
			
			// assign bitmask access to both Component and label
			bm = new Entry(parser.iniName, lineNumber);
			newTokens = new Vector();
			newTokens.addElement(new StringBuffer().append((String)compEntry.key).append(".").append(Keywords.compStructure[2]).toString());
			newTokens.addElement("=");
			newTokens.addElement(new StringBuffer().append(tokens.elementAt(i)).append(".").append(Keywords.compStructure[2]).toString());
			bm = (Entry)buildEntries(parser, buildTokensList(newTokens, lineNumber));
			bitMaskVector.addElement(bm);
			
			bml = new Entry(parser.iniName, lineNumber);
			newTokens = new Vector();
			newTokens.addElement(new StringBuffer().append((String)labelEntry.key).append(".").append(Keywords.compStructure[2]).toString());
			newTokens.addElement("=");
			newTokens.addElement(new StringBuffer().append(tokens.elementAt(i)).append(".").append(Keywords.compStructure[2]).toString());			
			bml = (Entry)buildEntries(parser, buildTokensList(newTokens, lineNumber));
			bitMaskVector.addElement(bml);
		}
		
		Vector[] entries = new Vector[8];
		entries[0] = labelsEntriesVector; 
		entries[1] = compsEntriesVector;
		entries[2] = nameLabels;
		entries[3] = accessVector;
		entries[4] = valueCalculatorVector;
		entries[5] = namesVector;
		entries[6] = bitMaskVector;
		entries[7] = labelsVector;

		return entries;
	}

	/**
	 * Index in EventAction.keywords, with not found reported as 0.
	 */
	public static int findEventAction(String name)
	{
		int answer = Find.searchKeyword(EventAction.keywords, name);
		
		if(answer == -1)
		{
			return 0;
		}
		else
		{ 
			return answer;
		}	
	}

	private ExpressionHandler getExpression(Vector tokens, int from) throws ParserException
	{
		return getExpression(tokens, from, null);
	}

	/**
	 * Takes tokens from from up to the delimiter (compared ignoring case), or to the end when the
	 * delimiter is null, and builds one expression; a one-token expression goes through
	 * getKeyWord. A from at or past the end throws ArrayIndexOutOfBoundsException, which
	 * buildEntries reports as missing parameters.
	 */
	private ExpressionHandler getExpression(Vector tokens, int from, String delimiter) throws ParserException
	{
		Vector expression = new Vector();
		int i = from;
		String currentToken = (String)tokens.elementAt(i);
		int len = tokens.size();

		while((delimiter == null || !currentToken.equalsIgnoreCase(delimiter)) && i < len)
		{
			expression.addElement(currentToken);
			if(++i < len)
			{
				currentToken = (String)tokens.elementAt(i);
			}		
		}	

		try
		{
			return new ExpressionHandler(getKeyWord(expression));
		}
		catch(ExpressionException e)
		{
			throw new ParserException(
						new StringBuffer().append("ParseObject.getExpression could not build expression [").append(e).append("]").toString());
		}
	}	

	/**
	 * Index in OSEventType.keywords, with not found reported as 0.
	 */
	public static int findOSEvent(String name) 
	{
	  	int answer = Find.searchKeyword(OSEventType.keywords, name);
	
  		if (answer == -1) 
		{
			return 0;
		}
    		return answer;
  	}
	
	/**
	 * Reads an event handler body. After "{", every statement up to "}" becomes event-action
	 * entries, and end of input raises "} expected"; any other statement is the whole body.
	 * createEventAction calls back here for the bodies it opens, so blocks can nest.
	 */
	private Vector handleEventActionsStatement(String component, String event, Parser parser) throws ParserException
	{
		Vector entryVector = new Vector();
		Vector[] tokenInfo = getNonNullTokens();

		if(COMPOUND_STATEMENT_OPEN.equals(getToken(tokenInfo, 0)))
		{
			while(true)
			{
				tokenInfo = getTokens();
				if(tokenInfo == null)
				{
					throw new ParserException(new StringBuffer().append(COMPOUND_STATEMENT_CLOSE).append(" expected").toString());
				}
				if(COMPOUND_STATEMENT_CLOSE.equals(getToken(tokenInfo, 0)))
				{
					break;
				}
				entryVector = mergeVectors(entryVector, createEventAction(tokenInfo[TOKENS_INDEX], component, event, parser));
			}
		}
		else
		{
			// a single statement
			entryVector = mergeVectors(entryVector, createEventAction(tokenInfo[TOKENS_INDEX], component, event, parser));
		}

		return entryVector;
	}

	/**
	 * Entry with action 2012: the condition is all tokens after the keyword, and value is the body
	 * entries. No ELSE is looked for.
	 */
	private Entry handleWhileStatment(Vector tokens, Parser parser) throws ParserException
	{

		Entry entry = new Entry(parser.iniName, lineNumber);
		entry.actionType = 2012;

		entry.expression = getExpression(tokens, 1);

		entry.value = handleCompoundStatement(parser);

		return entry;	
	}

	/**
	 * Looks key up in currentHashtable: as written in modes 0 and 2, and through the saved key map
	 * in mode 1 (null when the map has no key for it). Any other mode gives null.
	 */
	private static Object getFromHashTable(Object key)
	{
		switch(ServerInterlink.obfuscationMode)
		{
			case 0:
			case 2:

				return currentHashtable.get(key);

			case 1:
				String obfuscatedKey = (String)obfuscationHashtable.get(key);

				if(obfuscatedKey == null)
				{
					return null;
				}
				else
				{
					return currentHashtable.get(obfuscatedKey);
				}
		}

		return null;
	}

	/**
	 * The name's index in Keywords.compFunctions, translated by getActionForComponentFunction. An
	 * unknown name throws with code 3.
	 */
	private int findCompFuncAction(String name) throws ParserException
	{
		int answer = Find.searchKeyword(Keywords.compFunctions, name);

		if(answer != -1)
		{ 
			answer = getActionForComponentFunction(answer);
			return answer;
		}
		else
		{
			throw new ParserException(
						new StringBuffer().append("Parser.ParseObject.findCompFuncAction: Component function ").append(name).append(" not found").toString(), 3);	
		}
	}
}
