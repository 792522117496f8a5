/*
 * Handles an address stored as raw octets, with the kind chosen by length. calcValue turns a
 * dotted IP label into four characters and passes 17-character MAC labels and 26-character IPX
 * labels to helper calculators. calcLabel picks the decoder from a stored length of 4, 6 or 10.
 * setMask accepts only "IP", "BRIDGE" or "IPX", and the mask selects which helper handles final
 * fixing and auto-text.
 */
package Utility.ValueCalculator;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Octet Address is an IP Address / MAC Address / IPX Address
 * according to the value.
 *
 */
public class OctetAddressValueCalculator extends ValueCalculator {
    /**
     * One helper per address kind, created once per instance and reused by the conversions,
     * finalFix and calcAutoText.
     */
    CalcIpAddress calcIpAddress = new CalcIpAddress(false);
    CalcMacAddress calcMacAddress = new CalcMacAddress();    
	CalcIpxAddress calcIpxAddress = new CalcIpxAddress();

	protected Object calcValue(String label) throws Exception {
        int labelLength = label.length();
        String res = "";
        if (label == null) {
            throw new IllegalValueException("null value");
        } else if (labelLength <= 15) {
            res = calcValueIP(label).toString();
        } else if (labelLength == 17) {
            res = calcMacAddress.calcValue(label, 17).toString();
        } else if (labelLength == 26) {
            res = calcIpxAddress.calcValue(label, 26).toString();
        } else {
            throw new IllegalValueException(
                    "Illegal value - length is not " + label.length());
        }
        return res;
	}

    
	public OctetAddressValueCalculator() {
		mask = "IP";
		size = 15;
		isMandatory = 1;
		emptyValues.addElement("");
	}

    protected String calcLabelIP(String src) {
        String res = "";
        for (int i = 0; i < 3; i++) {
            int j = src.charAt(i);
            res += (Integer.toString(j) + '.');
        }
        int j = src.charAt(3);
        res += Integer.toString(j);
        return res;
    }

    /**
     * Delegates to the helper named by the mask after copying this calculator's mandatory flag.
     * When that flag is 16, the helper also gets a new Vector holding this calculator's empty
     * values, so later additions to either list do not reach the other. Unknown masks return the
     * value unchanged.
     */
    public String finalFix(String componentValue) throws IllegalValueException {
        ValueCalculator vc = null;
        if (mask.equals("IP")) {
            vc = calcIpAddress;
        } else if (mask.equals("BRIDGE")) {
            vc = calcMacAddress;
        } else if (mask.equals("IPX")) {
            vc = calcIpxAddress;
        }
        if (vc != null) {
            try {
                vc.setMandatory(getMandatory());
				if (getMandatory()==16) {
					vc.emptyValues = new Vector() ;
					for (int i=0 ; i<emptyValues.size() ;i++)
						vc.emptyValues.addElement(emptyValues.elementAt(i)) ;
				}
                return vc.finalFix(componentValue);
            } catch (Exception e) {
                throw new IllegalValueException(e.getMessage());
            }
        } else {
            return componentValue;
        }
    }

    /**
     * Each dotted part must be a decimal integer from 0 to 255 and becomes one character with that
     * code. Leading, trailing or doubled dots are rejected before tokenizing because
     * StringTokenizer would otherwise skip the empty parts silently.
     */
    protected String calcValueIP(String label) throws IllegalValueException {
        String currentToken = "";
        String res = "";
        if (label.startsWith(".")
            || label.endsWith(".")
            || label.indexOf("..") != -1) {
            throw new IllegalValueException("bad IP format " + label);
        }

        StringTokenizer st = new StringTokenizer(label, ".");
        while (st.hasMoreTokens()) {
            currentToken = st.nextToken();
            try {
                int currentTokenValue = Integer.parseInt(currentToken);
                char c = (char) currentTokenValue;
                res += c;
                if (currentTokenValue < 0 || currentTokenValue > 255) {
                    throw new IllegalValueException(ErrorMessage.keywords[4]);
                }
            } catch (NumberFormatException e) {
                throw new IllegalValueException(ErrorMessage.keywords[4]);
            }
        }
        return res;
    }

    /**
     * Passes the caret position to the helper for the current mask, lets it rewrite the input,
     * then copies the helper's new caret position back. An unknown mask yields an empty string and
     * leaves the position unchanged.
     */
    public String calcAutoText(String preStr, String inputStr) {
        int nextCaretPosition = getPosition();

        if (mask.equals("IP")) {
            calcIpAddress.setPosition(nextCaretPosition);
            inputStr = calcIpAddress.calcAutoText(preStr, inputStr);
            nextCaretPosition = calcIpAddress.getPosition();
        } else if (mask.equals("BRIDGE")) {
            calcMacAddress.setPosition(nextCaretPosition);
            inputStr = calcMacAddress.calcAutoText(preStr, inputStr);
            nextCaretPosition = calcMacAddress.getPosition();
        } else if (mask.equals("IPX")) {
            calcIpxAddress.setPosition(nextCaretPosition);
            inputStr = calcIpxAddress.calcAutoText(preStr, inputStr);
            nextCaretPosition = calcIpxAddress.getPosition();
        } else {
            return "";
        }

        setPosition(nextCaretPosition);
        return inputStr;
    }

	/**
	 * The mask is stored before it is checked; any text other than "IP", "BRIDGE" or "IPX" then
	 * throws.
	 */
	public void setMask(Object mask) throws SWErrorException {
		this.mask = mask.toString();

		if (mask != null && !mask.equals("")) {

			if (mask.equals("IP")) {
				return;
			}

			if (mask.equals("BRIDGE")) {
				return;
			}

			if (mask.equals("IPX")) {
				return;
			}
		}

		throw new SWErrorException(ErrorMessage.keywords[6]);
	}

    


    /**
     * The stored length selects the decoder: 4 octets as IP, 6 as MAC rendered to 17 characters,
     * and 10 as IPX rendered to 26. Null maps to null, and other lengths or non-string values
     * fail.
     */
    protected Object calcLabel(Object value) throws Exception {
        String res;
        if (value == null) {
            return null;
        } else if (! (value instanceof String)) {
            throw new IllegalValueException("value is not a string");
        } else {
            int valueLength = ((String) value).length();
            if (valueLength == 4) {
                res = calcLabelIP((String) value);
            } else if (valueLength == 6) {
                res = calcMacAddress.calcLabel((String) value, 17);
            } else if (valueLength == 10) {
                res = calcIpxAddress.calcLabel((String) value, 26);
            } else {
                throw new IllegalValueException(
                        "Snmp Error - value length is not " + ( (String) value).length());
            }
            return res;
        }
    }
}
