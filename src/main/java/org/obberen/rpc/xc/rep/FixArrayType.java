/*
 * Describes a fixed-length array type by its element type and a size expression, which may be a
 * literal or a reference.
 */
package org.obberen.rpc.xc.rep;

public class FixArrayType
    extends Type
{
    protected final Type base;
    protected final Expression size;

    public FixArrayType(Type base, Expression size) {
	this.base = base;
	this.size = size;
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public Type getBase() {
	return base;
    }

    public Expression getSize() {
	return size;
    }
}
