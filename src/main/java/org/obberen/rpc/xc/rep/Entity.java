/*
 * Adds visitor dispatch to MinorEntity, so each concrete node calls the Visitor overload for its
 * own class.
 */
package org.obberen.rpc.xc.rep;

public abstract class Entity
    extends MinorEntity
{
    public abstract <A>A accept(Visitor<A> v);
}
