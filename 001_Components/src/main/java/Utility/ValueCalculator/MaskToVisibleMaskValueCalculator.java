package Utility.ValueCalculator;

/** Calculator for SNMP mask-to-visible-mask type.
 */
public class MaskToVisibleMaskValueCalculator extends ValueCalculator {
	
    /** calcValue for SNMP mask-to-visible-mask type.
     *  DO NOT CALL THIS METHOD, THIS CALCULATOR IS DISPLAY ONLY.
     * @param label the label in string format.
     * @return an empty string
     */
  protected Object calcValue(String label) throws Exception {
    // Display only: this always returns an empty string.
    return "";
  }

  private CalcMacAddress calcMacAddress = new CalcMacAddress();
  private CalcIpxAddress calcIpxAddress = new CalcIpxAddress();
    
    /** Constructor.
     */
    public MaskToVisibleMaskValueCalculator () {
      // The default size of 15 selects the dotted binary form for an IP address.
      size = 15;
      isMandatory = 16;
      emptyValues.addElement("");
    }
    

	/** get label from value.
    *  @param value string to be calculated
    */
  protected Object calcLabel(Object value) throws Exception {
    String res = "";
    if (value == null) return null;
    if (!(value instanceof String)) throw new IllegalValueException("value is not a string");
    String src = (String)value;
    if(size==15) {					// IpAddress
      // The four bytes are read from last to first and each is written as 8 bits, so 255 gives
      // "11111111".
      for (int i=3; i>=0; i--) {
        int j= src.charAt(i);
        for(int k=0; k<8; k++) {                        
          if(j%2>0) res =  '1' + res; 
          else res = '0' + res;
          j/=2;
        }
        if(i!=0) {
          res = '.' + res;
        }
      }
      return res;
    }
    // Mac Address
    if(size==17) {
      res = calcMacAddress.calcLabel(src,size);
    }
    // Ipx Address
    else if(size==26) {
      res = calcIpxAddress.calcLabel(src,size);
    }
    // A size other than 15, 17 or 26 gives an empty string.
    return res;
  }  	
    
}
