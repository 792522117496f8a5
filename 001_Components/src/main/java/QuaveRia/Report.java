package QuaveRia;

import java.io.Serializable;
import java.util.Vector;

/** Class represents keyword stored in data base. */
public class Report implements Serializable {
    
    /** device id */
    public byte did[] = new byte[4];

    /** String of IP */
    public String ip = null;

    /** variable id which is a pair DECIMAL.DECIMAL*/
    private String varId = "0.0";

    /** group and numeric id of variable id (declared as a private and use
     * method getGroup and getID to access them*/
    private byte group = 0, id = 0;

    /** string for value which is represented as String to store also text */
    public String value = null;

    /** increment step for value */
    int inc = 0;

    /**time to send in milliseconds*/
    int TTS = 0;

    /** vector of keys (private field)*/
    private Vector keys = null;

    /** return normal ID*/
    public byte getID() {
	return id;
    }

    /** Add key */
    public void addKey(String s) {
	if (keys == null)
	    keys = new Vector();
	keys.addElement(s);
    }

    /** set device id from String*/
    public void setDID(String str) {
	try {
	    // Expects at least 8 hex digits, two per byte, e.g. "0A1B2C3D" gives 0x0A,0x1B,0x2C,0x3D;
	    // on bad input the bytes parsed so far stay set and the rest keep their old values.
	    did[0] = (byte) Integer.parseInt(str.substring(0, 2), 16);
	    did[1] = (byte) Integer.parseInt(str.substring(2, 4), 16);
	    did[2] = (byte) Integer.parseInt(str.substring(4, 6), 16);
	    did[3] = (byte) Integer.parseInt(str.substring(6, 8), 16);
        } catch (Exception e) {}
    }

    /** return device id as a string */
    public String getDID() {
        String s = "";
	String s1;
	int d;
	for (int i = 0; i < did.length; i++) {
	    // Bytes are signed, so adding 256 maps e.g. -1 to 255 and the hex becomes "ff" rather than
	    // "ffffffff".
	    d = (did[i] < 0) ? ((int) did[i] + 256) : (int) did[i];
	    s1 = Integer.toHexString(d);
	    if (s1.length() == 0) {
		s1 = "00";
	    } else {
		// Pad to two characters so every byte takes a fixed width, e.g. 5 becomes "05" and the
		// result is always 8 characters.
		if (s1.length() == 1) {
		    s1 = '0' + s1;
		}
	    }
	    s = s + s1;
	}
	return s;
    }

    /** return string representation of report */
    public String toString() {
        String s = "DID=" + getDID() + ",ip=" + ip + ",varID=" + varId + ",value=" + value + ",inc=" + inc + ",TTS=" + TTS;
	if (keys == null)
	    return s;
	s += "[";
	for (int i = 0; i < keys.size(); i++)
	    s = s + "," + keys.elementAt(i);
	s = s + "]";
	return s;
    }

    /** return encode representation of a key and key value this method 
     *  methods uses special representation of key in normal form,
     *  in format separated with commas
     */
    public String encode(boolean withValue) {
        String s = "";
	if (keys != null) {
	    // keys is only created by addKey, so when non-null it holds at least one key; keys are
	    // joined with commas and no trailing comma.
	    int size = keys.size() - 1, i = 0;
	    for (; i < size; i++)
		s = s + getKey(i) + ",";
	    s = s + getKey(size);
	}
	if (withValue)
	    s = s + "=" + value; /*returne value of a key */
	return s;
    }

    /** number of keys */
    public int getNumberOfKeys() {
	if (keys == null)
	    return 0;
	return keys.size();
    }

    
    /** var ID as an Getter method */
    public String getVarID() {
	return varId;
    }


    /** set var ID is used this method to change Str ID to create internal
     *  format of coding id, also check if id is a valid
     */
    public boolean setVarID(String var) {
	if (var == null)
	    return false;
	int index = var.indexOf('.');
	if (index == -1)
	    return false;
	try {
	    // Both parts must fit in a byte (-128..127) and id 0 is rejected; on failure group and id
	    // may already be changed while varId keeps its previous value.
	    group = Byte.parseByte(var.substring(0, index));
	    id = Byte.parseByte(var.substring(index + 1));
	    if (id == 0)
		return false;
	} catch (NumberFormatException e) {
	    return false;
        }
	varId = var;
	return true;
    }

    /** return i-th key */
    public String getKey(int i) {
	// An index past the end gives null, but a negative index is not checked.
	if ((keys == null) || (keys.size() <= i))
	    return null;
	return (String) keys.elementAt(i);
    }

    /** return group of variable */
    public byte getGroup() {
	return group;
    }

}
