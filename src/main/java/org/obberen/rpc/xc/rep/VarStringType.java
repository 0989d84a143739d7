/*
 * Describes a variable-length string type whose bound is given by an expression.
 */
package org.obberen.rpc.xc.rep;

public class VarStringType
    extends Type
{
    protected final Expression bound;

    public VarStringType(Expression bound) {
	this.bound = bound;
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public Expression getBound() {
	return bound;
    }
}
