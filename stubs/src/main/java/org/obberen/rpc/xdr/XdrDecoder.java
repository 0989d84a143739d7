package org.obberen.rpc.xdr;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's XDR runtime, which no registry serves: reads the encoding of RFC 4506
 * (big-endian, in units of 4 bytes), with only the members that generated code calls.
 */
public class XdrDecoder {
    protected final DataInputStream in;

    public XdrDecoder(InputStream in) {
	this.in = new DataInputStream(in);
    }

    public int decodeInt() throws IOException { return in.readInt(); }
    public int decodeUnsignedInt() throws IOException { return in.readInt(); }
    public long decodeHyper() throws IOException { return in.readLong(); }
    public long decodeUnsignedHyper() throws IOException { return in.readLong(); }
    public float decodeFloat() throws IOException { return in.readFloat(); }
    public double decodeDouble() throws IOException { return in.readDouble(); }
    public boolean decodeBool() throws IOException { return in.readInt() != 0; }

    /**
     * IEEE 754 binary128 narrowed to a double; the fraction bits past the double's are dropped.
     */
    public double decodeQuadruple() throws IOException {
	long hi = in.readLong(), lo = in.readLong();
	double sign = hi < 0 ? -1.0 : 1.0;
	int exp = (int) (hi >>> 48) & 0x7FFF;
	long frac = (hi & 0xFFFFFFFFFFFFL) << 4 | lo >>> 60;
	if (exp == 0x7FFF)
	    return ((hi & 0xFFFFFFFFFFFFL) | lo) == 0 ? sign * Double.POSITIVE_INFINITY : Double.NaN;
	if (exp == 0)
	    return sign * 0.0;
	return sign * Math.scalb((double) (1L << 52 | frac), exp - 16383 - 52);
    }

    /**
     * Length of a variable-length array, at most bound.
     */
    public int decodeLength(int bound) throws IOException {
	int n = in.readInt();
	if (Integer.compareUnsigned(n, bound) > 0)
	    throw new IOException("Length "+Integer.toUnsignedString(n)+" over bound "+bound);
	return n;
    }

    /**
     * Fixed-length opaque data: size bytes, then the padding to 4.
     */
    public byte[] decodeOpaque(int size) throws IOException {
	byte[] v = new byte[size];
	in.readFully(v);
	in.readFully(new byte[(4 - size % 4) % 4]);
	return v;
    }

    public byte[] decodeVarOpaque(int bound) throws IOException {
	return decodeOpaque(decodeLength(bound));
    }

    public String decodeString(int bound) throws IOException {
	return new String(decodeVarOpaque(bound), StandardCharsets.UTF_8);
    }
}
