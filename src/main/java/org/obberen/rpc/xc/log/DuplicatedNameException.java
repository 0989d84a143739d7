/*
 * Checked exception tied to a declaration whose name clashes; it keeps that declaration and takes
 * its location from it, so every constructor needs a non-null declaration.
 */
package org.obberen.rpc.xc.log;

import org.obberen.rpc.xc.rep.Declaration;

public class DuplicatedNameException extends LocatedException {
    protected final Declaration decl;

    public DuplicatedNameException(Declaration decl) {
        super(decl.getLocation());
        this.decl = decl;
    }

    public DuplicatedNameException(Declaration decl, Throwable cause) {
        super(decl.getLocation(), cause);
        this.decl = decl;
    }

    public DuplicatedNameException(String message, Declaration decl) {
        super(message, decl.getLocation());
        this.decl = decl;
    }

    public DuplicatedNameException(String message, Declaration decl, Throwable cause) {
        super(message, decl.getLocation(), cause);
        this.decl = decl;
    }

    public Declaration getDeclaration() { return decl; }

    /**
     * Wraps the located message. With no explicit message, super yields "At L", so the result
     * reads "At L (Duplicated name x (already defined at L))", with both locations from the same
     * declaration.
     */
    public String getMessage() {
        String m0 = super.getMessage();
        String m1 = ("Duplicated name "+decl.getName()+
                     " (already defined at "+decl.getLocation()+")");
        return (m0==null) ? m1 : (m0+" ("+m1+")");
    }
}
