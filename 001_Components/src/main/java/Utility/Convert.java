/*
 * Collects static conversions between strings, bit sets, index lists and serialized bytes. The
 * central pair, arrayToBitSet and bitSetToArray, treat each character as one byte of eight bits.
 * The endian flag chooses whether bit 0 of a byte is its lowest or its highest bit, and the from
 * offset shifts where the bits sit in the set. main checks that these two round-trip, while the
 * other helpers render vectors and bit sets as text, parse index strings and serialize objects to
 * bytes and back.
 */
package Utility;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class Convert {



  /**
   * Builds "[a,b,c]", putting Filer.lineSeparator between elements instead of commas when
   * enterBetween is set. Null elements print as null, and an empty vector gives "[]".
   */
  public static String vector2String(Vector v, boolean enterBetween ) {
    if (v == null) return null;
    if (v.size() == 0) return "[]";
    String se = "[";
    for (int ii=0,sizeP=v.size();ii<sizeP;ii++) {
      if (v.elementAt(ii)!=null) se += v.elementAt(ii);
      else se += "null";
      if (ii!=sizeP-1) {
        if (enterBetween) se += Filer.lineSeparator;
        else se += ",";
      }
    }
    se += "]";
    return se;
  }
  
  
    public static int lastBitON(BitSet b) {
      if (b==null) return -1;
      int last = -1;
      // Scans every bit up to size() and keeps the highest set index, so an empty set gives -1.
      for (int i = 0; i < b.size(); i++) {
        if ( b.get(i) ) last = i;
      }
      return last;
    }

    public static String bitSetToString(BitSet bs) {
       return bitSetToString(bs,LITTLE_ENDIAN);
    }
    
    public static String bitSetToString(BitSet bs,boolean endian) {
      if (bs==null) return null;
      String result = "";
      // Writes one '0' or '1' per bit from index 0 upward, so the string's length is bs.size(),
      // not the position of the last set bit.
      for (int i = 0; i < bs.size(); i++) {
        if ( bs.get(i) ) result += "1";
        else result += "0";
      }
      return result;
    }    

    public static String getTime(int format) {
      String pattern = "HH:mm:ss";
      if (format==1) pattern = "dd/MM/yyyy HH:mm:ss";

      SimpleDateFormat formatter = new SimpleDateFormat(pattern);
      formatter.setTimeZone(TimeZone.getDefault());

      Date date=new Date();
      return formatter.format(date);
    }


	/**
	 * Marks each listed index as true in an array of the given size, and any index outside
	 * 0..size-1 makes the whole result null. For index {1,3} and size 4 the result is false, true,
	 * false, true.
	 */
	public static boolean[] indexArrayToBukketTFArray(int[] index,int size) {
		boolean[] answer = new boolean[size];
		for (int i = 0; i < size; i++) {
			answer[i] = false;
		}
		try {
			for(int i = 0; i < index.length; i++) answer[index[i]] = true;
		} catch(ArrayIndexOutOfBoundsException e) {
			return null;
		}
		return answer;
	}

    
    public static String bitSetToArray(BitSet bs) {
       return bitSetToArray(bs,LITTLE_ENDIAN);
    }

    public static String bitSetToArray(BitSet bs,boolean endian) {
      return bitSetToArray(bs,endian,0);
    }

   
    

    public static int indexStringGetNumberOfKeys(String s) {
      // Reads a key count written as "#" followed by a number, so "#12" gives 12. A missing "#" or
      // an unparsable number gives -1.
      if (s==null || (!s.startsWith("#"))) return -1;
      try {
        return Integer.parseInt(s.substring(1));
      } catch(Exception e) {
        return -1;
      }
    }


    public static String bitSetToArray(BitSet bs,boolean endian,int from) {
      String result = "";
      int max = 0;
      for (int i = 0; i < bs.size();) {
        int j=i/8;
        // bit is the value of position t within the current byte. It rises 1, 2, 4 and so on when
        // endian is true, and falls 128, 64 and so on when it is false.
        int bit = endian?1:128;
        int val = 0;
        for (int t = 0; t < 8; t++,i++) {
          if ( bs.get(i+from) ) {
            val |= bit;
            // max records one past the last byte that holds a set bit, so trailing zero bytes are
            // cut at the end and an empty set yields an empty string.
            max = j+1;
          }
          bit = endian ? bit*2 : bit/2;
        }
        char[] newChar = new char[1];
        // If only bit 0 is set, endian false gives char 128 and endian true gives char 1.
        newChar[0] = (char)val;
        result += new String(newChar);
      }
      result = result.substring(0,max);
      return result;
    }

    public static BitSet stringToBitSet(String s) {
       return stringToBitSet(s,LITTLE_ENDIAN);
    }
    
    public static BitSet stringToBitSet(String s,boolean endian) {
      return stringToBitSet(s,endian,0);
    }


    public static BitSet stringToBitSet(String s,boolean endian,int from) {
        if (s==null) return null;
        BitSet bitMask = new BitSet();
        for (int i=0;i<s.length();i++ ) {
          if (s.charAt(i)=='1') bitMask.set(i+from);
        }
        return bitMask;
    }

    public static BitSet cutBitSet(BitSet b,int start) {
        if (b==null) return new BitSet();
        int len = b.size()-start;
        if (len<=0) return new BitSet();
        BitSet result = new BitSet(len);
        for (int i=0;i<b.size();i++) {
          // Bit start+i moves to position i, so bits below start are dropped.
          if (b.get(i+start))result.set(i);
        }
        return result;
    }

    /**
     * o and everything it references must be Serializable, otherwise writeObject throws
     * NotSerializableException.
     */
    public static byte[] objectToByteArray(Object o) throws Exception {
      if (o==null) return null;
      byte[] answer = null;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      ObjectOutputStream oos = new ObjectOutputStream(baos);
      oos.writeObject(o);
      oos.flush();
      answer = baos.toByteArray();
      return answer;
    }

  public static void main(String[] arg) {
    byte[] inputBytes = new byte[3];
    inputBytes[0]=0;
    inputBytes[1]=0;
    inputBytes[2]=0;
    String inputString = new String(inputBytes);
    BitSet bs = arrayToBitSet(inputString);
    inputBytes[0]=1;
    inputBytes[2]=64;
    if (inputBytes[2]<0) inputBytes[2]=(byte)(-inputBytes[2]);
    inputString = new String(inputBytes);
    // Read little-endian, the bytes 1, 0, 64 set bit 0 of byte 0 and bit 6 of byte 2, which are
    // bits 0 and 22.
    bs = arrayToBitSet(inputString);
    for (int i=0;i<bs.size();i++) {
      if ((!(i==0 || i==22)==bs.get(i))) error("Convert failed 3: "+i);
    }

    String outputString = bitSetToArray(bs);
    if (!outputString.startsWith(inputString)) error("Convert failed 4: "+inputString+" "+outputString);

    // Read big-endian, the same bytes set bit 7-0=7 and bit 16+(7-6)=17.
    bs = arrayToBitSet(inputString,false);
    for (int i=0;i<bs.size();i++) {
      if ((!(i==7 || i==17)==bs.get(i))) error("Convert failed 6: "+i);
    }

    outputString = bitSetToArray(bs,false);
    if (!outputString.startsWith(inputString)) error("Convert failed 7: "+inputString+" "+outputString);

    bs = new BitSet(0);
    bs.set(0);
    outputString = bitSetToArray(bs,false);
    if (outputString.charAt(0)!=128) error("Convert failed 8: "+Integer.toHexString(outputString.charAt(0)));

    bs = new BitSet(0);
    bs.set(1);
    outputString = bitSetToArray(bs,false,1);
    if (outputString.charAt(0)!=128) error("Convert failed 9: "+Integer.toHexString(outputString.charAt(0)));
    BitSet bs1 = arrayToBitSet(outputString,false,1);
    if (!bs.equals(bs1)) error("Convert failed 10: "+bs1);

    error("Success");

  }

  public static int[] indexStringToIndexArray(String index) {
    // Splits at commas and spaces and keeps at most ten numbers. It returns null if any token is
    // not an int or if no token is found.
    StringTokenizer strToken = new StringTokenizer(index,", ");
    int[] answer = new int[10];
    int i = 0;
    try {
      while (strToken.hasMoreTokens() && i<answer.length) answer[i++] = Integer.parseInt(strToken.nextToken());
    } catch(NumberFormatException e) {
      return null;
    }
    int[] trimAnswer = null;
    if (i!=0)  {
      trimAnswer = new int[i];
      try {
        System.arraycopy(answer,0,trimAnswer,0,i);
      } catch(ArrayIndexOutOfBoundsException e) {
        trimAnswer = null;
      }
    }
    return trimAnswer;
  }



    public static final boolean BIG_ENDIAN = false;
    /**
     * true means bit 0 of each byte is its least significant bit.
     */
    public static final boolean LITTLE_ENDIAN = true;


    public static BitSet arrayToBitSet(String s) {
       return arrayToBitSet(s,LITTLE_ENDIAN);
    }
    
    public static BitSet arrayToBitSet(String s,boolean endian) {
      return arrayToBitSet(s,endian,0);
    }

    public static BitSet arrayToBitSet(String s,boolean endian,int from) {
      int i;
      BitSet bs = new BitSet(s.length()*8);
      int max = bs.size();
      for (i=0;i<s.length(); i++) {
        int b = s.charAt(i);
        int t = 0;
        int bit = 1;
        for ( t=0; t<8 ; t++,bit*=2) {
            // Only the low eight bits of each character are read. In big-endian order, bit t goes
            // to position 7-t within its byte.
            if ( (b & bit) != 0 ) bs.set(from+(i*8)+(endian?(t):(7-t)));
        }
      }
      return bs;
    }

	/**
	 * Prints the message, waits for a line on standard input and ends the program with status 0,
	 * even after a failure.
	 */
	private static void error(String errorMessage) {
      System.out.println(errorMessage);
      BufferedReader Inp =  new BufferedReader(new InputStreamReader(System.in));
      try {
        Inp.readLine();
      } catch(IOException e) {

      }
      System.exit(0);
  }
  
  public static Object byteArrayToObject(byte[] obj) throws Exception {
    if (obj==null) return null;
    Object answer = null;
    ByteArrayInputStream bais = new ByteArrayInputStream(obj);
    ObjectInputStream ois = new ObjectInputStream(bais);
    answer = ois.readObject();
    return answer;
  }

  // As above, reading only the classes that the filter lets through
  public static Object byteArrayToObject(byte[] obj, ObjectInputFilter filter) throws Exception {
    if (obj==null) return null;
    ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(obj));
    // The filter must be set before readObject so that it is consulted for every class in the
    // stream. A rejected class makes readObject throw InvalidClassException.
    ois.setObjectInputFilter(filter);
    return ois.readObject();
  }
}
