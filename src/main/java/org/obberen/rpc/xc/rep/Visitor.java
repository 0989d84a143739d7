/*
 * Double-dispatch interface over the node classes: each node's accept calls the overload for its
 * own class, and the visitor chooses the result type A. The nested UnX implements every overload
 * by throwing, so a subclass can override just the node kinds it handles and fail loudly on the
 * rest.
 */
package org.obberen.rpc.xc.rep;

public interface Visitor<A> {
    A visit(Literal e);
    A visit(Reference e);

    A visit(PredefinedType e);
    A visit(NamedType e);

    A visit(FixArrayType e);
    A visit(VarArrayType e);
    A visit(FixOpaqueType e);
    A visit(VarOpaqueType e);
    A visit(VarStringType e);

    A visit(EnumType e);
    A visit(OptionalType e);
    A visit(StructType e);
    A visit(UnionType e);

    A visit(TypeDeclaration e);
    A visit(EnumType.Member e);
    A visit(Constant e);
    A visit(Procedure e);
    A visit(Version e);
    A visit(Program e);

    A visit(Specification s);

    /**
     * Each overload routes to unx, which always throws, so any visit a subclass leaves
     * unoverridden ends with an IllegalArgumentException.
     */
    class UnX<A>
	implements Visitor<A>
    {
	protected final String x;

	public UnX(String x) {
	    this.x = x;
	}

	/**
	 * Factory for the common case with the "Cannot manage nodes of kind" prefix; it returns a
	 * plain UnX that rejects every node.
	 */
	public static <A>Visitor.UnX<A> managed() {
	    return
		new Visitor.UnX<A>("Cannot manage nodes of kind");
	}

	protected A unx(Entity e) {
	    // The message is x, a space and the node's class name. For example, "Cannot manage nodes
	    // of kind org.obberen.rpc.xc.rep.Literal".
	    throw new IllegalArgumentException(x+" "+e.getClass().getName());
	}

	public A visit(Literal e)		{ return unx(e); }
	public A visit(Reference e)		{ return unx(e); }

	public A visit(PredefinedType e)	{ return unx(e); }
	public A visit(NamedType e)		{ return unx(e); }

	public A visit(FixArrayType e)		{ return unx(e); }
	public A visit(VarArrayType e)		{ return unx(e); }
	public A visit(FixOpaqueType e)		{ return unx(e); }
	public A visit(VarOpaqueType e)		{ return unx(e); }
	public A visit(VarStringType e)		{ return unx(e); }

	public A visit(StructType e)		{ return unx(e); }
	public A visit(UnionType e)		{ return unx(e); }

	public A visit(EnumType e)		{ return unx(e); }
	public A visit(OptionalType e)		{ return unx(e); }

	public A visit(TypeDeclaration e)	{ return unx(e); }
	public A visit(EnumType.Member e)	{ return unx(e); }
	public A visit(Constant e)		{ return unx(e); }
	public A visit(Procedure e)		{ return unx(e); }
	public A visit(Version e)		{ return unx(e); }
	public A visit(Program e)		{ return unx(e); }
	

	public A visit(Specification s)		{ return unx(s); }
    }
}
