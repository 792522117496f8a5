/*
 * Wraps an object identifier string made of dot-separated numbers and checks it when constructed.
 * The constructor stores the text and runs oidValidate, which counts the parts and throws
 * BriraDorException code 2 for a part that is negative or not an int, so a built instance always
 * has a counted subid total. equals compares both the count and the exact text, and main runs a
 * console self-test.
 */
package BriraDor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.StringTokenizer;

public class OidString implements Serializable {
	protected int numberOfSubids = 0;
	protected String oid = null;

	public int numberOfSubids() {
		return numberOfSubids;
	}


	// Finds the number of subids  and checks if it is a correctly formatted OID

	public int oidValidate() throws BriraDorException {
		int n;
		if(oid == null)
			return 0;

		// StringTokenizer skips empty tokens, so "1..2" counts as 2 subids.
		StringTokenizer subids =  new StringTokenizer(oid, ".");
		n = subids.countTokens();
		int i;
		for(i = 0;  i < n; i++) {
			try {
				// A part outside the int range also raises NumberFormatException and is reported
				// as not being a number; "1.-1.1" fails with the nonnegative message.
				if(Integer.parseInt(subids.nextToken()) < 0)
				throw new BriraDorException(2, "Object identifier components must be nonnegative");
			}
			catch(NumberFormatException e) {
				throw new BriraDorException(2, "Object identifier components must be numbers");
			}
		}
	   return i;
	}


	public String toString() {
		return oid;
	}


	public OidString(String oid) throws BriraDorException {
		this.oid = oid;
		numberOfSubids = oidValidate();
	}



	/**
	 * Self-test: the expected messages depend on how BriraDorException formats code 2. Each
	 * failure waits for a line on standard input.
	 */
	public static void main(String args []) {
		try {
			// Each case expects a specific exception message; a missing or different exception
			// prints a failure line and waits for input.
			new OidString("iouiouoiu");
			System.err.println("Test failed 1");
			pause();
		}
		catch(BriraDorException e) {
			if(!e.toString().equals("Malformed OID: Object identifier components must be numbers")) {
				System.err.println("Test failed 1 - bad exception");
				pause();
			}
		}

		try {
			new OidString("iouiouoiu.klkl.klklk");
			System.err.println("Test failed 2");
			pause();
		}
		catch(BriraDorException e) {
			if(!e.toString().equals("Malformed OID: Object identifier components must be numbers")) {
				System.err.println("Test failed 2 - bad exception");
				pause();
			}
		}

		try {
			new OidString("-1");
			System.err.println("Test failed 3");
			pause();
		}
		catch(BriraDorException e) {
			if(!e.toString().equals("Malformed OID: Object identifier components must be nonnegative")) {
				System.err.println("Test failed 3 - bad exception");
				pause();
			}
		}

		try {
			new OidString("1.-1.1");
			System.err.println("Test failed 4");
			pause();
		}
		catch(BriraDorException e) {
			if(!e.toString().equals("Malformed OID: Object identifier components must be nonnegative")) {
				System.err.println("Test failed 4 - bad exception");
				pause();
			}
		}

		try {
		   new OidString("8");
		   new OidString("8.1.1.1");
	   }
	   catch(Exception e) {
			   System.err.println("Test failed 4 " + e);
			   pause();
	   }
		System.err.println("OidString test suceeded");
		pause();
	}


	/**
	 * Compares the count and then the exact text, so "1.2" and "1.02" are unequal even though both
	 * have 2 subids.
	 */
	public boolean equals(OidString Oid) {
		if(numberOfSubids != Oid.numberOfSubids)
		return false;

		if(!oid.equals(Oid.oid))
			return false;

		return true;
	}



	private static void pause()  {
		// Blocks until a line is read from standard input; an IOException is ignored and simply
		// ends the wait.
		BufferedReader Inp = new BufferedReader(new InputStreamReader(System.in));
		try				{
			Inp.readLine();
		} catch (IOException e) 	{
		}
	}
}
