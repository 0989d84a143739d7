/*
 * Names a numeric constant, keeping its expression and, once known, its literal value, and reports
 * kind "const".
 */
package org.obberen.rpc.xc.rep;

public class Constant
    extends NumericDeclaration
{
    public static final String KIND = "const";

    public Constant(String id, Expression expr) {
	super(id, expr);
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public String getKind() {
	return KIND;
    }
}
