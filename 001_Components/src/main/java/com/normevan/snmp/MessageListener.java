package com.normevan.snmp;

import java.util.EventListener;

/**
 * The <code>MessageListener</code> interface provides a
 * simple polymorphic callback to notify listeners when a message
 * was received.
 */
interface MessageListener extends EventListener {

    /**
	 * Called whenever the listener is notified of a message.
	 *
	 * @param messageObject the incoming message.
	 */
    void onMessage(MessageEvent messageObject);
}
