/*
 * Extends Target with two community strings, one for reads and one for writes. The no-argument
 * constructor sets both to "public" and the version to 0, and the address constructor builds on
 * those defaults.
 */
package com.normevan.snmp;

import java.io.Serializable;

/**
 * The <code>CommunityTarget</code> class implements community based targets.
 * <p>
 * Typically, a community name is related to read or write access operations.
 */
public class CommunityTarget extends Target implements Serializable
{
    private OctetString readCommunity;
    private OctetString writeCommunity;

    public CommunityTarget()
    {
        setReadCommunity("public");
        setWriteCommunity("public");
        setVersion(0);
    }

    public CommunityTarget(Address address)
    {
        // Runs the defaults first, so an address-built target also starts with both communities
        // set to "public".
        this();
        setAddress(address);
    }

    /**
     * Returns only the read community, even when the write community differs.
     */
    public OctetString getCommunity()
    {
        return readCommunity;
    }

    public OctetString getReadCommunity()
    {
        return readCommunity;
    }

    public OctetString getWriteCommunity()
    {
        return writeCommunity;
    }

    /**
     * Both fields end up referring to the same OctetString object.
     */
    public void setCommunity(OctetString community)
    {
        readCommunity = community;
        writeCommunity = community;
    }

    public void setCommunity(String community)
    {
        setCommunity(new OctetString(community));
    }

    public void setReadCommunity(OctetString community)
    {
        readCommunity = community;
    }

    public void setReadCommunity(String community)
    {
        setReadCommunity(new OctetString(community));
    }

    public void setWriteCommunity(OctetString community)
    {
        writeCommunity = community;
    }

    public void setWriteCommunity(String community)
    {
        setWriteCommunity(new OctetString(community));
    }
}
