/*
 * Turns an infix expression, given as text or as a token vector, into a binary tree of
 * ExpressionStruc nodes, then evaluates, types, prints or compares that tree. parse splits the
 * text into tokens. The constructors strip enclosing parentheses and pass the tokens to
 * buildExpression, which folds them into the tree held in data using the two stacks and operator
 * priorities. In each operator node rson holds the earlier operand in source order and lson the
 * later one; a unary node has only lson, and a node without lson is a leaf. Calculate walks the
 * tree against a VariablesDictionary, and when a variable has no value it can shrink the tree in
 * place to its resolved parts and return the handler itself, so a later call can finish the work.
 */
package Utility;

import Components.RSet;

import java.io.IOException;

public class ExpressionHandler implements java.io.Serializable
{


    /**
     * Root of the built tree; myCalculate and Calculate may replace subtrees of it during a
     * partial evaluation.
     */
    private ExpressionStruc data;
    /**
     * Working stacks used only while building: pending operators here, operand subtrees in
     * objectsStack.
     */
    private java.util.Stack operatorsStack;
    private java.util.Stack objectsStack;
    private int expressionAction;
    private int bitNumber;

    /**
     * Index of the token at which building stopped because of a delimiter or an unmatched close
     * parenthesis; stays -1 if the whole input was consumed.
     */
    private int lastElement=-1;
    /**
     * Copied onto every operator item just before its doCalculate call.
     */
    private boolean wrapString=false;

    /**
     * Returns the type code of a subtree: leaves ask their item, some operators have a fixed code
     * whatever their operands, operator 13 passes through its left code when that code is 1 to 4,
     * and operators 6, 9, 10 and 16 merge both operand codes by the rules below; any other case
     * throws.
     */
    private int getExpressionType(Utility.VariablesDictionary wd,Utility.ExpressionStruc es) throws Utility.ExpressionException,Utility.VariableNotDefinedException
    {
        // No lson means a leaf, because every operator node built by buildExpressionPart gets an
        // lson.
        if (es.lson == null)
        {
            return(es.item.getExpressionType(wd));
        }
	if (!es.item.isOperator())
	{   throw (new Utility.ExpressionException("bad expression"));  }

	{
	    // op is an index into ExpressionItem.operators
	    int op=es.item.getOperator();
	    // These operators yield a fixed code, so their operands are not even typed.
	    switch (op)
	    {
	      case 1:
	      case 11:
	      case 12:
	      case 14:
	      case 23:
			return(3);
	      case 4:
	      case 5:
	      case 7:
	      case 8:
	      case 15:
	      case 17:
	      case 18:
	      case 22:
	      case 27:
	      case 28:
			return(5);
	      case 19:
	      case 20:
	      case 30:
	      case 31:
				return(1);
	      case 29:
	      	        return(6);
	      case 32:
	      	        return(7);
	    }
            int left=getExpressionType(wd,es.lson);
	    // Operator 13 is typed from lson alone; rson is never looked at for it.
	    if (op==13)
	    {
		switch (left)
		{
		 case 1:
		 case 2:
		 case 3:
		 case 4:
				return(left);
		 default:	throw (new Utility.ExpressionException("bad expression"));
		}
	    }
            if (es.rson==null)
	    {   throw (new Utility.ExpressionException("Right operand missing"));
	    }
            int right=getExpressionType(wd,es.rson);

	    // Example for 6: left 3 and right 4 gives 5; left 4 and right 4 gives 4; both 3 gives 3; a
	    // 1 on either side always wins.
	    switch (op)
	    {
		case 6:
		    if ((right==1) || (left==1))
		    {   return(1);    }
		    if ((right==4) || (left==4))
		    {   if ((right==3) || (left==3))
		        {   return(5);    }
			if ((right==5) || (left==5))
			{   return(5);    }
			if ((right==4) && (left==4))
			{   return(4);    }
			throw (new Utility.ExpressionException("bad expression"));
		    }
		    if ((right==3) && (left==3))
		    {   return(3);    }
		    return(5);

		// Example for these: left 4 and right 2 gives 2; left 2 and right 3 matches no rule and
		// falls through to the default, which throws.
		case 9:
		case 10:
		case 16:
		    if ((right==1) || (left==1))
		    {   return(1);    }
		    if ((right==2) && (left==2))
		    {   return(2);    }
		    if ((right==3) && (left==3))
		    {   return(3);    }
		    if ((right==4) || (left==4))
		    {
			if ((right==2) || (left==2))
			{   return(2);
			}
			if ((right==3) || (left==3))
			{   return(3);
			}
			if ((right==4) && (left==4))
			{   return(4);
			}
			throw (new Utility.ExpressionException("bad expression"));
		    }
		default:
		    throw (new Utility.ExpressionException("bad expression"));
	    }
	}
    }

    /**
     * Splits text into trimmed tokens, keeping each operator character as a token of its own and
     * dropping tokens that were only whitespace.
     */
    public static java.util.Vector parse(String s)
    {
    java.util.StringTokenizer st;
    String tokens;
    java.util.Vector v;
	tokens="/=*+-%()"+"&|<>^!";
	// With returnDelims true every operator character comes back as a separate token instead of
	// being discarded.
	st=new java.util.StringTokenizer(s,tokens,true);
	v=new java.util.Vector();
	while (st.hasMoreTokens())
        {
        String tmp;              
	    // The delimiter set is passed again on each call because a quoted string switches it to
	    // the quote alone.
	    tmp=st.nextToken(tokens).trim();

	    // A token that opens a quote without closing it is joined with the text up to and
	    // including the next quote. For a+"x+y" the tokens "x and +y and the closing quote make
	    // one token, so operators inside quotes are not split.
	    if (tmp.startsWith("\"") && (!tmp.endsWith("\"") || (tmp.length()==1)))
	    {   tmp=new StringBuffer(tmp).append(st.nextToken("\"")).append(st.nextToken("\"")).toString();
	    }
	    if (!tmp.equals(""))
	    {   v.addElement(tmp);
	    }
    	}
    return(v);
    }

    public int getLastElement()
    {   return(lastElement);
    }

    public Object Calculate(Utility.VariablesDictionary wd) throws Utility.ExpressionException,Utility.VariableNotDefinedException,Utility.VariableHasNoValueException
    {   return(Calculate(wd,true));
    }
    /**
     * Evaluates the tree. With the flag false, a variable without a value makes it return this
     * handler, whose tree now keeps only the parts that could be worked out.
     */
    public Object Calculate(Utility.VariablesDictionary wd,boolean ExceptionIfVariableHasNoValue) throws Utility.ExpressionException,Utility.VariableNotDefinedException,Utility.VariableHasNoValueException
    {
    Object o;
	try
	{	o=this.myCalculate(this.data,wd,ExceptionIfVariableHasNoValue);
	}
	catch (Utility.VariableHasNoValueException vhnve)
	{   if (ExceptionIfVariableHasNoValue)
            {   throw vhnve;
	    }
	    // myCalculate has already swapped resolved subtrees for leaves, so the returned handler
	    // holds the reduced expression.
	    return(this);
	}
        // myCalculate returns an ExpressionItem, whose value is looked up through the dictionary
        // before it is returned.
        if (o instanceof ExpressionItem || o instanceof ExpressionVector)
        {
	    ExpressionItem ei = null;
	    ExpressionVector ev = null;
    	    if (o instanceof ExpressionItem) ei = (ExpressionItem) o;
    	    if (o instanceof ExpressionVector) ev = (ExpressionVector) o;
	    try
	    {   if (o instanceof ExpressionVector)
	        {   return(ev); }
	        else
	        {   return(ei.getValue(wd)); }
	    }
	    catch (Utility.VariableHasNoValueException vhnve)
	    {   if (ExceptionIfVariableHasNoValue)
		{
    		    throw vhnve;
	        }
	        // The tree is cut down to a single leaf for the unresolved result.
	        this.data=new ExpressionStruc(ei);
	        return(this);
            }
        }
	return(o);
    }


    /**
     * Writes a subtree in source order: rson in brackets, then the operator text or leaf text,
     * then lson in brackets; a + b prints as [ a ]+[ b ] if the operator text is +.
     */
    private void myPrint(java.io.PrintWriter dos,ExpressionStruc es) throws IOException
    {
	if (es.rson!=null)
	{   dos.print("[ ");
	    this.myPrint(dos,es.rson);
	    dos.print(" ]");
	}
        if (es.item != null)
	{
	    if (es.item.isOperator())
	    {   dos.print(ExpressionItem.operators[es.item.getOperator()]);
	    }
	    else
	    {   dos.print(es.item.toString());
	    }
	}
	dos.flush();
	if (es.lson!=null)
	{   dos.print("[ ");
	    this.myPrint(dos,es.lson);
	    dos.print(" ]");
	}
    }

    /**
     * Renders the tree through print into an in-memory buffer; flushing the PrintWriter first
     * makes sure all text reaches the buffer.
     */
    public String toString()
    {
    java.io.ByteArrayOutputStream expression=new java.io.ByteArrayOutputStream();
    java.io.PrintWriter expressionPrinter=new java.io.PrintWriter(expression);

	this.print(expressionPrinter);

	expressionPrinter.flush();

	return(expression.toString());
    }


    public ExpressionHandler(String elementsSrc) throws Utility.ExpressionException
    {
     this(parse(elementsSrc));
    }
    public ExpressionHandler(java.util.Vector elementsSrc) throws Utility.ExpressionException
    {
     this(elementsSrc,0,null);
    }

    public ExpressionHandler(String elementsSrc,int from,String delimiters) throws Utility.ExpressionException
    {
     this(parse(elementsSrc),from,delimiters);
    }

    /**
     * Works on a clone so the caller's vector is not changed when parentheses are stripped or
     * brackets rewritten. from is the first token to read, and delimiters lists tokens that may
     * end the expression early.
     */
    public ExpressionHandler(java.util.Vector elementsSrc,int from,String delimiters) throws Utility.ExpressionException
    {
    java.util.Vector elements=(java.util.Vector)elementsSrc.clone();
    String openPar=ExpressionItem.operators[2];
    String closePar=ExpressionItem.operators[3];

	// Outer parentheses are removed only if they enclose everything: for ( a ) + ( b ) the loop
	// meets + at nesting 0 and breaks, so nothing is stripped; for ( ( a ) ) it runs to the end.
	if (((String)elements.firstElement()).equals(openPar) && ((String)elements.lastElement()).equals(closePar))
	{
	int size=elements.size();
	int i,nesting=0;
	    // strip the outer parentheses only if nothing lies outside them
	    for (i=0;i<size;i++)
	    {
		if (((String)elements.elementAt(i)).equals(openPar))
	        {   nesting++;
		}
	        else if (((String)elements.elementAt(i)).equals(closePar))
	             {   nesting--;
	             }
	                else if (nesting == 0) break;
	    }
	    if (i == size)
	    {
	    	elements.removeElementAt(0);
	    	elements.removeElementAt(elements.size()-1);
	    	// Removing element 0 shifts every later index down by one, so the start position moves
	    	// with it.
	    	if (from > 0) from--;
	    }
	}
        this.operatorsStack=new java.util.Stack();
        this.objectsStack=new java.util.Stack();
	this.buildExpression(elements,from,delimiters);
    }

    /**
     * Only String, Integer, BitSet, Boolean and RSet values count as supported; anything else,
     * null included, gives false.
     */
    public static boolean isVariableTypeSupported(Object o)
    {   if (o instanceof String || o instanceof Integer || o instanceof java.util.BitSet || o instanceof Boolean ||
            o instanceof RSet)
        {   return(true); }
        return(false);
    }

    /**
     * Pops operators whose priority is at least minvalue into tree nodes and returns 0. With
     * minvalue 0 it instead folds everything of priority 1 or more, pops one more operator and
     * returns the lowest priority left on the stack, or 9999 if it is empty. Callers make sure the
     * operator stack is not empty.
     */
    private int buildExpressionPart(int minvalue)
    {
	if (minvalue==0)
	{   this.buildExpressionPart(1);
	    // The extra pop removes the operator below the folded ones, whose priority is under 1.
	    this.operatorsStack.pop();

	int res=9999;
	java.util.Enumeration e=this.operatorsStack.elements();

	    while (e.hasMoreElements())
	    {
	    ExpressionItem ei=(ExpressionItem)e.nextElement();
		if (ei.priority()<res)
		{   res=ei.priority();
		}
	    }
	    return(res);
	}
        // Without operands nothing can be folded.
        if (this.objectsStack.empty()) return(0);
        do
        {
            if (((ExpressionItem)this.operatorsStack.peek()).priority()>=minvalue)
            {
            ExpressionStruc exp=new ExpressionStruc((ExpressionItem)this.operatorsStack.pop());
                // First pop is the later operand, so it becomes lson; a binary operator takes the
                // earlier one as rson.
                exp.lson=(ExpressionStruc)this.objectsStack.pop();
                if(!exp.item.isUnary())
                {   exp.rson=(ExpressionStruc)this.objectsStack.pop();
                }
                this.objectsStack.push(exp);
            }
        }
        while(!this.operatorsStack.empty() && ((ExpressionItem)this.operatorsStack.peek()).priority()>=minvalue);
        return(0);
    }


    /**
     * Builds the tree from elements starting at from, stopping at a delimiter or at a surplus
     * close parenthesis if delimiters allow it. Every syntax error is thrown with error code 7.
     */
    private void buildExpression(java.util.Vector elements,int from,String delimiters) throws Utility.ExpressionException
    {
    ExpressionItem ei;
    int maxPriorityInStack=9999;
    boolean numberExpected=true;
    int i=from;

	try
	{
	    // Each [ token is followed by an inserted open parenthesis.
	    while ((i=elements.indexOf("[",i))>-1)
	    {
		elements.insertElementAt(ExpressionItem.operators[2],i+1);
		i++;
	    }

	    i=from;
	    // Each ] token is replaced by a close parenthesis, so brackets group like parentheses.
	    while ((i=elements.indexOf("]",i))>-1)
	    {
		elements.setElementAt(ExpressionItem.operators[3],i);
		i++;
	    }
	}
	catch (ArrayIndexOutOfBoundsException e)
	{
		new Utility.ExpressionException("Utility.ExpressionHandler.buildExpression bad array element index");
	}

	int limit=elements.size();

	String openParanthesis=ExpressionItem.operators[2];
	String closeParanthesis=ExpressionItem.operators[3];

	// Each pass finds at most one more open and one more close parenthesis, and the loop stops
	// once either search fails.
	int openCounter=0,closeCounter=0,whereOpen=from,whereClose=from,lastOpen=-1,lastClose=-1;
	// Counts open and close parentheses from the start position onward; lastClose ends up at the
	// index of the last close parenthesis found.
	while (whereOpen>=0 && whereClose>=0)
	{
	    if (whereOpen>=0)
	    {   lastOpen=whereOpen;
		if ((whereOpen=elements.indexOf(openParanthesis,whereOpen))>=0)
	        {   openCounter++;
		    whereOpen++;
		}
	    }
	    if (whereClose>=0)
	    {
		if ((whereClose=elements.indexOf(closeParanthesis,whereClose))>=0)
	        {   closeCounter++;
		    lastClose=whereClose;
		    whereClose++;
	        }
	    }
	}
	// More closes than opens is allowed only if the close parenthesis is a delimiter. Example: a +
	// b ) with ) as a delimiter gives 0 opens and 1 close, so limit and lastElement become 3 and
	// the ) is left for the caller.
	if (openCounter != closeCounter)
	{   if (openCounter > closeCounter
		|| (delimiters == null || delimiters.indexOf(closeParanthesis) == -1))
	    {
		ExpressionException pe=new ExpressionException("Utility.ExpressionHandler.buildExpression Expression handler unbalanced paranthesis");
		pe.error=7;
		throw(pe);
	    }
	    limit = lastClose;
	    lastElement = limit;
	}
	for (i=from;i<limit;i++)
	{
		// A token that is not a valid item ends the expression only when it is one of the
		// delimiters; otherwise the error is passed on.
		try
		{   ei=new ExpressionItem((String)elements.elementAt(i));
		}
		catch (ExpressionException pe)
		{   if (delimiters != null
			&& delimiters.indexOf((String)elements.elementAt(i)) != -1)
		    {   lastElement=i;
            	        break;
		    }
	    	    throw(pe);
		}
            // numberExpected tracks position: at the start and after an operator or open
            // parenthesis an operand is due, and an operator there is allowed only if it can be
            // unary; after an operand or close parenthesis an operator is due.
            if (ei.isOperator()==true)
            {   if (numberExpected==true && !ei.isLeftParenthesis())
                {   if (ei.isunaryOperator())
                    {   ei.setUnary();
                        numberExpected=true;
                    }
                    else
                    {   ExpressionException pe=new ExpressionException("Utility.ExpressionHandler.buildExpression Expression handler operator found but not expected,"+(String)elements.elementAt(i));
                        pe.error=7;
                        throw(pe);
		    }
                }
		else
		{   numberExpected=!ei.isRightParenthesis();
		}
            }
            else
            {   if (ei.isOperator() == false && numberExpected==false)
		{   ExpressionException pe=new ExpressionException("Utility.ExpressionHandler.buildExpression Expression handler number found but not expected,"+(String)elements.elementAt(i));
		    pe.error=7;
		    throw(pe);
		}
		numberExpected=false;
            }

            // Before a new operator is stacked, stacked operators of equal or higher priority are
            // folded, so operators of the same priority group from the left.
            if (ei.isOperator() == true && this.operatorsStack.empty()==false)
            {   if (maxPriorityInStack>=ei.priority())
                {   if (ei.isLeftParenthesis()==false)
                    {   maxPriorityInStack=this.buildExpressionPart(ei.priority());
                    }
                }
                else
                {   this.buildExpressionPart(ei.priority());
                }
            }


            // Close parentheses are never stacked; their job ends with the folding above.
            if (ei.isOperator()==true)
            {   if (ei.isRightParenthesis()==false)
                {   this.operatorsStack.push(ei);
                    if (ei.priority()<maxPriorityInStack)
                    {   maxPriorityInStack=ei.priority();
                    }
                }
            }
            else
            {   this.objectsStack.push(new ExpressionStruc(ei));
            }
	}
	// Priority -1 folds every remaining operator.
	if (operatorsStack.empty()==false)
	{   this.buildExpressionPart(-1);
	}
	if (objectsStack.empty())
	{   ExpressionException pe=new ExpressionException("Utility.ExpressionHandler.buildExpression Expression handler : no objects found in expression");
	    pe.error=7;
	    throw(pe);
	}
	// A valid expression leaves exactly one subtree; any extra means operands were not joined by
	// operators.
	this.data=((ExpressionStruc)this.objectsStack.pop());
	if (this.objectsStack.empty()==false)
	{   ExpressionException pe=new ExpressionException("Utility.ExpressionHandler.buildExpression Expression handler : bad expression syntax");
	    pe.error=7;
	    throw(pe);
	}
    }

    public Object getData()
    {   return(this.data);
    }

    /**
     * Compares tree structure, so a+b and b+a differ. As an overload taking ExpressionHandler, it
     * is picked only when the argument's static type is ExpressionHandler.
     */
    public boolean equals(ExpressionHandler eh)
    {   return(this.myEquals(this.data,(ExpressionStruc)eh.getData()));
    }

    /**
     * Evaluates a subtree bottom-up and returns its result as an item. A missing rson, as in unary
     * nodes, evaluates to null.
     */
    private ExpressionItem myCalculate(ExpressionStruc es,Utility.VariablesDictionary wd,boolean exceptionIfVariableHasNoValue) throws Utility.ExpressionException,Utility.VariableNotDefinedException,Utility.VariableHasNoValueException
    {
    ExpressionItem left=null,right=null;
    boolean rightResolved=true,leftResolved=true,calculate=true;

    if (es==null) return(null);

        // Leaves are resolved through the dictionary into a new item.
        if (es.lson==null)
        {
            return(new ExpressionItem(es.item.getValue(wd),true));
        }
	// Both sides are evaluated even if one fails, so every resolvable part gets a value.
	try
	{   right=this.myCalculate(es.rson,wd,exceptionIfVariableHasNoValue);
	}
	catch(Utility.VariableHasNoValueException vhnve)
	{   if (exceptionIfVariableHasNoValue)
	    {   throw vhnve;
	    }
	    rightResolved=false;
	}
        try
	{   left=this.myCalculate(es.lson,wd,exceptionIfVariableHasNoValue);
	}
	catch(Utility.VariableHasNoValueException vhnve)
        {   if (exceptionIfVariableHasNoValue)
	    {   throw vhnve;
	    }
	    leftResolved=false;
        }
	// doCalculate receives the earlier operand first and the later one second.
	if (leftResolved && rightResolved)
	{
	    es.item.wrapString=this.wrapString;
	    return(es.item.doCalculate(right,left,wd));
        }
	else
	{
	    // keep the resolved parts so the expression can be finished later
	    if (leftResolved)
	    {
		// Resolved sides are stored as leaves, so a later call does not work them out again.
		es.lson=(left != null ? new ExpressionStruc(left) : null);
	    }
	    if (rightResolved)
	    {
		es.rson=(right != null ? new ExpressionStruc(right) : null);
	    }
	    // A new exception, instead of the caught one, makes each enclosing level keep its own
	    // resolved parts as well.
	    throw (new VariableHasNoValueException(""));
	}
    }

    /**
     * Prints the tree; any IOException from myPrint is ignored.
     */
    public void print(java.io.PrintWriter dos)
    {
    try
      {
	this.myPrint(dos,this.data);
	dos.flush();
      }
    catch (IOException ioe)
      {
      }
    }

    public void wrapString(boolean wrapString)
    {
	this.wrapString=wrapString;
    }

    /**
     * Walks both trees in the same order as myPrint. Operator nodes match on their operator code,
     * leaves match on equal data, and a leaf never matches an operator.
     */
    private boolean myEquals(ExpressionStruc es1,ExpressionStruc es2)
    {   if (es1==null && es2==null) return(true);
        if (es1==null || es2==null) return(false);
        if (this.myEquals(es1.rson,es2.rson)==false)
        {   return(false);
        }
        if (es1.item.isOperator() && es2.item.isOperator())
        {   if (es1.item.getOperator() != es2.item.getOperator())
            {   return(false);
            }
        }
        else
        {   if (es1.item.isOperator() || es2.item.isOperator())
            {   return(false);
            }
        }
        if (!es1.item.isOperator() && es1.item.getData().equals(es2.item.getData())==false)
        {   return(false);
        }
        if (this.myEquals(es1.lson,es2.lson)==false)
        {   return(false);
        }
        return(true);
    }

    public java.util.Vector toVector()
    {   return(this.toVector(this.data));
    }

    /**
     * Gives the tokens in source order without brackets or parentheses, using operator text for
     * operators and toString for leaves.
     */
    private java.util.Vector toVector(ExpressionStruc es)
    {
    java.util.Vector result=new java.util.Vector();
    java.util.Vector v;
    int i;
	
	if (es.rson!=null)
	{   result=this.toVector(es.rson);
	}
        if (es.item != null)
	{   result.addElement(es.item.isOperator() ? ExpressionItem.operators[es.item.getOperator()] : es.item.toString());
	}
	if (es.lson!=null)
	{   v=this.toVector(es.lson);
	    for (i=0;i<v.size();i++)
	    {   result.addElement(v.elementAt(i));
	    }
	}
	return(result);
    }

    /**
     * Type code of the whole tree; see the private overload for the rules.
     */
    public int getExpressionType(Utility.VariablesDictionary wd) throws Utility.ExpressionException,Utility.VariableNotDefinedException
    {
	return (this.getExpressionType(wd,this.data));
    }
}
