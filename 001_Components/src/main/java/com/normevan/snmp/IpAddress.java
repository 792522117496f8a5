package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The adapter for the IP address syntax. This class
 * can be used if the IP address is represented as
 * an instance of the Java abstraction <code>
 * InetAddress</code>.
 */
public class IpAddress extends Address implements Serializable, Cloneable {

    /**
     * This is null after a failed parse; isValid reports exactly that.
     */
    private java.net.InetAddress inetAddress;

    static {

        // Initialize the universal IP address 0.0.0.0
        try {
            // This runs before any constructor, so the no-argument constructor can rely on the
            // value being set.
            IPANYADDRESS = java.net.InetAddress.getByName("0.0.0.0");
        } catch (java.net.UnknownHostException e) {
            throw new InternalError(e.toString()); // This really shouldn't happen
        }
    }

    public IpAddress() {

        // Make this IP address the universal IP address
        inetAddress = IPANYADDRESS;
    }

    public IpAddress(String address) {

        // Parse the address and set it
        parse(address);
    }

    public IpAddress(java.net.InetAddress address) {

        // Just set the final address
        inetAddress = address;
    }

    /*
	 * BER-decode the address.
	 */
    public void BERdecode(InputStream is) throws IOException {

        byte[] buf = BER.decodeOctets(is); // Decode the bytes
        // Only 4-octet (IPv4) values are accepted; any other length is rejected before the address
        // is touched.
        if (buf.length != 4) throw new IOException("invalid length for IP address in BERdecode");

        // Set the IP address
        try {
            // If the dotted string cannot be resolved, the exception is dropped and the previous
            // address stays in place.
            setAddress(buf);
        } catch (java.net.UnknownHostException e) {
        }

    }

    /*
	 * BER-encode the address.
	 */
    public void BERencode(OutputStream os) throws IOException {
        // The tag 64 is the same value getSyntax returns. This needs a non-null address.
        BER.encodeOctets(os, inetAddress.getAddress(), inetAddress.getAddress().length, 64);
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public Object clone() {

        try {

            // Clone the super class
            IpAddress clonnedThing = (IpAddress) super.clone();

            // Now clone the address itself (only the bytes); one that failed to parse stays unset
            if (inetAddress != null)
                clonnedThing.setAddress(getInetAddress().getAddress());

            return clonnedThing;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString()); // This really shouldn't happen
        } catch (java.net.UnknownHostException e) {
            throw new InternalError(e.toString()); // This really shouldn't happen
        }
    }

    /**
	 * Check if this <code>IpAddress</code> is equal to another
	 * thing. For this <code>IpAddress</code> to return <code>
	 * true</code> the other thing must be a <code>
	 * IpAddress</code> object with an equal <code>
	 * InetAddress</code>. If the other thing
	 * is <code>null</code>, this will return <code>
	 * false</code>.
	 */
    public boolean equals(Object other) {

        // The exact class comparison means a subclass instance is never equal to an IpAddress.
        if (other == null || !other.getClass().equals(getClass()))
            return false;

        return (((IpAddress) other).getInetAddress().equals(getInetAddress())) ? true : false;
    }

    /**
	 * Return the Java <code>InetAddress</code> representation
	 * of this IP address.
	 */
    public java.net.InetAddress getInetAddress() {
        return inetAddress;
    }

    public int getSyntax() {
        return 64;
    }

    Class getTransportClass() {

        if (udpTransportClass == null)
            return udpTransportClass = loadClass("com.normevan.snmp.UdpTransport");
        return udpTransportClass;
    }

    public int hashCode() {

        // A constant hash stays consistent with equals for every address, including unset ones.
        return 633019243;
    }

    /**
	 * Checks whether the address is valid, i.e. whether a parser
	 * has already defined the actual <code>
	 * java.net.InetAddress</code>
	 * object for this address.
	 *
	 * @see #parse
	 */
    public boolean isValid() {

        return inetAddress != null;
    }

    /**
	 * Make this IP address the address that follows directly
	 * in the address space, skipping addresses whose last
	 * byte is 255 or 0.
	 *
	 * @throws UnknownHostException If the new address
	 * cannot be set.
	 */
    public void nextAddress() throws java.net.UnknownHostException {

        // Get the address as a byte array
        byte[] address = inetAddress.getAddress();

        // Put the whole thing into an integer
        int raw = ((address[3] & 0xFF) << 0) | ((address[2] & 0xFF) << 8) | ((address[1] & 0xFF) << 16) | ((address[0] & 0xFF) << 24);

        // Increment the integer
        raw++;

        // Check and re-adjust if needed
        if ((raw & 0xFF) == 0xFF) raw++;
        if ((raw & 0xFF) == 0x00) raw++;

        // Put the address back into the byte array
        address[0] = (byte) ((raw >>> 24) & 0xFF);
        // Unsigned shifts plus masks take each byte back out regardless of the int's sign bit.
        address[1] = (byte) ((raw >>> 16) & 0xFF);
        address[2] = (byte) ((raw >>> 8) & 0xFF);
        address[3] = (byte) ((raw >>> 0) & 0xFF);

        // Parse the new address
        setAddress(address);
    }

    public Address parse(String address) {

        try {
            // Host names as well as literals are accepted, so this may do a name lookup.
            inetAddress = java.net.InetAddress.getByName(address);
        } catch (java.net.UnknownHostException e) {
            inetAddress = null;
        }

        // On failure this returns null and leaves the object invalid rather than keeping the old
        // address.
        return (inetAddress == null) ? null : this;
    }

    /**
	 * Set the address of this IP address to the specified
	 * byte array containing four bytes representing the
	 * IP address.
	 */
    public void setAddress(byte[] bytes) throws java.net.UnknownHostException {

        // Get the InetAddress
        inetAddress = java.net.InetAddress.getByName(new StringBuffer(String.valueOf(bytes[0] & 0xFF)).append(".").append(bytes[1] & 0xFF).append(".").append(bytes[2] & 0xFF).append(".").append(bytes[3] & 0xFF).toString());
    }

    public String toString() {
        // This requires a valid address.
        return inetAddress.getHostAddress();
    }

    static Class udpTransportClass;
    public static java.net.InetAddress IPANYADDRESS;
}
