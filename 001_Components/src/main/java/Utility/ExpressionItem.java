package Utility;

import Components.RSet;

import java.io.Serializable;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class represents an item utilized by expression.
 * The item can either be an operator or a value, value may be a variable as well.
 * In case that value is a variable, must call getValue and provide the variables dictionary, to get the
 * actual value of the expression.
 */
class ExpressionItem implements Serializable
{
    /**
     * True if this item is an operator (the operator id is then kept in data).
     */
    private boolean operator = false;
    /**
     * True if this operator is "unary" (operates on one operand only).
     */
    private boolean unary;
    /**
     * True if this item is a value.
     */
    private boolean isValue = false;
    /**
     * Represents the data, can be an integet or string in case of operand, integer.
     * In case of operator.
     */
    private Object data;



    private boolean qualified = false;
    /**
     * Operator is equal (compares to Operands)
     */
    static final int OPERATOR_EQUAL = 1;
    /**
     * This is not a real operator, it is not an operator at all, it is the Left Parenthesis (
     */
    static final int OPERATOR_LEFT_PARENTHESIS  = 2;
    /**
     * Right Parathesis
     */
    static final int OPERATOR_RIGHT_PARENTHESIS = 3;
    /**
     * Division
     */
    static final int OPERATOR_DIV = 4;
    /**
     * Multiplication
     */
    static final int OPERATOR_MULTIPLE = 5;
    /**
     * Addition - can also be applied to bitsets, string.
     * When used on a BitSet - it ensobles set add (adds a value to the set)
     */
    static final int OPERATOR_ADD = 6;
    /**
     * Substruction, can be used on a Bitset (removes a value from the set)
     */
    static final int OPERATOR_MINUS = 7;
    /**
     * Mod operator
     */
    static final int OPERATOR_MODE = 8;
    /**
     * Can be used on a Boolean expression, an BitSet, or an ASCII string.
     */
    static final int OPERATOR_OR = 9;
    /**
     * Can be used on a Boolean expression, an BitSet, or an ASCII string, in the latter runs an AND operator on
     * each of the chars in the string.
     */
    static final int OPERATOR_AND = 10;
    /**
     * Smaller than
     */
    static final int OPERATOR_SMALLER = 11;
    /**
     * Bigger than.
     */
    static final int OPERATOR_BIGGER = 12;
    /**
     * Complement operator, can be used on boolean, bitset and string
     */
    static final int OPERATOR_NOT = 13;
    /**
     * Null comparison operator - is the next operand null.
     */
    static final int OPERATOR_IS_NULL = 14;
    /**
     * Convert an expression to integer
     */
    static final int OPERATOR_INT = 15;
    /**
     * XOR operator
     */
    static final int OPERATOR_XOR = 16;
    /**
     * MAX - returns the Max of two integer/boolean constans (e.g. 89, price+11, 133/88)
     */
    static final int OPERATOR_MAX = 17;
    /**
     * MIN - returns the minimum between two integer values.
     */
    static final int OPERATOR_MIN = 18;
    /**
     * Returns the binary (int representation of an ip address - (e.g 1.2.3.4) excepts the next string
     * with the ip, and return the ip represented as a 4 characters ascii string.
     */
    static final int OPERATOR_SHRINK_IP = 19;
    /**
     * Convert the next expression to a string, can be used for ranged sets - generating the equivalent string
     */
    static final int OPERATOR_STRING = 20;
    /**
     * Index of another value (if the next variable is integer, the next expression is the object which has already
     * been loaded. If the next variable has already been loaded then the next is integer.
     */
    static final int OPERATOR_INDEX = 21;
    /**
     * Returns the size of a set, string or vector.
     */
    static final int OPERATOR_SIZE = 22;
    /**
     * Checks if an element exists in a set item, case of ( 2 in {3,2,1} ).
     * Expects first an integer and after that a set
     */
    static final int OPERATOR_IN = 23;
    /**
     * Converts a string into a ranged set (RSet).
     */
    static final int OPERATOR_SET = 24;

    /**
     * Convert a portlist into the bitset representation of the variable
     */
    static final int OPERATOR_FROM_PORTLIST = 25;

    /**
     * Convert a bitset into a string representation of the list of ports
     */
    static final int OPERATOR_TO_PORTLIST = 26;

    /**
     * Searches the first occurence of a var in another var(string)
     */
    static final int OPERATOR_INDEX_OF = 27;

    /**
     * Searches the last occurence of a var in another var(string)
     */
    static final int OPERATOR_LAST_INDEX_OF = 28;

    /**
     * Breaks the string into tokens with the delimeter given
     */
    static final int OPERATOR_TOKENIZE = 29;

    /**
     * returns the head of the string
     */
    static final int OPERATOR_HEAD   = 30;

    /**
     * returns the tail of the string
     */
    static final int OPERATOR_TAIL = 31;

    /**
     * Set the def set <var> = {?xx3;}
     */
    static final int OPERATOR_SET_ASSIGN = 32;


    /**
     * A list of operators
     */
    public static String[] operators=
        {"","=","(",")",
         "/","*","+","-",
         "%","|","&","<",">","!",
         "IS_NULL","INT","^",
         "MAX","MIN","SHRINK_IP",
         "STRING","[","SIZE",
         "IN", "SET", "FROM_PORTLIST","TO_PORTLIST",
         "INDEX_OF", "LAST_INDEX_OF","TOKENIZE", "HEAD", "TAIL", "SET_ASSIGN"
        };

    private static final String QUOTE = "\"";

	/**
     * if the current object is a string, the string will be wrapped by quotes if this property is true
     */
    public boolean wrapString = false;




    /**
     * convert this ip address to a four character ascii representation
     */
    String shrinkIp(String ip) throws ExpressionException {
	    if (ip.startsWith(QUOTE) && ip.endsWith(QUOTE)) {
		    ip = ip.substring(1, ip.length()-1);
	    }


        String res = "";
        try {
            StringTokenizer st = new StringTokenizer(ip,".",false);
            for (int i=0; i<4; i++) {
                Integer j = new Integer(st.nextToken());
                res+=(char)j.intValue();
            }
            return res;


        }
        catch(Exception e) { throw new ExpressionException("Utility.ExpressionHandler.shrinkIp not a valid ip:"+ip); }
    }

    public boolean isLeftParenthesis() {
        if (operator) {
            if (isOperator() && ((Integer)data).intValue() == OPERATOR_LEFT_PARENTHESIS
                ) return true;
            return false;
        }
        return false;
    }
    public boolean isRightParenthesis() {
        if (operator) {
            if (isOperator() && ((Integer)data).intValue() == OPERATOR_RIGHT_PARENTHESIS
                ) return true;
            return false;
        }
        return false;
    }

    public boolean isParenthesis() {
        return (isLeftParenthesis()||isRightParenthesis());
    }


    /**
     * Returns the value of this operand, either the explicit assignment, or the value of the variable if the
     * operand represents a variable.
     * @param wd - used to dereference the variable value, in case where the operand represents a variable.
     */
    public Object getValue(VariablesDictionary wd) throws VariableNotDefinedException, VariableHasNoValueException {
        // Only String data needs resolving; any other data (Integer, Boolean, sets, vectors, null)
        // is returned as held.
        if (data instanceof String == false) return data;

        String s = (String)data;

        // A quoted constant is stored without its quotes and flagged as a value, so it is returned
        // as text rather than looked up as a name.
        if (isValue) {
            return s;
        }
        try {
            // The flag tells the dictionary whether s is already qualified; it is false only on
            // the first lookup of this item.
            return wd.getVariable(s, qualified);
        }
        finally {
            // This runs even when the lookup throws, so after the first attempt data always holds
            // the qualified name and later lookups pass qualified=true.
            if (qualified == false) {
                data = wd.qualifyName(s);
                qualified = true;
            }
        }
    }

    /**
     * This expression string representation is actually the data value (name for operand, operator code in case
     * its an opertor.
     */
    public String toString() {
        return data.toString();
    }

    /**
     * Creates an item holding the given data, used to convert a result to an expressionItem.
     * @param i the data
     * @param val true if the data is a value rather than a variable name
     */
    public ExpressionItem(Object i,boolean val) {
        data = i;
        operator = false;
        unary = false;
        isValue = val;

    }

    /**
     * Creates an item from its text: an operator, a constant or a variable name.
     */
    public ExpressionItem(String s) throws ExpressionException {
        if (s==null || s.length()==0) throw new ExpressionException("Null or null string given as expression item");
        // Only a positive index is an operator code, because index 0 of operators is not an
        // operator; the code is the item's position in that array.
        int i = Find.searchKeyword(operators,s);
        if (i>0) {
            operator = true;
            data = new Integer(i);
        }
        else {
            isValue = true;
            operator = false;
            // "true" and "false" match in any case, so "TRUE" is a Boolean constant, not a
            // variable name.
            if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
                data = new Boolean(s);
            else
				if (s.startsWith(QUOTE)) {
					if (s.endsWith(QUOTE)==false) {
						throw new
							ExpressionException("Constant string not terminated");
					}
					else {
						// The quotes are stripped, so "\"abc\"" is stored as abc with isValue set.
						data = s.substring(1,s.length()-1);
					}
				}
				else
					if (s.equals("null")) {
						// The literal null gives a null data value, which isNull reports and which
						// makes any binary operation return a null item.
						data = null;
					}
					else {
						try {
							data = new Integer(s);
						}
						catch(NumberFormatException e) {
                            // A token that starts with a digit but is not an integer, such as 3a,
                            // is rejected instead of being taken as a name.
                            if (Character.isDigit(s.charAt(0))) {
								throw new
									ExpressionException(s+
														" is an invalid variable identifier");
                            }

		                    int len = s.length();
		                    String acceptableCharacters="._";
		                    i=0;
		                    // One leading # is skipped, so #name is checked like name.
		                    if (s.startsWith("#")) { i = 1; };
		                    for (;i<len; i++) {
		                        char curChar = s.charAt(i);
		                        String curString = String.valueOf(curChar);
		                        if (Character.isLetterOrDigit(curChar) ||
		                            acceptableCharacters.indexOf(curString)!=-1) {
		                            continue;
		                        }
		                        else {

			                        // A name with other characters is accepted only in the form ##
			                        // followed by an integer, e.g. ##12; ## alone or ##x is
			                        // rejected.
			                        if (s.startsWith("##") == false) {
		                                throw new ExpressionException (s +" is an invalid variable identifier");										}

		                            else {
										try {
			                                if (2 >= s.length()) throw new ExpressionException (s +" is an invalid variable identifier");
			                                Integer.parseInt(s.substring(2));
										}
										catch(NumberFormatException nfe) {
											throw new ExpressionException (s +" is an invalid variable identifier");
										}
									// Once the ## form is validated the rest of the name needs no
									// per-character check.
									break;
								}
							}
						}

		                // Any accepted name is a variable, so isValue is cleared and getValue
		                // resolves it through the dictionary.
		                data = s;
						isValue = false;
						// end of check valid var.
						}
					}
		}
		unary = false;
	}

    public void setUnary() {
        unary = true;
    }

    public boolean isOperator() {
        return operator;
    }

    /**
     * MINUS appears here because it can be unary as well as binary; whether this item is used as
     * unary is set separately by setUnary.
     */
    public boolean isunaryOperator()
    {
        if ( operator == true )
        {
        	switch ( ( (Integer)data ).intValue() )
            {
            	case OPERATOR_MINUS: 		//can be unary operator.
	            case OPERATOR_NOT:
            	case OPERATOR_IS_NULL:
                case OPERATOR_INT:
                case OPERATOR_SHRINK_IP:
                case OPERATOR_STRING:
                case OPERATOR_SIZE:
                case OPERATOR_SET:
                case OPERATOR_FROM_PORTLIST:
                case OPERATOR_TO_PORTLIST:
                case OPERATOR_SET_ASSIGN:
                return true;
           }
        }

        return false;
    }

    public ExpressionItem doCalculate(ExpressionItem first, ExpressionItem second, VariablesDictionary wd)
        throws ExpressionException, VariableNotDefinedException, VariableHasNoValueException {
		ExpressionItem res=null;
		// A unary item ignores first and applies itself to second.
		if (isUnary()) return doUnaryCalculate(second,wd);
		if (isOperator() && second.isOperator()==false && first.isOperator() == false) {
			// A null on either side makes the result a null item, before any type is checked.
			if (first.isNull()||second.isNull()) return new ExpressionItem(null,true);
			Object val1,val2;

			int op   = ((Integer)data).intValue();
			val1 = first.getValue(wd);
			val2 = second.getValue(wd);




			// Two sets of the same kind go to the set routine before any other rule, so ADD or
			// MINUS between two sets is not handled here.
			if (val2 instanceof BitSet
				&& val1 instanceof BitSet)
			{
				return doBitsetCalculate(op,val1,val2);
			}

			if (val2 instanceof RSet && val1 instanceof RSet) {
				return doBitsetCalculate(op,val1,val2);
			}

            //if ranged set = {?X1}
            if (op == OPERATOR_SET_ASSIGN && val1 instanceof RSet && val2 instanceof String ) {
                RSet rs = new RSet();
                int from = ((RSet)val1).getMin();
                rs.setMin(from);
                rs.setMax(((RSet)val1).getMax());
                rs.bs = Convert.arrayToBitSet((String)val2,false,from);
                return new ExpressionItem(rs,true);
            }


			// IN expects the element as an Integer on the left; a right operand that is neither
			// RSet nor BitSet must be a string to be parsed into a BitSet.
			if (op == OPERATOR_IN) {
				int element = ((Integer)val1).intValue();
				BitSet bs;

				if (val2 instanceof RSet) {
					bs = ((RSet)val2).bs;
				}
				else {
					bs = val2 instanceof BitSet ? (BitSet) val2 : Convert.arrayToBitSet((String)val2);
				}

				return new ExpressionItem(
						   new Boolean(bs.get(element)),true);
			}

			if (op == OPERATOR_INDEX) {
				// INDEX accepts its operands in either order: the Integer is the index and the
				// other operand is the container or name.
				Object obj = val1 instanceof Integer ? val2 : val1;
				int index = ((Integer) (val1 instanceof Integer ? val1 : val2)).intValue();
				if (obj instanceof ExpressionVector) {
					return new ExpressionItem(((Vector)obj).elementAt(index), true);
				}
				return new ExpressionItem(wd.getVariable(obj, index), true);
			}

			// Adding an Integer to a set sets the bit on val1 itself and returns that same object.
			// For an RSet the value must lie in [min, max]; a value outside it falls through to
			// the later rules.
			if (op == OPERATOR_ADD) {
				if ( val1 instanceof RSet &&
					(val2 instanceof Integer) ) {

					int minVal = ((RSet)val1).getMin();
					int maxVal = ((RSet)val1).getMax();
					if ( (( (Integer) val2 ).intValue() >= minVal) &&
						((( (Integer) val2 ).intValue() <= maxVal)) ) {

							( (RSet) val1).bs.set(
								( (Integer) val2).intValue());
							return new ExpressionItem(val1, true);
						}
					}

				if (val1 instanceof BitSet &&
					(val2 instanceof Integer)	) {

					( (BitSet) val1).set( ( (Integer) val2).intValue());
					return new ExpressionItem(val1, true);
					}
				}

				// Removing from a set clears the bit on val1 itself, with no range check.
				if (op == OPERATOR_MINUS) {
					if ( val1 instanceof RSet &&
						(val2 instanceof Integer) ) {
							( (RSet) val1).bs.clear(
								( (Integer) val2).intValue());
							return new ExpressionItem(val1, true);
						}

						if (val1 instanceof BitSet &&
							(val2 instanceof Integer)) {
								( (BitSet) val1).clear(
									( (Integer) val2).intValue());
								return new ExpressionItem(val1, true);
							}
						}


						if (op == OPERATOR_HEAD) {
							if  (val2 instanceof Integer || val1 instanceof String ) {

								String s = val1.toString();

								int int1 = ( (Integer) val2).intValue();
								String headString = new String();

								headString = s.substring(0, int1 +1);

								return new ExpressionItem(headString, true);
							}
						}

						if (op == OPERATOR_TAIL) {
							if  (val2 instanceof Integer || val1 instanceof String ) {

								String s = val1.toString();

								int int1 = ( (Integer) val2).intValue();
								String tailString = new String();

								tailString = s.substring(int1);

								return new ExpressionItem(tailString, true);
							}
						}

						// If either operand is a String the other is converted with toString, so
						// "a" + 1 gives "a1".
						if ( (val2 instanceof String == true) || (val1 instanceof String) ) {

					String s = val1.toString();
				String s2 = val2.toString();


				if (op == OPERATOR_ADD) {
					return new ExpressionItem(s + s2, true);
				}
				else if (op==OPERATOR_EQUAL) {
					// A leading quote on either side is dropped together with the last character
					// before comparing.
					if (s.startsWith(QUOTE)) {
						s = s.substring(1,s.length()-1);
					}
					if (s2.startsWith(QUOTE)) {
						s2 = s2.substring(1,s2.length()-1);
					}
					return new ExpressionItem(new Boolean(s.equals(s2)),true);
				}
				else
					if (op == OPERATOR_OR || op == OPERATOR_AND) {
						return new ExpressionItem(calcOperator(op,s,s2),true);
					}
					else
						if (op == OPERATOR_INDEX_OF) {
							// Only s is lowercased, so the search ignores case only when s2 is
							// lowercase: "ABC" INDEX_OF "b" gives 1, INDEX_OF "B" gives -1.
							return new ExpressionItem(new Integer(s.toLowerCase().indexOf(s2)),true);
						}
						else
							if (op == OPERATOR_LAST_INDEX_OF) {
								return new ExpressionItem(new Integer(s.toLowerCase().lastIndexOf(s2)),true);
							}
							else
								if (op == OPERATOR_TOKENIZE) {
									// Every character of s2 is a delimiter, and the tokens are
									// returned as an ExpressionVector.
									StringTokenizer st = new StringTokenizer(s, s2);
									ExpressionVector vec = new ExpressionVector();
									while (st.hasMoreTokens()) {
										vec.addElement(new String(st.nextToken()));
									}
									return new ExpressionItem(vec,true);
								}
						else {
							throw new
								ExpressionException("Utility.ExpressionHandler.doCalculate Expression handler - illegal string opertion"+data);
						}


			}
			else if  (val1 instanceof Boolean && val2 instanceof Boolean) {
				boolean boolval1 = ((Boolean)val1).booleanValue();
				boolean boolval2 = ((Boolean)val2).booleanValue();
				switch (getOperator()) {
					case OPERATOR_EQUAL:
						res = new ExpressionItem(new Boolean(boolval1==boolval2),true);
						break;
					case OPERATOR_XOR:
						boolval1 ^= boolval2;
						res = new ExpressionItem(new Boolean(boolval1),true);
						break;
					case OPERATOR_AND:
						boolval1 &= boolval2;
						res = new ExpressionItem(new Boolean(boolval1),true);
						break;
					case OPERATOR_OR:
						boolval1 |= boolval2;
						res = new ExpressionItem(new Boolean(boolval1),true);
						break;
				}
			}
			else {
				// a single boolean operand is treated as the integer 1 or 0
				if (val1 instanceof Boolean){
	                if ((Boolean)val1 == true)
	                {
	                    first = new ExpressionItem(new Integer(1), true);
	                }
	                else
	                {
	                    first = new ExpressionItem(new Integer(0), true);
	                }

				}
				if (val2 instanceof Boolean) {
	                if ((Boolean)val2 == true)
	                {
	                    second = new ExpressionItem(new Integer(1), true);
	                }
	                else
	                {
	                    second = new ExpressionItem(new Integer(0), true);
	                }
				}

				// Both values are read again so the Boolean replacements above take effect, e.g.
				// true + 2 gives 3.
				int intval1 = ((Integer)first.getValue(wd)).intValue();
				int intval2 = ((Integer)second.getValue(wd)).intValue();
				switch (op) {
					case OPERATOR_ADD:
						res = new ExpressionItem(new Integer(intval1+intval2),true);
						break;
					case OPERATOR_MINUS:
						res = new ExpressionItem(new Integer(intval1-intval2),true);
						break;
					case OPERATOR_MULTIPLE:
						// Java int arithmetic wraps on overflow without an error.
						res = new ExpressionItem(new Integer(intval1*intval2),true);
						break;
					case OPERATOR_MODE:
						res = new ExpressionItem(new Integer(intval1%intval2),true);
						break;
					case OPERATOR_DIV:
						// The division truncates toward zero: 7/2 is 3 and -7/2 is -3.
						if (intval2==0) throw new ExpressionException("Utility.ExpressionHandler.doCalculate Division by zero exception");
						res = new ExpressionItem(new Integer(intval1/intval2),true);
						break;
					case OPERATOR_SMALLER:
						res = new ExpressionItem(new Boolean(intval1<intval2),true);
						break;
					case OPERATOR_BIGGER:
						res = new ExpressionItem(new Boolean(intval1>intval2),true);
						break;
					case OPERATOR_EQUAL:
						res = new ExpressionItem(new Boolean(intval1==intval2),true);
						break;
					case OPERATOR_MAX:
						// On a tie the second operand is returned; the value is the same either
						// way.
						if (intval1>intval2) res = new ExpressionItem(new Integer(intval1),true);
						else
							res = new ExpressionItem(new Integer(intval2),true);
						break;
					case OPERATOR_MIN:
						if (intval1<intval2) res = new ExpressionItem(new Integer(intval1),true);
						else
							res = new ExpressionItem(new Integer(intval2),true);
						break;
					default:
						throw new ExpressionException("Utility.ExpressionHandler.doCalculate bad usage of operator");
				}
			}
		}
		// res stays null when an operand is itself an operator or a Boolean pair uses an
		// unsupported operator.
		if (res==null)
			throw new ExpressionException("Utility.ExpressionHandler.doCalculate bad usage of operator");
		return res;
	}
	public Object getData() {
		return data;
	}

	public boolean isUnary() {
		return unary;
	}

	public boolean isNull() {
		if (data != null) return false;
		return true;
	}

	/**
	 * A higher number binds tighter; operands return 9999 and parentheses 0, below every real
	 * operator.
	 */
	public int priority() {
		int res=0;
		if (operator == false) {
			return 9999; // max
		}
		switch ( (Integer)data ) {
			case OPERATOR_OR:
			case OPERATOR_AND:
				res = 2;
				break;
			case OPERATOR_DIV:
			case OPERATOR_MULTIPLE:
			case OPERATOR_MODE:
            case OPERATOR_MAX:
            case OPERATOR_MIN:
				res=4;
				break;
			case OPERATOR_EQUAL:
			case OPERATOR_SMALLER:
			case OPERATOR_BIGGER:
            case OPERATOR_IN:
				res=1;
				break;
			case OPERATOR_LEFT_PARENTHESIS:
			case OPERATOR_RIGHT_PARENTHESIS:
				res=0;
				break;
			case OPERATOR_ADD:
            case OPERATOR_MINUS:
			case OPERATOR_INDEX_OF:
			case OPERATOR_LAST_INDEX_OF:
			case OPERATOR_TOKENIZE:
			case OPERATOR_HEAD:
			case OPERATOR_TAIL:
				res=3;
				break;
			case OPERATOR_INT:
			case OPERATOR_STRING:
			case OPERATOR_NOT:
			case OPERATOR_IS_NULL:
			case OPERATOR_SIZE:
			case OPERATOR_SHRINK_IP:
			case OPERATOR_SET:
			case OPERATOR_FROM_PORTLIST:
			case OPERATOR_TO_PORTLIST:
            case OPERATOR_SET_ASSIGN:
				res=5;
				break;
			case OPERATOR_INDEX:
				res = 6;
				break;
			default:
				res=9999;
		}
		return res;
	}

    /**
     * Does bitset or rangedset calculations. Both operands must be of the same type (the second is null for
     * unary operators).
     * Set operations return a set of the same type as the operands.
     * @throws ExpressionException
     */
    protected ExpressionItem doBitsetCalculate(int op, Object o1, Object o2) throws ExpressionException {
        Object result  = null;
        boolean isBitSet = false,isRSet=false;

        BitSet b1=null,b2=null;
        RSet nrset = new RSet();
        if (o1 instanceof BitSet && o2 instanceof BitSet) {
            // The operands are cloned so set operations never change the caller's sets.
            b1 = (BitSet) ( (BitSet) o1).clone();
            b2 = (BitSet) ( (BitSet) o2).clone();
            isBitSet = true;
            isRSet = false;
        }
        else
            if (o1 instanceof BitSet && o2==null) {
                b1 = (BitSet) ( (BitSet) o1).clone();
                isBitSet = true;
                isRSet = false;
            }
            else if (o1 instanceof RSet && o2 instanceof RSet) {
                b1 = (BitSet) ( (RSet) o1).bs.clone();
                b2 = (BitSet) ( (RSet) o2).bs.clone();
                isBitSet = false;
                isRSet = true;
            } else if (o1 instanceof RSet && o2==null) {
                b1 = (BitSet) ( (RSet) o1).bs.clone();
                isBitSet = false;
                isRSet = true;
            } else {
                throw new ExpressionException(
                    "Utility.ExpressionHandler.doBitsetCalculate un supported type");
            }

        // For RSet results the range always comes from the first operand.
        switch (op) {
            case OPERATOR_XOR:
                b1.xor(b2);
                if (isBitSet) {
                    result = b1;
                }
                if (isRSet)
                {
                    nrset.setMin( ( (RSet) o1).getMin());
                    nrset.setMax( ( (RSet) o1).getMax());
                    nrset.bs = b1;
                    result = nrset;
                }
                return new ExpressionItem(result, true);


            case OPERATOR_OR:
                b1.or(b2);
                if (isBitSet)
                {
                	result = b1;
                }
                if (isRSet) {
	                nrset.setMin(((RSet)o1).getMin());
	                nrset.setMax(((RSet)o1).getMax());
	                nrset.bs = b1;
	                result = nrset;
                }
                return new ExpressionItem(result,true);

            case OPERATOR_AND:
                b1.and(b2);
                if (isBitSet) {
                	result = b1;
                }
                if (isRSet) {
                	nrset.setMin(((RSet)o1).getMin());
	                nrset.setMax(((RSet)o1).getMax());
	                nrset.bs = b1;
	                result = nrset;
                }
                return new ExpressionItem(result,true);

            case OPERATOR_NOT:
                // The complement covers b1.size(), the allocated bit count (a multiple of 64), not
                // the highest set bit, so a BitSet {1} complements to every other index below 64.
                BitSet res = new BitSet(b1.size());
                if (isBitSet) {
	                for (int i=0; i<b1.size(); i++) {
		                if (b1.get(i)==false)
		                    res.set(i);
	                }
	                result = res;
                } else {
                	//handle rsets
                	int minVal = ((RSet)o1).getMin();
                	int maxVal = ((RSet)o1).getMax();
                	// An RSet complement stays inside [min, max]: with range 1..5 and set {2} the
                	// result is {1,3,4,5}.
                	for (int i=0; i<=maxVal; i++) {
		                if ( (b1.get(i) == false) &&
		                	(i >= minVal) &&
		                	(i <= maxVal) ) {
		                    res.set(i);
	                	}
	                }
	                nrset.setMin(minVal);
	                nrset.setMax(maxVal);
	                nrset.bs = res;
	                result = nrset;
                }

                return new ExpressionItem(result,true);

            case OPERATOR_STRING:
                // convert to ascii string
                if (o1 instanceof RSet) {
                	int from = ((RSet)o1).getMin();
                    String s = Convert.bitSetToArray( ( (RSet) o1).bs,false,from);
                    if (wrapString && s.length()>=2 && s.startsWith(QUOTE) && s.endsWith(QUOTE)) {
                    s = QUOTE + s + QUOTE;
                    }
                    return new ExpressionItem(s, true);
                }
                throw new ExpressionException("Utility.ExpressionHandler.doBitsetCalculate STRING supported only on RSet");
			case OPERATOR_TO_PORTLIST:
				// Port lists are written with an offset of 1, matching FROM_PORTLIST.
				String s = Convert.bitSetToArray(b1,false,1);


				if (wrapString && s.length()>=2 && s.startsWith(QUOTE) && s.endsWith(QUOTE)) {
					s = QUOTE + s + QUOTE;
					}
				return new ExpressionItem(s, true);
        }

        throw new ExpressionException("Utility.ExpressionHandler.doBitsetCalculate un supported operator for BitSet "+op);
    }

    /**
     * This takes an expression item, and runs the unary operator defined by this operatoritem on the given item.
     * (implicitly - this - ItemOperator).(OtherItem)
     * @param first - the other item
     * @throws ExpressionException
     */
    protected ExpressionItem doUnaryCalculate(ExpressionItem first, VariablesDictionary wd) throws ExpressionException, VariableNotDefinedException, VariableHasNoValueException {
    	if (first.isOperator()==false) {
            int op = ( (Integer) data).intValue();
            Object val = first.getValue(wd);

            // SIZE covers RSet, String and vector directly; any other value is measured by the
            // dictionary.
            if (op == OPERATOR_SIZE) {
            	if (val instanceof RSet) {
	                return new ExpressionItem(new Integer( ((RSet)val).getSetSize()),true);
            	}
            	if (val instanceof String) {
            		return new ExpressionItem(new Integer(((String)val).length()),true);
            	}
            	if (val instanceof ExpressionVector) {
            		return new ExpressionItem(new Integer(((Vector)val).size()),true);
            	}
     			return new ExpressionItem(new Integer(wd.getSize(val)),true);
            }
            else if (val instanceof BitSet) {
                    return doBitsetCalculate(op, val, null);
                }
                else
                    if (val instanceof RSet) {
                        return doBitsetCalculate(op, val, null);
                    }
                else if (val instanceof String) {
                	// A value that reached this branch is a String, so IS_NULL is always false
                	// here.
                	if (op == OPERATOR_IS_NULL) {
                		return new ExpressionItem(Boolean.FALSE,true);
                	}
                    else if (op==OPERATOR_NOT) {
                    	String s = (String) first.getValue(wd);
                		return new ExpressionItem(calcOperator(OPERATOR_NOT, s, s),true);
                    }
                    // convert an ip to its shrinked form
                    else if (op==OPERATOR_SHRINK_IP) {
                        return new ExpressionItem(shrinkIp((String)first.getValue(wd)),true);
                    }
                    else if (op==OPERATOR_INT) {
                        try {
                        	String ss = (String)first.getValue(wd);
                        	// One leading quote and the last character are removed before parsing,
                        	// so "\"42\"" gives 42.
                        	if (ss.startsWith(QUOTE)) {
                        		ss = ss.substring(1,ss.length()-1);
                        	}
                            Integer i = new Integer(ss);
                            return new ExpressionItem(i,true);
                           }
                           catch(NumberFormatException e) { throw new ExpressionException("Utility.ExpressionHandler.doUnaryCalculate can't convert to int :"+first.getValue(wd)); }
                           }
                    else if (op==OPERATOR_STRING) {
                    	return new ExpressionItem(val,true);
                    }
                    else if (op == OPERATOR_SET) {
                    	// SET parses the string with offset 0, while FROM_PORTLIST below uses
                    	// offset 1 and returns a plain BitSet.
                    	RSet rs = new RSet(0);
                        rs.bs = Convert.arrayToBitSet((String)val,false,0);
                        return new ExpressionItem(rs,true);


                       }
                    else if (op == OPERATOR_FROM_PORTLIST) {

	                    BitSet bs = Convert.arrayToBitSet((String)val,false,1);
	                    return new ExpressionItem(bs,true);

                       }

                    else {
                        throw new ExpressionException("Utility.ExpressionHandler.doUnaryCalculate can't do this for string");
                    }
                }

                else
					if (val instanceof Boolean) {
						if (op == OPERATOR_NOT) {
							return new ExpressionItem( new Boolean(((Boolean) val).
								booleanValue() == false),true);
						}
						else if (op == OPERATOR_INT) {
							return new ExpressionItem(new Integer( ( (Boolean) val).
							booleanValue() ? 1 : 0),true);
						}
						else {
							throw new ExpressionException(
							"Utility.ExpressionHandler.doUnaryCalculate: Operator " +
							operators[OPERATOR_INT] +
							" is invalid for boolean operands");
						}
					}
                    else if (op==OPERATOR_INT) {
                        return new ExpressionItem(val,true);
                    }
                    else if (op == OPERATOR_MINUS) {
                        int intval = ((Integer)val).intValue();
                        return new ExpressionItem(new Integer(-intval),true);
                    }
                    else if (op==OPERATOR_STRING) {
                        return new ExpressionItem(((Integer)val).toString(),true);
                    }
                    else if (op==OPERATOR_IS_NULL) {
	                    return new ExpressionItem(new Boolean(val==null),true);
	                }
					else {
						throw new ExpressionException("Utility.ExpressionHandler.doUnaryCalculate bad expression");
					}
    	}
    	throw new ExpressionException(
            "Utility.ExpressionHandler.doUnaryCalculate bad expression expected data after unary operator");
    }

    /**
     * Returns the operator code of this item, if the item is an operator.
     * If the item is not an operator, returns -1
     */
    public int getOperator() {
		if (operator) {
			return ((Integer)data).intValue();
		}
		return -1;
	}

    /**
     * Does calculation on this operator by the specific operator, will return the new string.
     * In case of the binary operators, the strings are binaried, and the result is returned as a binary string
     * In case of the unary operator, the operand is supposed to be s1, the result is returned as a binary string
     * If the strings differ in length, an empty string is returned.
     */
    protected   String calcOperator(int operator, String s1, String s2) {
		String res = "";

		// Operands of different length give an empty string; NOT passes the same string twice to
		// get past this check.
		if (s1.length()!=s2.length()) return "";

		for (int i=0;i<s1.length();i++) {
			char c2;
			if ( operator == OPERATOR_OR ) {
				c2 = (char)(s1.charAt(i) | s2.charAt(i));
			}
			else
				if ( operator == OPERATOR_AND ) {
					c2 = (char)(s1.charAt(i) & s2.charAt(i));
				}
				else
					if ( operator == OPERATOR_NOT ) {
						int i2 = (int)s1.charAt(i);
						// NOT complements each character within 8 bits, e.g. 'A' (65) becomes 190.
						i2 = 255-i2;
						c2 = (char)i2;
					}
					else {
						// Any other operator contributes no character.
						continue;
					}
					res += c2;
		}
		return res;
	}

    /**
     * Returns the expression type of this expression item.
     */
    int getExpressionType(VariablesDictionary wd) throws ExpressionException, VariableNotDefinedException {
		if (isOperator()) {
			throw new ExpressionException("Operators don't have type");
		}
		if (data instanceof Boolean) {
			return 3; // boolean
		}
		else
			if (data instanceof Integer) {
				return 5; // int
			}
			else if (data instanceof BitSet) {
                    return 2; // bitset
                }
                else if (data instanceof ExpressionVector) {
                    return 6; // vector
	            }
	            else if (data instanceof RSet) {
                    return 7; // ranged set
                }
				else if (this.isValue == true) {
                    return 1; // string
				}

			// Type codes: 1 string, 2 bitset, 3 boolean, 5 int, 6 vector, 7 ranged set; a variable
			// name gets its type from the dictionary.
			return wd.getVariableType((String)data,qualified);
		}
   }
