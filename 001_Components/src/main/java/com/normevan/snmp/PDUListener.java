package com.normevan.snmp;

import java.util.EventListener;

/**
 * This interface must be implemented by objects that are interested in
 * generating or receiving asynchronous PDU requests.
 *
 * @see PDUEvent
 */

public interface PDUListener extends EventListener {

  /**
   * Event returned after an asynchronous request is made.
   *
   * @param event Asynchronous snmp PDU event request status.
   * @see PDUEvent
   */

  public void onPDU(PDUEvent event);
}
