/*
 * Declares a program with a numeric code and its versions, which are held as a read-only view of
 * the given list.
 */
package org.obberen.rpc.xc.rep;

import java.util.Collections;
import java.util.List;

public class Program
    extends NumericDeclaration
{
    public static final String KIND = "program";

    protected final List<Version>  versions;

    public Program(String name,
		   Expression code, List<Version> versions)
    {
	super(name, code);
	this.versions = Collections.unmodifiableList(versions);
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public String getKind()		{ return KIND; }
    /**
     * Yields the resolved literal and throws IllegalStateException if the code has no value yet.
     */
    public Expression getCode()		{ return getValue(); }

    public List<Version> getVersions() {
	return versions;
    }
}
