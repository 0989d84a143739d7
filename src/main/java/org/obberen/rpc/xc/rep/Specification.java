/*
 * Root of a parsed input: an ordered list of declarations that add appends to and that is exposed
 * only as a read-only view.
 */
package org.obberen.rpc.xc.rep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Specification
    extends Entity
{
    protected List<Declaration>	decls;

    public Specification() {
	decls = new ArrayList<Declaration>();
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public List<Declaration> getDeclarations() {
	return Collections.<Declaration>unmodifiableList(decls);
    }

    public void add(Declaration d) {
	decls.add(d);
    }
}
