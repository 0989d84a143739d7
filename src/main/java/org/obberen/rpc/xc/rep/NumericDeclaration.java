/*
 * Declaration whose identity is a number: it keeps the source expression and, separately, the
 * literal value that expression resolves to.
 */
package org.obberen.rpc.xc.rep;

public abstract class NumericDeclaration
    extends Declaration
{
    protected final Expression	expr;
    protected Literal		value;

    public NumericDeclaration(String id, Expression expr) {
	super(id);
	this.expr = expr;
	// A literal expression serves as its own value, while any other expression leaves value null
	// until setValue supplies it.
	value = expr.isLiteral() ? expr.asLiteral() : null;
    }

    public abstract String getKind();

    public Expression getExpression() {
	return expr;
    }

    public boolean hasValue() {
	return value != null;
    }

    public void setValue(Literal value) {
	this.value = value;
    }

    /**
     * Throws IllegalStateException rather than returning null while the value is unresolved, so
     * call hasValue first.
     */
    public Literal getValue() {
	if (!hasValue()) throw new IllegalStateException("No value given");
	return value;
    }
}
