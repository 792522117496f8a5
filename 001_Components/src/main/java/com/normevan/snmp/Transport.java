package com.normevan.snmp;

/**
 * A network transport used by a {@link Session} to send
 * and receive SNMP messages.
 */
interface Transport {
  /**
   * Binds this transport to the given address.
   */
  boolean bind(Address atAddress);
  
  /**
   * Closes the implementing {@link Transport}.
   */
  void close();
  
  /**
   * Dispatch the specified packet.
   */
  void send(Message packet, Address toAddress);
  
  /**
   * Notify <TT>listener</TT> of incoming packets.
   */
  void startListening(MessageListener listener);
  
  /**
   * Stops notifying the given {@link MessageListener}
   * (for example, a {@link Session}).  
   */
  void stopListening(MessageListener listener);
}
