/*
 * Counts the nodes of a specification tree by visiting it and incrementing one shared counter.
 * count resets the counter, lets the entity accept this visitor, and returns the total. Each visit
 * method adds one for its own node when it counts itself, then recurses into its children. Because
 * the counter is an instance field, calling count from within a visit would reset the running
 * total.
 */
package org.obberen.rpc.xc.op;

import org.obberen.cc.lang.Void;
import org.obberen.rpc.xc.rep.Constant;
import org.obberen.rpc.xc.rep.Declaration;
import org.obberen.rpc.xc.rep.Entity;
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

public class NodeCounter implements Visitor<Void> {
    /**
     * Running total. Only count resets it, so calling accept directly keeps adding to the previous
     * result.
     */
    protected int c = 0;

    /**
     * For a constant whose value is a literal, the literal adds one and the Constant adds one, so
     * the result is 2.
     */
    public int count(Entity e) {
        c = 0;
        e.accept(this);
        return c;
    }

    public Void visit(Literal e) { c++; return Void.ME; }

    public Void visit(Reference e) { c++; return Void.ME; }

    public Void visit(PredefinedType e) { c++; return Void.ME; }

    public Void visit(NamedType e) { c++; return Void.ME; }

    public Void visit(FixArrayType e) {
        c++;
        e.getSize().accept(this);
        e.getBase().accept(this);
        return Void.ME;
    }

    /**
     * The bound is optional. When it is null, only the array node and its base are counted; an
     * unbounded array of a predefined type gives 2.
     */
    public Void visit(VarArrayType e) {
        c++;
        if (e.getBound() != null) {
            e.getBound().accept(this);
        }
        e.getBase().accept(this);
        return Void.ME;
    }

    public Void visit(FixOpaqueType e) {
        c++;
        e.getSize().accept(this);
        return Void.ME;
    }

    public Void visit(VarOpaqueType e) {
        c++;
        if (e.getBound() != null) {
            e.getBound().accept(this);
        }
        return Void.ME;
    }

    public Void visit(VarStringType e) {
        c++;
        if (e.getBound() != null) {
            e.getBound().accept(this);
        }
        return Void.ME;
    }

    /**
     * Members are not counted themselves, only their values, so an enum with three literal-valued
     * members counts 1 + 3 = 4.
     */
    public Void visit(EnumType e) {
        c++;
        for (EnumType.Member m: e.getMembers()) {
            m.accept(this);
        }
        return Void.ME;
    }

    public Void visit(OptionalType e) {
        c++;
        e.getBase().accept(this);
        return Void.ME;
    }

    /**
     * Only member types are visited. A struct with two predefined-type members counts 1 + 2 = 3,
     * and the members add nothing of their own.
     */
    public Void visit(StructType e) {
        c++;
        for (TypedMember m: e.getMembers()) {
            m.getType().accept(this);
        }
        return Void.ME;
    }

    /**
     * Counts the union, its selector's type, each case value and each case member's type. Cases
     * and members add nothing themselves.
     */
    public Void visit(UnionType e) {
        c++;
        TypedMember tm = e.getSelector();
        tm.getType().accept(this);
        for (UnionType.Case m: e.getCases()) {
            // A case may have null values; it then adds nothing for them, but its member type is
            // still visited.
            if (m.getValues() != null) {
                for (Expression v: m.getValues()) {
                    v.accept(this);
                }
            }
            // tm is reused for the case member. A null member adds nothing.
            tm = m.getMember();
            if (tm != null) {
                tm.getType().accept(this);
            }
        }
        return Void.ME;
    }

    public Void visit(TypeDeclaration e) {
        e.getType().accept(this);
        c++;
        return Void.ME;
    }

    public Void visit(Constant e) {
        e.getValue().accept(this);
        c++;
        return Void.ME;
    }

    /**
     * Adds nothing for the member itself, only the nodes of its value expression.
     */
    public Void visit(EnumType.Member e) {
        e.getValue().accept(this);
        return Void.ME;
    }

    /**
     * Procedure counts itself, its code expression, every argument type and its return type; a
     * void result (null) adds nothing.
     */
    public Void visit(Procedure e) {
        c++;
        e.getCode().accept(this);
        for (Type t: e.getArgumentTypes()) {
            t.accept(this);
        }
        if (e.getReturnType() != null) {
            e.getReturnType().accept(this);
        }
        return Void.ME;
    }

    public Void visit(Version e) {
        c++;
        e.getCode().accept(this);
        for (Procedure t: e.getProcedures()) {
            t.accept(this);
        }
        return Void.ME;
    }

    public Void visit(Program e) {
        c++;
        e.getCode().accept(this);
        for (Version t: e.getVersions()) {
            t.accept(this);
        }
        return Void.ME;
    }

    /**
     * The specification itself is not counted, so passing an empty specification to count yields
     * 0.
     */
    public Void visit(Specification e) {
        for (Declaration d: e.getDeclarations()) {
            d.accept(this);
        }
        return Void.ME;
    }
}
