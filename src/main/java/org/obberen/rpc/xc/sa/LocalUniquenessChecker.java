package org.obberen.rpc.xc.sa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obberen.cc.lang.Void;
import org.obberen.rpc.xc.log.DuplicatedNameException;
import org.obberen.rpc.xc.log.Report;
import org.obberen.rpc.xc.rep.Constant;
import org.obberen.rpc.xc.rep.Declaration;
import org.obberen.rpc.xc.rep.EnumType;
import org.obberen.rpc.xc.rep.Procedure;
import org.obberen.rpc.xc.rep.Program;
import org.obberen.rpc.xc.rep.Specification;
import org.obberen.rpc.xc.rep.StructType;
import org.obberen.rpc.xc.rep.TypeDeclaration;
import org.obberen.rpc.xc.rep.TypedMember;
import org.obberen.rpc.xc.rep.UnionType;
import org.obberen.rpc.xc.rep.Version;

/**
 * Reports a name declared twice in one specification, in the namespace of types or of values,
 * and a member name repeated in one struct or union. Each specification starts with empty
 * namespaces, so the same name in two files is no error here. It walks a specification as
 * Binder does, declaring names instead of putting them in an environment.
 */
public class LocalUniquenessChecker extends Binder {
    protected Scope types;
    protected Scope values;

    protected LocalUniquenessChecker(Report report) {
	// No environment is passed, since names go into the two scopes here instead.
	super(report, null);
    }

    protected void consider(Specification spec) {
	// Fresh scopes for each call, so names from an earlier file never clash.
	types = new Scope();
	values = new Scope();
	spec.accept(this);
    }

    /**
     * The first declaration of a taken name is reported with the one that repeats it.
     */
    protected void declare(Scope scope, Declaration d) {
	try { scope.put(d); }
	catch (DuplicatedNameException e) { report.redefinition(e.getDeclaration(), d); }
    }

    /**
     * Member names are local to their struct or union; their types may hold inline enums.
     */
    protected void members(List<TypedMember> tms) {
	Map<String, TypedMember> seen = new HashMap<String, TypedMember>();
	for (TypedMember tm : tms) {
	    // putIfAbsent keeps the first member, so every repeat is reported against that first one.
	    TypedMember first = seen.putIfAbsent(tm.getName(), tm);
	    if (first != null)
		report.duplicateMember(tm.getName(), first, tm);
	    // Visiting the member's type declares the members of an inline enum in values.
	    tm.getType().accept(this);
	}
    }

    public Void visit(StructType e) {
	members(e.getMembers());
	return Void.ME;
    }
    /**
     * The selector and the arms share one member namespace; a void arm has no name.
     */
    public Void visit(UnionType e) {
	List<TypedMember> tms = new ArrayList<TypedMember>();
	// The selector goes first, so an arm that reuses its name is the one reported.
	tms.add(e.getSelector());
	for (UnionType.Case c : e.getCases())
	    if (c.getMember() != null)
		tms.add(c.getMember());
	members(tms);
	return Void.ME;
    }

    public Void visit(TypeDeclaration d) {
	declare(types, d);
	d.getType().accept(this);
	return Void.ME;
    }
    public Void visit(EnumType.Member d) {
	declare(values, d);
	return Void.ME;
    }
    public Void visit(Constant d) {
	declare(values, d);
	return Void.ME;
    }
    public Void visit(Procedure d) {
	declare(values, d);
	return Void.ME;
    }
    public Void visit(Version d) {
	// Programs, versions, procedures, constants and enum members all share the values namespace.
	declare(values, d);
	for (Procedure p : d.getProcedures())
	    p.accept(this);
	return Void.ME;
    }
    public Void visit(Program d) {
	declare(values, d);
	for (Version v : d.getVersions())
	    v.accept(this);
	return Void.ME;
    }

    /**
     * One namespace; putting a taken name throws with the declaration that took it.
     */
    protected static class Scope {
	protected final Map<String, Declaration> decls = new HashMap<String, Declaration>();

	public void put(Declaration d) throws DuplicatedNameException {
	    Declaration first = decls.putIfAbsent(d.getName(), d);
	    if (first != null)
		throw new DuplicatedNameException(first);
	}
    }
}
