package com.normevan.snmp;

import java.util.EventObject;

/**
 * The <code>MessageEvent</code> carries a received
 * SNMP message to registered listeners.
 * You can subclass this class to implement a more
 * type-safe solution. For example:
 *
 * <pre>
 * MyMessageEvent extends MessageEvent
 * {
 *   MyMessageEvent(Session session, MyMessage message)
 *   {
 *     super(session, message);
 *   }
 * 
 *   public MyMessage getMessage()
 *   {
 *     return (MyMessage)super.getMessage();
 *   }
 * }
 * </pre>
 */
class MessageEvent extends EventObject {

    private Message message;

    /**
	 * Create a new <code>MessageEvent</code> object.
	 *
	 * @param source The object on which the event occured.
	 * @param message The <code>Message</code> that was
	 * received.
	 */
    MessageEvent(Object source, Message message) {

        // EventObject rejects a null source, so the event needs a real sender.
        super(source);

        // The message is stored as passed; listeners share the same instance.
        this.message = message;
    }

    /**
	 * Get the received message.
	 *
	 * @return A <code>Message</code> object representing
	 * the received message.
	 */
    Message getMessage() {
        return message;
    }

}
