package com.normevan.snmp;

/**
 * The abstract base class for "Address" types.
 *
 * "Address" can be physical or transport-specific addresses.
 * @see UdpAddress
 */
public abstract class Address extends Variable implements Cloneable
{
	/**
	 * Concrete addresses return themselves; GenericAddress follows this chain until it reaches
	 * such an address.
	 */
	Address getAddress() { return this; }

	/*
	 * Returns the corresponding transport class for this
	 * address type.
	 */
	abstract Class getTransportClass();

	public abstract boolean isValid();
	/**
	 * Per GenericAddress.parse, a non-null result means the string was accepted.
	 */
	abstract Address parse(String s);
}
