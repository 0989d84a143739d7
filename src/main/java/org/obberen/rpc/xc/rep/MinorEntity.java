/*
 * Base for tree nodes that carry a source location, which starts at Location.UNKNOWN; setLocation
 * returns this so calls can be chained.
 */
package org.obberen.rpc.xc.rep;

public abstract class MinorEntity
{
    protected Location		location = Location.UNKNOWN;

    protected MinorEntity() {}

    public MinorEntity setLocation(Location location) {
	this.location = location;
	return this;
    }

    public Location getLocation() {
	return location;
    }
}
