/*
 * Pairs an address with an authoritative engine ID and a User as a Target; the public constructor
 * rejects a null for any of the three and sets version 3.
 */
package com.normevan.snmp;

import java.io.Serializable;

/**
 * This class provides a mechanism for holding a pair of
 * address/username entity representing an SNMP User.
 */

public class SecureTarget extends Target implements Serializable {
  private byte[] authoritativeEngineID;
  private User user;

  /**
   * Leaves the engine ID and user null, for subclasses.
   */
  protected SecureTarget() {}

  public SecureTarget(Address address, byte[] authoritativeEngineID, User user) {
    if (address == null) {
      throw new NullPointerException("address cannot be null for defining a SecureTarget");
    }

    if (authoritativeEngineID == null) {
      throw new NullPointerException("authoritativeEngineID cannot be null for defining a SecureTarget");
    }

    if (user == null) {
      throw new NullPointerException("user cannot be null for defining a SecureTarget");
    }

    // Stores the value held by the given Address, not that Address object.
    setAddress(address.getAddress());

    // Keeps the caller's array itself, so later changes to it show through
    // getAuthoritativeEngineID.
    this.authoritativeEngineID = authoritativeEngineID;
    this.user = user;

    setVersion(3);
  }

  public byte[] getAuthoritativeEngineID() {
    return authoritativeEngineID;
  }

  public User getUser() {
    return user;
  }
}
