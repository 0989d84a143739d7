/*
 * Builds a sample value of the generated class all with every member set, encodes it into memory
 * with XdrEncoder and decodes with XdrDecoder. Each of the last four methods breaks one encoding
 * rule.
 */
import gen.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.obberen.rpc.xdr.XdrDecoder;
import org.obberen.rpc.xdr.XdrEncoder;

/**
 * Code written against the classes generated from all.x; CodeGeneratorTest compiles and calls it.
 */
public class Use {
    public static all sample() {
	all a = new all();
	a.ident = new id();
	a.ident.value = -1L;
	a.nm = new name();
	a.nm.value = "abcde";
	a.fix = new int[] { 1, 2 };
	a.var = new int[] { 3 };
	a.any = new int[0];
	a.fo = new byte[] { 1, 2, 3 };
	a.vo = new byte[] { 9 };
	a.flag = true;
	a.q = 1.0;
	a.head = new list();
	a.head.v = 7;
	a.head.next = new list();
	a.head.next.v = 8;
	a.bi = new byint();
	a.bi.k = 2;
	a.bi.i = 5;
	a.bu = new byuint();
	// bu and maybe keep their defaults and are encoded as single zero words.
	a.bc = new bycolor();
	a.bc.c = color.BLUE;
	a.bc.d = 1.0;
	a.point = new all.Point();
	a.point.x = -2;
	a.kind = all.Kind.B;
	a.maybe = new all.Maybe();
	// opt is a wrapper, since an optional may be null; the lowest int is used.
	a.opt = Integer.MIN_VALUE;
	return a;
    }

    public static byte[] bytes(all a) throws IOException {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	a.encode(new XdrEncoder(out));
	return out.toByteArray();
    }

    public static all decode(byte[] b) throws IOException {
	return all.decode(new XdrDecoder(new ByteArrayInputStream(b)));
    }

    /* Each of these breaks one rule of the encoding and must throw an IOException. */
    public static void overBound() throws IOException {
	all a = sample();
	// Three elements go over var's bound of 2.
	a.var = new int[] { 1, 2, 3 };
	bytes(a);
    }

    public static void wrongFixedLength() throws IOException {
	all a = sample();
	a.fix = new int[] { 1 };
	bytes(a);
    }

    public static void noArm() throws IOException {
	all a = sample();
	// The selector value 1 matches no arm of the union.
	a.bu.u = 1;
	bytes(a);
    }

    public static void decodeOverBound() throws IOException {
	// The four bytes are read as length 9, which is over name's bound, so decodeLength throws
	// before any data is read.
	name.decode(new XdrDecoder(new ByteArrayInputStream(new byte[] { 0, 0, 0, 9 })));
    }
}
