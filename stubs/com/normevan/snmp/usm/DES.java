// Replacement for a missing piece of the SNMP library (not served by any registry): only what the project calls.
package com.normevan.snmp.usm;

/**
 * The DES block cipher, block by block (the JDK's DES does the work); CBC chains it.
 */
class DES extends Cipher {
  String algorithm() {
    return "DES";
  }

  String transformation() {
    return "DES/ECB/NoPadding";
  }
}
