/*
 * Evaluates literal and reference expressions to long values. When an enum type is given, a
 * reference is first looked up among that enum's members and then in the environment. A reference
 * with no resolved value yields null, which eval turns into an IllegalArgumentException.
 */
package org.obberen.rpc.xc.sa;

import org.obberen.rpc.xc.rep.EnumType;
import org.obberen.rpc.xc.rep.Expression;
import org.obberen.rpc.xc.rep.Literal;
import org.obberen.rpc.xc.rep.Reference;
import org.obberen.rpc.xc.rep.Visitor;

public class ExpressionEvaluator extends Visitor.UnX<Long> {
    protected final EnumType enumType;
    protected final Environment env; // used for references not solved by enumType
    public ExpressionEvaluator(EnumType enumType, Environment env) {
	super("Cannot mananage nodes of kind");
	this.enumType = enumType;
	this.env = env;
    }
    public ExpressionEvaluator(Environment env) { this(null, env); }

    public long eval(Expression e) {
	Long v = e.accept(this);
	if (v == null)
	    throw new IllegalArgumentException("Undefined expression " + e);
	else return v.longValue();
    }

    public Long visit(Literal e) {
	return new Long(e.getValue());
    }
    public Long visit(Reference e) {
	// Enum members take precedence over same-named environment values.
	if (enumType != null) {
	    EnumType.Member m = enumType.getByName(e.getName());
	    if (m != null)
		return new Long(m.getValue().getValue());
	}

	Literal l = env.getValue(e.getName());
	return (l == null
		? null : new Long(l.getValue()));
    }
}
