package TelriTo;

import BriraDor.BriraDorDataType;
import BriraDor.BriraDorException;

import DranoDor.DranoDorException;
import DranoDor.DranoDorManager;
import DranoDor.DranoDorOID;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An MIB database's MIB tree, read from a text file of one MIB node per line, each parent before
 * its sons (blank lines and lines starting with '#' are skipped):
 * <pre>
 * node  &lt;oid&gt; &lt;module&gt; &lt;name&gt;
 * entry &lt;oid&gt; &lt;module&gt; &lt;name&gt; &lt;index&gt;[,&lt;index&gt;...] [implied]
 * leaf  &lt;oid&gt; &lt;module&gt; &lt;name&gt; &lt;type&gt; &lt;access&gt; [display] [range=&lt;min&gt;..&lt;max&gt;] [enum=&lt;value&gt;:&lt;symbol&gt;,...]
 * </pre>
 * An entry names its index leaves (they may come later in the file); implied marks its last index
 * as IMPLIED. A leaf's type is a dFrame type named as in BriraDorDataType without "MIB_" (INTEGER,
 * STRING, FIXED_STRING, OBJID, IPADDRESS, COUNTER, GAUGE, TIMETICKS ...), its access one of
 * ACCESS; display marks a display string; a string's range bounds its size, a fixed string's
 * range gives its size. Modules are numbered as they first appear.
 * <p>
 * In the ASCII form of an instance, an index holding dots is one token when quoted; else an IP
 * address takes four tokens and an OID that is the last index takes all the remaining ones.
 */
public class MibTree {
    /** the access names; a leaf's access is the number of its name here */
    static final String[] ACCESS = {"not-accessible", "accessible-for-notify", "read-only",
				    "read-write", "read-create", "write-only"};

    /** the MIB nodes whose OID has one subid */
    private OidTreeLevel roots = new OidTreeLevel();

    /** the module names, by module number */
    private Vector modules = new Vector();

    /** the MIB nodes by name and by full name */
    private Hashtable names = new Hashtable();

    /**
     * Read an MIB database.
     * @param fileName the MIB database file
     * @exception TelriToException if the file can't be read or a line is wrong
     */
    public MibTree(String fileName) throws TelriToException {
	// Holds pairs: a table entry, then its comma-separated index names. Indices are resolved only
	// after the whole file is read, since index leaves may come later.
	Vector entries = new Vector(); // each table entry, then its index names
	int lineNumber = 0;
	try {
	    BufferedReader in = new BufferedReader(new FileReader(fileName));
	    try {
		String line;
		while ((line = in.readLine()) != null) {
		    lineNumber++;
		    if (line.trim().length() > 0 && !line.trim().startsWith("#"))
			add(line, entries);
		}
	    } finally {
		in.close();
	    }
	} catch (IOException e) {
	    throw new TelriToException("Can't read the MIB database " + fileName + " [" + e + "]");
	} catch (TelriToException e) {
	    // Adds the file name and line number to the message of a wrong line.
	    throw new TelriToException(fileName + ":" + lineNumber + ": " + e);
	} catch (RuntimeException e) { // a missing field or a bad number
	    // Catches a short line (NoSuchElementException), a bad number, or a range without ".."
	    // (substring with index -1).
	    throw new TelriToException(fileName + ":" + lineNumber + ": bad line [" + e + "]");
	}
	// Steps by two over the entry and index-names pairs.
	for (int i = 0; i < entries.size(); i += 2) {
	    MibTableEntry entry = (MibTableEntry) entries.elementAt(i);
	    StringTokenizer st = new StringTokenizer((String) entries.elementAt(i + 1), ",");
	    while (st.hasMoreTokens()) {
		String indexName = st.nextToken();
		MibNode index = (MibNode) names.get(indexName);
		// An index may be named by its name or by module::name, since names holds both.
		if (index == null || !index.isLeaf())
		    throw new TelriToException(entry.getErrorPrefix() + "index " + indexName +
					       " is not a leaf of the MIB database");
		entry.addIndex(index);
	    }
	}
    }

    /**
     * Build the MIB node of one line and put it into the tree.
     */
    private void add(String line, Vector entries) throws TelriToException {
	StringTokenizer st = new StringTokenizer(line);
	String kind = st.nextToken();
	String oid = st.nextToken();
	String moduleName = st.nextToken();
	// Module numbers are list positions given at first appearance, so the first module read is 0.
	int module = modules.indexOf(moduleName);
	if (module == -1) {
	    module = modules.size();
	    modules.addElement(moduleName);
	}
	MibNode node = new MibNode(this, oid, st.nextToken(), module, module);
	// A node with more than one subid must follow its parent in the file; otherwise it is rejected
	// here.
	if (node.getParent() == null && node.getSubids().length > 1)
	    throw new TelriToException(node.getErrorPrefix() + "no MIB node above " + oid);
	if (kind.equals("entry")) {
	    MibTableEntry entry = new MibTableEntry(node);
	    entries.addElement(entry);
	    // The index list is required; without it nextToken throws and the line is reported as bad.
	    entries.addElement(st.nextToken());
	    // Any fifth token other than "implied" is ignored and the entry is not implied.
	    entry.setIsImplied(st.hasMoreTokens() && st.nextToken().equals("implied") ?
			       MibTableEntry.IS_IMPLIED : MibTableEntry.IS_NOT_IMPLIED);
	    // The entry replaces the plain node so that the tree and names hold the entry object.
	    node = entry;
	} else if (kind.equals("leaf")) {
	    node = readLeaf(node, st);
	} else if (!kind.equals("node")) {
	    throw new TelriToException(kind + " is none of node, entry, leaf");
	}
	// One-subid nodes go into roots. A parent's first son creates its level, and later sons are
	// added to it.
	if (node.getParent() == null)
	    roots.addElement(node.getSubid(), node);
	else if (node.getParent().getSons() == null)
	    node.getParent().addSons(new OidTreeLevel(node.getSubid(), node));
	else
	    node.getParent().getSons().addElement(node.getSubid(), node);
	// A later node with the same name replaces an earlier one under that name.
	names.put(node.getName(), node);
	names.put(node.getFullName(), node);
    }

    /**
     * Make a leaf of a MIB node from the rest of its line.
     */
    private MibLeaf readLeaf(MibNode node, StringTokenizer st) throws TelriToException {
	MibLeaf leaf = new MibLeaf(node);
	String type = st.nextToken();
	// If no type name matches, setType is not called and the getBasicType check below decides.
	for (int t = 0; t < BriraDorDataType.BriraDorDataType.length; t++)
	    if (BriraDorDataType.BriraDorDataType[t].equals("MIB_" + type))
		leaf.setType(t);
	String access = st.nextToken();
	// An unknown access name leaves setAccess uncalled and is not reported.
	for (int a = 0; a < ACCESS.length; a++)
	    if (ACCESS[a].equals(access))
		leaf.setAccess(a);
	try {
	    DranoDorManager.getBasicType(leaf.getType());
	} catch (BriraDorException e) {
	    throw new TelriToException(leaf.getErrorPrefix() + "bad type " + type);
	}
	while (st.hasMoreTokens()) {
	    String option = st.nextToken();
	    if (option.equals("display")) {
		leaf.setIsDisplayString(true);
	    } else if (option.startsWith("range=")) {
		// "range=1..255" gives setRange(1, 255); substring(6) skips "range=".
		int dots = option.indexOf("..");
		leaf.setRange(Integer.parseInt(option.substring(6, dots)),
			      Integer.parseInt(option.substring(dots + 2)));
	    } else if (option.startsWith("enum=")) {
		// "enum=1:up,2:down" gives addEnumeration(1, "up") and addEnumeration(2, "down").
		StringTokenizer en = new StringTokenizer(option.substring(5), ",");
		while (en.hasMoreTokens()) {
		    String e = en.nextToken();
		    int colon = e.indexOf(':');
		    leaf.addEnumeration(Integer.parseInt(e.substring(0, colon)), e.substring(colon + 1));
		}
	    } else {
		throw new TelriToException(leaf.getErrorPrefix() + "unknown option " + option);
	    }
	}
	return leaf;
    }

    /**
     * Return the deepest MIB node on the path of the first subids of an OID.
     * @param oid the OID's subids
     * @param length how many subids to follow
     * @return the deepest MIB node on the path, or null if there is none
     */
    private MibNode find(int[] oid, int length) {
	MibNode node = null;
	OidTreeLevel level = roots;
	// Stops at the first subid without a node, so it returns the longest known prefix, which may
	// be shorter than length.
	for (int i = 0; i < length && level != null && level.getNode(oid[i]) != null; i++) {
	    node = level.getNode(oid[i]);
	    level = node.getSons();
	}
	return node;
    }

    /**
     * Return the MIB node whose OID is the given OID without its last subid.
     * @param oid the OID's subids
     * @return the parent MIB node, or null if it is not in the tree
     */
    public MibNode getParent(int[] oid) {
	MibNode node = find(oid, oid.length - 1);
	// find may stop short, so the depth is checked. With only 1.3.6 known, 1.3.6.1.9 gives null.
	return node != null && node.getSubids().length == oid.length - 1 ? node : null;
    }

    /**
     * Return the name of an MIB module.
     * @param module the module number
     * @return the module's name
     */
    public String getMibName(int module) {
	return (String) modules.elementAt(module);
    }

    /**
     * Build a SET variable from an instance in display form.
     * @param leafName the name (or module::name) of the MIB leaf
     * @param indexStrings the index tokens, as Strings (none, or "0", for a scalar)
     * @param displayValue the value in display form
     * @return the variable with its instance OID, dFrame type and binary value
     * @exception TelriToException if the name, an index or the value is bad
     * @exception BriraDorException if an index can't be encoded
     */
    public PduVariable createSetPduVariable(String leafName, Vector indexStrings, String displayValue)
	throws TelriToException, BriraDorException {
	MibNode node = (MibNode) names.get(leafName);
	if (node == null)
	    throw new TelriToException(leafName + " is not in the MIB database");
	if (!node.isLeaf())
	    throw new TelriToException(node, TelriToException.NOT_LEAF);
	MibLeaf leaf = (MibLeaf) node;
	PduVariable pv = new PduVariable();
	pv.type = leaf.getType();
	pv.value = leaf.getBinaryValue(displayValue);
	MibNode[] indices = leaf.getParent().isTableEntry() ?
	    ((MibTableEntry) leaf.getParent()).getIndices() : null;
	if (indices == null) {
	    // A scalar accepts no index token or the single token "0", and its OID always ends in
	    // ".0".
	    if (indexStrings.size() > 1 || (indexStrings.size() == 1 && !indexStrings.elementAt(0).equals("0")))
		throw new TelriToException(leaf.getErrorPrefix() + "a scalar takes no index");
	    pv.oid = leaf.getOID() + ".0";
	    return pv;
	}
	DranoDorOID instance = null;
	int t = 0; // the next index token
	for (int k = 0; k < indices.length; k++) {
	    MibLeaf index = (MibLeaf) indices[k];
	    boolean last = k == indices.length - 1;
	    int basicType = DranoDorManager.getBasicType(index.getType());
	    if (t >= indexStrings.size())
		throw new TelriToException(leaf.getErrorPrefix() + "index " + index.getName() + " is missing");
	    String value = (String) indexStrings.elementAt(t++);
	    int n = 0; // the more tokens this index takes
	    if (value.indexOf('.') == -1 && basicType == 4)
		n = 3;
	    else if (value.indexOf('.') == -1 && basicType == 5 && last)
		n = indexStrings.size() - t;
	    // Stops when tokens run out; the shorter value then goes to getBinaryValue as it is.
	    for (; n > 0 && t < indexStrings.size(); n--)
		value += "." + indexStrings.elementAt(t++);
	    // instance is null for the first index. Only the last index is appended as implied, and
	    // only when the entry is implied.
	    instance = DranoDorManager.append(index.getType(), index.getBinaryValue(value), instance, k,
					      last && ((MibTableEntry) leaf.getParent()).getIsImplied());
	}
	// Tokens left after the last index are an error.
	if (t < indexStrings.size())
	    throw new TelriToException(leaf.getErrorPrefix() + "too many indices");
	pv.oid = leaf.getOID() + "." + instance;
	return pv;
    }

    /**
     * Show a variable of a PDU.
     * @param oid the instance OID
     * @param dFrameType the variable's dFrame type
     * @param value the variable's value as DranoDorPDU.getValue gives it
     * @return the leaf's name, the index values and the value in display form, or null if the
     *         OID is not under a leaf of this tree
     * @exception TelriToException if the OID is no instance of its leaf or a value is bad
     * @exception BriraDorException if an index leaf's type is bad
     */
    public PduVariableForDisplay getPduVariable(String oid, int dFrameType, String value)
	throws TelriToException, BriraDorException {
	DranoDorOID instance = new DranoDorOID(oid);
	// Follows all subids, so it stops at the leaf and the rest is the instance part.
	MibNode node = find(instance.getOids(), instance.size());
	if (node == null || !node.isLeaf())
	    return null;
	MibLeaf leaf = (MibLeaf) node;
	PduVariableForDisplay pv = new PduVariableForDisplay();
	pv.name = leaf.getName();
	pv.indices = new Vector();
	MibNode[] indices = leaf.getParent().isTableEntry() ?
	    ((MibTableEntry) leaf.getParent()).getIndices() : new MibNode[0];
	pv.indexTypes = new int[indices.length];
	try {
	    DranoDorOID rest = instance.subOID(leaf.getSubids().length);
	    // A scalar's trailing 0 is dropped. Anything else left fails the size check below.
	    if (indices.length == 0 && rest.toInt() == 0)
		rest = rest.subOID(1);
	    for (int k = 0; k < indices.length; k++) {
		MibLeaf index = (MibLeaf) indices[k];
		int basicType = DranoDorManager.getBasicType(index.getType());
		String raw;
		if (basicType == 1) {
		    raw = Integer.toString(rest.toInt());
		    rest = rest.subOID(1);
		} else if (basicType == 4) {
		    raw = rest.toIpAddress().toString();
		    rest = rest.subOID(4);
		} else {
		    int length;
		    if (basicType == 3 && index.getRange() != null)
			length = index.getRange()[1];
		    else if (basicType == 3 || (k == indices.length - 1 &&
						((MibTableEntry) leaf.getParent()).getIsImplied()))
			length = rest.size();
		    else {
			length = rest.toInt();
			rest = rest.subOID(1);
		    }
		    raw = basicType == 5 ? rest.toOidValue(length).toString() : rest.toStringValue(length);
		    rest = rest.subOID(length);
		}
		pv.indices.addElement(index.getDisplayValue(raw));
		// Fixed strings (basic type 3) are shown as type 2.
		pv.indexTypes[k] = basicType == 3 ? 2 : basicType;
	    }
	    // Subids left over mean the OID is no instance. The error is thrown as DranoDorException
	    // so it gets the same message.
	    if (rest.size() != 0)
		throw new DranoDorException(DranoDorException.MALFORMED_OID, oid);
	} catch (DranoDorException e) {
	    throw new TelriToException(leaf.getErrorPrefix() + oid + " is not an instance of this MIB object");
	}
	// DranoDorPDU gives time ticks as "d days, h:m:s.c"; the leaf takes their number
	if (dFrameType == BriraDorDataType.TIMETICKS && value.indexOf(" days, ") != -1) {
	    // "1 days, 2:03:04.05" splits into 1, 2, 03, 04, 05. Scaling by 24, 60, 60, 100 gives
	    // 9378405 ticks.
	    StringTokenizer st = new StringTokenizer(value, " days,:.");
	    long ticks = Long.parseLong(st.nextToken());
	    int[] scale = {24, 60, 60, 100};
	    for (int i = 0; i < scale.length; i++)
		ticks = ticks * scale[i] + Long.parseLong(st.nextToken());
	    value = Long.toString(ticks);
	}
	pv.value = leaf.getDisplayValue(value);
	return pv;
    }
}
