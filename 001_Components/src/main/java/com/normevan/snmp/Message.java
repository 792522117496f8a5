package com.normevan.snmp;

import com.normevan.snmp.usm.Authenticator;
import com.normevan.snmp.usm.Encrypter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * An SNMP message in its BER-encoded form.
 */
public class Message implements Serializable {

    private Address address;
    private byte[] data;
    private int dataLength;

    /**
     * The seed is masked to be non-negative, so getSalt starts with the sign bit clear.
     */
    private static long saltSeed = (69069L * System.currentTimeMillis()) & 0x7fffffffffffffffL;

    /**
	 * User Name msgUserName OCTET STRING (SIZE(1..32)),
	 */
    private UsmUser user;

    /**
	 * Authoritative Engine ID msgAuthoritativeEngineID OCTET
	 * STRING (SIZE(5..32)),
	 */
    private byte[] msgAuthoritativeEngineID = new byte[0];

    /**
	 * msgMaxSize INTEGER (484..2147483647)
	 */
    private int msgMaxSize;

    private Session _session;

    /**
	 * Decodes the message.
	 *
	 * @exception java.io.IOException
	 *            If the message could not be decoded for whatever reason.
	 */
    public PDU decode(Integer32 version, OctetString community) throws java.io.IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data, 0, dataLength);

        // Version and community are filled in place on the caller's objects.
        decodeAuthentication(bais, community, version);

        // build PDU.
        PDU pdu;
        // Only versions 0 and 1 are handled here; anything else ends in an InternalError.
        if (version.getValue() == 0 || version.getValue() == 1) {
            pdu = decodePDU(bais);
            CommunityTarget respondingTarget = new CommunityTarget(getAddress());
            respondingTarget.setVersion(version.getValue());
            respondingTarget.setCommunity(community);
            pdu.setRespondingTarget(respondingTarget);
        } else {
            throw new InternalError("Invalid SNMP version");
        }

        return pdu;
    }

    private static void decodeAuthentication(InputStream bais, OctetString community, Integer32 version) throws IOException {
        BER.decodeSequence(bais);

        // decode version.
        byte type = BER.decodeSyntax(bais);
        if (type != 2) throw new IOException("invalid syntax for version in decodeAuthentication");
        version.BERdecode(bais);

        type = BER.decodeSyntax(bais);
        if (type != 4) throw new IOException("invalid syntax for community in decodeAuthentication");
        community.BERdecode(bais);
    }

    private PDU decodePDU(ByteArrayInputStream bais) throws IOException {

        byte type = BER.decodeSyntax(bais);
        // The PDU length is discarded; the rest of the stream is taken as the PDU.
        BER.decodeLength(bais); // PDU sequence length
        PDU pdu = null;
        if (type == -92) { // V1 TRAP -> use special class
            pdu = new TrapPDU();
        } else { // Else -> create common PDU
            pdu = new PDU(type);
        }

        // decode PDU data.
        pdu.BERdecodeHeader(bais);
        pdu.setPeerAddress(getAddress());

        try {
            // The remaining length is reduced by the bytes each binding consumed, measured with
            // available(). The loop stops once the sequence length is used up or overrun.
            int length = BER.decodeSequence(bais);
            while (length > 0) {
                int before = bais.available();

                VariableBinding vb = new VariableBinding();
                vb.BERdecode(bais);

                int after = bais.available();
                length -= before - after;

                pdu.append(vb); // loop decode variable bindings.
            }
        } catch (IOException e) {
            // a PDU without decodable variable bindings is returned as is
        }
        return pdu;
    }

    /**
	 * Decodes a version 3 message.
	 *
	 * @return A pdu.
	 *
	 * @exception java.io.IOException
	 *            If the message can't be read for some reason.
	 */
    public PDU decodeV3() throws IOException {

        ByteArrayInputStream bais = new ByteArrayInputStream(data, 0, dataLength);
        int authOffset = 0; // just in case we need to authenticate

        BER.decodeSequence(bais);

        // decode version, which established the format of the rest of the
        // message
        byte type = BER.decodeSyntax(bais);
        if (type != 2) throw new IOException("invalid syntax for version in decodeV3");
        BER.decodeInteger32(bais); // Not used

        // decode HeaderData
        BER.decodeSequence(bais);

        type = BER.decodeSyntax(bais);
        if (type != 2) throw new IOException("invalid syntax in decodeV3: msgId");
        setMsgID(BER.decodeInteger32(bais));

        type = BER.decodeSyntax(bais);
        if (type != 2) throw new IOException("invalid syntax in decodeV3: msgMaxSize");
        setMsgMaxSize(BER.decodeInteger32(bais));

        type = BER.decodeSyntax(bais);
        if (type != 4) throw new IOException("invalid syntax in decodeV3: msgFlags");
        byte[] buf = BER.decodeOctets(bais);
        if (buf.length < 1) throw new IOException("invalid length in decodeV3: msgFlags");
        byte msgFlags = buf[0];

        type = BER.decodeSyntax(bais);
        if (type != 2) throw new IOException("invalid syntax in decodeV3: msgSecurityModel");
        BER.decodeInteger32(bais); // security model, not used

        /**
		 * decode UsmSecurityParameters
		 */
        type = BER.decodeSyntax(bais);
        if (type != 4) throw new IOException("invalid syntax in decodeV3: securityData");
        /*
		 * UsmSecurityParameters:
		 * 
		 * msgAuthoritativeEngineID OCTET STRING (SIZE(5..32)),
		 * msgAuthoritativeEngineBoots INTEGER (0..2147483647),
		 * msgAuthoritativeEngineTime INTEGER (0..2147483647),
		 * msgUserName OCTET STRING (SIZE(1..32)),
		 * msgAuthenticationParameters OCTET STRING,
		 * msgPrivacyParameters OCTET STRING
		 */

        buf = BER.decodeOctets(bais);
        // The security parameters are parsed from their own copy, so positions in data must
        // combine the remaining counts of both streams.
        ByteArrayInputStream securityParamsIs = new ByteArrayInputStream(buf);
        BER.decodeSequence(securityParamsIs);

        type = BER.decodeSyntax(securityParamsIs);
        if (type != 4) throw new IOException("invalid syntax for version in decodeV3: msgAuthoritativeEngineID");
        // The engine ID must be stored before the user lookup below, which keys on it.
        setAuthoritativeEngineID(BER.decodeOctets(securityParamsIs));

        type = BER.decodeSyntax(securityParamsIs);
        if (type != 2) throw new IOException("invalid syntax in decodeV3: msgAuthoritativeEngineBoots");
        int msgAuthoritativeEngineBoots = BER.decodeInteger32(securityParamsIs);

        type = BER.decodeSyntax(securityParamsIs);
        if (type != 2) throw new IOException("invalid syntax in decodeV3: msgAuthoritativeEngineTime");
        int msgAuthoritativeEngineTime = BER.decodeInteger32(securityParamsIs);

        type = BER.decodeSyntax(securityParamsIs);
        if (type != 4) throw new IOException("invalid syntax in decodeV3: msgUser");
        byte[] msgUserBytes = BER.decodeOctets(securityParamsIs);
        setUsmUser(getSession().findPrincipal(msgUserBytes, getAuthoritativeEngineID()));

        type = BER.decodeSyntax(securityParamsIs);
        if (type != 4) throw new IOException("invalid syntax in decodeV3: msgAuthenticationParameters");
        // The auth parameters' start in data is the bytes consumed from both streams minus their
        // length. For example, with dataLength 120, 80 bytes left in bais, 10 left in
        // securityParamsIs and 12 auth bytes, the start is 120-80-10-12=18.
        byte[] msgAuthenticationParameters = BER.decodeOctets(securityParamsIs);
        // position of the authentication parameters within the whole message
        authOffset = (dataLength - bais.available() - securityParamsIs.available()) - msgAuthenticationParameters.length;

        type = BER.decodeSyntax(securityParamsIs);
        if (type != 4) throw new IOException("invalid syntax in decodeV3: msgPrivacyParameters");
        byte[] msg_privacy_parameters = BER.decodeOctets(securityParamsIs);

        boolean msgAuthenticated = false;
        // Flag bit 0x01 asks for authentication and 0x02 for privacy. A user without an auth
        // protocol or key leaves the message marked unauthenticated instead of rejecting it.
        if ((msgFlags & 0x01) != 0) {
            Authenticator auth = getUsmUser().getAuthenticationProtocol();
            if (auth != null) {
                byte[] authenticationKey = getUsmUser().getAuthenticationKey(getAuthoritativeEngineID());
                if (authenticationKey != null) {
                    msgAuthenticated = auth.isAuthentic(authenticationKey, data, 0, dataLength, authOffset, msgAuthenticationParameters);
                }
            }
        }

        if ((msgFlags & 0x02) != 0) {
            /**
			 * decrypt scopedPDU. always want this in a ByteArrayInputStream for the next
			 * block.
			 */
            type = BER.decodeSyntax(bais);
            if (type != 4) throw new IOException("invalid syntax in decodeV3: plaintext");
            byte[] msgEncryptedPdu = BER.decodeOctets(bais);
            // The ciphertext must be a whole number of 8-byte blocks, matching the padding added
            // in encodeV3.
            if ((msgEncryptedPdu.length & 0x07) != 0) throw new IOException("invalid length for crypted PDU in decodeV3");

            Encrypter encrypter = getUsmUser().getPrivacyProtocol();
            if (encrypter == null) throw new IOException("missing encrypter in decodeV3");
            // The salt must be exactly 8 bytes, since the IV is built by XOR over 8 positions.
            if (msg_privacy_parameters.length != 8) throw new IOException("invalid length in decodeV3: msgPrivacyParameters");

            byte[] plaintext = encrypter.decrypt(msgEncryptedPdu, 0, msgEncryptedPdu.length, getEncryptionKey(getUsmUser(), getAuthoritativeEngineID()), getInitializationVector(msg_privacy_parameters, getUsmUser(), getAuthoritativeEngineID()));
            // Past this point parsing reads the decrypted bytes; an unencrypted message keeps
            // reading the original stream.
            bais = new ByteArrayInputStream(plaintext);
        }

        PDU pdu;

        /**
		 * decode scopedPDU sequence
		 */
        BER.decodeSequence(bais);

        byte[] contextEngineID = null;
        byte[] contextEngineName = null;

        type = BER.decodeSyntax(bais);
        if (type != 4) throw new IOException("invalid syntax in decodeV3: contextEngineID");
        contextEngineID = BER.decodeOctets(bais);

        type = BER.decodeSyntax(bais);
        if (type != 4) throw new IOException("invalid syntax in decodeV3: contextEngineName");
        contextEngineName = BER.decodeOctets(bais);

        pdu = decodePDU(bais);
        if (pdu != null) {
            pdu.setContextEngineID(contextEngineID);
            // The context name bytes are turned into text with the platform default charset.
            pdu.setContextName(new String(contextEngineName));
            pdu.setAuthentic(msgAuthenticated);

            if (getUsmUser() != null) {
                pdu.setRespondingTarget(new SecureTarget(getAddress(), getAuthoritativeEngineID(), getUsmUser()));
            }
        }

        /**
		 * record the findings in the appropriate engine.
		 */
        Engine eng = getSession().findAuthoritativeEngine(getAuthoritativeEngineID());
        // The engine is created the first time its ID is seen; after that, only its boots and time
        // are refreshed.
        if (eng == null) {
            eng = new Engine(getAuthoritativeEngineID());
            getSession().insertAuthoritativeEngine(getAuthoritativeEngineID(), eng);
        }

        /**
		 * update the engine's boots and time
		 */
        eng.set(msgAuthoritativeEngineBoots, msgAuthoritativeEngineTime);

        /**
		 * set the engine id on the pdu
		 */
        pdu.setEngineID(getAuthoritativeEngineID());

        return pdu;
    }

    /**
	 * Encodes the specified PDU for the specified target.
	 *
	 * @exception java.io.IOException
	 *            If the message could not be encoded for whatever reason.
	 */
    public void encode(PDU pdu, Target target) throws IOException {

        // The two streams swap roles as scratch buffers. Content is built inside-out because each
        // header needs the length of what follows.
        ByteArrayOutputStream vbListStream = new ByteArrayOutputStream();
        ByteArrayOutputStream varbindsStream = new ByteArrayOutputStream();

        // encode varbindlist.
        VariableBinding[] vbs = pdu.getVariableBindingList();
        for (int i = 0; i < vbs.length; i++) {
            vbs[i].BERencode(vbListStream);
        }
        BER.encodeHeader(varbindsStream, vbListStream.size(), 48);
        varbindsStream.write(vbListStream.toByteArray());
        vbListStream.reset();

        // encode pdu.
        int varbindLen = varbindsStream.size();
        pdu.BERencodeHeader(vbListStream);
        vbListStream.write(varbindsStream.toByteArray());
        varbindsStream.reset();
        BER.encodeHeader(varbindsStream, vbListStream.size(), pdu.getType());
        varbindsStream.write(vbListStream.toByteArray());
        vbListStream.reset();
        // From here on varbindLen is the whole tagged PDU, not just the binding list.
        varbindLen = varbindsStream.size();

        // encode authentication info.
        if (target instanceof CommunityTarget) {
            CommunityTarget ct = (CommunityTarget) target;
            OctetString community = null;
            // PDU type -93 takes the write community; every other type takes the read community.
            if (pdu.getType() == -93) {
                community = ct.getWriteCommunity();
            } else {
                community = ct.getReadCommunity();
            }
            encodeAuthentication(vbListStream, target.getVersion(), community, varbindLen);

            vbListStream.write(varbindsStream.toByteArray());

            data = vbListStream.toByteArray();
            dataLength = vbListStream.size();
        } else {
            throw new InternalError("Unsupported Target");
        }
    }

    private static void encodeAuthentication(OutputStream os, int version, OctetString community, int varbindLen) throws IOException {
        // The 5 covers the version INTEGER (tag, length and one value byte) plus the community tag
        // and length byte. This assumes a one-byte version and a community under 128 bytes;
        // "public" with a 30-byte PDU gives 41.
        BER.encodeSequence(os, varbindLen + community.length() + 5, 48);
        BER.encodeInteger32(os, version, 2);
        community.BERencode(os);
    }

    /**
	 * Encodes the specified PDU as an SNMPv3 message.
	 */
    public void encodeV3(PDU pdu) throws IOException {

        // Twelve zero bytes reserve room in the message; their offset is tracked so the
        // authenticator can locate them in the final data.
        byte[] _authenticationParameters = new byte[12];
        byte[] _msgPrivacyParameters = null;

        ByteArrayOutputStream vbListStream = new ByteArrayOutputStream();
        ByteArrayOutputStream varbindsStream = new ByteArrayOutputStream();
        ByteArrayOutputStream msgDataStream = new ByteArrayOutputStream();
        //
        ByteArrayOutputStream scopedPduStream, encryptedPduStream;
        int lenDataIn;
        int lenscopedPduStream;

        /**
		 * <pre>
		 * 
		 *  
		 *  SNMPv3Message ::=
		 *      SEQUENCE {
		 *          msgVersion INTEGER ( 0 .. 2147483647 ),
		 * 
		 *          msgGlobalData HeaderData,
		 * 
		 *          msgSecurityParameters OCTET STRING,
		 * 
		 *          msgData  ScopedPduData
		 *          - plaintext or encryptedPDU
		 * 
		 *      }
		 * 
		 *       HeaderData ::=
		 *      SEQUENCE {
		 * 
		 *          msgID      INTEGER (0..2147483647),
		 * 
		 *          msgMaxSize INTEGER (484..2147483647),
		 * 
		 *          msgFlags   OCTET STRING (SIZE(1)),
		 * 
		 *          msgSecurityModel INTEGER (1..2147483647)
		 *      }
		 * 
		 *      ScopedPDU ::=
		 *      SEQUENCE {
		 *          contextEngineID  OCTET STRING,
		 *          contextName      OCTET STRING,
		 *          data             ANY
		 *      }
		 * 
		 *        
		 *      UsmSecurityParameters ::= SEQUENCE {
		 *          msgAuthoritativeEngineID      OCTET STRING,
		 *          msgAuthoritativeEngineBoots   INTEGER,
		 *          msgAuthoritativeEngineTime    INTEGER,
		 *          msgUserName                   OCTET STRING,
		 *          msgAuthenticationParameters   OCTET STRING,
		 *          msgPrivacyParameters          OCTET STRING
		 *      }
		 * </pre>
		 */

        /*
		 * encode headerdata portion.
		 */
        vbListStream.reset();
        BER.encodeInteger32(vbListStream, getMsgID(), 2);
        BER.encodeInteger32(vbListStream, getMsgMaxSize(), 2);

        /* msgFlags */byte flags[] = new byte[1];
        // The reportable flag is set for every PDU type except -89.
        if (pdu.getType() != -89) flags[0] |= 0x04; // reportableFlag == 1
        if (getUsmUser().getPrivacyProtocol() != null) {
            flags[0] |= 0x02;
        }
        if (getUsmUser().getAuthenticationProtocol() != null) {
            flags[0] |= 0x01;
        }

        //msgFlags
        BER.encodeOctets(vbListStream, flags, 1, 4);

        BER.encodeInteger32(vbListStream, getUsmUser().getSecurityModel(), 2);
        lenDataIn = vbListStream.size();

        msgDataStream.reset();
        BER.encodeSequence(msgDataStream, lenDataIn, 48);
        msgDataStream.write(vbListStream.toByteArray());
        vbListStream.reset();

        /*
		 * encode ScopedPduData portion.
		 */

        BER.encodeOctets(vbListStream, pdu.getContextEngineID(), pdu.getContextEngineID().length, 4);

        BER.encodeOctets(vbListStream, pdu.getContextName(), pdu.getContextName().length, 4);

        /**
		 * encode varbindlist.
		 **/
        varbindsStream.reset();
        pdu.BERencodeHeader(varbindsStream);
        ByteArrayOutputStream vbStream = new ByteArrayOutputStream();
        VariableBinding[] vbs = pdu.getVariableBindingList();
        for (int i = 0; i < vbs.length; i++) {
            vbs[i].BERencode(vbStream);
        }
        //
        lenDataIn = vbStream.size();
        BER.encodeSequence(varbindsStream, lenDataIn, 48);
        varbindsStream.write(vbStream.toByteArray());

        /* encode pdu after the context engine id and name. */
        BER.encodeHeader(vbListStream, varbindsStream.size(), pdu.getType());
        vbListStream.write(varbindsStream.toByteArray());
        varbindsStream.reset();

        scopedPduStream = new ByteArrayOutputStream();

        lenscopedPduStream = (vbListStream.size());
        BER.encodeSequence(scopedPduStream, lenscopedPduStream, 48);
        scopedPduStream.write(vbListStream.toByteArray());
        vbListStream.reset();

        /*
		 * encode usmSecurityParameters, starting with the authoritative engine id
		 */
        BER.encodeOctets(vbListStream, getAuthoritativeEngineID(), getAuthoritativeEngineID().length, 4);

        // Boots and time go out as 0 when no engine is known for this ID.
        Engine eng = getSession().findAuthoritativeEngine(getAuthoritativeEngineID());
        int boots = 0;
        int time = 0;
        if (eng != null) {
            // Boots and time are read together under the engine's lock.
            synchronized (eng) {
                boots = eng.getBoots();
                time = eng.getEstimatedTime();
            }
        }

        /*
		 * authoritative engine boots
		 */
        BER.encodeInteger32(vbListStream, boots, 2);

        /*
		 * authoritative engine time
		 */
        BER.encodeInteger32(vbListStream, time, 2);

        BER.encodeOctets(vbListStream, getUsmUser().getUserName().getBytes(), getUsmUser().getUserName().getBytes().length, 4);

        int _msgAuthenticationParametersOffset;

        /*
		 * auth_parms
		 */
        if ((flags[0] & 0x01) == 0) {
            BER.encodeOctets(vbListStream, null, 0, 4);
            _msgAuthenticationParametersOffset = vbListStream.size();
        } else {
            BER.encodeOctets(vbListStream, _authenticationParameters, _authenticationParameters.length, 4);
            // This is the start of the reserved bytes inside the security parameters content.
            _msgAuthenticationParametersOffset = vbListStream.size() - _authenticationParameters.length;
        }

        /*
		 * priv_parms
		 */
        if ((flags[0] & 0x02) == 0) {
            BER.encodeOctets(vbListStream, null, 0, 4);
        } else {
            // A fresh salt goes into the privacy parameters; the same bytes later seed the IV.
            _msgPrivacyParameters = getSalt();
            BER.encodeOctets(vbListStream, _msgPrivacyParameters, _msgPrivacyParameters.length, 4);
        }

        /*
		 * wrap securityStream as an octet string
		 */
        lenDataIn = vbListStream.size();

        // reuse some things
        varbindsStream = new ByteArrayOutputStream();
        // The offset adjustments that follow add, step by step, every byte placed in front of the
        // reserved bytes. This first one adds the security sequence header.
        BER.encodeSequence(varbindsStream, lenDataIn, 48);
        varbindsStream.write(vbListStream.toByteArray());

        // adjust authentication parameters offset for the security parameters sequence header
        int authOffset = _msgAuthenticationParametersOffset + (varbindsStream.size() - lenDataIn);

        /**
		 * msgData ScopedPdu or encodedPDU as octet string:
		 **/
        vbListStream.reset();

        BER.encodeInteger32(vbListStream, 3, 2);
        vbListStream.write(msgDataStream.toByteArray());
        BER.encodeOctets(vbListStream, varbindsStream.toByteArray(), varbindsStream.toByteArray().length, 4);
        // adjust auth offset to securityParameters offset
        authOffset += vbListStream.size() - varbindsStream.size();
        Encrypter encrypter = getUsmUser().getPrivacyProtocol();
        if (encrypter != null) {
            // pad the scoped PDU to a multiple of 8 bytes
            int paddingOctets = 8 - (scopedPduStream.size() & 0x07);
            paddingOctets &= 0x07;

            while (paddingOctets-- != 0) {
                scopedPduStream.write(0);
            }

            byte[] plaintext = scopedPduStream.toByteArray();
            byte[] ciphertext = encrypter.encrypt(plaintext, 0, plaintext.length, getEncryptionKey(getUsmUser(), getAuthoritativeEngineID()), getInitializationVector(_msgPrivacyParameters, getUsmUser(), getAuthoritativeEngineID()));
            // reuse scopedPduStream as encryptedPduStream
            scopedPduStream.reset();
            BER.encodeOctets(scopedPduStream, ciphertext, ciphertext.length, 4);
            encryptedPduStream = scopedPduStream;

            vbListStream.write(encryptedPduStream.toByteArray());

        } else {

            vbListStream.write(scopedPduStream.toByteArray());
        }

        /*
		 * wrap the entire message into a sequence
		 */
        lenDataIn = vbListStream.size();
        // reuse varbindStream as collector of the message
        varbindsStream.reset();
        BER.encodeSequence(varbindsStream, lenDataIn, 48);
        varbindsStream.write(vbListStream.toByteArray());

        // data is fixed before authentication, because the authenticator works on this exact array
        // at authOffset.
        data = varbindsStream.toByteArray();
        dataLength = data.length;
        /*
		 * adjust the authentication offset for the outer message sequence header
		 */
        authOffset += varbindsStream.size() - lenDataIn;

        /*
		 * authenticate the whole message.
		 */
        Authenticator auth = getUsmUser().getAuthenticationProtocol();
        if (auth != null) {
            byte[] authenticationKey = getUsmUser().getAuthenticationKey(getAuthoritativeEngineID());
            if (authenticationKey != null) {
                auth.authenticate(authenticationKey, data, 0, dataLength, authOffset);
            }
        }

        // The user is registered with the engine only after a message has been fully encoded.
        getSession().addPrincipal(getUsmUser(), getAuthoritativeEngineID());
    }

    /**
	 * Gets the Address associated with this Message.
	 *
	 * @return an Address instance.
	 */
    public Address getAddress() {

        return address;
    }

    private byte[] getAuthoritativeEngineID() {
        return msgAuthoritativeEngineID;
    }

    /**
	 * Gets the bytes representing this Message.
	 *
	 * @return A byte array, which, when SNMP-encoded, represents this message.
	 */
    public byte[] getData() {

        return data;
    }

    /**
	 * Gets the valid length of the data bytes of this Message.
	 */
    public int getDataLength() {

        return dataLength;
    }

    /**
     * Only the first 8 key bytes form the encryption key, so the privacy key must be at least 8
     * bytes long.
     */
    private static byte[] getEncryptionKey(UsmUser user, byte[] engineID) {

        byte[] key = user.getPrivacyKey(engineID);
        byte[] result = new byte[8];
        System.arraycopy(key, 0, result, 0, result.length);
        return result;
    }

    /**
     * The IV is the salt XOR the last 8 key bytes; a 16-byte key uses bytes 8 to 15. The salt
     * needs at least 8 bytes.
     */
    private static byte[] getInitializationVector(byte[] salt, UsmUser user, byte[] engineID) {

        byte[] key = user.getPrivacyKey(engineID);
        byte[] result = new byte[salt.length];
        int d = key.length - 8;
        for (int i = 0; i < 8; i++, d++) {
            result[i] = (byte) (salt[i] ^ key[d]);
        }
        return result;
    }

    int getMsgID() {
        return msgID;
    }

    int getMsgMaxSize() {
        return msgMaxSize;
    }

    /*
	 * Returns the next value of an increasing 64-bit counter as 8 bytes,
	 * skipping zero and wrapping to zero when the sign bit would be set.
	 */
    private static synchronized byte[] getSalt() {
        byte[] retval = new byte[8];

        if (saltSeed == 0) {
            saltSeed++;
        }

        retval[0] = (byte) ((saltSeed >> 56) & 0xff);
        retval[1] = (byte) ((saltSeed >> 48) & 0xff);
        retval[2] = (byte) ((saltSeed >> 40) & 0xff);
        retval[3] = (byte) ((saltSeed >> 32) & 0xff);
        retval[4] = (byte) ((saltSeed >> 24) & 0xff);
        retval[5] = (byte) ((saltSeed >> 16) & 0xff);
        retval[6] = (byte) ((saltSeed >> 8) & 0xff);
        retval[7] = (byte) (saltSeed & 0xff);

        // The method is synchronized so concurrent encoders draw distinct values.
        saltSeed++;

        if ((saltSeed & 0x8000000000000000L) != 0) {
            saltSeed = 0;
        }
        return retval;
    }

    private Session getSession() {
        return _session;
    }

    UsmUser getUsmUser() {
        return user;
    }

    /**
	 * Gets the SNMP version used in this SNMP message. This methods expects that
	 * the data of this message is properly BER-encoded.
	 * 
	 * @return the version number.
	 * @exception java.io.IOException
	 *                If the version can't be determined for whatever reason.
	 */
    public int getVersion() throws java.io.IOException {
        // Only the outer sequence header and the first INTEGER are read.
        ByteArrayInputStream bais = new ByteArrayInputStream(data, 0, dataLength);
        BER.decodeSequence(bais);
        int type = BER.decodeSyntax(bais);

        if (type != 2) throw new IOException("invalid syntax for version in getVersion");
        return BER.decodeInteger32(bais);
    }

    /**
	 * Sets the address

	 * @param address the address
	 */
    public void setAddress(Address address) {

        this.address = address;
    }

    void setAuthoritativeEngineID(byte[] msgAuthoritativeEngineID) {
        this.msgAuthoritativeEngineID = msgAuthoritativeEngineID;
    }

    /**
     * The bytes are copied, so the caller may reuse its buffer; newData must hold at least
     * dataLength bytes.
     */
    public void setData(byte[] newData, int dataLength) {

        this.dataLength = dataLength;
        data = new byte[dataLength];
        System.arraycopy(newData, 0, data, 0, dataLength);
    }

    void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    void setMsgMaxSize(int msgMaxSize) {
        this.msgMaxSize = msgMaxSize;
    }

    void setSession(Session session) {
        this._session = session;
    }

    void setUsmUser(UsmUser user) {
        this.user = user;
    }

    private int msgID;
}
