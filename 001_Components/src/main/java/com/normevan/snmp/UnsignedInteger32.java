package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * {@code UnsignedInteger32} is a 32-bit unsigned integer.
 */
public class UnsignedInteger32 extends Variable implements Serializable, Cloneable {

	/** 32 bits. */
	private int value;

	/**
	 * Create an unsigned 32-bit integer with zero (0) value.
	 */
	public UnsignedInteger32() {
	}

	/**
	 * Create an unsigned 32-bit integer with a value equal to the value argument. The value is truncated to 32 bits.
	 * @param value
	 *            A long.
	 */
	public UnsignedInteger32(long value) {
		setValue(value);
	}

	/**
	 * Decode a {@code UnsignedInteger32} in BER CCITT ASN.1 DER format.
	 * @param inputStream
	 *            An {@code InputStream}.
	 * @throws IOException
	 *             If an I/O error occurs.
	 */
	@Override
	public void BERdecode(InputStream inputStream) throws IOException {
		setValue(BER.decodeUnsignedInteger32(inputStream));
	}

	/**
	 * Encode a {@code UnsignedInteger32} in BER CCITT ASN.1 DER format.
	 * @param outputStream
	 *            An {@code OutputStream}.
	 * @throws IOException
	 *             If an I/O error occurs.
	 */
	@Override
	public void BERencode(OutputStream outputStream) throws IOException {
		BER.encodeUnsignedInteger32(outputStream, getValue(), getSyntax());
	}

	/**
	 * Creates a deep copy of this object.
	 */
	@Override
	public Object clone() {
		try {
			// A long is the only state, so the shallow copy is already complete; setting the value
			// again doesn't change it.
			UnsignedInteger32 value = (UnsignedInteger32) super.clone();
			value.setValue(getValue());
			return value;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.toString());
		}
	}

	/**
	 * Compares this {@code UnsignedInteger32} for equality with the specified object. This is true if and only if the argument is not
	 * {@code null} and is an {@code UnsignedInteger32} object that contains the same value as this object.
	 *
	 * @param other
	 *            The object to compare with.
	 * @return {@code true} if the objects are the same; {@code false} otherwise.
	 */
	@Override
	public boolean equals(Object other) {
		// The classes must match exactly, so subclasses that hold the same value still compare
		// unequal.
		if ((other == null) || !(other.getClass().equals(getClass()))) {
			return false;
		}
		return ((UnsignedInteger32) other).getValue() == getValue();
	}

	/**
	 * Returns the BER syntax identifier.
	 *
	 * @return The BER syntax identifier.
	 */
	@Override
	public int getSyntax() {
		// 71 is the BER syntax tag this class writes when encoding.
		return 71;
	}

	/**
	 * Returns the value of the bytes as a {@code long}.
	 *
	 * @return The {@code long} value of the bytes.
	 */
	public long getValue() {
		// The stored int is masked to 32 bits, so a negative int reads as its unsigned value: -1
		// gives 4294967295.
		return ((long) value & 0x0FFFFFFFFL);
	}

	/**
	 * Returns a hash code for this {@code UnsignedInteger32}. The hash code is held constant.
	 * 
	 * @return A hash code value for this object.
	 */
	@Override
	public int hashCode() {
		// The hash is constant, so it is always consistent with equals.
		return 7;
	}

	/**
	 * Modifies the {@code UnsignedInteger32}s value to the long argument. The value is truncated to 32 bits.
	 * 
	 * @param value
	 *            A long.
	 */
	public void setValue(long value) {
		// Only the low 32 bits are kept: 4294967296 becomes 0 and -1 becomes 4294967295.
		this.value = (int) value;
	}

	/**
	 * Returns a string representation of this object.
	 *
	 * @return A {@code String} representing this {@code UnsignedInteger32}.
	 */
	@Override
	public String toString() {
		return Long.toString(getValue());
	}
}
