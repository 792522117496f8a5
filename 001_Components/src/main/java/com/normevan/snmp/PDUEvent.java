package com.normevan.snmp;

import java.util.EventObject;

/**
 * This class represents an event that resulted after a PDU
 * has been sent to an SNMP host. It contains all necessary
 * data to proceed at this point in a request or trap generation.
 */

public class PDUEvent extends EventObject {
  /**
   * Carries the request together with its response so a listener can match them without extra
   * lookups.
   */
  private PDU request,
              response;
  private Object notificationHandle;
  private String community;
  private int version;
  private Transport transport;

  /**
   * Constructs a PDUEvent with the specified source object, PDU
   * response, SNMP protocol version, community string, PDU multipart
   * request, asynchronous notification (user handle), and the instance
   * of the Trasport source.
   *
   * @param source Object responsible for creation of this object.
   * @param response Response PDU.
   * @param version SNMP version.
   * @param community Community string used in communication.
   * @param request Request PDU.
   * @param notificationHandle Asynch notification object.
   * @param transport Transport source of PDU.
   */

  public PDUEvent(Object source, PDU response, int version, String community, PDU request, Object notificationHandle, Transport transport) {
    // EventObject requires a non-null source and throws IllegalArgumentException otherwise.
    super(source);

    this.response = response;
    this.version = version;
    this.community = community;
    this.request = request;
    // Returned unchanged to the listener so it can tell its asynchronous requests apart.
    this.notificationHandle = notificationHandle;
    this.transport = transport;
  }

  /**
   * Get community string in asynchronous PDU request.
   *
   * @return Community string used in communication.
   */

  public String getCommunity() {
    return community;
  }

  /**
   * Return asynchronous PDU notification object.
   *
   * @return Asynch notification object used to return immediately.
   */

  public Object getNotificationHandle() {
    return notificationHandle;
  }

  /**
   * Get request PDU in asynchronous PDU request.
   *
   * @return Request PDU.
   */

  public PDU getRequest() {
    return request;
  }

  /**
   * Get response PDU in asynchronous PDU request.
   *
   * @return Response PDU.
   */

  public PDU getResponse() {
    return response;
  }

  /**
   * Return instance of SNMP transport.
   *
   * @return Transport socket.
   */

  public Transport getTransport() {
    return transport;
  }

  /**
   * Get SNMP Version
   *
   * @return SNMP version used in communication.
   */

  public int getVersion() {
    return version;
  }
}
