/*
 * Exercises the expression evaluator from a command-line main and also serves as the variable
 * source for it. Each go call prints the expression, splits it into tokens with parse, builds an
 * ExpressionHandler from those tokens, can check the inferred type, and then calculates the result
 * against this object. The vars table of this object answers every getVariable, getSize and
 * getVariableType lookup. main puts variables into vars just before the calls that read them, and
 * it toggles the shared static takeBlankAsDelimiter around the word-operator tests. Any failed
 * check ends the run through error.
 */
package Utility;

import Components.RSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

// Test driver for the ExpressionHandler class. It is also a simple implementation of the
//  VariablesDictionary interface, keeping its variables in a Hashtable.
// Result type codes: 1 string, 2 bit string, 3 boolean, 4 vector, 5 number, 6 tokenized list, 7 RSet
class ExpressionTester implements VariablesDictionary
{
/**
 * Variable table behind every lookup below. Hashtable rejects null values, so a null from get
 * always means the name is absent, and the lookups report that as VariableNotDefinedException.
 */
Hashtable	vars=new Hashtable();

/**
 * Static, so it is shared by every tester instance and stays set across calls until main resets
 * it. When true, blanks separate tokens and are then dropped.
 */
static boolean takeBlankAsDelimiter=false;

public Vector parse(String exp)
	{
	// Each operator or bracket character here is a delimiter. The blank joins them only in blank
	// mode, so otherwise blanks stay inside the surrounding token.
	String			delimiters="/=*+-%()&|<>^![]"+
					(takeBlankAsDelimiter?" ":"");
	// Passing true makes the tokenizer return delimiters as tokens, so operators survive:
	// "2*(3+5)" yields 2, *, (, 3, +, 5, ).
	StringTokenizer		st=new StringTokenizer(exp,delimiters,true);
	Vector			v=new Vector();
	while (st.hasMoreTokens())
		{
		String nextToken=st.nextToken();
		// In blank mode the blank tokens are skipped, so "s1 INDEX_OF s2" yields s1, INDEX_OF, s2;
		// a quoted literal holding blanks is split the same way.
		if (ExpressionTester.takeBlankAsDelimiter && nextToken.equals(" "))
			continue;
		v.addElement(nextToken);
		}
	return v;
	}

public	ExpressionTester(){}

/**
 * Names are returned exactly as given; no qualification is applied.
 */
public	String qualifyName(String name){return name;}
/**
 * First argument is the expression. Second argument is
 *  the expected result type.
 * @param expression A string version of the expression
 * @param expectedResultType the expected result type code
 * @return An object, whose type is determined by the calculation process
 */
public	Object go(String expression,int expectedResultType) throws ExpressionException,VariableNotDefinedException,VariableHasNoValueException
 {
 return go(expression,expectedResultType,true);
 }

/**
 * Calculates the expression without checking its result type.
 * @param expression A string version of the expression
 * @return An object, whose type is determined by the calculation process
 */
public	Object go(String expression) throws ExpressionException,VariableNotDefinedException,VariableHasNoValueException
 {
 return go(expression,-1,true);
 }

/**
 * First argument is the expression. Second argument is
 *  the expected result type, or -1 for any type.
 * @param expression A string version of the expression
 * @param expectedResultType the expected result type code, or -1
 * @param resolve passed on to the calculation
 * @return An object, whose type is determined by the calculation process
 */
public	Object go(String expression,int expectedResultType,boolean resolve) throws ExpressionException,VariableNotDefinedException,VariableHasNoValueException
	{
	System.out.println(expression);
	Vector v=parse(expression);
	Object o=null;
	PrintWriter	d=new PrintWriter(System.out);
	// The handler is built from the token vector, and its printed form followed by " : " makes the
	// first half of the echo line.
	ExpressionHandler	eh=new ExpressionHandler(v);
	eh.print(d);
	d.print(" : ");
	// The type is inferred against this dictionary before anything is calculated, so a mismatch
	// throws without evaluating; -1 skips the check.
	if (expectedResultType!=-1 && expectedResultType!=eh.getExpressionType(this))
		throw new ExpressionException("bad type");
	// resolve is passed through unchanged. The result's toString completes the echo line, and the
	// writer is flushed only after a successful calculation.
	o=	eh.Calculate(this,resolve);
	d.print(o.toString());
	d.println();
	d.flush();
	System.out.println();
	return		o;
	}

/**
 * Runs the checks in order and stops at the first wrong result through error. Each put into vars
 * replaces any earlier value of the same name, so later tests see only the newest value.
 */
public	static void main(String args[])
	{
	ExpressionTester	et=new ExpressionTester();
	try
		{
		Object		o;
		try
			{o=et.go("INT a+3");
			error("Invalid identifier exception not caught");}
		catch (ExpressionException e)
			{
			if (!e.toString().endsWith("INT a is an invalid variable identifier"))
				error("Bad message for invalid identifier exception "+ e);
			}
		o=et.go("2*(3+5)",5);
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=16) error("Bad value returned");
		// The parentheses make 3+5 add first, giving "ab8". Without them, the next test expects
		// joining from left to right, "ab"+3 and then +5, giving "ab35".
		o=et.go("\"ab\"+(3+5)",1);
		if (!(o instanceof String)) error("Bad type returned");
		if (!((String)o).equals("ab8")) error("Bad value returned");
		o=et.go("\"ab\"+3+5",1);
		if (!(o instanceof String)) error("Bad type returned");
		if (!((String)o).equals("ab35")) error("Bad value returned");

		Vector	aaa=new Vector(5);
		for (int i=0;i<5;i++)
			aaa.addElement(new Integer(i));
		et.vars.put("vvv",aaa);
		o=et.go("SIZE(vvv)",5);
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=5) error("Bad value returned");

		et.vars.put("name","MyName");
		o=et.go("SIZE(name)",5);
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=6) error("Bad value returned");

		et.vars.put("s1","good morning");
		et.vars.put("s2","morning");
		// From here on, the word operators need blanks as separators.
		ExpressionTester.takeBlankAsDelimiter=true;
		o=et.go("s1 INDEX_OF s2",5);
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=5) error("Bad value returned");
		et.vars.put("s1","true true true");
		et.vars.put("s2","true");
		// The literal uses underscores so it stays one token in blank mode; the last "true" in
		// "true_true_true" starts at index 10.
		o=et.go("\"true_true_true\" LAST_INDEX_OF \"true\"",5);
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=10) error("Bad value returned");

		et.vars.put("s1",new RSet(0));
		et.vars.put("s2"," ");
		o=et.go("s1 SET_ASSIGN s2",7);
		if (!(o instanceof RSet)) error("Bad type returned");
		RSet checkSet=new RSet(1);
		checkSet.bs.set(2);
		if (!(((RSet)o).bs.equals(checkSet.bs))) error("Bad value returned");

		et.vars.put("s1","1.2.3.4.5");
		et.vars.put("s2",".");
		o=et.go("s1 TOKENIZE s2",6);
		if (!(o instanceof Vector)) error("Bad type returned");
		Vector vec=new Vector(5);
		for (int i=1;i<6;i++)
			{
			Integer	inum=new Integer(0);
			vec.addElement(Integer.toString(i));
			}

		et.vars.put("s1","hello world");
		// The test expects HEAD 4 on "hello world" to give "hello", and TAIL 6 below to give
		// "world".
		o=et.go("s1 HEAD 4",1);
		if (!(o instanceof String)) error("Bad type returned");
		if (!((String)o).equals("hello")) error("Bad value returned");

		et.vars.put("s1","hello world");
		o=et.go("s1 TAIL 6",1);
		if (!(o instanceof String)) error("Bad type returned");
		if (!((String)o).equals("world")) error("Bad value returned");
		// Blank mode is off again, so the literal "Enable " below keeps its trailing blank inside
		// one token.
		ExpressionTester.takeBlankAsDelimiter=false;
		try
			{o=et.go("ab+3+5");
			error("variable not defined exception not caught");}
		catch (VariableNotDefinedException e)
			{
			if (!e.toString().endsWith("ab is not a known variable"))
				error("Bad message for variable not defined exception");
			}
		o=et.go("\"Enable \"+(25*8+6)",1);
		if (!(o instanceof String)) error("Bad type returned");
		if (!((String)o).equals("Enable 206")) error("Bad value returned");
		// Traced: 2*6 is 12, 3/(5+(2-4)) is 3/3 or 1, and 3+2*3 is 9, so 12+1-9 gives the expected
		// 4.
		o=et.go("2*6+3/(5+(2-4))-(3+2*3)",5);
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=4) error("Bad value returned");
		o=et.go("true^false",3);
		if (!(o instanceof Boolean)) error("Bad type returned");
		if (!((Boolean)o).booleanValue()) error("Bad value returned");
		o=et.go("2>3",3);
		if (!(o instanceof Boolean)) error("Bad type returned");
		if (((Boolean)o).booleanValue()) error("Bad value returned");
		// The test expects the false comparison 4=5 to count as 0 in a multiplication, giving 0.
		o=et.go("(4=5)*(2+3)",5);
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=0) error("Bad value returned");
		o=et.go("-1",5);
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=-1) error("Bad value returned");
		o=et.go("!true",3);
		if (!(o instanceof Boolean)) error("Bad type returned");
		if (((Boolean)o).booleanValue()) error("Bad value returned");
		o=et.go("(!(false^false))",3);
		if (!(o instanceof Boolean)) error("Bad type returned");
		if (!((Boolean)o).booleanValue()) error("Bad value returned");
		o=et.go("-(2*3+(-5))",5);
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=-1) error("Bad value returned");
		// The two unary minuses cancel, giving 2.
		o=et.go("--2",5);
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=2) error("Bad value returned");
		o=et.go("\"00\"&\"11\"",1);
		if (!(o instanceof String)) error("Bad type returned");
		if (!((String)o).equals("00")) error("Bad value returned");
		o=et.go("INT(\"22\")",5);	// call a system-defined function with a const param
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=22) error("Bad value returned");
		// MAX is written as a binary operator between two parenthesized operands.
		o=et.go("(2)MAX(9)",5);
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=9) error("Bad value returned");
		BitSet 		b1,b2;
		// b1 has no bits set, and b2 has bits 4, 6 and 7. The bit-set results below are only
		// printed, not checked.
		et.vars.put("b1",b1=new BitSet(1));
		et.vars.put("b2",b2=new BitSet(1)); b2.set(4); b2.set(6); b2.set(7);
		o=et.go("!b1",2);
		o=et.go("(!b1)&b2",2);
		o=et.go("b1^b2",2);
		o=et.go("b1|b2",2);
		o=et.go("SHRINK_IP(\"12.2.3.5\")",1);
		o=et.go("SHRINK_IP(\"12.2.3.5\")&SHRINK_IP(\"255.255.0.0\")=SHRINK_IP(\"12.2.4.9\")&SHRINK_IP(\"255.255.0.0\")",3);
		o=et.go("0<4",3);
		if (!(o instanceof Boolean)) error("Bad type returned");
		if (!((Boolean)o).booleanValue()) error("Bad value returned");
		et.vars.put("index",new Integer(0));	et.vars.put("NumberOfREs",new Integer(4));
		o=et.go("index<NumberOfREs",3);
		if (!(o instanceof Boolean)) error("Bad type returned");
		if (!((Boolean)o).booleanValue()) error("Bad value returned");
		// The same expression is evaluated again with a new value, which shows that index is
		// looked up on each call: 0<4 was true, and 5<4 is false.
		et.vars.put("index",new Integer(5));
		o=et.go("index<NumberOfREs",3);
		if (!(o instanceof Boolean)) error("Bad type returned");
		if (((Boolean)o).booleanValue()) error("Bad value returned");
		try
			{o=et.go("2*(3+5");
			error("unbalanced paranthesis exception not caught");}
		catch (ExpressionException e)
			{
			if (!e.toString().endsWith("unbalanced paranthesis"))
				error("Bad message for unbalanced paranthesis exception");
			}
		ExpressionHandler	eh1,eh2;
		// These handlers are built from the raw string instead of from parse. The tests expect
		// equals to detect a difference in the left operand, the operator or the right operand.
		eh1=new ExpressionHandler("-(2*3+(-5))");
		eh2=new ExpressionHandler("-(2*3+(-5))");
		if (!eh1.equals(eh2)) error("Bug: 2 equal expressions not recognized as such");
		eh1=new ExpressionHandler("2*(3-5)");
		eh2=new ExpressionHandler("3*(3-5)");
		if (eh1.equals(eh2)) error("Bug: 2 expressions with inequal left operands not recognized as such");
		eh2=new ExpressionHandler("2/(3-5)");
		if (eh1.equals(eh2)) error("Bug: 2 expressions with inequal operators not recognized as such");
		eh2=new ExpressionHandler("2*6");
		if (eh1.equals(eh2)) error("Bug: 2 expressions with inequal right operands not recognized as such");

		// type inference tests
		et.vars.put("first",new Vector());
		et.vars.put("second",new Vector());
		// One handler is reused while the variable types change, so each getExpressionType call
		// infers the type again from the current vars. Two vectors give 4, a vector with an
		// Integer gives 5, and any String operand gives 1.
		eh1=new ExpressionHandler("first + second");
		if (eh1.getExpressionType(et)!=4)
			error("bad type returned");
		et.vars.put("second",new Integer(1));
		if (eh1.getExpressionType(et)!=5)
			error("bad type returned");
		et.vars.put("second","String");
		if (eh1.getExpressionType(et)!=1)
			error("bad type returned");
		et.vars.put("first",new Integer(1));
		if (eh1.getExpressionType(et)!=1)
			error("bad type returned");

		// array (vector) tests
		Vector	v;
		et.vars.put("array",v=new Vector());
		// v is a local Java variable, not a name in vars, so looking it up must fail.
		try
			{o=et.go("v[2]");error("Variable not defined exception not caught");}
		catch (VariableNotDefinedException e){}
		try
			{o=et.go("SIZE(v)");error("Variable not defined exception not caught");}
		catch (VariableNotDefinedException e){}
		// Traced: 17-18 is -1, which getVariable rejects as negative. 17-18+1 is 0, which fails
		// because the array is still empty.
		try
			{o=et.go("array[17-18]");error("Variable not defined exception not caught");}
		catch (VariableNotDefinedException e){}
		try
			{o=et.go("array[17-18+1]");error("Variable not defined exception not caught");}
		catch (VariableNotDefinedException e){}
		o=et.go("SIZE(array)");
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=0) error("Bad value returned");
		v.addElement(new Integer(7));
		o=et.go("SIZE(array)");
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=1) error("Bad value returned");
		o=et.go("array[0]+7");
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=14) error("Bad value returned");
		o=et.go("\"Number of elements is \"+array[0]");
		if (!(o instanceof String)) error("Bad type returned");
		if (!((String)o).equals("Number of elements is 7")) error("Bad value returned");
		// The vector is added to itself, so array[1] is the same vector and array[1][0] is 7,
		// which makes 14+7 equal 21.
		v.addElement(v);
		o=et.go("14+array[1][0]");
		if (!(o instanceof Integer)) error("Bad type returned");
		if (((Integer)o).intValue()!=21) error("Bad value returned");

		// RSet expression processing tests
		ExpressionTester.takeBlankAsDelimiter=true;
		// The bytes 1, 0 and 64 give 24 bits, and the loop expects only bits 7 and 17 set, so bit
		// 0 is the high bit of the first byte. The value 1 is the lowest bit of byte 0, which is
		// position 7. The value 64 is the second-highest bit of byte 2, which is position 16+1.
		byte[]		inputBytes=new byte[3];
		(inputBytes)[0]=1; (inputBytes)[1]=0; (inputBytes)[2]=64;
		String		inputString; 	et.vars.put("inputSet",new BitSet());
		RSet		inputSet;
		// The expected bit positions assume that each byte becomes one character with the same
		// value.
		et.vars.put("inputString",inputString=new String(inputBytes));
		o=et.go("SET(inputString)");
		if (!(o instanceof RSet)) error("Bad type returned");
		for (int i=0;i<24;i++)
			{
			o=et.go(""+i+" IN SET(inputString)");
			if (!(o instanceof Boolean)) error("Bad type returned");
			if (((i==7) || (i==17)) != ((Boolean)o).booleanValue()) error("Bad value returned "+i);
			}
		// Subtracting 7 clears that bit, so converting back with STRING and reading again with SET
		// must leave only bit 17. Adding 7 below restores the original pair.
		et.vars.put("inputSet",inputSet=(RSet)et.go("SET(inputString)-7"));
		et.vars.put("inputString",inputString=(String)et.go("STRING(inputSet)"));
		for (int i=0;i<24;i++)
			{
			o=et.go(""+i+" IN SET(inputString)");
			if (!(o instanceof Boolean)) error("Bad type returned");
			if ((i==17) != ((Boolean)o).booleanValue()) error("Bad value returned "+i);
			}
		et.vars.put("inputSet",inputSet=(RSet)et.go("SET(inputString)+7"));
		et.vars.put("inputString",inputString=(String)et.go("STRING(inputSet)"));
		for (int i=0;i<24;i++)
			{
			o=et.go(""+i+" IN SET(inputString)");
			if (!(o instanceof Boolean)) error("Bad type returned");
			if ((i==7 || i==17) != ((Boolean)o).booleanValue()) error("Bad value returned "+i);
			}
		// Round trip: turning the string into a set and back must reproduce the string exactly.
		o=et.go("STRING(SET(inputString))");
		if (!(o instanceof String)) error("Bad type returned");
		if (!((String)o).equals(inputString)) error("Set to string conversion failed");

		// error also ends the run on success, so this message is the normal way out.
		error("test successful");
		}
	catch (ExpressionException e){e.printStackTrace();error("ExpressionException- test failed");}
	catch (VariableNotDefinedException e){e.printStackTrace();error("VariableNotDefinedException - test failed");}
	catch (VariableHasNoValueException e){e.printStackTrace();error("VariableHasNoValueException - test failed");}
	try{System.in.read();}
	catch (IOException e){e.printStackTrace();}
	}

/**
 * Implementation of the VariablesDictionary.getVariable method
 *
 * @return An object of type String or Boolean or ...
 */
public	Object getVariable(String name)  throws VariableNotDefinedException
	{
	Object res= vars.get(name);
	if (res==null) throw new VariableNotDefinedException(name+" is not a known variable");
	return res;
	}

/**
 * Implementation of the VariablesDictionary.getVariable method
 *
 * @return An object of type String or Boolean or ...
 */
public	Object getVariable(String name,boolean qualified)  throws VariableNotDefinedException,VariableHasNoValueException
	{
	// qualified is ignored, so this lookup is the same as the one-argument form.
	return getVariable(name);
	}

/**
 * Implementation of the VariablesDictionary.getVariable method
 *
 * @return The element of the given array at the given index
 */
public Object getVariable(Object obj,int index) throws VariableNotDefinedException
	{
	// Only a Vector counts as an array here, and index must lie between 0 and size-1.
	if (!(obj instanceof Vector)) throw new VariableNotDefinedException("ExpressionTester.getVariable(Object, int): Object is not an array");
	Vector vec=(Vector)obj;
	if (index<0)
		throw new VariableNotDefinedException("ExpressionTester.getVariable(Object, int): negative indices are not accepted");
	if (index>=vec.size())
		throw new VariableNotDefinedException("ExpressionTester.getVariable(Object, int): Array has less than "+index+" elements");
	return vec.elementAt(index);
	}

/**
 * Implementation of the VariablesDictionary.getVariable method
 *
 * @return The element of the named array at the given index
 */
public Object getVariable(String name,int index) throws VariableNotDefinedException
	{
	Object res= vars.get(name);
	if (res==null) throw new VariableNotDefinedException(name+" is not a known variable");
	// Checks run in this order: unknown name, value that is not a vector, negative index, then
	// index at or past the size. For an empty array, any index of 0 or more fails the last check.
	if (!(res instanceof Vector)) throw new VariableNotDefinedException(name+" is not an array");
	if (index<0)
		throw new VariableNotDefinedException("arrays can not take negative indices");
	if (index>=((Vector)res).size())
		throw new VariableNotDefinedException(name+" has less than "+index+" elements");
	return ((Vector)res).elementAt(index);
	}

public int getVariableType(String name,boolean qualified) throws VariableNotDefinedException
 {
 return getVariableType(name);
 }

public int getSize(Object vec) throws VariableNotDefinedException
 {
 if (!(vec instanceof Vector)) throw new VariableNotDefinedException("ExpressionTester.getSize: Object is not an array");
 return ((Vector)vec).size();
 }

/***	gets a variables type.
	@returns an int, describing the variables type
***/
public	int getVariableType(String name) throws VariableNotDefinedException
	{
	Object		o=getVariable(name);
	if (o==null) throw new VariableNotDefinedException("Can not determine variable type");
	// The checks run in order. Any value that is none of the five listed classes, Vector included,
	// is reported as type 4.
	if (o instanceof Integer) return 5;
	if (o instanceof String) return 1;
	if (o instanceof Boolean) return 3;
	if (o instanceof BitSet) return 2;
	if (o instanceof RSet) return 7;
	return 4;
	}

	/**
	 * Implementation of the VariablesDictionary.getSize(String name) method
	 */
	public	int getSize(String name)  throws VariableNotDefinedException
		{
		// Unlike getSize(Object), this resolves the name first, so an unknown name and a value
		// that is not a vector get different messages.
		Object res=vars.get(name);
		if (res==null) throw new VariableNotDefinedException(name+" is not a known variable");
		if (!(res instanceof Vector)) throw new VariableNotDefinedException(name+" is not an array");
		return ((Vector)res).size();
		}

	/**
	 * Prints the message, waits for a line on standard input, then exits with status 0 whatever
	 * the message was. Every failure and the success message end here.
	 */
	private static void error(String errorMessage)
		{
		System.out.println(errorMessage);
		BufferedReader		Inp=new BufferedReader(new InputStreamReader(System.in));
		try{Inp.readLine();}
		catch (IOException e){}
		System.exit(0);
		}
}
