package com.normevan.snmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * The <code>Null</code> class represents the ASN.1
 * Null type.
 */
public class Null extends Variable implements Serializable, Cloneable {

    private int syntax = 5;

    /**
     * Decoding leaves syntax unchanged, so a value read from the stream keeps whatever syntax it
     * had before.
     */
    public void BERdecode(InputStream is) throws IOException {
        BER.decodeNull(is);
    }

    public void BERencode(OutputStream os) throws IOException {
        BER.encodeNull(os, getSyntax());
    }

    /**
	 * Get a clone of this object instance.
	 */
    public Object clone() {

        try {
            Null clonnedThing = (Null) super.clone();

            // Clone the states specific to this class
            clonnedThing.syntax = syntax;

            // Return the clonned thing
            return clonnedThing;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString()); // This really shouldn't happen
        }
    }

    /**
	 * Check if this <code>Null</code> is equal to another
	 * thing. For this <code>Null</code> to return <code>
	 * true</code> the other thing must be a <code>
	 * Null</code> and it must have the same
	 * syntax.
	 */
    public boolean equals(Object other) {

        // Syntax is part of equality, so a noSuchObject is never equal to a plain null.
        return other != null && other.getClass().equals(getClass()) && ((Null) other).getSyntax() == getSyntax();
    }

    /**
	 * Gets the ASN.1 syntax of this <code>Null</code> object.
	 *
	 * @return an integer which represents the syntax as an ASN.1
	 * type.
	 */
    public int getSyntax() {

        return syntax;
    }

    public int hashCode() {

        // A constant hash stays consistent with equals across all syntaxes.
        return 2317890;
    }

    /**
     * The syntax set here becomes the tag written by BERencode and picks the text from toString.
     */
    public void setSyntax(int syntax) {

        this.syntax = syntax;
    }

    public String toString() {

        switch (getSyntax()) {
        case -128:
            return "noSuchObject";
        case -127:
            return "noSuchInstance";
        case -126:
            return "endOfMibView";
        default:
            return "null";
        }
    }

}
