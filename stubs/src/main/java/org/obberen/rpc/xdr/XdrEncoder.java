package org.obberen.rpc.xdr;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's XDR runtime, which no registry serves: writes the encoding of RFC 4506
 * (big-endian, in units of 4 bytes), with only the members that generated code calls.
 */
public class XdrEncoder {
    protected final DataOutputStream out;

    public XdrEncoder(OutputStream out) {
	this.out = new DataOutputStream(out);
    }

    public void encodeInt(int v) throws IOException { out.writeInt(v); }
    public void encodeUnsignedInt(int v) throws IOException { out.writeInt(v); }
    public void encodeHyper(long v) throws IOException { out.writeLong(v); }
    public void encodeUnsignedHyper(long v) throws IOException { out.writeLong(v); }
    public void encodeFloat(float v) throws IOException { out.writeFloat(v); }
    public void encodeDouble(double v) throws IOException { out.writeDouble(v); }
    public void encodeBool(boolean v) throws IOException { out.writeInt(v ? 1 : 0); }

    /**
     * The double widened to IEEE 754 binary128: 15 exponent bits, 112 fraction bits.
     */
    public void encodeQuadruple(double v) throws IOException {
	long bits = Double.doubleToRawLongBits(v);
	long sign = bits & Long.MIN_VALUE;
	long exp, frac;
	double a = Math.abs(v);
	if (a == 0) {
	    exp = 0;
	    frac = 0;
	} else if (Double.isNaN(v) || Double.isInfinite(v)) {
	    exp = 0x7FFF;
	    frac = bits & 0xFFFFFFFFFFFFFL;
	} else {
	    int e = Math.getExponent(a);
	    // A subnormal double is normalized first.
	    if (e < Double.MIN_EXPONENT)
		e = Math.getExponent(a * 0x1p54) - 54;
	    exp = e + 16383;
	    frac = Double.doubleToRawLongBits(Math.scalb(a, -e)) & 0xFFFFFFFFFFFFFL;
	}
	out.writeLong(sign | exp << 48 | frac >>> 4);
	out.writeLong(frac << 60);
    }

    /**
     * Length of a variable-length array, at most bound.
     */
    public void encodeLength(int n, int bound) throws IOException {
	if (Integer.compareUnsigned(n, bound) > 0)
	    throw new IOException("Length "+n+" over bound "+bound);
	out.writeInt(n);
    }

    /**
     * Fixed-length opaque data: exactly size bytes, padded to 4.
     */
    public void encodeOpaque(byte[] v, int size) throws IOException {
	if (v.length != size)
	    throw new IOException("Length "+v.length+" instead of "+size);
	out.write(v);
	out.write(new byte[(4 - size % 4) % 4]);
    }

    public void encodeVarOpaque(byte[] v, int bound) throws IOException {
	encodeLength(v.length, bound);
	encodeOpaque(v, v.length);
    }

    public void encodeString(String v, int bound) throws IOException {
	encodeVarOpaque(v.getBytes(StandardCharsets.UTF_8), bound);
    }
}
