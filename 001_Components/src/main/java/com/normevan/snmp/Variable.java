package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * This abstract class is the superclass of all SNMP variables.
 */
public abstract class Variable implements BERInterface, Cloneable {

	/**
	 * Maps BER syntax identifiers to the registered variable classes.
	 */
	private static Hashtable	syntaxClasses	= new Hashtable();

	public abstract void BERdecode(InputStream in) throws IOException;

	public abstract void BERencode(OutputStream out) throws IOException;

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public abstract boolean equals(Object o);

	public abstract int getSyntax();

	public abstract int hashCode();

	/**
	 * Reads the syntax identifier and decodes a variable of the registered class.
	 * @param in
	 * @return Variable
	 * @exception IOException
	 */
	static Variable instantiate(InputStream in) throws IOException, InstantiationException, IllegalAccessException {
		byte b = BER.decodeSyntax(in);
		// The key is the signed byte value, so tags of 128 or more must be registered with their
		// negative byte value.
		Class c = (Class) syntaxClasses.get(new Integer(b));
		if (c == null) {
			throw new IOException("Invalid syntax type!");
		}
		// The class needs a public no-argument constructor. The value is decoded first, and then
		// the tag that was read is passed to setSyntax.
		Variable var = (Variable) c.newInstance();
		var.BERdecode(in);
		var.setSyntax(b);
		return var;
	}

	/**
	 * Registers a variable class for a syntax identifier.
	 * @param b
	 * @param c
	 * @exception Exception
	 */
	static void register(int b, Class c) throws Exception {
		Integer inte = new Integer(b);
		// Each tag can map to only one class; registering a tag twice throws instead of replacing
		// the class.
		if (syntaxClasses.containsKey(inte)) {
			throw new Exception("Syntax type already registered!");
		}
		syntaxClasses.put(inte, c);
	}

	/**
	 * @param snmpSyntax
	 */
	void setSyntax(int snmpSyntax) {
		// since multiple SNMP syntax types map to the same Java type, we
		// provide a way for the implementation to override the default
		// syntax of a Variable. For almost all Variable types this is irrelevant.
	}

	public abstract String toString();
}
