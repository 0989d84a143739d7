/*
 * Writes one Java source file named after the class into the package directory, emitting the
 * package line and class header on construction and the closing brace on close. Text goes through
 * a PrettyPrinter over a buffered writer on the file, and the header and footer open and close one
 * indentation level. Callers write the class body through pp between construction and close.
 */
package org.obberen.rpc.xc.sa;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.obberen.cc.text.PrettyPrinter;

public class GenerationTarget {
    public static final int CLASS     = 0;
    public static final int INTERFACE = 1;
    public static final int ENUM      = 2;

    protected final Writer out;
    protected final PrettyPrinter pp;

    public GenerationTarget(String packdir, String packname,
			    String clazzname,
			    boolean isAbstract,
			    int kind,
			    String superclazz, String[] superinterfaces)
	throws IOException
    {
	// Creates or overwrites the file; the constructor throws IOException if it cannot be opened.
	out = new FileWriter(packdir + File.separatorChar + clazzname + ".java");
	pp = new PrettyPrinter(new BufferedWriter(out));
	generateHeader(packname, clazzname, isAbstract, kind, superclazz, superinterfaces);
    }

    public void close() {
	generateFooter();
	// generateFooter flushes the pretty printer first, so the buffered text reaches the file
	// before the underlying writer is closed; an IOException here is printed, not thrown.
	try { out.close(); }
	catch (IOException e) { e.printStackTrace(System.err); }
    }

    protected void generateHeader(String packname, String clazzname,
				  boolean isAbstract,
				  int kind,
				  String superclazz, String[] superinterfaces)
    {
	if (packname != null && packname.length() > 0)
	    pp.print("package ").print(packname).println(';');

	generateClassHeader(clazzname, false, isAbstract, kind, superclazz, superinterfaces);
    }
    protected void generateFooter() {
	generateClassFooter();
	pp.println().flush();
    }

    protected void generateClassHeader(String clazzname,
				       boolean isStatic,
				       boolean isAbstract,
				       int kind,
				       String superclazz, String[] superinterfaces)
    {
	// A kind other than CLASS, INTERFACE or ENUM prints UNEXPECTED as the keyword.
	pp.print("\npublic ").print(isStatic ? "static " : "").print(isAbstract ? "abstract " : "")
	    .print(kind == CLASS ? "class" : kind == INTERFACE ? "interface" : kind == ENUM ? "enum" : "UNEXPECTED").print(' ')
	    .print(clazzname)
	    .indent();
	// A superclass is written only for classes; for interfaces and enums it is ignored.
	if (kind == CLASS && superclazz != null && superclazz.length() > 0)
	    pp.print("\nextends ").print(superclazz);
	// Interfaces list their superinterfaces after extends, while classes and enums list them after
	// implements, comma separated: {"A", "B"} for a class gives implements A, B.
	if (superinterfaces != null && superinterfaces.length > 0) {
	    pp.print('\n')
		.print(kind == INTERFACE ? "extends " : "implements ").print(superinterfaces[0]);
	    for (int i=1; i<superinterfaces.length; i++)
		pp.print(", ").print(superinterfaces[i]);
	}
	pp.print(" {");
    }
    protected void generateClassFooter() {
	pp.outdent().print("\n}");
    }

}
