/*
 * Binds a name to a type under the kind "type"; PredefinedType.asDeclaration builds these for the
 * built-in types.
 */
package org.obberen.rpc.xc.rep;

public class TypeDeclaration
    extends Declaration
{
    public static final String KIND = "type";

    protected final Type type;

    public TypeDeclaration(String id, Type type) {
	super(id);
	this.type = type;
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public String getKind() {
	return KIND;
    }

    public Type getType() {
	return type;
    }
}
