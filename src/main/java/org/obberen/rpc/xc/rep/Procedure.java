/*
 * Declares a remote procedure, whose number comes from its code expression through
 * NumericDeclaration, together with its argument types and return type.
 */
package org.obberen.rpc.xc.rep;

import java.util.Collections;
import java.util.List;

public class Procedure
    extends NumericDeclaration
{
    public static final String KIND = "procedure";

    protected final List<Type>	argumentTypes;
    protected final Type	returnType;

    public Procedure(String name,
		     Expression code, List<Type> argumentTypes,
		     Type returnType)
    {
	super(name, code);
	// Wraps the caller's list in a read-only view, so later changes to the original list still
	// show through.
	this.argumentTypes = Collections.unmodifiableList(argumentTypes);
	this.returnType = returnType;
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public String getKind()	{ return KIND; }
    /**
     * Returns the resolved literal rather than the source expression, so it throws
     * IllegalStateException while the code is unresolved.
     */
    public Expression getCode()	{ return getValue(); }

    public List<Type> getArgumentTypes() {
	return argumentTypes;
    }

    public Type getReturnType() {
	return returnType;
    }
}
