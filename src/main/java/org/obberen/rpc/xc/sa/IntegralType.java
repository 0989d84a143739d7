/*
 * Predefined integer type recording its byte size and signedness, used with sizes 4 and 8 in
 * Compiler's table.
 */
package org.obberen.rpc.xc.sa;

import org.obberen.rpc.xc.rep.PredefinedType;

public class IntegralType extends PredefinedType {
    protected final int bytes;
    protected final boolean signed;
    public IntegralType(String name, Class javaType, int bytes, boolean signed) {
	super(name, javaType);
	this.bytes = bytes;
	this.signed = signed;
    }
    /**
     * Only 4-byte types answer true, so int and unsigned int may discriminate while the hyper
     * types may not.
     */
    public boolean mayDiscriminate() { return bytes == 4; }
    public boolean isSigned() { return signed; }
    public int getSize() { return bytes; }
}
