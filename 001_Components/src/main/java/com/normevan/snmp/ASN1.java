/*
 * Collects the byte values used to build and read BER tags: universal type numbers, class bits,
 * the constructed flag and markers for long lengths, long tags and multi-byte OID parts. The
 * public int constants combine these into the syntax numbers that Variable subclasses return from
 * getSyntax.
 */
package com.normevan.snmp;

public final class ASN1
{
	/*
	 * Universal ASN.1 types (0x00) used in BER.
	 */
	static final byte ASN_INTEGER =		0x02;
	static final byte ASN_BIT_STRING =	0x03;
	static final byte ASN_OCTET_STRING =	0x04;
	static final byte ASN_NULL =		0x05;
	static final byte ASN_OBJECT_ID =	0x06;
	static final byte ASN_SEQUENCE =	0x10;		// constructed

	/*
	 * Class Types.
	 */
	static final byte ASN_UNIVERSAL =	0x00;
	static final byte ASN_APPLICATION =	0x40;
	/**
	 * As a byte, 0x80 is -128, and it sign-extends when ORed into an int, so NOSUCHOBJECT,
	 * NOSUCHINSTANCE and ENDOFMIBVIEW come out as -128, -127 and -126.
	 */
	static final byte ASN_CONTEXT =		(byte)0x80;
	static final byte ASN_PRIVATE =		(byte)0xC0;

	/*
	 * Encoding format.
	 */
	static final byte ASN_PRIMITIVE =	0x00;
	static final byte ASN_CONSTRUCTOR =	0x20;

	static final byte ASN_LONG_LEN =	(byte)0x80;
	/**
	 * A tag whose low five bits are all set continues in further bytes; BER.decodeSyntax rejects
	 * such tags.
	 */
	static final byte ASN_EXTENSION_ID =	(byte)0x1f;
	/**
	 * In an OID subidentifier byte this bit means more bytes follow; BER.decodeOID keeps only the
	 * low seven bits.
	 */
	static final byte ASN_BIT8 =		(byte)0x80;

	/*
	 * Syntax ASN1 Definitions
	 */

	// constructor sequence (0x10+0x20) as a signed byte value
	public static final int SEQUENCE = (byte)(ASN_SEQUENCE | ASN_CONSTRUCTOR);

	// simple types
	public static final int INTEGER = ASN_INTEGER;
	public static final int BITSTRING = ASN_BIT_STRING;
	public static final int OCTETSTRING = ASN_OCTET_STRING;
	public static final int NULL = ASN_NULL;
	public static final int OID = ASN_OBJECT_ID;

	/*
	 * Syntax definitions for SMI types (0x40)
	 */
	public static final int INTEGER32 = INTEGER;
	public static final int IPADDRESS = ASN_APPLICATION | 0;
	public static final int COUNTER = ASN_APPLICATION | 1;
	public static final int GAUGE32 = ASN_APPLICATION | 2;
	public static final int TIMETICKS = ASN_APPLICATION | 3;
	public static final int OPAQUE = ASN_APPLICATION | 4;
	public static final int COUNTER64 = ASN_APPLICATION | 6;
	public static final int UNSIGNEDINTEGER32 = ASN_APPLICATION | 7;

	/*
	 * Syntax SMI exceptions (0x80)
	 */
	public static final int NOSUCHOBJECT = ASN_CONTEXT | 0;
	public static final int NOSUCHINSTANCE = ASN_CONTEXT | 1;
	public static final int ENDOFMIBVIEW = ASN_CONTEXT | 2;
}
