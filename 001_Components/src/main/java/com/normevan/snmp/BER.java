package com.normevan.snmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * BER (Basic Encoding Rules) ASN.1 encoding and decoding
 * helpers. The methods can be used to implement an ASN.1 encoder or
 * decoder. 
 * <P>
 * Simply, (real) types (subclasses of Variable) are build
 * on these neutral BER methods.
 */
class BER
{
  /**
   * Caps how many sub-identifiers decodeOID can store.
   */
  private static final int MAX_SUBIDENTIFIERS = 128;
    
  /**
   * BER decode BitString.
   * <P>
   *
   * The first content byte holds the number of unused (padding)
   * bits of the last byte; the remaining bytes hold the value.
   * 
   * @exception IOException if the stream is in wrong format
   *
   * @see #encodeBitString(OutputStream, byte[], int, int)
   */
  static final byte[] decodeBitString(InputStream in) throws IOException
  {
    int len = decodeLength(in);
    // The padding count is read before the length check, so one byte is taken even when len is
    // below 1.
    int unusedCount = in.read();
    if (unusedCount == -1)
      throw new IOException("decodeBitString");

    if (len < 1)
      throw new IOException("decodeBitString");

    // len counts the padding-count byte too, so the value has len - 1 bytes.
    byte value[] = readBytes(in, len - 1);
    if (value.length != 0) 
    {
      // the last value byte may contain unused bits,
      // masked with the complement of the unused count
      value[value.length-1] &= ~unusedCount;
    }
    return value;
  }

  /**
   * BER decode Integer32.
   *
   * @see #encodeInteger32(OutputStream, int, int)
   */
  static final int decodeInteger32(InputStream in) throws IOException
  {
    int len = decodeLength(in);
    if (len < 1)
      throw new IOException("decodeInteger32");
    byte value[] = readBytes(in, len);

    // A set top bit in the first byte means negative, so start from all ones to sign-extend; 0xFF
    // alone gives -1.
    int i = 0;
    if ((value[0] & 0x80) != 0)
      i = 0xffffffff;	// fill
    
    // More than four bytes shifts the leading ones out, keeping only the low 32 bits.
    for(int j=0; j<len ; j++)
      i = (i << 8) | (value[j] & 0xff);
    return i;
  }

  /**
   * BER read the length as specified in X.209.
   * <P>
   * The length indicates the number of (subsequent) bytes used
   * to store the value itself.
   * <P> 
   *
   * In case of primitive types it will be the number of bytes
   * for one instance.
   * <P>
   * In case of more than 127 bytes data length it will be encoded as the first byte
   * holding the number of needed bytes to represent the length where the MSB bit must be set
   *
   * @exception IOException if the stream is in wrong format
   * @see #encodeLength(OutputStream, int)
   */
  static final int decodeLength(InputStream in) throws IOException
  {
    int len = 0;
    int itemLen;
    int i = in.read();

    if (i == -1)
      throw new IOException("decodeLength");

    // Short form: values 0 to 127 are the length itself.
    if (i < 0x80)
      return i;

    itemLen = i & ~0x80;
    // Indefinite form (0x80) and more than four length bytes are rejected.
    if (itemLen == 0 || itemLen > 4)
      throw new IOException("decodeLength");

    while (itemLen-- != 0) 
    {
      i = in.read();
      if (i == -1)
	throw new IOException("decodeLength");
      len = (len << 8) | (i & 0xff) ;
    }
    // Four length bytes can overflow into a negative int, which is rejected here.
    if (len < 0)
      throw new IOException("decodeLength");
    return len;
  }

  /**
   * Reads exactly len bytes from the stream, growing the buffer
   * only as data actually arrives.
   *
   * @exception IOException if the stream ends before len bytes are read
   */
  private static byte[] readBytes(InputStream in, int len) throws IOException
  {
    // Reading in chunks of at most 4096 bytes keeps a large claimed length from allocating memory
    // before the data arrives.
    int chunkSize = Math.min(len, 4096);
    ByteArrayOutputStream buf = new ByteArrayOutputStream(chunkSize);
    byte chunk[] = new byte[chunkSize];
    int remaining = len;
    while (remaining > 0)
    {
      // read may return fewer bytes than asked; the loop continues until remaining reaches 0.
      int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
      if (n == -1)
	throw new IOException("unexpected end of stream");
      buf.write(chunk, 0, n);
      remaining -= n;
    }
    return buf.toByteArray();
  }

  /**
   * BER decode Null.
   *
   * @exception IOException if the stream is in wrong format
   * @see #encodeNull
   */
  static final int decodeNull(InputStream in) throws IOException
  {
    int len = decodeLength(in);
    if (len == 0)
      return 0;
    throw new IOException("malformed NULL in readNull");
  }

  /**
   * read the OID as specified in X.209.
   * <P>
   * Each value is stored by its numerical value (without the explicit encoding).
   * This creates a new OID representation, where each item is stored in a single
   * integer value (more space than storing as byte).
   *
   * @return OID as Integer array
   *
   * @exception IOException if the stream is in wrong format
   * @see #encodeOID
   */
  static final int[] decodeOID(InputStream in) throws IOException
  {
    int i, j, octets;
    int oid[] = new int[MAX_SUBIDENTIFIERS];
    int OIDlen = decodeLength(in);
    // An empty OID decodes to 0.0, since both first slots are zeroed here.
    if (OIDlen == 0) // empty OID
      oid[0] = oid[1] = 0;
    octets = OIDlen;
    // Index 0 is kept for the first arc, which comes from splitting the first sub-identifier.
    j = oid.length - 1; // maximum index
    i = 1;
    // While we haven't read octets more than our max idexes
    // and while we haven't read more octets than we advertised they were in the OID
    while (octets > 0 && (j-- > 0))
    {
      int subid = 0;
      int c = 0;
      do
      {
	c = in.read();
	if (c == -1)
	  throw new IOException("decodeOID");

	// Each octet adds seven bits; a set top bit means more octets follow, so 0x86 0x48 gives 6*128
	// + 72 = 840.
	subid = (subid << 7) + (c & 0xff & ~ASN1.ASN_BIT8);
	octets--;
      }
      while ((c & 0xff & ASN1.ASN_BIT8) != 0);

      oid[i++] = subid;
    }
// The first two numbers are squeezed into a single number:
// first * 40 + second. The value 43 is decoded as 1.3.
    int first = oid[1];
    if( first == 0x2b)
    {
	    oid[0] = 1;
	    oid[1] = 3;
    }
    else
    {
	    // Splitting first*40 + second: 43 gives 43 % 40 = 3 and (43 - 3) / 40 = 1, which is 1.3.
	    oid[1] = (int) (first % 40) & 0xff;
	    oid[0] = (int) ((first-oid[1]) / 40) & 0xff;
    }
	    
    // optimize oid size
    OIDlen = i;
    // Trims to the i slots used, including slot 0.
    int result[] = new int[i];
    System.arraycopy(oid, 0, result, 0, result.length);
    return result;
  }
    

  /**
   * BER decode Octets.
   *
   * @exception IOException if the stream is in wrong format
   * @see #encodeOctets
   */
  static final byte[] decodeOctets(InputStream in) throws IOException
  {
    int len = decodeLength(in);
    byte value[] = readBytes(in, len);
    return value;
  }

  /**
   * BER decode Sequence.
   *
   * Only advances inStream, reading only the syntax and length of a SEQUENCE and
   * leaving the value to be read by the subsequent function
   * @return int - the length of the value object
   * @exception IOException if the stream is in wrong format
   * @see #encodeSequence
   */
  static final int decodeSequence(InputStream in) throws IOException
  {
    byte syn = decodeSyntax(in);
    // Only the universal constructed SEQUENCE tag, 0x30, is accepted.
    if (syn == (ASN1.ASN_SEQUENCE | ASN1.ASN_CONSTRUCTOR))
      return decodeLength(in);

    throw new IOException("BERdecode:Invalid sequence");
  }

  /**
   * read the type.
   * <P>
   *
   * The type format is described by X.209 to safe space
   * if more types are used.
   * Reading does not support Long Tag encoding.
   *
   * @return the type as byte value
   *
   * @exception IOException if the stream is in wrong format
   * (long tag encoding reached)
   */
  static final byte decodeSyntax(InputStream in)throws IOException
  {
    // End of stream, -1, becomes 0xFF here, and that byte is then rejected as a long-form tag.
    byte b = (byte)in.read();

    // check type for a long version
    if ((b & ASN1.ASN_EXTENSION_ID) == ASN1.ASN_EXTENSION_ID)
	    throw new IOException("invalid type in readType");
    return b;
  }

  /**
   * BER decode unsigned integer as unsigned 32 or 64 bit number.
   *
   * Return long so that unsigned 32-bit numbers can be represented.
   *
   * @exception IOException if the stream is in wrong format
   */
  private static final long decodeUnsignedInteger(InputStream in,int max) throws IOException
  {
    int len = decodeLength(in);
    // One byte beyond max is allowed for the leading zero that keeps the top bit clear.
    if (len > max+1)
    {
	    throw new IOException("decodeUnsignedInteger");
    }
    byte value[] = readBytes(in, len);

    long v = 0;

    // That extra byte must be zero, or the value would not fit in max bytes.
    if (len > max && value[0] != 0) 
    {
	    throw new IOException("decodeUnsignedInteger");
    }

    for (int j = 0 ; j < len; j++)
      v = (v << 8) | (value[j] & 0xff);
	return v;
  }

  /**
   * 32-bit unsigned integer.
   *
   * @see #encodeUnsignedInteger32
   */
  static final long decodeUnsignedInteger32(InputStream in)
     throws IOException
  {
    return decodeUnsignedInteger(in,4);
  }

  /**
   * 64-bit unsigned integer.
   *
   * @see #encodeUnsignedInteger64
   */
  static final long decodeUnsignedInteger64(InputStream in)
    throws IOException
  {
    return decodeUnsignedInteger(in,8);
  }

  /**
   * BER encode bit string
   * <P>
   * 
   * see also {@link #decodeBitString}
   * @see #decodeBitString
   */
  static final void encodeBitString(
      OutputStream out, 
      byte value[],
      int len,
      int syntax) throws IOException
  {
    // The content is one byte longer than the value because of the padding-count byte.
    encodeHeader(out, len + 1, syntax);
    int j=0;

    // check value for unused bits and put them into one byte
    // setting the unused bits value field
    while (j < 8 && (value[len-1] & (1<<j)) == 0)
           ++j;
    if (j == 8)
            j = 0;
    out.write(j);
    out.write(value, 0, len);
  }

  /**
   * BER encode header.
   * <P>
   * Each field has a type, a length and a value. This code segment adds the
   * !type! and the !length! values 
   */
  static final void encodeHeader(
      OutputStream out,
      int len,
      int syntax) throws IOException
  {
    encodeSyntax(out, syntax);
    // encode length of the remaining bytes
    encodeLength(out, len);
 }

  /**
   * BER encode Integer32 into a stream
   * <P>
   * First encode the type and length, then write the significant bytes
   * of the integer, most significant first.
   * 
   * @see #decodeInteger32(InputStream)
   */
  static final void encodeInteger32(
      OutputStream out,
      int value,
      int syntax) throws IOException
  {
    int max = 4;
    // Mask 0xFF800000: the top nine bits all 0 or all 1 mean the top byte adds nothing and can be
    // dropped.
    int j = -1 * 0x00800000;
    int v = value;

    // clever way to figure out the smallest
    // encoding of the value
    while ((((v & j) == 0) || ((v & j) == j)) && max > 1) 
    {
      max--;
      // Shifting left puts the next significant byte in the top position for the write loop.
      v <<= 8;
    }

    encodeHeader(out, max, syntax);
    j = -1 * 0x01000000;
    while (max-- != 0)
    {
      // The arithmetic shift sign-extends, but OutputStream.write keeps only the low eight bits.
      out.write(((v & j) >> 24));
      v <<= 8;
    }
  }

  /**
   * BER encode the length according to X.209
   * 
   * lengths below 128 are written in one byte, larger ones in the long form
   * with one or two length bytes
   *
   * @see #decodeLength(InputStream)
   */
  static final void encodeLength(OutputStream out, int len)throws IOException
  {
    // Lengths above 0xFFFF keep only their low 16 bits in the two-byte form.
    if (len < 0x80)
      out.write(len);
    else if (len <= 255) 
    {
      out.write(0x81);
      out.write(len);
    } 
    else 
    {
      out.write(0x82);
      out.write((len >> 8) & 0xff);
      out.write((len & 0xff));
    }
  }

  /**
   * null is encoded as (syntax+0)
   *
   * @see #decodeNull(InputStream)
   */
  static final void encodeNull(OutputStream out,int syntax) throws IOException
  {
    encodeHeader(out, 0, syntax);
  }

  /**
   * BER encodes an OID into a stream. before inserting the OID into the stream it encodes it in a special way
   * <P>
   * One of the features of the basic encoding rules is that to encode
   * a subidentifier, it is encoded in octets of 7 bits each, from most to
   * least significant, with a minimum of leading zero bits (NB: zero
   * shall be encoded in a single octet, not with a zero length string),
   * and with the most significant bit on each octet being set to 1 if
   * there are further octets, and with the most significant bit being
   * set to 0 if this is the last octet.
   * <P>
   * see also {@link #decodeOID}
   * @see #decodeOID
   */
  static final void encodeOID(
      OutputStream out,
      int oid[],
      int OIDlen,
      int syntax) throws IOException
  {
    int i=0;
    ByteArrayOutputStream OIDBAO = new ByteArrayOutputStream();
    if (OIDlen >= 2) 
    {
      // The first two arcs share one octet, so 1.3 becomes 43; this is written with write(int), so
      // values above 255 keep only the low byte.
      OIDBAO.write(oid[1] + oid[0] * 40);

      int length;
      length = OIDlen - 2;
      
      for(i=2 ;length-- > 0; )
      {
	long bb = 0xffffffffL & oid[i++] ;
	// Values 0 to 126 fit in one octet; 127 takes the multi-octet path.
	if (bb < 127) 
	{
	  OIDBAO.write((int)bb);
	  continue;
	}

	// finds the highest 7-bit group that holds a '1' bit
	// (by finding the leftmost '1' bit)

	int subl = 0;
	long m = 127;
	long mask = 127;
	int bitOffset = 0;

	// The mask moves through 7-bit groups until it shifts out of the long, leaving m on the
	// highest group with a 1 bit and subl on its shift.
	while ((mask != 0)) 
	{
	  if ((bb & mask) != 0) 
	  {
	    subl = bitOffset;
	    m = mask;
	  }
	  mask <<= 7;
	  bitOffset += 7;
	}

	while (m != 127 ) 
	{
	  // The group at shift 28 holds only four bits of a 32-bit value, so its mask is replaced to
	  // take the bits below it.
	  if(m == 0x1E00000 )
	    m = 0xFE00000;

	  // Each higher group is written with the continuation bit set, highest group first.
	  OIDBAO.write( (int) (0xffffffffffffff80L | ((bb & m) >> subl)) );
	  m >>= 7;
	  subl -= 7;
	}

	// The last group goes out with the top bit clear, which ends the sub-identifier.
	OIDBAO.write( (int)(bb & m));
      }
    } 
    else
      OIDBAO.write(0);
    
    encodeHeader(out, OIDBAO.size(), syntax);
    out.write(OIDBAO.toByteArray() );
  }

  /**
   * BER encode Octets.
   *
   * @see #decodeOctets
   */
  static final void encodeOctets(
      OutputStream out,
      byte v[],
      int vlen,
      int syntax) throws IOException
  {
    // null encodes as an empty octet string; otherwise the first vlen bytes of v are written.
    if (v == null) 
    {
      v = new byte[0];
      vlen = 0;
    }
    encodeHeader(out, vlen, syntax);
    out.write(v, 0, vlen);
  }

  /**
   * encode a SEQUENCE header.
   * <P>
   * The length is always written in the long form with two length bytes.
   *
   * @see #decodeSequence
   */
  static final void encodeSequence(OutputStream out, int len, int syntax)throws IOException
  {
    encodeSyntax(out, syntax);
    // Always the two-byte long form, so the header length is fixed before the body length is
    // known; len must be at most 0xFFFF.
    out.write(0x82);
    out.write(len >> 8 & 0xff);
    out.write(len & 0xff);
  }

  /**
   * write the syntax as specified in X.209 to a stream.
   *
   * @see #decodeSyntax
   */
  static final void encodeSyntax(OutputStream out, int syntax)throws IOException
  {
    out.write(syntax);
  }

  /**
   * BER encode unsigned integer
   * <P>
   * Writes the smallest number of value bytes, with a leading zero byte
   * when the highest written bit would otherwise be set.
   * @see #decodeUnsignedInteger
   */
  private static final void encodeUnsignedInteger(
      OutputStream out,
      long value,
      int syntax,
      int size) throws IOException
  {
    int i, j = size;
    long v = value;

    
    // find the smallest encoding of the integer
    while (j > 1 && ((v >>> ((j - 1) << 3)) == 0))
      j--;

    // A set top bit would read back as negative, so a zero byte is added: 0x80 encodes as 00 80.
    if (((v >>> ((j - 1) << 3)) & 0x80) != 0)
           j++;

    encodeHeader(out, j, syntax);
    i = 0;
    // Only when a full-width value needs the extra byte is the zero written here; for smaller j
    // the shift already supplies it.
    if (j == size+1) 
    {
      out.write(0);
      i = 1;
    }

    do 
    {
      out.write((int)(v>>>((j-1-i)<<3)));
    }
    while (++i < j);
  }

  /**
   * BER encode unsigned integer 32
   * <P>
   * see also {@link #decodeUnsignedInteger32}
   * 
   * @see #decodeUnsignedInteger32
   */
  static final void encodeUnsignedInteger32(
      OutputStream out,
      long i,
      int syntax) throws IOException
  {
    // Masking with 0xffffffffL keeps the low 32 bits as a non-negative long.
    encodeUnsignedInteger(out, i & 0xffffffffL, syntax, 4);
  }

  /**
   * BER encode unsigned integer 64
   * <P>
   * see also {@link #decodeUnsignedInteger64}
   *
   * @see #decodeUnsignedInteger64
   */
  static final void encodeUnsignedInteger64(
      OutputStream out,
      long i,
      int syntax) throws IOException
  {
    encodeUnsignedInteger(out, i, syntax, 8);
  }
    
}
