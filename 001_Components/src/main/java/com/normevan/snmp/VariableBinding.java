package com.normevan.snmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * The {@code VariableBinding} class represents an SNMP varbind as defined by the SNMP protocol specification.
 */
public class VariableBinding implements Serializable, BERInterface, Cloneable {

	/** The {@code oid} attribute of the variable binding. */
	private OID oid = new OID();

	/** The {@code variable} attribute of the variable binding. */
	private Variable variable = new Null();

	/**
	 * Creates a variable binding with <code>NULL</code> value.
	 */
	public VariableBinding() {
	}

	/**
	 * Decode a BER input stream
	 * @param in
	 *            InputStream
	 * @exception IOException
	 */
	public void BERdecode(InputStream in) throws IOException {

		// Get length of VarBind data
		BER.decodeSequence(in);

		// Get OID from next TLV (6 = OID)
		if (BER.decodeSyntax(in) != 6) {
			// Only an OID tag is accepted as the first field of a varbind.
			throw new IOException("BERdecode:Invalid OID");
		}
		oid.BERdecode(in);

		// Get Variable from next TLV
		try {
			variable = Variable.instantiate(in);
		} catch (Exception ex) {
			// Unknown tags and instantiation failures are turned into IOException, so callers only
			// have to handle one kind of exception.
			throw new IOException(ex.toString());
		}
	}

	/** Encode the VariableBinding to a BER stream
	 * @param out
	 *            OutputStream
	 * @exception IOException
	 */
	public void BERencode(OutputStream out) throws IOException {
		// The contents are encoded into a buffer first, because the SEQUENCE header needs their
		// total length before it can be written.
		ByteArrayOutputStream tmp = new ByteArrayOutputStream();
		getOid().BERencode(tmp);
		getVariable().BERencode(tmp);
		// 48 = SEQUENCE
		BER.encodeSequence(out, tmp.size(), 48);
		out.write(tmp.toByteArray());
	}

	/**
	 * Creates a deep copy of this object.
	 */
	public Object clone() {
		try {
			VariableBinding vb = (VariableBinding) super.clone();
			// The OID and variable are cloned so the copy shares no changeable state with this
			// binding.
			vb.oid = (OID)oid.clone();
			vb.variable = (Variable)variable.clone();
			return vb;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.toString());
		}
	}

	/**
	 * Compares the OID and the variable of both variable bindings.
	 * @param obj
	 *            Object
	 * @return boolean
	 */
	public boolean equals(Object obj) {
		if (obj == null || !obj.getClass().equals(getClass())) {
			return false;
		} else {
			VariableBinding tib = (VariableBinding) obj;
			return (getOid().equals(tib.getOid()) && getVariable().equals(tib.getVariable()));
		}
	}

	/**
	 * Gets the OID of the variable binding.
	 * @return the internal {@code OID}.
	 */
	public OID getOid() {
		return oid;
	}

	/**
	 * Gets the syntax of the variable binding.
	 * @return int with the syntax of the {@code Variable}.
	 */
	public int getSyntax() {
		return variable.getSyntax();
	}

	/**
	 * Gets the {@code Variable} of the variable binding.
	 * @return {@code Variable}
	 */
	public Variable getVariable() {
		return variable;
	}

	/**
	 * Get the hashcode. The hashcode is a constant.
	 * @return int
	 */
	public int hashCode() {
		// The hash is constant because the OID and variable can be replaced through the setters.
		return 7779261;
	}

	/**
	 * Sets the OID of the variable binding.
	 * @param oid
	 *            The OID to set.
	 */
	public void setOid(OID oid) {
		// The given objects are stored without copying, and null is not rejected; a null makes
		// encode and equals fail later.
		this.oid = oid;
	}

	/**
	 * Sets the {@code Variable} of the variable binding.
	 * @param variable
	 *            The variable to set.
	 */
	public void setVariable(Variable variable) {
		this.variable = variable;
	}

}
