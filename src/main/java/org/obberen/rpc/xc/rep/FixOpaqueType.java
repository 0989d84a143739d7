/*
 * Describes a fixed-size opaque type whose length is given by a size expression, either a literal
 * or a reference.
 */
package org.obberen.rpc.xc.rep;

public class FixOpaqueType
    extends Type
{
    protected final Expression size;

    public FixOpaqueType(Expression size) {
	this.size = size;
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public Expression getSize() {
	return size;
    }
}
