/*
 * Base for named declarations: keeps the identifier that getName returns, and subclasses supply
 * the kind string.
 */
package org.obberen.rpc.xc.rep;

public abstract class Declaration
    extends Entity
{
    protected final String  id;

    public Declaration(String id) {
	this.id = id;
    }

    public abstract String getKind();

    public String getName() {
	return id;
    }
}
