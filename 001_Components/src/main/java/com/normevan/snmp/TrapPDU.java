package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class TrapPDU extends PDU implements Serializable {

	public static final int COLDSTART = 0;

	public static final int WARMSTART = 1;

	public static final int LINKDOWN = 2;

	public static final int LINKUP = 3;

	public static final int AUTHENTICATIONFAILURE = 4;

	public static final int EGPNEIGHBORLOSS = 5;

	public static final int ENTERPRISESPECIFIC = 6;

	private OID			enterprise		= new OID();
	private TimeTicks		timestamp		= new TimeTicks();
	private Integer32		genericTrapType		= new Integer32();
	private Integer32		specificTrapType	= new Integer32();
	private Address			agentAddress;

	/**
	 * Creates a TrapPDU with the local host as agent address.
	 */
	public TrapPDU() {
		// -92 is the PDU type for an SNMPv1 trap; BERencodeHeader and BERdecodeHeader only handle
		// the header fields that follow it.
		setType(-92);
		try {
			// The agent address defaults to the local host, so a trap built here carries this
			// machine's address unless it is changed.
			setAgentAddress(new IpAddress(InetAddress.getLocalHost()));
		} catch (UnknownHostException e) {
			// If the local host can't be resolved, an IpAddress built with no arguments is used,
			// so agentAddress is still set and BERencodeHeader can encode it.
			setAgentAddress(new IpAddress());
		}
	}

	/**
	 * Fields are read in trap header order: enterprise, agent address, generic type, specific
	 * type, timestamp. Each tag is checked before its value is decoded, and any other tag throws
	 * IOException.
	 */
	void BERdecodeHeader(InputStream in) throws IOException {
		// 6 = OID
		if (BER.decodeSyntax(in) != 6) {
			throw new IOException("invalid type for expected OID");
		}
		getEnterprise().BERdecode(in);
		OctetString octetstring = new OctetString();
		byte byte0 = BER.decodeSyntax(in);
		// 64 = IpAddress, 4 = OCTET STRING
		if (byte0 == 64 || byte0 == 4) {
			// An OCTET STRING tag is also accepted for the agent address, and both forms are read
			// as raw bytes into an OctetString.
			octetstring.BERdecode(in);
		} else {
			throw new IOException("Invalid type for expected IP address");
		}
		// A new IpAddress is built from those bytes; setAgentAddress then stores a clone of its
		// address.
		IpAddress ipaddress = new IpAddress();
		ipaddress.setAddress(octetstring.getValue());
		setAgentAddress(ipaddress);
		// 2 = INTEGER
		if (BER.decodeSyntax(in) != 2) {
			throw new IOException("Invalid type for trap type");
		}
		getGenericTrapType().BERdecode(in);
		if (BER.decodeSyntax(in) != 2) {
			throw new IOException("Invalid type for specific trap type");
		}
		getSpecificTrapType().BERdecode(in);
		// 67 = TimeTicks
		if (BER.decodeSyntax(in) != 67) {
			throw new IOException("Invalid type for timestamp");
		}
		getTimestamp().BERdecode(in);
	}

	/**
	 * The write order must match the read order in BERdecodeHeader, or a decoded trap would put
	 * values in the wrong fields.
	 */
	void BERencodeHeader(OutputStream out) throws IOException {
		getEnterprise().BERencode(out);
		getAgentAddress().BERencode(out);
		getGenericTrapType().BERencode(out);
		getSpecificTrapType().BERencode(out);
		getTimestamp().BERencode(out);
	}

	/**
	 * Get the address of the SNMP agent that created the trap. Note: It does not have to be the same as the originating address!
	 * @return Address
	 */
	public Address getAgentAddress() {
		return agentAddress;
	}

	/**
	 * Gets the enterprise object ID.
	 * @return The enterprise ID.
	 */
	public OID getEnterprise() {
		return enterprise;
	}

	/**
	 * Gets the generic trap type. The generic trap type provides detailed information about the trap. It may be one of the
	 * following values:
	 * <dl compact>
	 * <dt>0</dt>
	 * <dd>coldStart</dd>
	 * <dt>1</dt>
	 * <dd>warmStart</dd>
	 * <dt>2</dt>
	 * <dd>linkDown</dd>
	 * <dt>3</dt>
	 * <dd>linkUp</dd>
	 * <dt>4</dt>
	 * <dd>authenticationFailure</dd>
	 * <dt>5</dt>
	 * <dd>egpNeighborLoss</dd>
	 * <dt>6</dt>
	 * <dd>enterpriseSpecific</dd>
	 * </dl>
	 * For more information, see the RFC for SNMP.
	 * <p>
	 * In the case of an <code>enterpriseSpecific</code> trap type, the <code>specificTrapType</code> member provides additional
	 * detailed information about the trap.
	 * @see #getSpecificTrapType
	 * @return Integer32
	 */
	public Integer32 getGenericTrapType() {
		return genericTrapType;
	}

	/**
	 * Returns the specific trap type.
	 * @return See the RFC for SNMP to find out about the exact specifications of a specific trap type, assuming that the generic
	 *         trap type is <code>enterpriseSpecific</code>.
	 */
	public Integer32 getSpecificTrapType() {
		return specificTrapType;
	}

	/**
	 * Returns the time stamp of the event notification according to the SNMP agent's sysUptime value.
	 * @return Returns the time stamp of event notification according to the SNMP agent's sysUptime Varbind inserted in the trap.
	 */
	public TimeTicks getTimestamp() {
		return timestamp;
	}

	/**
	 * Sets the address of the SNMP agent that originated the trap.
	 * @param a
	 *            The agent address to set.
	 */
	public void setAgentAddress(Address a) {
		try {
			// Only a clone of the given address is kept, so later changes to the argument don't
			// affect this PDU. A null argument throws NullPointerException; if the clone fails,
			// the old address stays.
			this.agentAddress = (Address) a.getAddress().clone();
		} catch (CloneNotSupportedException ex) {
		}
	}

	/**
	 * Sets the enterprise for this trap.
	 * @param enterprise
	 *            The enterprise to set.
	 */
	public void setEnterprise(OID enterprise) {
		// The given object is stored as is, not copied, unlike setAgentAddress.
		this.enterprise = enterprise;
	}

	/**
	 * Sets the generic trap type.
	 * @param genericTrapType
	 *            The genericTrapType to set.
	 */
	public void setGenericTrapType(Integer32 genericTrapType) {
		this.genericTrapType = genericTrapType;
	}

	/**
	 * Sets the originating peer address.
	 * @param address
	 *            the originating address.
	 */
	public void setOriginAddress(Address address) {
		// The same address becomes both the agent address (a clone) and the peer address.
		setAgentAddress(address);
		setPeerAddress(address);
	}

	/**
	 * Sets the specific trap type.
	 * @param specificTrapType
	 *            The specificTrapType to set.
	 */
	public void setSpecificTrapType(Integer32 specificTrapType) {
		this.specificTrapType = specificTrapType;
	}

	/**
	 * Sets the time stamp of the event notification according to the SNMP agent's sysUptime value.
	 * @param timestamp
	 *            The timestamp to set.
	 */
	public void setTimestamp(TimeTicks timestamp) {
		this.timestamp = timestamp;
	}

}
