package org.obberen.rpc.xc.sa;

import org.obberen.rpc.xc.rep.PredefinedType;

/**
 * Floating point types; bytes is the size returned by getSize.
 */
public class RealType extends PredefinedType {
    protected final int bytes;
    public RealType(String name, Class javaType, int bytes) {
	super(name, javaType);
	this.bytes = bytes;
    }
    /**
     * The size given at construction; quadruple has 16.
     */
    public int getSize() { return bytes; }
}
