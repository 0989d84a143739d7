/*
 * Describes a variable-length opaque type whose bound is given by an expression.
 */
package org.obberen.rpc.xc.rep;

public class VarOpaqueType
    extends Type
{
    protected final Expression bound;

    public VarOpaqueType(Expression bound) {
	this.bound = bound;
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public Expression getBound() {
	return bound;
    }
}
