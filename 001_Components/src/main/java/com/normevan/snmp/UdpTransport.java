/*
 * Sends and receives SNMP messages over one UDP socket. A daemon thread, started when the first
 * listener is added, loops on receive, wraps each datagram and its sender address in a Message and
 * passes it to every registered listener. The constructor and bind replace the socket; close
 * clears receivingThread, interrupts it and closes the socket. Close, startListening and socket
 * recovery synchronize on the instance.
 */
package com.normevan.snmp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

class UdpTransport implements Transport, Runnable {

	private Vector		messageListeners	= new Vector();

	private DatagramSocket	datagramSocket;

	private Thread		receivingThread;

	/**
	 * IANA defined UDP port for SNMP.
	 */
	private static final int DEFAULT_AGENT_UDP_PORT = 161;

	/**
	 * IANA defined UDP port for receiving traps.
	 */
	private static final int DEFAULT_TRAP_UDP_PORT = 162;

	/**
	 * Receive buffer size; run reads it once, so setMaximumPacketSize affects only threads started
	 * afterwards.
	 */
	private static int	MAX_PACKETSIZE		= 1500;

	public UdpTransport() {
		// Port 0 with a null address asks the system for any free port; construct swallows
		// SocketException and leaves the socket null.
		construct(0, null);
		if (datagramSocket == null) {
			throw new InternalError("Failed to create a UDP socket!");
		}
	}

	public boolean bind(Address address) {
		int port = 0;

		// The old socket is released first, so a failed rebind leaves no socket and returns false.
		closeIfOpen();
		try {
			if (address instanceof UdpAddress) {
				port = ((UdpAddress) address).getPort();
			}
			if (port == 0) { // determine default port
				port = DEFAULT_TRAP_UDP_PORT;
			}
			construct(port, ((IpAddress) address).getInetAddress());
		} catch (ClassCastException ex) {
		}
		return (datagramSocket != null);
	}

	public void close() {
		Thread t;
		synchronized (this) {
			// Clearing the field ends the run loop at its next check; closing the socket makes a
			// blocked receive throw.
			t = receivingThread;
			receivingThread = null;
			if (t != null) {
				t.interrupt();
			}
			closeIfOpen();
		}
	}

	private void closeIfOpen() {
		if (datagramSocket != null) {
			datagramSocket.close();
			datagramSocket = null;
		}
	}

	private void construct(int port, InetAddress address) {
		try {
			datagramSocket = new DatagramSocket(port, address);
		} catch (SocketException ex) {
		}
	}

	/**
	 * This is the main run loop that runs as a separate thread to constantly receive datagrams and pass them to the listeners.
	 * Use startListening() to get the thread started before sending asynchronous messages.
	 */
	public void run() {
		byte[] receiveBuffer = new byte[MAX_PACKETSIZE];
		while (receivingThread != null) {
			Message msg = new Message();
			DatagramPacket pdu = new DatagramPacket(receiveBuffer, receiveBuffer.length);
			try {
				datagramSocket.receive(pdu);
				// Thread.interrupted clears the flag, and a datagram received after an interrupt
				// is dropped.
				if (Thread.interrupted()) {
					continue;
				}
				msg.setAddress(new UdpAddress(pdu.getAddress(), pdu.getPort()));
				msg.setData(receiveBuffer, pdu.getLength());
				try {
					Enumeration en = messageListeners.elements();
					while (en.hasMoreElements()) {
						MessageListener listener = (MessageListener) en.nextElement();
						listener.onMessage(new MessageEvent(this, msg));
					}
				} catch (NoSuchElementException ex) {
				}
			} catch (SecurityException ex) {
				close();
			} catch (SocketException ex) {
				// A socket error on a still-open socket recreates it on the same local port and
				// address; a null socket means close ran, so the loop just exits.
				synchronized (this) {
					if (datagramSocket != null) {
						int port = datagramSocket.getLocalPort();
						InetAddress address = datagramSocket.getLocalAddress();
						closeIfOpen();
						construct(port, address);
						if (datagramSocket == null) {
							throw new InternalError("Failed to recreate UDP socket at Port " + port + "!");
						}
					}
				}
			} catch (Exception ex) {
				Thread.yield(); // to prevent spinning
			}
		}
	}

	public void send(Message msg, Address address) {
		// Targets without a UDP port, or with port 0, are sent to 161.
		int port = DEFAULT_AGENT_UDP_PORT;
		InetAddress inetAddress = ((IpAddress) address).getInetAddress();

		if (address instanceof UdpAddress) {
			port = ((UdpAddress) address).getPort();
			if (port == 0) { // determine default port
				port = DEFAULT_AGENT_UDP_PORT;
			}
		}

		DatagramPacket p = new DatagramPacket(msg.getData(), msg.getDataLength(), inetAddress, port);
		try {
			datagramSocket.send(p);
		} catch (Exception e) {
		}
	}

	static void setMaximumPacketSize(int packetSize) {
		MAX_PACKETSIZE = packetSize;
	}

	public void startListening(MessageListener l) {
		synchronized (this) {
			messageListeners.addElement(l);
			// Only the first listener starts the thread; later listeners join the running loop.
			if ((receivingThread == null) && (messageListeners.size() == 1)) {
				receivingThread = new Thread(this, "UDP Transport receiving thread");
				receivingThread.setDaemon(true);
				receivingThread.start();
			}
		}
	}

	public void stopListening(MessageListener l) {
		synchronized (this) {
			messageListeners.removeElement(l);
		}
	}
}
