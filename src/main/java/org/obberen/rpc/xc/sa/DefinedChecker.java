/*
 * Checks that every name used in the specifications refers to a declaration in the Environment,
 * reporting each one that does not. It visits every place where a value reference or named type
 * can appear: array sizes and bounds, enum member and constant expressions, union case values,
 * procedure argument and return types, and the number expressions of programs, versions and
 * procedures. Each resolved name is marked used in the environment. It needs the Binder to have
 * filled the environment first, and it registers nothing itself.
 */
package org.obberen.rpc.xc.sa;

import java.util.List;

import org.obberen.cc.lang.Void;
import org.obberen.rpc.xc.log.Report;
import org.obberen.rpc.xc.rep.Constant;
import org.obberen.rpc.xc.rep.Declaration;
import org.obberen.rpc.xc.rep.EnumType;
import org.obberen.rpc.xc.rep.Expression;
import org.obberen.rpc.xc.rep.FixArrayType;
import org.obberen.rpc.xc.rep.FixOpaqueType;
import org.obberen.rpc.xc.rep.Literal;
import org.obberen.rpc.xc.rep.NamedType;
import org.obberen.rpc.xc.rep.OptionalType;
import org.obberen.rpc.xc.rep.PredefinedType;
import org.obberen.rpc.xc.rep.Procedure;
import org.obberen.rpc.xc.rep.Program;
import org.obberen.rpc.xc.rep.Reference;
import org.obberen.rpc.xc.rep.Specification;
import org.obberen.rpc.xc.rep.StructType;
import org.obberen.rpc.xc.rep.Type;
import org.obberen.rpc.xc.rep.TypeDeclaration;
import org.obberen.rpc.xc.rep.TypedMember;
import org.obberen.rpc.xc.rep.UnionType;
import org.obberen.rpc.xc.rep.VarArrayType;
import org.obberen.rpc.xc.rep.VarOpaqueType;
import org.obberen.rpc.xc.rep.VarStringType;
import org.obberen.rpc.xc.rep.Version;
import org.obberen.rpc.xc.rep.Visitor;

public class DefinedChecker extends Visitor.UnX<Void> {
    protected final Report report;
    protected final Environment env;

    protected DefinedChecker(Report report, Environment env) {
	super("Cannot mananage nodes of kind");
	this.report = report;
	this.env = env;
    }

    protected void consider(Specification spec) {
	spec.accept(this);
    }

    public Void visit(Literal e) { return Void.ME; }
    /**
     * References resolve only against numeric names, so a type name used as a value counts as
     * undefined.
     */
    public Void visit(Reference e) {
	if (env.isValueDefined(e.getName()))
	    env.valueUsed(e.getName());
	else report.undefined(e);
	return Void.ME;
    }

    public Void visit(PredefinedType e) { return Void.ME; }
    /**
     * Named types resolve only against type names, kept apart from values.
     */
    public Void visit(NamedType e) {
	if (env.isTypeDefined(e.getName()))
	    env.typeUsed(e.getName());
	else report.undefined(e);
	return Void.ME;
    }

    public Void visit(FixArrayType e) {
	e.getBase().accept(this);
	e.getSize().accept(this);
	return Void.ME;
    }
    public Void visit(VarArrayType e) {
	e.getBase().accept(this);
	// The bound may be null, in which case nothing is checked.
	if (e.getBound() != null)
	    e.getBound().accept(this);
	return Void.ME;
    }
    public Void visit(FixOpaqueType e) {
	e.getSize().accept(this);
	return Void.ME;
    }
    public Void visit(VarOpaqueType e) {
	if (e.getBound() != null)
	    e.getBound().accept(this);
	return Void.ME;
    }
    public Void visit(VarStringType e) {
	if (e.getBound() != null)
	    e.getBound().accept(this);
	return Void.ME;
    }
    public Void visit(EnumType e) {
	for (EnumType.Member em : e.getMembers())
	    em.accept(this);
	return Void.ME;
    }
    public Void visit(OptionalType e) {
	e.getBase().accept(this);
	return Void.ME;
    }
    public Void visit(StructType e) {
	// Members go through the protected helper below, which checks only the member's type.
	for (TypedMember tm : e.getMembers())
	    visit(tm);
	return Void.ME;
    }
    public Void visit(UnionType e) {
	visit(e.getSelector());
	for (UnionType.Case c : e.getCases()) {
	    List<Expression> values = c.getValues();
	    // A case may carry no value list, and its member is null when the arm is void.
	    if (values != null)
		for (Expression v : values)
		    v.accept(this);
	    if (c.getMember() != null)
		visit(c.getMember());
	}
	return Void.ME;
    }
    protected void visit(TypedMember tm) {
	tm.getType().accept(this);
    }

    public Void visit(TypeDeclaration e) {
	e.getType().accept(this);
	return Void.ME;
    }
    public Void visit(EnumType.Member e) {
	e.getExpression().accept(this);
	return Void.ME;
    }
    public Void visit(Constant e) {
	e.getExpression().accept(this);
	return Void.ME;
    }

    public Void visit(Procedure e) {
	for (Type t : e.getArgumentTypes())
	    t.accept(this);
	// The return type may be null; argument types are always visited.
	if (e.getReturnType() != null)
	    e.getReturnType().accept(this);
	// The procedure's own expression is checked as a value reference like any other.
	e.getExpression().accept(this);
	return Void.ME;
    }
    public Void visit(Version e) {
	e.getExpression().accept(this);
	for (Procedure p : e.getProcedures())
	    p.accept(this);
	return Void.ME;
    }
    public Void visit(Program e) {
	e.getExpression().accept(this);
	for (Version v : e.getVersions())
	    v.accept(this);
	return Void.ME;
    }

    public Void visit(Specification e) {
	for (Declaration d : e.getDeclarations())
	    d.accept(this);
	return Void.ME;
    }
}
