/*
 * Builds IP address objects from an InetAddress, from nothing, or from dotted text. Text must have
 * exactly four dot-separated numbers, each from 0 to 255, or a DranoDorException names the failing
 * component. toOID turns the address's string form into a DranoDorOID through OidString. main
 * builds bad and good addresses and compares the exception text exactly.
 */
package DranoDor;

import BriraDor.BriraDorException;
import BriraDor.OidString;

import com.normevan.snmp.IpAddress;

import java.net.InetAddress;
import java.util.StringTokenizer;

public class DranoDorIpAddress extends IpAddress {

    public static final int IP_ADDRESS_LENGTH = 4;


    public DranoDorIpAddress(InetAddress inetAddress) {
        super(inetAddress);
        return;
    }

    public DranoDorIpAddress() {
        super();
        return;
    }


    /**
     * super(text) runs before any check below, as Java requires, so whatever the parent does with
     * the text happens first.
     */
    public DranoDorIpAddress(String text) throws DranoDorException {
        super(text);
        // StringTokenizer skips empty tokens, so "1..2.3" counts three tokens and fails here
        // rather than as a non-number.
        StringTokenizer stkn = new StringTokenizer(text, ".");
        if(stkn.countTokens() != IP_ADDRESS_LENGTH) {
            throw new DranoDorException(text +" does not have 4 numeric components separated by dots");
        }
        for(int i = 0; i< IP_ADDRESS_LENGTH; i++) {
            try {
                // parseLong accepts a leading minus, so in "1.-1.1.1" the token "-1" parses to -1
                // and fails the below-zero check as component 2, not the number-format catch.
                long value = Long.parseLong(stkn.nextToken());
                if(value < 0) {
                    throw new DranoDorException("component " +(i+1) +" of " +text +" is less than 0");
                }
                if(value > 255) {
                    throw new DranoDorException("component " +(i+1) +" of " +text +" is greater than 255");
                }
            } catch (NumberFormatException n) {
                throw new DranoDorException("component " +(i+1) +" of " +text +" is not a number");
            }
        }
        return;
    }


    public static void main(String[] args) {
        try {
            new DranoDorIpAddress("1.2.3");
            System.err.println("Test failed 1");
            trial.pause();
        } catch(DranoDorException s) {
            // Throwable.toString gives the class name, a colon and a space, then the message, so
            // the whole string must match.
            if(!s.toString().equals("DranoDor.DranoDorException: 1.2.3 does not have 4 numeric components separated by dots")) {
                System.err.println("Test failed 1 - bad exception");
                trial.pause();
            }

        }
        try {
            new DranoDorIpAddress("iouiouoiu.klkl.klklk.ppp");
            System.err.println("Test failed 2");
            trial.pause();
        } catch(DranoDorException s) {
            if(!s.toString().equals("DranoDor.DranoDorException: component 1 of iouiouoiu.klkl.klklk.ppp is not a number")) {
                System.err.println("Test failed 2 - bad exception");
                trial.pause();
            }

        }
         try {
            new DranoDorIpAddress("1.1.256.1");
            System.err.println("Test failed 3");
            trial.pause();
        } catch(DranoDorException s) {
            if(!s.toString().equals("DranoDor.DranoDorException: component 3 of 1.1.256.1 is greater than 255")) {
                System.err.println("Test failed 3 - bad exception");
                trial.pause();
            }

        }

        try {
            new DranoDorIpAddress("1.-1.1.1");
            System.err.println("Test failed 4");
            trial.pause();
        } catch(DranoDorException s) {
            if(!s.toString().equals("DranoDor.DranoDorException: component 2 of 1.-1.1.1 is less than 0")) {
                System.err.println("Test failed  - bad exception");
                trial.pause();
            }

        }
        
        try {
            new DranoDorIpAddress("8.1.1.1");
        } catch(Exception s) {
            System.err.println("Test failed 4 " +s);
            trial.pause();
        }

        
        

System.err.println("DranoDorIpAddress test succeeded");
trial.pause();
        return;
    }

    public DranoDorOID toOID() {
        DranoDorOID result = null;
        OidString oids = null;
        try { 
            // The parent's string form is reformatted by OidString, and that text feeds the
            // DranoDorOID string constructor.
            oids = new OidString(super.toString());
            result = new DranoDorOID(oids.toString());
        } catch(BriraDorException e) {
            // result is still null here, so a BriraDorException yields null.
            return result; // should not happen
        }
        
        return result;
    }

}
