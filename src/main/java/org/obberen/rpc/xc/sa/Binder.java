/*
 * Registers every declaration of the considered specifications in the shared Environment, walking
 * the tree so that nested declarations are found too. A specification visits each top-level
 * declaration, programs descend into their versions, and versions into their procedures, putting
 * each one. Type nodes are walked only to reach enum members, which are registered as numeric
 * declarations, so struct members, union selectors and arms, and array and optional bases are
 * followed while leaf types stop. DefinedChecker later reads the entries added here.
 */
package org.obberen.rpc.xc.sa;

import org.obberen.cc.lang.Void;
import org.obberen.rpc.xc.log.Report;
import org.obberen.rpc.xc.rep.Constant;
import org.obberen.rpc.xc.rep.Declaration;
import org.obberen.rpc.xc.rep.EnumType;
import org.obberen.rpc.xc.rep.FixArrayType;
import org.obberen.rpc.xc.rep.FixOpaqueType;
import org.obberen.rpc.xc.rep.NamedType;
import org.obberen.rpc.xc.rep.OptionalType;
import org.obberen.rpc.xc.rep.PredefinedType;
import org.obberen.rpc.xc.rep.Procedure;
import org.obberen.rpc.xc.rep.Program;
import org.obberen.rpc.xc.rep.Specification;
import org.obberen.rpc.xc.rep.StructType;
import org.obberen.rpc.xc.rep.TypeDeclaration;
import org.obberen.rpc.xc.rep.TypedMember;
import org.obberen.rpc.xc.rep.UnionType;
import org.obberen.rpc.xc.rep.VarArrayType;
import org.obberen.rpc.xc.rep.VarOpaqueType;
import org.obberen.rpc.xc.rep.VarStringType;
import org.obberen.rpc.xc.rep.Version;
import org.obberen.rpc.xc.rep.Visitor;

/**
 * Each visit returns Void.ME; only the side effect on env counts.
 */
public class Binder extends Visitor.UnX<Void> {
    protected final Report report;
    protected final Environment env;

    protected Binder(Report report, Environment env) {
	super("Cannot mananage nodes of kind");
	this.report = report;
	this.env = env;
    }

    protected void consider(Specification spec) {
	spec.accept(this);
    }

    public Void visit(PredefinedType e) { return Void.ME; }
    public Void visit(NamedType e) { return Void.ME; }
    public Void visit(FixArrayType e) {
	e.getBase().accept(this);
	return Void.ME;
    }
    public Void visit(VarArrayType e) {
	e.getBase().accept(this);
	return Void.ME;
    }
    public Void visit(FixOpaqueType e) { return Void.ME; }
    public Void visit(VarOpaqueType e) { return Void.ME; }
    public Void visit(VarStringType e) { return Void.ME; }
    /**
     * Enum members are declarations of their own and are put one by one, so other declarations can
     * refer to them by name.
     */
    public Void visit(EnumType e) {
	for (EnumType.Member m : e.getMembers())
	    m.accept(this);
	return Void.ME;
    }
    public Void visit(OptionalType e) {
	e.getBase().accept(this);
	return Void.ME;
    }
    public Void visit(StructType e) {
	for (TypedMember tm : e.getMembers())
	    tm.getType().accept(this);
	return Void.ME;
    }
    public Void visit(UnionType e) {
	// The selector's type is walked too, since an enum declared inline there has members to
	// register.
	e.getSelector().getType().accept(this);
	for (UnionType.Case c : e.getCases()) {
	    if (c.getMember() != null)
		// => not void!
		c.getMember().getType().accept(this);
	}
	return Void.ME;
    }

    public Void visit(TypeDeclaration d) {
	env.put(d);
	d.getType().accept(this);
	return Void.ME;
    }
    public Void visit(EnumType.Member d) {
	env.put(d);
	return Void.ME;
    }
    public Void visit(Constant d) {
	env.put(d);
	return Void.ME;
    }

    public Void visit(Procedure d) {
	env.put(d);
	return Void.ME;
    }
    public Void visit(Version d) {
	env.put(d);
	for (Procedure p : d.getProcedures())
	    p.accept(this);
	return Void.ME;
    }
    public Void visit(Program d) {
	env.put(d);
	for (Version v : d.getVersions())
	    v.accept(this);
	return Void.ME;
    }

    public Void visit(Specification e) {
	for (Declaration d : e.getDeclarations())
	    d.accept(this);
	return Void.ME;
    }
}
