package com.normevan.snmp;

import java.util.EventListener;

/**
 * Listens for traps on a port opened thru the
 * {@link Session#enableTrapReception(Address,TrapListener)}
 * call.
 */
public interface TrapListener extends EventListener {
    /**
     * Called back whenever a trap arrives matching
     * the specification of the trap listener.
     */
    void onTrap(TrapEvent e);
}
