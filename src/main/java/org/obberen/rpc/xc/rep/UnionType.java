/*
 * Describes a discriminated union: a selector member plus an ordered list of cases, each pairing a
 * list of value expressions with the member it chooses.
 */
package org.obberen.rpc.xc.rep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnionType
    extends Type
{
    public static class Case
	extends MinorEntity
    {
	protected final List<Expression>	values;
	protected final TypedMember		member;

	public Case(TypedMember member) {
	    // A case built without values holds a null list rather than an empty one, so getValues
	    // returns null for it.
	    this(null, member);
	}

	public Case(List<Expression> values, TypedMember member)
	{
	    this.values = values;
	    this.member = member;
	}

	public List<Expression> getValues() {
	    return values;
	}

	public TypedMember getMember() {
	    return member;
	}
    }

    /**
     * Null until setSelector is called; Type.mayDiscriminate tells whether a given type can act as
     * a discriminant.
     */
    protected TypedMember	selector;
    protected List<Case>	cases;

    public UnionType() {
	selector = null;
	cases = new ArrayList<Case>();
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public void setSelector(TypedMember selector) {
	this.selector = selector;
    }

    public UnionType add(Case m) {
	cases.add(m);
	return this;
    }

    public TypedMember getSelector() {
	return selector;
    }

    public List<Case> getCases() {
	return Collections.<Case>unmodifiableList(cases);
    }
}
