/*
 * A type referred to by name; its target type starts as null and is filled in later through
 * setType, so getType returns null until then.
 */
package org.obberen.rpc.xc.rep;

public class NamedType
    extends Type
{
    protected final String id;
    protected Type type;

    public NamedType(String id) {
	this.id = id;
	this.type = null;
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public String getName() {
	return id;
    }

    public Type getType() {
	return type;
    }

    public void setType(Type type) {
	this.type = type;
    }
}
