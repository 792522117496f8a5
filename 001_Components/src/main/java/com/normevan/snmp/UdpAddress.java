package com.normevan.snmp;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * This class represents a UDP address.
 * The UDP address consists of an IP address (v4 or v6) plus a port number.
 * @see IpAddress
 */
public class UdpAddress extends IpAddress implements Serializable, Cloneable {
	/**
	 * Port 0 means "no port given"; UdpTransport replaces it with a default port.
	 */
	private int port = 0;
/**
	 * Creates an instance with no port.
	 */
	public UdpAddress() {
		super();
	}
	/** Creates an UDP address on a given port and the any address.
	 * @param port May be 0.
	 */
	public UdpAddress(int port) {
		// IPANYADDRESS is paired with the given port, so the socket matches any local interface.
		this(IPANYADDRESS,port);
	}
	/**
	 * Creates an UDP address specified by a string of the format:
	 * <pre>
	 * [<address as dotted decimal>:<port>]
	 * </pre>
	 * for example: <code>127.0.0.1:161</code>.
	 * The port specification is optional.
	 * The address format defined by the {@link InetAddress#getByName(String)}
	 * methode must be used.
	 * @param udpAddress a String that specifies an UDP address.
	 */
	public UdpAddress(String udpAddress) {
		// If the string is malformed, parse returns null and the port stays 0, but the constructor
		// still finishes and gives no error.
		parse(udpAddress);
	}
	/**
	 * Creates an instance of <code>UDPAddress</code>
	 * with the given <code>InetAddress</code> and port.
	 * @param address InetAddress
	 * @param port int value may be 0
	 */
	public UdpAddress(InetAddress address, int port) {
		super(address);
		this.port = port;
	}

   /**
    * Creates a clone of this UdpAddress instance.
    * @return An UdpAddress instance of this object.
    */
	public Object clone() {
		// The clone relies on IpAddress.clone; the port is then copied onto it.
		UdpAddress a = (UdpAddress)super.clone();
		a.port = port;
		return a;
	}
	/**
	 * Compare the object with another object.
	 * This can be another <code>UdpAddress</code> instance or any object. If the passed
	 * argument isn't a <code>UdpAddress</code> instance, <code>false</code>
	 * is returned. Otherwise the specified <code>UdpAddress</code> instance
	 * and the current instance are compared for equality.
	 * @param obj another object to compare with this address.
	 * @return boolean <code>true</code> if the specified objects are equal and
	 *                 <code>false</code> if not.
	 */
	public boolean equals(Object obj) {
		// The classes must match exactly, so a UdpAddress never equals a plain IpAddress that has
		// the same host.
		if (obj == null || !obj.getClass().equals(getClass())) {
			return false;
		}
		else {
			return (super.equals(obj) && port == ((UdpAddress)obj).getPort());
		}
	}
	/**
	 * Gets the UDP port of this <code>UdpAddress</code> instance.
	 * @return an integer. Integers in the range from 0
	 *         to 0x0ffff (the allowed range for UDP ports) are valid, all others
	 *         are invalid.
	 */
	public int getPort() {
		return port;
	}
	/**
	 * Gets the hashcode value for this <code>UdpAddress</code> instance.
	 * The hashcode value is a constant.
	 * @return int the hashcode.
	 */
	public int hashCode() {
		// The hash is a constant, which keeps it consistent with equals even though the port and
		// host can change; every hashed lookup then falls into a single bucket.
		return 973;
	}
	/**
	 * Is this udp address instance valid? A udp address
	 * is valid if the IP address is valid and it has a valid port
	 * number (the port range of the address is 0..65535).
	 * @return boolean <code>true</code> if this address is valid, <code>false</code>
	 *         otherwise.
	 */
	public boolean isValid() {
		return (super.isValid() && (port>=0 && port < 65536));
	}
	/**
	 * Parses an UDP address from a string.
	 * @param s an UDP formatted string specifying the UDP address to create.
	 * 				 The format used is:
	 * 				 <pre>
	 * 				 &lt;ip address&gt;:&lt;port&gt;
	 * 				 </pre>
	 * 				 or
	 * 				 <pre>
	 *           &lt;host name&gt;/&lt;port&gt;
	 *           </pre>
	 * @return an <code>UDPAddress</code> instance representing the specified
	 *         address or <code>null</code> if the formatted string is not
	 *         correct.
	 */
	public Address parse(String s) {
		// A ':' separator is looked for first and '/' only if there is none. With IPv6 text the
		// first ':' splits the address itself.
		int i = s.indexOf(':');
		if (i<0) {
			i = s.indexOf('/');
		}
		int tempPort = 0;
		if (i>=0) {
			try {
				tempPort = Integer.parseInt(s.substring(i+1));
			}
			catch (NumberFormatException nfe1) {
				// A port that isn't a number is set to -1 so the range check below rejects it.
				tempPort = -1;
			}
			if (tempPort < 0 || tempPort > 65535) {
				return null;
			}
		}
		// The port is set before the host is parsed, so the port can change even when super.parse
		// later fails.
		setPort(tempPort);
		// With no separator, the whole string is the host and the port is 0.
		if (i<0) {
			i = s.length();
		}
		return super.parse(s.substring(0,i));
	}
	/**
	 * Sets the port number of this <code>UDPAddress</code> instance.
	 * @param port an integer. Integers in the range from 0
	 *              to 0x0ffff (the allowed range for UDP ports) are valid, all others
	 *              are invalid.
	 */
	public void setPort(int port) {
		this.port = port;
	}
	/**
	 * Returns the actual UdpAddress in a printable format
	 * @return a String with the following format:
	 * <pre>xxx.xxx.xxx.xxx:p</pre>
	 * where <code>xxx.xxx.xxx.xxx</code> is the UDP address of the this udp address object
	 * and <code>p</code> is the port.
	 * @see IpAddress#toString
	 */
	public String toString() {
		return new String(super.toString()+":"+getPort());
	}
}
