/*
 * Wraps another Address and passes encoding, decoding, syntax, transport class, validity and
 * toString on to it. The string constructor tries each class in a static registry, shared by all
 * instances, and keeps the first that accepts the text. UdpAddress is loaded by name and
 * registered when this class is initialized.
 */
package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The class representing a generic address.<br>
 * This class searches registered address classes (registration
 * via the register() method) and stores the first one that
 * accepts the parsed string.
 */
public class GenericAddress extends Address implements Serializable, Cloneable
{
    private Address address;

    private static Vector addressClasses = new Vector();
    static Class udpAddressClass;

    static
    {
        // The loaded Class is cached in udpAddressClass; if it cannot be found, loadClass throws
        // NoClassDefFoundError and class initialization fails.
        register(udpAddressClass != null ? udpAddressClass : (udpAddressClass = loadClass("com.normevan.snmp.UdpAddress")));
    }

    protected GenericAddress()
    {
    }

    public GenericAddress(Address address)
    {
        setAddress(address);
    }

    public GenericAddress(String address)
    {
        // If no registered class accepts the string, address stays null: isValid then returns
        // false, while the delegating methods throw NullPointerException.
        setAddress(parse(address));
    }

    public void BERdecode(InputStream in) throws IOException
    {
        address.BERdecode(in);
    }

    public void BERencode(OutputStream out) throws IOException
    {
        address.BERencode(out);
    }



    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public Object clone()
    {
        try
        {
            GenericAddress clone = (GenericAddress) super.clone();
            // The wrapped address is cloned as well, so the copy does not share it with the
            // original.
            clone.address = (Address) address.clone();
            return clone;
        }
        catch(CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

    public boolean equals(Object o)
    {
        // Compares the innermost addresses, so wrappers nested to different depths around equal
        // addresses are equal.
        if(o != null && getAddress() != null && o.getClass().equals(getClass()))
            return getAddress().equals(((GenericAddress) o).getAddress());
        else
            return false;
    }

    Address getAddress()
    {
        Address source = address;
        // Walks the wrapper chain until a node returns itself. For
        // GenericAddress(GenericAddress(udp)), the inner wrapper yields udp, and udp returns
        // itself, so udp is the result.
        while(source != null)
        {
            if(source == source.getAddress())
                return source;
            else
                source = source.getAddress();
        }
        return null;
    }

    public int getSyntax()
    {
        return address.getSyntax();
    }

    Class getTransportClass()
    {
        return address.getTransportClass();
    }

    public int hashCode()
    {
        return 18772685;
    }

    public boolean isValid()
    {
        return address == null ? false : address.isValid();
    }

    public Address parse(String address)
    {
        try
        {
            Enumeration e = addressClasses.elements();
            while(e.hasMoreElements())
            {
                // A fresh instance is made for each candidate, and that instance is returned; a
                // non-null result from its parse only signals acceptance.
                Address instance = (Address) ( (Class) e.nextElement()).newInstance();
                if(instance.parse(address) != null)
                    return instance;
            }
        }
        catch(Exception e)
        {
        }
        // Any exception, such as a failed newInstance, stops the search early and also gives null.
        return null;
    }

    static void register(Class addressClass)
    {
        // Classes are appended, so earlier registrations are tried first and duplicates are kept.
        addressClasses.addElement(addressClass);
    }

    /**
     * Sets the address object to store.
     * @param address The new address object to store.
     */
    public void setAddress(Address address)
    {
        this.address = address;
    }

    public String toString()
    {
        return address.toString();
    }

}
