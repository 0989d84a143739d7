/*
 * End-to-end tests of the XC command line: each runs XC on resource files, captures what it prints
 * and checks diagnostics, name resolution across files, parser errors and node counts.
 */
package org.obberen.rpc.xc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.obberen.rpc.xc.op.NodeCounter;
import org.obberen.rpc.xc.parser.ParseException;
import org.obberen.rpc.xc.parser.XParser;

public class XCTest {
    /**
     * Paths are relative, so the tests have to run from the project root.
     */
    static final String X = "src/test/resources/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs XC on the files into a fresh folder and returns what it printed.
     */
    protected String run(File dir, String... files) throws Exception {
	// The command line is the target folder, the package "p", then each file under the resource
	// folder.
	String[] args = new String[files.length + 2];
	args[0] = dir.getPath();
	args[1] = "p";
	for (int i = 0; i < files.length; i++)
	    args[i + 2] = X + files[i];
	PrintStream out = System.out;
	ByteArrayOutputStream buf = new ByteArrayOutputStream();
	// XC reports on standard output, so that is swapped for a buffer and restored in finally, even
	// when main throws.
	System.setOut(new PrintStream(buf, true));
	try { XC.main(args); }
	finally { System.setOut(out); }
	return buf.toString();
    }

    @Test
    public void usageWithFewerThanThreeArguments() throws Exception {
	// A separate JVM is started so the exit status can be checked; it needs the classes already
	// built in target/classes.
	Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				       "-cp", "target/classes", XC.class.getName(), "out", "p")
	    .start();
	// Standard error is read to its end before waiting, so a full pipe cannot block the child.
	String err = new String(p.getErrorStream().readAllBytes());
	assertEquals(1, p.waitFor());
	assertTrue(err, err.contains(XC.class.getName() + " <dir> <package> <xfiles...>"));
    }

    /**
     * Each rule broken prints its line, and nothing is generated.
     */
    @Test
    public void diagnosticsArePrintedAndNothingGenerated() throws Exception {
	// Each case is the expected output, ending in a blank line, followed by one or more files; the
	// last case needs two files.
	String[][] cases = {
	    { "Trying to redefine identifier `A' at " + X + "redefinition.x(line 4, column 1)"
	      + " already defined at " + X + "redefinition.x(line 2, column 1)\n\n", "redefinition.x" },
	    { "Trying to redefine identifier `a' at " + X + "members.x(line 3, column 9)"
	      + " already defined at " + X + "members.x(line 2, column 9)\n"
	      + "Trying to redefine identifier `k' at " + X + "members.x(line 7, column 9)"
	      + " already defined at " + X + "members.x(line 5, column 17)\n\n", "members.x" },
	    { "Type identifier `nosuch' at " + X + "undefined.x(line 2, column 9) is undefined\n"
	      + "Value identifier `N' at " + X + "undefined.x(line 3, column 15) is undefined\n\n",
	      "undefined.x" },
	    { "Declaration of `B' at " + X + "cycle.x(line 2, column 1) is not sensible\n"
	      + "Declaration of `A' at " + X + "cycle.x(line 1, column 1) is not sensible\n\n",
	      "cycle.x" },
	    { "Declarations of `A' given at " + X + "differ1.x(line 1, column 1) and at "
	      + X + "differ2.x(line 1, column 1) differ\n\n", "differ1.x", "differ2.x" },
	};
	for (String[] c : cases) {
	    // The folder is named after the first file and never created beforehand, so its absence
	    // afterwards shows nothing was generated.
	    File dir = new File(tmp.getRoot(), c[1]);
	    String[] files = new String[c.length - 1];
	    System.arraycopy(c, 1, files, 0, files.length);
	    assertEquals(c[0], run(dir, files));
	    assertFalse(c[1], dir.exists());
	}
    }

    @Test
    public void namesResolveAcrossFiles() throws Exception {
	File dir = tmp.newFolder();
	// Empty output means no diagnostic was printed.
	assertEquals("", run(dir, "several1.x", "several2.x"));
	// Files land under p/ because the package given is "p".
	for (String c : new String[] { "path", "point", "Constants" })
	    assertTrue(c, new File(dir, "p/" + c + ".java").isFile());
    }

    @Test
    public void syntaxErrorNamesFileLineAndColumn() throws Exception {
	try {
	    // The parser is called directly, and its message has to begin with the file path and ": ".
	    new XParser(X + "syntax.x").specification();
	    fail();
	} catch (ParseException e) {
	    assertTrue(e.getMessage(), e.getMessage().startsWith(X + "syntax.x: "));
	    assertTrue(e.getMessage(), e.getMessage().contains("line 3, column 1"));
	}
    }

    /**
     * Program, version, two procedures, their five codes and types; the void result adds nothing.
     */
    @Test
    public void nodeCounterCountsVoidProcedures() throws Exception {
	assertEquals(11, new NodeCounter().count(new XParser(X + "count.x").specification()));
    }
}
