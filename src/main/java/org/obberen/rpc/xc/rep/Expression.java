/*
 * Base for value expressions; the literal checks default to false and null, and Literal overrides
 * them.
 */
package org.obberen.rpc.xc.rep;

public abstract class Expression
    extends Entity
{
    public boolean isLiteral() { return false; }
    public Literal asLiteral() { return null; }
}
