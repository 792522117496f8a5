/*
 * Converts between a text label of hex digits or bits, where '*' marks a don't-care position, and
 * a value holding two strings of packed bits: a pattern and a mask that has a bit set for each
 * fixed position. calcValue packs the label into char buffers through setBitAt, and calcLabel
 * unpacks them back into text. finalFix pads short input with '*' up to size before the base check
 * runs, and calcAutoText refuses keystrokes outside the allowed alphabet. Any mask other than HEX
 * is handled as binary, so size counts digits in hex mode and bits otherwise.
 */
package Utility.ValueCalculator;

import java.util.Vector;

public class PatternAndMaskValueCalculator extends ValueCalculator {
	public static final String hexMask = "HEX";
	public static final String binMask = "BIN";

	/**
	 * Hex mode packs two digits per char, high nibble first: with size 4, "a*3f" gives pattern
	 * chars 0xa0, 0x3f and mask chars 0xf0, 0xff. The result is a Vector holding the pattern
	 * string and then the mask string.
	 */
	protected Object calcValue(String label) throws Exception {
		if (label.length() != size) {
			throw new IllegalValueException(ErrorMessage.keywords[12]);
		}
		StringBuffer pattern, bitMask;
		if (mask.equalsIgnoreCase(hexMask)) {
			label = label.toLowerCase();
			pattern = new StringBuffer(size / 2);
			// setLength fills the buffer with '\0' chars, and setBitAt only ORs bits in, so it
			// relies on these zero starting values.
			pattern.setLength(size / 2);
			bitMask = new StringBuffer(size / 2);
			bitMask.setLength(size / 2);
			if (label.length() != size) {
				throw new IllegalValueException(ErrorMessage.keywords[12]);
			}
			for (int i = 0; i < label.length(); i++) {
				// A '*' writes zero into both buffers, so that nibble stays clear and is read back
				// as don't-care.
				if (label.charAt(i) == '*') {
					setBitAt(bitMask, i * 4, 4, 0);
					setBitAt(pattern, i * 4, 4, 0);
				} else if ((label.charAt(i) >= 'a' && label.charAt(i) <= 'f') ||
						(label.charAt(i) >= '0' && label.charAt(i) <= '9')) {
					setBitAt(bitMask, i * 4, 4, 0xf);
					if (label.charAt(i) >= 'a') {
						setBitAt(pattern, i * 4, 4, label.charAt(i) - 'a' + 10);
					} else {
						setBitAt(pattern, i * 4, 4, label.charAt(i) - '0');
					}
				} else {
					throw new IllegalValueException(ErrorMessage.keywords[11]);
				}
			}
		} else { // Bin mask
			pattern = new StringBuffer(size / 8);
			pattern.setLength(size / 8);
			bitMask = new StringBuffer(size / 8);
			bitMask.setLength(size / 8);

			// In binary mode each label char is one bit, counted from the most significant bit of
			// each char; any char other than '*' or '1' is stored as a fixed 0 bit.
			for (int i = 0; i < label.length(); i++) {
				if (label.charAt(i) == '*') {
					setBitAt(bitMask, i, 1, 0);
					setBitAt(pattern, i, 1, 0);
				} else {
					setBitAt(bitMask, i, 1, 1);
					if (label.charAt(i) == '1') {
						setBitAt(pattern, i, 1, 1);
					} else {
						setBitAt(pattern, i, 1, 0);
					}
				}
			}

		}
		Vector res = new Vector(2);
		res.addElement(pattern.toString());
		res.addElement(bitMask.toString());
		return res;
	}

	public PatternAndMaskValueCalculator() {
		isMandatory = 1;
		emptyValues.addElement("");
	}

	/**
	 * Maps 0 to 15 onto '0'-'9' and 'A'-'F', so labels are rebuilt in upper case.
	 */
	private char getCharFor(int num) {
		if (num < 10)
			return (char) ('0' + num);
		else
			return (char) ('A' + (num - 10));
	}

	/**
	 * Only non-empty input is padded, so "1*" with size 4 becomes "1***". Any failure from the
	 * base check is rethrown as IllegalValueException.
	 */
	public String finalFix(String componentValue) throws IllegalValueException {
		if (findEmptyValue(componentValue) == false) {
			for (int i = componentValue.length(); i < size; i++) {
				componentValue = componentValue + '*';
			}
		}
		try {
			return super.finalFix(componentValue);
		} catch (Exception e) {
			throw new IllegalValueException(e.getMessage());
		}
	}

	/**
	 * An edit that contains a character the mask does not allow is refused: the caret moves back
	 * one place, never below 0, and preStr is returned. Accepted input is returned in upper case.
	 */
	public String calcAutoText(String preStr, String inputStr) {
		if (inputStr.equals("")) {
			return "";
		}

		if (mask.equalsIgnoreCase(hexMask)) {
			// Lower-casing first lets 'A' to 'F' pass the check.
			inputStr = inputStr.toLowerCase();
			for (int i = 0; i < inputStr.length(); i++) {
				if (inputStr.charAt(i) != '*' &&
						((inputStr.charAt(i) < 'a' || inputStr.charAt(i) > 'f') &&
						(inputStr.charAt(i) < '0' || inputStr.charAt(i) > '9'))) {
					if (getPosition() > 0)
						setPosition(getPosition() - 1);
					return preStr;
				}
			}
		} else {
			for (int i = 0; i < inputStr.length(); i++) {
				if (inputStr.charAt(i) != '*' && inputStr.charAt(i) != '1' &&
						inputStr.charAt(i) != '0') {
					if (getPosition() > 0)
						setPosition(getPosition() - 1);
					return preStr;
				}
			}
		}
		return inputStr.toUpperCase();
	}

	/**
	 * Writes val into bit positions counted from the most significant bit of char from/8. With
	 * count 4, a from%8 of 0 selects the high nibble and anything else the low nibble. With count
	 * 1, position 0 has weight 128 and position 7 has weight 1. Bits are only ORed in, so a val of
	 * 0 leaves the char as it was, and any other count does nothing.
	 */
	private void setBitAt(StringBuffer s, int from, int count, int val) {

		if (count == 4) {
			char c = s.charAt(from / 8);
			if (from % 8 > 0) {
				c = (char) (c | val);
			} else {
				c = (char) (c | val * 16);
			}
			s.setCharAt(from / 8, c);
		} else if (count == 1) {
			char c = s.charAt(from / 8);
			switch (from % 8) {
			case 0:
				c = (char) (c | 128 * val);
				break;
			case 1:
				c = (char) (c | 64 * val);
				break;
			case 2:
				c = (char) (c | 32 * val);
				break;
			case 3:
				c = (char) (c | 16 * val);
				break;
			case 4:
				c = (char) (c | 8 * val);
				break;
			case 5:
				c = (char) (c | 4 * val);
				break;
			case 6:
				c = (char) (c | 2 * val);
				break;
			case 7:
				c = (char) (c | 1 * val);
				break;
			}
			s.setCharAt(from / 8, c);
		}
	}

	/**
	 * Reverses calcValue. For each char, binary mode emits eight symbols and hex mode emits two
	 * upper-case digits, with '*' wherever the mask bit or nibble is zero; pattern 0xa0 with mask
	 * 0xf0 gives "A*". A value that is not a Vector of strings, or that has fewer than two
	 * elements, raises the IllegalValueException built from ErrorMessage.keywords[13].
	 */
	protected Object calcLabel(Object value) throws Exception {
		try {
			Vector v = (Vector) value;
			String pattern = (String) v.elementAt(0);
			String bitMask = (String) v.elementAt(1);
			StringBuffer res = new StringBuffer(size);
			int b;
			char c;
			for (int i = 0; i < pattern.length(); i++) {
				b = bitMask.charAt(i);
				c = pattern.charAt(i);
				if (mask.equalsIgnoreCase(hexMask) == false) { // bin format
					for (int j = 128; j > 0; j /= 2) {
						if ((b & j) == 0) {
							res.append('*');
						} else if ((c & j) > 0) {
							res.append('1');
						} else {
							res.append('0');
						}
					}
				} else { // hex format

					if ((b & 0xf0) == 0) {
						res.append('*');
					} else {
						res.append(getCharFor(c / 16));
					}
					if ((b & 0xf) == 0) {
						res.append('*');
					} else {
						res.append(getCharFor(c % 16));
					}
				}
			}
			return res.toString();
		} catch (ClassCastException e) {
			throw new IllegalValueException(ErrorMessage.keywords[13]);
		} catch (ArrayIndexOutOfBoundsException e2) {
			throw new IllegalValueException(ErrorMessage.keywords[13]);
		}
	}
}
