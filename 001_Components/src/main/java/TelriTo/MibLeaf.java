package TelriTo;

import BriraDor.BriraDorException;
import BriraDor.OidString;

import DranoDor.DranoDorManager;
import DranoDor.DranoDorOID;

import java.util.Vector;

/**
 * A leaf node in an MIB database's MIB tree.
 *
 */
public class MibLeaf extends MibNode {
    private int type;
    private int access;
    private boolean displayString;
    private int[] range = null;
    private Vector enumerationValues = null;
    private Vector enumerationSymbols = null;

    /** Returns range (minimal and maximal integer values)
     ** @return range (minimal and maximal values).
     */
    public int[] getRange() { return range; }

    /**
     * Set range (minimal and maximal values)
     * @param lowerBound lower range bound
     * @param upperBound upper range bound
     */
    public void setRange(int lowerBound, int upperBound) {
	range = new int[2];
	range[0] = lowerBound;
	range[1] = upperBound;
    }

    /**
     * Return the value of an enumeration symbol.
     * @param enumSymbol the enumeration symbol in this MIB leaf
     * @return the corresponding value
     * @exception TelriToException if the symbol is not defined for this leaf
     */
    public int enumSymbolToValue(String enumSymbol) throws TelriToException {
	int i;

	if (enumerationValues == null)
	    throw new TelriToException(getErrorPrefix()+"No enumeration was assigned to this" +
				     " MIB leaf");
	// The two vectors are filled in step, so a symbol's index in one gives its value's index in
	// the other.
	if ((i = enumerationSymbols.indexOf(enumSymbol)) != -1)
	    return ((Integer)enumerationValues.elementAt(i)).intValue();
	throw new TelriToException(getErrorPrefix()+enumSymbol+
				 " is not an enumeration symbol of this MIB leaf");
    }


    /**
     * Retuns true if this MIB leaf is enumerated.
     * @return true if this MIB leaf is enumerated.
     */
    public boolean isEnumerated() {
	if (enumerationValues==null) return false; else return true;
    }

  /**
   * Return the display value associated with an internal value.
   * @param innerValue the inner value of this MIB leaf
   * @exception TelriToException if <i>innerValue</i>
   *                       is a bad value for this MIB leaf
   */
    // The internal value can be a string (of bytes),
    // an integer or an OID.
  public String getDisplayValue(String innerValue) throws TelriToException {
    int basicType;

    try {
      // The declared type is reduced to a basic type: 1 integral, 2 and 3 strings, 4 IP address, 5
      // OID.
      basicType = DranoDorManager.getBasicType(getType());
    }
    catch (BriraDorException e) {
      throw new TelriToException("TelriTo.MibLeaf.getDisplayValue "+getErrorPrefix()+
			   "SW error - bad type in TelriTo for "+getFullName());
    }

      String result;

      switch (basicType) {
      case 1: // integral value
	int intValue;

        try {
	    intValue = Integer.parseInt(innerValue);
	}
	catch(java.lang.NumberFormatException badfor) {
          throw new TelriToException(getErrorPrefix()+" must be a number - "+
                               innerValue);
        };

	if (enumerationValues != null) {
	  int index;

	  // An enumerated integer must be one of the listed values; range is then not checked.
	  if ((index = enumerationValues.indexOf(new Integer(intValue))) == -1)
	    throw new TelriToException(getErrorPrefix()+"Bad enumerated value - "+
                                innerValue);
	  result = (String)enumerationSymbols.elementAt(index);
	} else {
	  if (range != null) {
	    if (range[0] > intValue || intValue > range[1])
	      throw new TelriToException(getErrorPrefix()+innerValue+
                           " is not in the value range {"+
                           range[0]+","+range[1]+
                           "} defined for this MIB object");
	  }
	  result = innerValue;
	}
	break;

      case 2: // string values
      case 3:

        int len = innerValue.length();

        // For strings the range bounds the length, not the value; range {1,4} accepts "ab" and
        // rejects "abcde".
        if (range != null) {
         // check range
           if (range[0] > len || len > range[1])
             throw new TelriToException(getErrorPrefix()+
                                 "size of '"+innerValue+
                                 "' is not in the range {"+
                                 range[0]+","+range[1]+
                                 "} defined for the size of this MIB object");
        }

        result = "";
        for (int i = 0; i < len; i++) {
	  char curChar = innerValue.charAt(i);
	  // Control characters and any character above 0x9F count as unprintable; a display string
	  // rejects them instead of escaping.
	  if (Character.isISOControl(curChar) || (curChar>0x9F)) {
	    // the character is unprintable
            // unless this is a display string, print it as a "\" followed
            // by a 2 digit hexa-decimal number
	    if (displayString) {
	      throw new TelriToException(getErrorPrefix()+
				"character at position "+(i+1)+
				"of the MIB object value is unprintable");
	    }
            else {
                result += "\\";

                int val = (int)curChar;
                // A char is never negative, so this adjustment never fires and val is the char
                // code itself.
                if (curChar < 0) 
                 val+=256;
                String tmps =  Integer.toHexString(val);
                
                // Pad to two hex digits so character 0x0A shows as "\0a", matching what
                // getBinaryValue parses back.
                if (tmps.length() == 1)
                 tmps = "0"+tmps;
                
                result += tmps;
            } // else
          } //if
	  else if (curChar == '\\' && !displayString)
	    result += "\\\\"; // getBinaryValue reads "\\" back as one backslash
	  else  
	    result += String.valueOf(curChar);
        } //for i
	break;

      case 4: // IP address
      case 5: // OID
	DranoDorOID oid;

	try {
 	OidString oids = new OidString(innerValue);
	oid = new DranoDorOID(oids.toString());
	}
	catch (BriraDorException badOID) {
	  throw new TelriToException(getErrorPrefix()+innerValue+
		" is not formatted as dot-separated non-negative integers");
	}

	if (basicType == 4) {
	  int[] subids = oid.getOids();
	  if (subids.length != 4) {
	    throw new TelriToException(getErrorPrefix()+innerValue+
		": IP addresses should have 4 numerical components" +
		" separated by dots.");
	  }
	  for (int i = 0; i < subids.length; i++) {
	    if (subids[i] < 0 || subids[i] > 255) {
	      throw new TelriToException(getErrorPrefix()+innerValue+
		": component "+(i+1)+" of IP address" +
		" is not in range [0,255]");
	    }
	  }
        }
	// The input text is returned unchanged; parsing is only a validity check.
	result = innerValue;

	break;

      default:
	throw new TelriToException("TelriTo.MibLeaf.getDisplayValue "+getErrorPrefix()+
			     "SW error = invalid basic type");
      };

	return result;
  }

    /**
     * Return this MIB leaf's enumeration symbol values (or null, if this
     * MIB leaf is not enumerated).
     * @return this MIB leaf's enumeration symbol values (or null, if this
     *			MIB leaf is not enumerated).
     */
    public String[] getEnumerationSymbols() {
	if (enumerationValues==null) return null; 
	else 
        {
	String[] result = new String[enumerationValues.size()];

	for (int i=0; i < result.length; i++)
	    result[i] = (String) enumerationSymbols.elementAt(i);
	return result;
       }

    }

    /**
     * Create a new MIB leaf
     * @param node the MIB node to be cloned
     */
    MibLeaf(MibNode node) {
	super(node);
	displayString = false;
    }

    /**
     * Return this MIB leaf's access.
     * @return this MIB leaf's access.
     */
    public int getAccess() { return access; }
    
    /**
     * Set this MIB leaf's access.
     * @param access this MIB leaf's new access.
     */
    public void setAccess(int access) { this.access = access; }

    /**
     * Return this MIB leaf's enumeration values (or null, if this
     * MIB leaf is not enumerated).
     * @return this MIB leaf's enumeration values (or null, if this
     *		       MIB leaf is not enumerated).
     */
    public int[] getEnumerationValues() {
	if (enumerationValues==null) return null;
	else {

	int[] result = new int[enumerationValues.size()];

	for (int i=0; i < result.length; i++)
	    result[i] = ((Integer) enumerationValues.elementAt(i)).intValue();
	return result;
	}
    }

    /**
     * Convert a display value for this MIB leaf to an internal value.
     * @param value display value (symbol or ASCII) associated with this MIB leaf
     * @return the binary representation of this MIB leaf.
     * @exception TelriToException if the value is not suitable for this MIB leaf.
     */

  public String getBinaryValue(String value) throws TelriToException {
     
     String newValue ="";
     int a,i,len;
     int basicType;

   try{
     basicType = DranoDorManager.getBasicType(type);
   }
    catch (BriraDorException e) {
      throw new TelriToException("TelriTo.MibLeaf.getBinaryValue "+getErrorPrefix()+
			   "SW error = invalid type");
    }

     switch (basicType) {

     case 1: // integral value

      // If the value is an enumeration, try to find the corresponding
      // enumeration value
      if (enumerationSymbols != null) {
           // A symbol is accepted in place of a number and returned as its numeric value, skipping
           // the range check.
           int index = enumerationSymbols.indexOf(value);
           if (index != -1) 
	        return ((Integer)enumerationValues.elementAt(index)).toString();
      }

      int intValue;
      try {
	  intValue = Integer.parseInt(value);
      } catch(NumberFormatException notInt) {
	  throw new TelriToException(getErrorPrefix()+value+
                             " is a bad value for integral MIB object");
      }

      // A plain number on an enumerated leaf must still be one of the listed values.
      if (enumerationValues != null) {
	if (!enumerationValues.contains(new Integer(intValue)))
	  throw new TelriToException(getErrorPrefix()+value+
		  " is none of the enumeration values defined for this MIB object");
      }
      if (range != null) {
		if (range[0] > intValue || intValue > range[1])
		  throw new TelriToException(getErrorPrefix()+value+
   		      " is not in the value range {"+
		      range[0]+","+range[1]+
		      "} defined for this MIB object");
      }
      newValue = value;
      break;


     case 2: // string values
     case 3:

      if (!displayString)
        {

    	  len =value.length();
    	  // replace occurrences of "\" by appropriate binary character
    	  for (i = 0; i < len; i++) {

		// Escape rules: "\\" gives one backslash, "\h" or "\hh" gives one byte from one or two hex
		// digits; a trailing lone backslash is an error.
		if (value.charAt(i)=='\\'){
			if (i==len-1)  // reached the last character of the string
			{
				throw new TelriToException(getErrorPrefix()+value+
	                ": a hexadecimal digit or a backslash should " +
	                "follow the backslash at position "+(i+1));
			}
			if (value.charAt(i+1)=='\\')
			{   // if we have two bkslashes in a row, keep one
				newValue += "\\";
				i++;
			}
			else
			{
				a = Character.digit(value.charAt(i+1),16);

                if (a == -1)
                  throw new TelriToException(getErrorPrefix()+value+
                  ": character at position "+(i+2)+
                  " is not a hexadecimal digit");

				i++;
				// check second digit
				if (i+1 < len)
				{
                    int b = Character.digit(value.charAt(i+1),16);
                    if (b==-1)
                      throw new TelriToException(getErrorPrefix()+value+
                      ": character at position "+(i+2)+
                      " is not a hexadecimal digit");
                    a=a*16+b;
					i++;
				} //if

                   // The byte is turned into a one-character string with high byte 0, so a value
                   // up to 0xff keeps its code.
                   byte[] b =  new byte[1];
				b[0]=(byte)a;

                   newValue +=new String(b, 0);

		   } // else
			} // if char=\
		else // not an hexadecimal value
		newValue += String.valueOf(value.charAt(i));

         } //for i
        }//if not displayString

        else
           newValue = value;


      // check range
         if (range != null) {

            // The length is checked after unescaping, so "\41\42" counts as 2 characters, not 6.
            if (range[0] > newValue.length() ||
                newValue.length() > range[1])
                throw new TelriToException(getErrorPrefix()+
                            "size of '"+value+
                            "' is not in the range {"+
                            range[0]+","+range[1]+
                            "} defined for the size of this MIB object");
         }

         break;


      case 4: // IP address
      case 5: // OID

	DranoDorOID oid = null;

	//if it starts with ".", remove it
          if (value.startsWith("."))
          {
            // A leading dot is dropped, so ".1.3.6" and "1.3.6" give the same result.
            value = new String(value.substring(1));
          }

          oid = new DranoDorOID(value);
          if (oid.size() == 0) // DranoDorOID reads malformed text as an empty OID
            throw new TelriToException(getErrorPrefix()+value+
		" is not formatted as dot-separated non-negative integers");

		  if (basicType == 4) {
		  int[] subids = oid.getOids();
		  if (subids.length != 4) {
	        throw new TelriToException(getErrorPrefix()+value+
	  	      ": IP addresses should have 4 numerical components" +
		      " separated by dots.");
	     }
	     for (int j = 0; j < subids.length; j++) {
	        if (subids[j] < 0 || subids[j] > 255) {
		      throw new TelriToException(getErrorPrefix()+value+
		          ": component "+(j+1)+" of IP address" +
                               " is not in range [0,255]");
              }
          }

		  } //if IP
          newValue = value;

          break;

      default:
	throw new TelriToException("TelriTo.MibLeaf.getBinaryValue "+getErrorPrefix()+
			   "SW error = invalid basic type");
      }; //switch

    return newValue;

  }

    /**
     * Return this MIB leaf's type.
     * @return this MIB leaf's type.
     */
    public int getType() { return type; }

    /**
     * Set this MIB leaf's type.
     * @param type this MIB leaf's new type.
     */
    public void setType(int type) { this.type = type; }

    /**
     * Return the enumeration symbol associated with an enumeration value.
     * @param enumValue enumeration value
     * @return the corresponding enumeration symbol
     * @exception TelriToException if <i>enumValue</i>
     *     is not an enumeration value of this MIB leaf
     */
  public String enumValueToSymbol(int enumValue) throws TelriToException {
    int i;

    if (enumerationValues == null)
      throw new TelriToException(getErrorPrefix()+"No enumeration was assigned to " +
		"this MIB leaf");
    if ((i = enumerationValues.indexOf(new Integer(enumValue))) != -1)
      return (String)enumerationSymbols.elementAt(i);
    throw new TelriToException(getErrorPrefix()+enumValue+
		" is not an enumeration value of this MIB leaf");
  }

    /**
     * Return this MIB leaf's <i>DISPLAYSTRING</i> property.
     * @return this MIB leaf's <i>DISPLAYSTRING</i> property.
     */
    public boolean getIsDisplayString() { return displayString; }

    /**
     * Set this MIB leaf's <i>DISPLAYSTRING</i> property.
     * @param displayString the new value of this MIB leaf's <i>DISPLAYSTRING</i> property
     */
    public void setIsDisplayString(boolean displayString) {
	this.displayString = displayString;
    }

    /**
     * Add a new enumeration value entry for this MIB leaf.
     * @param enumerationValue new enumeration value.
     * @param enumerationSymbol the symbolic name corresponding to the
     *				enumeration value
     * @exception TelriToException if the enumeration value or symbol is already
     *				in the list of enumeration values or symbols.
     */
    public void addEnumeration(int enumerationValue, String enumerationSymbol)
					throws TelriToException {
	// Both vectors are created together so they stay parallel; a null value vector means the leaf
	// is not enumerated.
	if (enumerationValues==null) {
	    enumerationValues = new Vector();
	    enumerationSymbols = new Vector();
        }
	Integer intObj = new Integer(enumerationValue);

	if (enumerationValues.contains(intObj))
	    throw new TelriToException(getErrorPrefix()+
			"Enumeration values list already contains "+enumerationValue);
	// The value is added before the symbol check, so a duplicate symbol throws after its value was
	// stored, leaving the vectors of unequal length.
	enumerationValues.addElement(intObj);
	if (enumerationSymbols.contains(enumerationSymbol))
	    throw new TelriToException(getErrorPrefix()+
			"Enumeration symbols list already contains "+enumerationSymbol);
	enumerationSymbols.addElement(enumerationSymbol);
    }

} //MibLeaf
