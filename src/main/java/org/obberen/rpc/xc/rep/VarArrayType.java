/*
 * Describes a variable-length array type by its element type and a bound expression.
 */
package org.obberen.rpc.xc.rep;

public class VarArrayType
    extends Type
{
    protected final Type base;
    protected final Expression bound;

    public VarArrayType(Type base, Expression bound) {
	this.base = base;
	this.bound = bound;
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public Type getBase() {
	return base;
    }

    public Expression getBound() {
	return bound;
    }
}
