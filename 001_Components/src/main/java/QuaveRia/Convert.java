package QuaveRia;

import Utility.ValueCalculator.SimpleType;

import java.util.StringTokenizer;

/**
 * Byte layout of the statistics packets (Simulator or device -> DeviceCommunicator).
 * A report is [group][id] of its variable, then each key, then the value, each field with the
 * type and length that variables.ini gives the variable: INTEGER big-endian, IP_ADDRESS one byte
 * per dotted part, any other type its text padded with zeros.
 */
public class Convert {

	/**
	 * Copies only as many bytes as the shorter array holds; any extra bytes of dst keep their old
	 * values.
	 */
	public static void copyArray(byte[] dst, byte[] src) {
		System.arraycopy(src, 0, dst, 0, Math.min(dst.length, src.length));
	}

	public static byte[] intToArray(int a) {
		// Big-endian: 0x01020304 gives {1, 2, 3, 4}.
		return new byte[] {(byte)(a >> 24), (byte)(a >> 16), (byte)(a >> 8), (byte)a};
	}

	public static int arrayToInt(byte[] b, int off) {
		// The first byte is sign-extended, so {0xFF, 0xFF, 0xFF, 0xFE} gives -2.
		return (int)arrayToLong(b, off, 4);
	}

	/** report as bytes, or null on error */
	public static byte[] reportToArray(Report r) {
		Var var = VarManager.getVar(r.getVarID());
		if (var == null)
			return null;
		// Two header bytes (group, id), plus the value, plus every key; one 4-byte key and a
		// 4-byte value give 10.
		int size = 2 + var.len;
		for (int i = 0; i < var.getNumberOfKeys(); i++)
			size += var.getKey(i).len;
		byte[] b = new byte[size];
		b[0] = r.getGroup();
		b[1] = r.getID();
		int pos = 2;
		for (int i = 0; i < var.getNumberOfKeys(); i++) {
			Key k = var.getKey(i);
			// Keys are written in index order before the value; one key that cannot be written
			// drops the whole report.
			if (!toArray(k.type, k.len, r.getKey(i), b, pos))
				return null;
			pos += k.len;
		}
		if (!toArray(var.type, var.len, r.value, b, pos))
			return null;
		return b;
	}

	/** decodes the report at b[off] into r (variable, keys, value); returns the offset after it,
	 *  or -1 if the variable is unknown or the report is cut short by end */
	public static int arrayToReport(byte[] b, int off, int end, Report r) {
		// The id text is built from signed bytes, so a byte 0x80 reads as "-128".
		if (off + 2 > end || !r.setVarID(b[off]+"."+b[off+1]))
			return -1;
		Var var = VarManager.getVar(r.getVarID());
		if (var == null)
			return -1;
		off += 2;
		for (int i = 0; i < var.getNumberOfKeys(); i++) {
			Key k = var.getKey(i);
			if (off + k.len > end)
				return -1;
			r.addKey(fromArray(k.type, k.len, b, off));
			off += k.len;
		}
		if (off + var.len > end)
			return -1;
		r.value = fromArray(var.type, var.len, b, off);
		return off + var.len;
	}

	private static boolean toArray(int type, int len, String s, byte[] b, int off) {
		if (s == null)
			return false;
		try {
			if (type == SimpleType.integer) {
				long v = Long.parseLong(s.trim());
				// Fills from the last byte back and keeps only the low len bytes, so 258 in one
				// byte becomes 2.
				for (int i = len - 1; i >= 0; i--, v >>= 8)
					b[off + i] = (byte)v;
			} else if (type == SimpleType.ipAddress) {
				// Too few dotted parts throws, which gives false; extra parts are ignored.
				StringTokenizer st = new StringTokenizer(s, ".");
				for (int i = 0; i < len; i++)
					b[off + i] = (byte)Integer.parseInt(st.nextToken());
			} else {
				byte[] t = s.getBytes("ISO-8859-1");
				// Shorter text leaves the rest of the field as it was; the buffer made by
				// reportToArray is all zeros, so the text ends up zero-padded.
				if (t.length > len)
					return false;
				System.arraycopy(t, 0, b, off, t.length);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static String fromArray(int type, int len, byte[] b, int off) {
		if (type == SimpleType.integer)
			return "" + arrayToLong(b, off, len);
		if (type == SimpleType.ipAddress) {
			String s = "" + (b[off] & 0xff);
			for (int i = 1; i < len; i++)
				s += "." + (b[off + i] & 0xff);
			return s;
		}
		int n = 0;
		// Text ends at the first zero byte or after len bytes, whichever comes first.
		while (n < len && b[off + n] != 0)
			n++;
		return new String(b, off, n, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/** signed big-endian number of len bytes */
	private static long arrayToLong(byte[] b, int off, int len) {
		// Only the first byte keeps its sign, so {0xFF, 0xFE} gives -2.
		long v = b[off];
		for (int i = 1; i < len; i++)
			v = (v << 8) | (b[off + i] & 0xff);
		return v;
	}
}
