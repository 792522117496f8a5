// Replacement for a missing piece of the SNMP library (not served by any registry): only what the project calls.
package com.normevan.snmp;

import java.io.Serializable;

/**
 * Where a request goes and how: the agent's address, the SNMP version, the timeout of one attempt
 * (in units of 10 ms) and the number of resends.
 */
public abstract class Target implements Serializable {
  private Address address;
  private int version;
  private int timeout = 100;
  private int retries = 1;

  public Address getAddress() {
    return address;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public int getTimeout() {
    return timeout;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  public int getRetries() {
    return retries;
  }

  public void setRetries(int retries) {
    this.retries = retries;
  }
}
