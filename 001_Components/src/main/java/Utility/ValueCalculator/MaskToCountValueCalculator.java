package Utility.ValueCalculator;

/** Calculator for SNMP mask-to-count type.
 */

public class MaskToCountValueCalculator extends ValueCalculator {
	
    /** calcValue for SNMP mask-to-count type.
     * @param label number of mask bits in string format.
     * @return the mask, padded with zero bytes to the value size
     */
  	protected Object calcValue(String label) throws Exception {
	  if (label==null) throw new IllegalValueException("null value");
      String res = "";
      // Leading ones are built byte by byte: 20 gives bytes 255, 255, 240.
      int numberOfBits = Integer.parseInt(label);
      while( numberOfBits > 0 ) {
		char c;
        if(numberOfBits<8) {
          int tmp=128;    // 10000000
          // "less than eight bits" starts from the high bit
          for(int k=1; k<numberOfBits; k++) tmp |= tmp>>1;
          c = (char)tmp;
          numberOfBits = 0;
        } else {
          c = (char)255; 
          numberOfBits -= 8;
        }
        res = res + c;
      }
      int valueSize = getValueSize();
      // Zero bytes are added up to the value size; a bit count above 8 times the size gives a
      // longer result.
      while( res.length() < valueSize ) {
        res = res+(char)0;
      } 
      return res;
    }

    /** Constructor.
     */
    public MaskToCountValueCalculator () {
      isMandatory = 16;
      emptyValues.addElement("");
    }

    protected int getValueSize() {
      // The sizes 15, 17 and 26 map to 4, 6 and 10 bytes; any other size is used as it is.
      if(size==15) return 4;
      if(size==17) return 6;
      if(size==26) return 10;
      return size;
    }
    
    protected Object calcLabel(Object value) throws Exception {
        int res=0;
        if (value == null) return null;
        if (!(value instanceof String)) throw new IllegalValueException("value is not a string");
        String src = (String)value;
      int valueSize = getValueSize();
      // Set bits are counted in every byte, not just leading ones, and a value shorter than
      // valueSize throws.
      for (int i=0; i < valueSize; i++) {
            int j= src.charAt(i);
            if( j != 255 ) {
              while(j>0) {
                if(j/2*2!=j) res++;
                j/=2;
              }
            } else {
              res += 8;
            }
        }
        return Integer.toString(res);
    }

}
