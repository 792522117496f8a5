/*
 * Orders two values and returns a negative, zero or positive result. compare reads both objects
 * according to an integer type code: as strings with or without case, as Integer, Long or Double,
 * or as dot-separated numbers, which it passes to compareLexicographic. Any code it does not list
 * compares the toString() output. Each object must be of the class its code expects, or the cast
 * throws ClassCastException.
 */
package Utility;

import java.util.StringTokenizer;
import java.util.Vector;

public class Compare{

/**
 * @param a   a string
 * @param b   a string
 * @return  1 if a is greater than b, 0 if it is equal, -1 if a is less than b
 */
public static long compareLexicographic(String a, String b){

int                   i, timesToLoop;
int                   sizeA = 0, sizeB = 0;
int                   valueA = 0, valueB = 0;
String 		      Token;
// Each dot-separated part must parse as an int, or new Integer throws NumberFormatException.
// StringTokenizer skips empty parts, such as the one in "1..2".
StringTokenizer       strTokA = new StringTokenizer(a, "."); //Split the string at the "."'s 
StringTokenizer       strTokB = new StringTokenizer(b, "."); 
Vector                tokensA = new Vector();
Vector                tokensB = new Vector();




  while ( strTokA.hasMoreTokens() ) {
     Token = strTokA.nextToken();
     Integer intTemp = new Integer(0);
     tokensA.addElement(new Integer(Token));
  }
  
  while ( strTokB.hasMoreTokens() ) {
     Token = strTokB.nextToken();
     Integer intTemp = new Integer(0);
     tokensB.addElement(new Integer(Token));
  }
  
  sizeA = tokensA.size(); sizeB = tokensB.size();
  // Only the shared prefix is compared part by part, and the first unequal part decides. For
  // example, "1.10" against "1.9" gives 1 because 10 > 9, unlike plain string order.
  timesToLoop = (sizeA > sizeB) ? sizeB : sizeA;
  
  for (i = 0; i < timesToLoop; i++){
    valueA =  ((Integer)tokensA.elementAt(i)).intValue();
    valueB =  ((Integer)tokensB.elementAt(i)).intValue();
    
    if (valueA > valueB) return 1;
    else if (valueA < valueB) return -1;
    else if (i == timesToLoop - 1){
      if (sizeA == sizeB) return 0;
      else if (timesToLoop == sizeA) return -1;
      else return 1;
    }
  }
  return 0;
}





/**
 * @param a   an object type
 * @param b   an object type
 * @param    mibType
 * @return  1 if a is greater than b, 0 if it is equal, -1 if a is less than b
 */
public static long compare(Object a, Object b, int mibType){


long                  result = 0;  //initalize to equal
int      intValueA = 0, intValueB = 0;
double   doubleValueA = 0, doubleValueB = 0;
long     longValueA = 0, longValueB = 0;
String   valueA, valueB;

switch (mibType) { 
          case 0:
          case 6:
                   // case-insensitive string comparison
                   valueA = ((String)a).toLowerCase(); valueB = ((String)b).toLowerCase();
                   // String.compareTo returns a character or length difference, so callers should
                   // test only the sign, not for exactly 1 or -1.
                   result = valueA.compareTo(valueB);
		   break;
           
	   case 1:
            case 8:
	    case 9:
	    case 10:
	    case 15:
                   intValueA = ((Integer)a).intValue(); intValueB = ((Integer)b).intValue();
		   if (intValueA < intValueB) result = -1;
		   else if (intValueA == intValueB) result = 0;
		   else result = 1;
                   break;                                                             	
                   
            case 2:
	    case 3:
	    case 4:
	    case 12:
	    case 13:
                   valueA = (String)a; valueB = (String)b;
                   result = valueA.compareTo(valueB);

		   break;
                   
	    case 5:
            case 7:
                   // dotted numeric strings
                   valueA = (String)a; valueB = (String)b;
                   result = compareLexicographic(valueA, valueB);

		   break;                       	
                   
             case 11:
                   longValueA = ((Long)a).longValue(); longValueB = ((Long)b).longValue();
		   if (longValueA < longValueB) result = -1;
		   else if (longValueA == longValueB) result = 0;
		   else result = 1;
		   break;
                   
             case 14:
                   doubleValueA = ((Double)a).doubleValue(); doubleValueB = ((Double)b).doubleValue();
		   // A NaN operand fails both tests and so yields 1.
		   if (doubleValueA < doubleValueB) result = -1;
		   else if (doubleValueA == doubleValueB) result = 0;
		   else result = 1;
		   break;
                   
            default:
                    result = a.toString().compareTo(b.toString()); 
	
		   break;


}
 return result;
  
}                   
                   
}
