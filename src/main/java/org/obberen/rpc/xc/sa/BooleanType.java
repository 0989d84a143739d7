/*
 * Predefined boolean type mapped to Boolean, four bytes in size, and always allowed to
 * discriminate.
 */
package org.obberen.rpc.xc.sa;

import org.obberen.rpc.xc.rep.PredefinedType;

public class BooleanType extends PredefinedType {
    public BooleanType(String name) { super(name, Boolean.class); }
    public boolean mayDiscriminate() { return true; }
    public int getSize() { return 4; }
}
