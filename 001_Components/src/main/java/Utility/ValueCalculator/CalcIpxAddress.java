/*
 * Converts between an IPX address label, made of eight network hex digits, a space and a
 * colon-separated MAC address, and its raw value, and filters keystrokes while that label is
 * typed. Each method splits the text at the space, or a raw value after four chars. It hands the
 * network half to a CalcHexString and the MAC half to a CalcMacAddress, then joins their results.
 * calcAutoText shares the caret with both helpers through setPosition and getPosition, offsetting
 * it by nine for the MAC half.
 */
package Utility.ValueCalculator;

import java.io.Serializable;

public class CalcIpxAddress extends ValueCalculator implements Serializable {
    /**
     * In a full label the space sits at index 8, so the MAC half runs from 9 to 26 (9 + 17),
     * matching the 26-char total calcValue demands.
     */
    private final int NETWORK_END_INDEX          = 8;
    private final int MAC_ADDRESS_START_INDEX    = NETWORK_END_INDEX + 1;
    private final int MAC_ADDRESS_END_INDEX      = MAC_ADDRESS_START_INDEX + 17;

    /**
     * Helpers kept for the object's lifetime; calcAutoText sets their caret before each delegation
     * and reads it back afterwards.
     */
    private CalcHexString chs = new CalcHexString("");
    private CalcMacAddress cma = new CalcMacAddress();

    // Converts a label of the form 'xxxxxxxx xx:xx:xx:xx:xx:xx' to its raw value.
    public Object calcValue(String label, int size) 
    throws IllegalValueException {
        if (label == null)
            throw new IllegalValueException(ErrorMessage.keywords[1]);
        // A size under 26 makes every label fail here, before the exact-length test.
        if (label.length() > size)
            throw new IllegalValueException(ErrorMessage.keywords[3]);

        if (label.length() != 26)
            throw new IllegalValueException(ErrorMessage.keywords[0]);

        // Only the first space counts; together with the 26-char and 8-char tests it must sit at
        // index 8.
        int spaceIndex = label.indexOf(' ');
        if (spaceIndex == -1)
            throw new IllegalValueException(ErrorMessage.keywords[0]);

        String outputStr = "";
        String network = label.substring(0, spaceIndex);
        if (network.length() != 8)
            throw new IllegalValueException(ErrorMessage.keywords[0]);

        String macAddress = label.substring(spaceIndex+1);
        if (macAddress.length() != 17)
            throw new IllegalValueException(ErrorMessage.keywords[0]);

        try {
            // The two raw values are joined with no separator; calcLabel splits such a value as
            // four chars, then six.
            outputStr += chs.calcValue(network, 8);
            outputStr += cma.calcValue(macAddress, 17);
        }
        catch (IllegalValueException e) {
            throw new IllegalValueException(e.getMessage());
        }
        return outputStr;
    }

    public CalcIpxAddress() {
        isMandatory = 16;
        emptyValues.addElement("");
    }

    /**
     * Left-pads the network half with zeros up to eight digits, then passes both halves through
     * their helpers' finalFix; any exception, a null value included, becomes the format message.
     * E.g. "1A 1:2:3:4:5:6" has its space at 2, gains six zeros to read "0000001A 1:2:3:4:5:6",
     * and "1:2:3:4:5:6" goes to the MAC helper.
     */
    public String finalFix(String componentValue) throws IllegalValueException {
        try {
            int spaceIndex = componentValue.indexOf(' ');
            spaceIndex = componentValue.indexOf(' ');
            // Each pass inserts a '0' at index 0, which shifts the space one place right; the loop
            // stops once the space reaches index 8.
            for (int i=spaceIndex; i<NETWORK_END_INDEX; i++) {
                componentValue = "0"+componentValue;
            }
            String network = componentValue.substring(0, NETWORK_END_INDEX);
            String macAddress = componentValue.substring(NETWORK_END_INDEX +1);
            return chs.finalFix(network)+" "+cma.finalFix(macAddress);
        }
        catch (Exception e) {
            throw new IllegalValueException("The format is 'xxxxxxxx xx:xx:xx:xx:xx:xx'. x is hexadecimal.");
        }
    }


    // postcondition : returns inputStr by deleting invalid chars (if any), and adding the space between network and MAC address. Sets POSITION accordingly.
    public String calcAutoText(String preStr, String inputStr) {
        // Empty input returns at once and leaves the stored caret untouched.
        if (inputStr.equals("")) return "";

        int nextCaretPosition = getPosition();
        // On a deletion where preStr holds the separating space at the caret, the space is put
        // back, so e.g. removing it from "12345678 AB" at caret 8 restores "12345678 AB".
        if (inputStr.length() < preStr.length() && nextCaretPosition < preStr.length() && preStr.substring(nextCaretPosition).startsWith(" ") && !preStr.endsWith(" ")) {
            inputStr = inputStr.substring(0,nextCaretPosition)+" "+inputStr.substring(nextCaretPosition);
        } 
        if (inputStr.startsWith(" ") && nextCaretPosition > 0)
            nextCaretPosition--;

        String network = "";
        String macAddress = "";
        String networkPreStr = "";
        String macPreStr = "";
        String correctInputStr = "";

        // While the text fits in the network half it all goes through the hex helper; when typing,
        // not deleting, fills the eighth digit, the space is appended and the caret steps past it.
        if (inputStr.length() <= NETWORK_END_INDEX) {
            chs.setPosition(nextCaretPosition);
            correctInputStr = chs.calcAutoText(preStr, inputStr);
            nextCaretPosition = chs.getPosition();
            if (inputStr.length() >= preStr.length() && correctInputStr.length()==NETWORK_END_INDEX) {
                correctInputStr += " ";
                nextCaretPosition++;                
            }
        }
        else {
            int spaceIndex = 0;
            // Text longer than eight chars with no space is rejected by returning preStr.
            if ((spaceIndex = inputStr.indexOf(' ')) == -1) {
                setPosition(nextCaretPosition);
                return preStr;
            }
            // Chars between index 8 and the space are dropped, e.g. "123456789 AB" becomes
            // "12345678 AB".
            if (spaceIndex > NETWORK_END_INDEX) {
                inputStr = inputStr.substring(0,NETWORK_END_INDEX)+" "+inputStr.substring(spaceIndex+1);
                spaceIndex = NETWORK_END_INDEX;
            }
            network = inputStr.substring(0,spaceIndex);
                
            // Only the half holding the caret is re-filtered; the network half uses the matching
            // prefix of preStr as its previous text, otherwise it is copied as is.
            if (nextCaretPosition < NETWORK_END_INDEX) {
                if (preStr.length() < spaceIndex)
                    networkPreStr = "";
                else
                    networkPreStr = preStr.substring(0,spaceIndex);
                chs.setPosition(nextCaretPosition);
                correctInputStr += chs.calcAutoText(networkPreStr,network);
                nextCaretPosition = chs.getPosition();
            }
            else
                correctInputStr = network;

            correctInputStr += " ";
            macAddress = inputStr.substring(spaceIndex+1);

            // The MAC half is filtered only when the caret is at or past index 9; the caret is
            // moved into the helper's coordinates by subtracting 9 and back by adding 9.
            if (nextCaretPosition >= MAC_ADDRESS_START_INDEX) {
                if (preStr.length() > MAC_ADDRESS_START_INDEX)
                    macPreStr = preStr.substring(MAC_ADDRESS_START_INDEX);
                else
                    macPreStr = "";
                cma.setPosition(nextCaretPosition - MAC_ADDRESS_START_INDEX);
                correctInputStr += cma.calcAutoText(macPreStr,macAddress);
                nextCaretPosition = cma.getPosition() + MAC_ADDRESS_START_INDEX;
            }
            else
                correctInputStr += macAddress;
        }

        setPosition(nextCaretPosition);
        return correctInputStr;
    }

    // Converts a 10-char raw value to a label of the form 'xxxxxxxx xx:xx:xx:xx:xx:xx'.
    public String calcLabel(Object value, int size) 
    throws IllegalValueException {
        if (value == null)
            throw new IllegalValueException(ErrorMessage.keywords[11]);
        if (!(value instanceof String))
            throw new IllegalValueException(ErrorMessage.keywords[15]);
        String valueStr = value.toString();

        if (valueStr.length() != 10)
            throw new IllegalValueException(ErrorMessage.keywords[11]);

        String label = "";
        // The value must be a ten-char String; its first four chars go to the hex helper with size
        // 8, the last six to the MAC helper with size 17.
        String network = valueStr.substring(0,4);
        String macAddress = valueStr.substring(4,10);

        try {
            label += chs.calcLabel(network,8);
            label += " ";
            label += cma.calcLabel(macAddress,17);
        }
        catch (IllegalValueException e) {
            throw new IllegalValueException(e.getMessage());
        }
        return label;
    }
} // End of Class
