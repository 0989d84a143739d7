/*
 * Represents an enumeration type as an ordered list of members, each a named numeric declaration,
 * plus a name index that add keeps in step with the list. Lookups go by name through the map, or
 * by value through a linear scan of the list.
 */
package org.obberen.rpc.xc.rep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnumType
    extends Type
{
    public static class Member
	extends NumericDeclaration
    {
	public static final String KIND = "enum";

	public Member(String id, Expression value) {
	    super(id, value);
	}

	public <A>A accept(Visitor<A> v) {
	    return v.visit(this);
	}

	public String getKind() {
	    return KIND;
	}
    }

    /**
     * The list keeps declaration order and any duplicate names, while the map keeps only the last
     * member added under each name.
     */
    protected List<Member>	members = new ArrayList<Member>();
    protected Map<String,Member> name2member = new HashMap<String,Member>();

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public boolean mayDiscriminate() {
	return true;
    }

    public EnumType add(Member m) {
	members.add(m);
	name2member.put(m.getName(), m);	
	return this;
    }

    public List<Member> getMembers() {
	return Collections.<Member>unmodifiableList(members);
    }

    public Member getByName(String name) {
	return name2member.get(name);
    }

    /**
     * Scans in order and returns the first member whose literal equals value (the int widened to
     * long), or null; a member with no resolved value makes getValue throw IllegalStateException.
     */
    public Member getByValue(int value) {
	for (Member m: members)
	    if (value == m.getValue().getValue())
		return m;
	return null;
    }
}
