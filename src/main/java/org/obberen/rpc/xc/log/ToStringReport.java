/*
 * Renders each diagnostic at once as one line of text through a pretty printer that writes into an
 * in-memory writer, and counts the diagnostics. toString flushes the printer and returns
 * everything written so far, so it can be called repeatedly as the text grows.
 */
package org.obberen.rpc.xc.log;

import java.io.StringWriter;

import org.obberen.cc.text.PrettyPrinter;
import org.obberen.rpc.xc.rep.Declaration;
import org.obberen.rpc.xc.rep.MinorEntity;
import org.obberen.rpc.xc.rep.NamedType;
import org.obberen.rpc.xc.rep.Reference;

public class ToStringReport implements Report {
    /**
     * Incremented once per reported call, apart from the text written; isEmpty and eventsCount
     * depend only on this.
     */
    protected int count = 0;
    protected final StringWriter out = new StringWriter();
    /**
     * Writes into out; toString flushes it before reading out, so all printed text is included.
     */
    protected final PrettyPrinter pp = new PrettyPrinter(out);

    public boolean isEmpty() { return eventsCount() == 0; }
    public int eventsCount() { return count; }

    /**
     * d1 is the earlier declaration and d2 the new one. The message names d1 and places the
     * attempt at d2, e.g. "Trying to redefine identifier `x' at L2 already defined at L1".
     */
    public void redefinition(final Declaration d1, final Declaration d2) {
        count++;
        pp.print("Trying to redefine identifier `")
            .print(d1.getName()).print("' at ")
            .print(d2.getLocation())
            .print(" already defined at ")
            .print(d1.getLocation())
            .println();
    }

    /**
     * Same wording as redefinition, but the name comes from the argument, and e2 is the new
     * occurrence while e1 is the earlier one.
     */
    public void duplicateMember(final String name, final MinorEntity e1,
                                final MinorEntity e2) {
        count++;
        pp.print("Trying to redefine identifier `")
            .print(name).print("' at ")
            .print(e2.getLocation())
            .print(" already defined at ")
            .print(e1.getLocation())
            .println();
    }

    public void undefined(final Reference e) {
        count++;
        pp.print("Value identifier `").print(e.getName())
            .print("' at ").print(e.getLocation())
            .print(" is undefined").println();
    }

    public void undefined(final NamedType e) {
        count++;
        pp.print("Type identifier `").print(e.getName())
            .print("' at ").print(e.getLocation())
            .print(" is undefined").println();
    }

    public void notSensible(final Declaration d) {
        count++;
        pp.print("Declaration of `").print(d.getName())
            .print("' at ").print(d.getLocation())
            .print(" is not sensible").println();
    }

    public void declarationsDiffer(final Declaration d1, final Declaration d2) {
        count++;
        pp.print("Declarations of `").print(d1.getName())
            .print("' given at ").print(d1.getLocation())
            .print(" and at ").print(d2.getLocation())
            .print(" differ").println();
    }

    public void cannotCreateTargetDirectory(final String dir) {
        count++;
        pp.print("Cannot create target directory ").print(dir).println();
    }

    public void cannotCreateTargetFile(final String dir,
                                      final String clazzname) {
        count++;
        pp.print("Cannot create target file for class `")
            .print(clazzname).print("' at directory `")
            .print(dir).print("'").println();
    }

    public String toString() {
        pp.flush();
        return out.toString();
    }
}
