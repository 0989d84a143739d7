/*
 * Declares a program version with a numeric code and its procedures, which are kept as a read-only
 * view of the given list.
 */
package org.obberen.rpc.xc.rep;

import java.util.Collections;
import java.util.List;

public class Version
    extends NumericDeclaration
{
    public static final String KIND = "version";

    protected final List<Procedure>	procedures;

    public Version(String name,
		   Expression code, List<Procedure> procedures)
    {
	super(name, code);
	this.procedures = Collections.unmodifiableList(procedures);
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public String getKind()		{ return KIND; }
    /**
     * Returns the resolved literal and throws IllegalStateException while the code is unresolved.
     */
    public Expression getCode()		{ return getValue(); }

    public List<Procedure> getProcedures() {
	return procedures;
    }
}
