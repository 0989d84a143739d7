/*
 * Expression that names another declaration by identifier; its literal value stays null until
 * resolution calls setValue.
 */
package org.obberen.rpc.xc.rep;

public class Reference
    extends Expression
{
    protected final String id;
    protected Literal value;

    public Reference(String id) {
	this.id = id;
	this.value = null;
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public String getName() {
	return id;
    }

    public boolean hasValue() {
	return value != null;
    }

    public Literal getValue() {
	return value;
    }

    /**
     * Rejects null with IllegalStateException, so once a value is set it cannot be cleared.
     */
    public void setValue(Literal value) {
	if (value == null)
	    throw new IllegalStateException("No value given");
	this.value = value;
    }
}
