package com.normevan.snmp;

/**
 * Marker interface for SNMP users.
 */
public interface User {
	// intentionally blank
}
