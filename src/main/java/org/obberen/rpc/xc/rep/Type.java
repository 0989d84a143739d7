/*
 * Base for type nodes; by default a type is not predefined and cannot act as a discriminant, and
 * asPredefined throws.
 */
package org.obberen.rpc.xc.rep;

public abstract class Type
    extends Entity
{
    public boolean isPredefined() {
	return false;
    }

    public PredefinedType asPredefined() {
	throw new UnsupportedOperationException("Not a predefined type");
    }

    public boolean mayDiscriminate() {
	return false;
    }
}
