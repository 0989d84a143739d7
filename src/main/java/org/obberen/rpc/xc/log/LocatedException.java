/*
 * Base checked exception that carries a source location and appends it to whatever message it has.
 */
package org.obberen.rpc.xc.log;

import org.obberen.rpc.xc.rep.Location;

public class LocatedException extends Exception {
    protected final Location loc;

    public LocatedException(Location loc) {
        super();
        this.loc = loc;
    }

    public LocatedException(Location loc, Throwable cause) {
        super(cause);
        this.loc = loc;
    }

    public LocatedException(String message, Location loc) {
        super(message);
        this.loc = loc;
    }

    public LocatedException(String message, Location loc, Throwable cause) {
        super(message, cause);
        this.loc = loc;
    }

    public Location getLocation() { return loc; }

    /**
     * Without a message the result is "At " plus the location; with message m it is m followed by
     * the location in parentheses.
     */
    public String getMessage() {
        String m = super.getMessage();
        return (m==null) ? ("At "+loc) : (m+" ("+loc+")");
    }
}
