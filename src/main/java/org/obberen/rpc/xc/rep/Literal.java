/*
 * Expression holding a constant long value; it answers true to isLiteral and returns itself from
 * asLiteral, so callers can avoid casts.
 */
package org.obberen.rpc.xc.rep;

public class Literal
    extends Expression
{
    protected final long value;

    public Literal(long value) {
	this.value = value;
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public boolean isLiteral() { return true; }
    public Literal asLiteral() { return this; }

    public long getValue() {
	return value;
    }
}
