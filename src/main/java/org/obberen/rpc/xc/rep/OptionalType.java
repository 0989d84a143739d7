/*
 * Describes an optional value of a base type and holds only that base type.
 */
package org.obberen.rpc.xc.rep;

public class OptionalType
    extends Type
{
    protected final Type base;

    public OptionalType(Type base) {
	this.base = base;
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public Type getBase() {
	return base;
    }
}
