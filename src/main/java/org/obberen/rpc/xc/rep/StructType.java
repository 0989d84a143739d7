/*
 * Describes a record type as an ordered list of typed members; add appends a member and returns
 * this for chaining, and getMembers gives a read-only view.
 */
package org.obberen.rpc.xc.rep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StructType
    extends Type
{
    protected List<TypedMember>	members;

    public StructType() {
	members = new ArrayList<TypedMember>();
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public StructType add(TypedMember m) {
	members.add(m);
	return this;
    }

    public List<TypedMember> getMembers() {
	return Collections.<TypedMember>unmodifiableList(members);
    }
}
