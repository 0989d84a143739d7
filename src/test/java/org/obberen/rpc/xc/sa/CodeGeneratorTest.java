/*
 * The one-time setup in generateAndCompile generates sources into a class-wide temporary folder,
 * compiles them together with Use.java and loads Use, and every test reaches Use through
 * reflection via the static field use. The XC output is captured from standard output, so empty
 * output means success.
 */
package org.obberen.rpc.xc.sa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obberen.rpc.xc.XC;

/**
 * Generates Java from all.x through XC, compiles it with Use.java and runs Use's methods.
 */
public class CodeGeneratorTest {
    static final String X = "src/test/resources/";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static Class<?> use;

    @BeforeClass
    public static void generateAndCompile() throws Exception {
	File src = tmp.newFolder("src"), classes = tmp.newFolder("classes");
	// Package "gen" puts the sources in src/gen, the folder that is listed below.
	assertEquals("", run(src.getPath(), X + "all.x"));
	// target/classes supplies the XDR runtime and the other classes that Use and the generated
	// code import.
	List<String> args = new ArrayList<String>(List.of("-d", classes.getPath(),
							  "-cp", "target/classes", X + "Use.java"));
	for (File f : new File(src, "gen").listFiles())
	    args.add(f.getPath());
	// The compiler returns 0 on success; the null streams mean it uses the standard ones.
	assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
								 args.toArray(new String[0])));
	// The loader's parent is the test's own, so the runtime classes are shared with the test.
	use = new URLClassLoader(new URL[] { classes.toURI().toURL() },
				 CodeGeneratorTest.class.getClassLoader()).loadClass("Use");
    }

    static String run(String dir, String file) throws Exception {
	PrintStream out = System.out;
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	System.setOut(new PrintStream(buf, true));
	try { XC.main(new String[] { dir, "gen", file }); }
	finally { System.setOut(out); }
	return buf.toString();
    }

    /**
     * The first public method with that name is called with a null receiver, so it must be static;
     * overloads are not told apart.
     */
    static Object call(String name, Object... args) throws Exception {
	for (Method m : use.getMethods())
	    if (m.getName().equals(name))
		return m.invoke(null, args);
	throw new NoSuchMethodException(name);
    }

    static String hex(byte[] b) {
	StringBuilder sb = new StringBuilder();
	for (byte x : b)
	    sb.append(String.format("%02x", x));
	return sb.toString();
    }

    @Test
    public void encodesAfterRfc4506AndDecodesBack() throws Exception {
	// The fields of sample are encoded in declaration order, and the comments name the field
	// behind each group of words.
	byte[] b = (byte[]) call("bytes", call("sample"));
	assertEquals("ffffffffffffffff"		// id
		     + "00000005" + "6162636465000000"	// name
		     + "00000001" + "00000002"		// fix[2]
		     + "00000001" + "00000003"		// var<2>
		     + "00000000"			// any<>
		     + "01020300"			// fo[3]
		     + "00000001" + "09000000"		// vo<>
		     + "00000001"			// flag
		     + "3fff0000000000000000000000000000"	// q
		     + "00000001" + "00000007" + "00000001" + "00000008" + "00000000"	// head
		     + "00000002" + "00000005"		// bi
		     + "00000000"			// bu
		     + "00000003" + "3ff0000000000000"	// bc
		     + "fffffffe"			// point
		     + "00000002"			// kind
		     + "00000000"			// maybe
		     + "00000001" + "80000000",		// opt
		     hex(b));
	// Decoding and encoding again must give the same bytes.
	assertArrayEquals(b, (byte[]) call("bytes", call("decode", b)));
	// The predefined quadruple has the size that q takes above
	assertEquals(16, new Compiler(null).withPredefinedSymbols()
		     .getType("quadruple").asPredefined().getSize());
    }

    /**
     * A length over its bound, a fixed array of the wrong length, a selector no arm takes.
     */
    @Test
    public void whatXdrCannotCarryIsAnIOException() throws Exception {
	// Reflection wraps what the method throws in InvocationTargetException, so the cause is the
	// thing that is checked.
	for (String c : new String[] { "overBound", "wrongFixedLength", "noArm", "decodeOverBound" }) {
	    try {
		call(c);
		fail(c);
	    } catch (InvocationTargetException e) {
		assertTrue(c, e.getCause() instanceof IOException);
	    }
	}
    }

    @Test
    public void uncreatableTargetDirectoryIsReported() throws Exception {
	// The new file is an ordinary file, so no folder can be created beneath it.
	File file = tmp.newFile();
	String dir = new File(file, "out").getPath();
	assertEquals("Cannot create target directory " + dir + File.separator + "gen\n\n",
		     run(dir, X + "all.x"));
    }
}
