package org.obberen.rpc.xc.rep;

/**
 * A named member of a struct or union, or a union's selector: a name and its type.
 */
public class TypedMember
    extends MinorEntity
{
    protected final String id;
    protected final Type type;

    /**
     * CodeGenerator also wraps a type that is not a struct or union as a member named value.
     */
    public TypedMember(String id, Type type) {
	this.id = id;
	this.type = type;
    }

    public String getName() {
	return id;
    }

    public Type getType() {
	return type;
    }
}
