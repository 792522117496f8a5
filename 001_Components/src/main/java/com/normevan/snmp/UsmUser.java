package com.normevan.snmp;

import com.normevan.snmp.usm.Authenticator;
import com.normevan.snmp.usm.Encrypter;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

public class UsmUser implements User, Serializable {
	private Hashtable authenticationKeys = new Hashtable();
	private Hashtable encryptionKeys = new Hashtable();

	private String userName;
	private Authenticator authenticator;
	private Encrypter encrypter;
	private String authenticationPassword;
	private String privacyPassword;

	/**
	 * This value is always 3 and has no setter.
	 */
	private int securityModel = 3;

	protected UsmUser() {
	}

	/**
	 * @param userName
	 *            the user name, must not be null
	 * @param authenticationPassword
	 *            the authentication password
	 * @param auth
	 *            the authentication protocol, or null
	 * @param privPassword
	 *            the privacy password
	 * @param encr
	 *            the privacy protocol, or null
	 */
	public UsmUser(String userName, String authenticationPassword, Authenticator auth, String privPassword, Encrypter encr) {
		// Privacy needs authentication, and the privacy key is also derived with the authenticator
		// in getPrivacyKey.
		if (auth == null && encr != null) {
			throw new RuntimeException("Privacy without authentication is not allowed");
		}

		if (auth != null && authenticationPassword == null) {
			throw new RuntimeException("Authentication pasword cannot be null for authentication");
		}

		if (encr != null && privPassword == null) {
			throw new RuntimeException("Privacy password cannot be null for privacy");
		}

		if (userName == null) {
			throw new NullPointerException("userName must not be null for an UsmUser");
		}

		this.userName = userName;
		this.authenticator = auth;
		this.authenticationPassword = authenticationPassword;
		this.encrypter = encr;
		this.privacyPassword = privPassword;
	}

	/**
	 * Keys are cached per engine ID. ISO-8859-1 maps each byte to one char, so two different ID
	 * byte arrays never share a cache key. Calling this with no authenticator throws
	 * NullPointerException.
	 */
	byte[] getAuthenticationKey(byte[] securityEngineID) {
		byte[] result = (byte[]) this.authenticationKeys.get(new String(securityEngineID, StandardCharsets.ISO_8859_1));
		if (result == null) {
			result = this.authenticator.passwordToKey(this.authenticationPassword, securityEngineID);
			this.authenticationKeys.put(new String(securityEngineID, StandardCharsets.ISO_8859_1), result);
		}
		return result;
	}

	public String getAuthenticationPassword() {
		return this.authenticationPassword;
	}

	/**
	 * This method returns the authentication protocol of this UsmUser.
	 * @return Authenticator
	 */
	public Authenticator getAuthenticationProtocol() {
		return this.authenticator;
	}

	byte[] getPrivacyKey(byte[] securityEngineID) {
		byte[] result = (byte[]) this.encryptionKeys.get(new String(securityEngineID, StandardCharsets.ISO_8859_1));
		if (result == null) {
			// the privacy key is localized with the authentication protocol and cut to 16 bytes
			result = this.authenticator.passwordToKey(this.privacyPassword, securityEngineID);
			byte[] keyLocal = new byte[16];
			// Only the first 16 bytes of the derived key are kept; a key shorter than 16 bytes
			// throws IndexOutOfBoundsException.
			System.arraycopy(result, 0, keyLocal, 0, keyLocal.length);
			this.encryptionKeys.put(new String(securityEngineID, StandardCharsets.ISO_8859_1), keyLocal);
			result = keyLocal;
		}
		return result;
	}

	/**
	 * This method returns the privacy password.
	 * @return String
	 */
	public String getPrivacyPassword() {
		return this.privacyPassword;
	}

	public Encrypter getPrivacyProtocol() {
		return this.encrypter;
	}

	public int getSecurityModel() {
		return this.securityModel;
	}

	public String getUserName() {
		return this.userName;
	}
}
