/*
 * Immutable source position made of a file name plus a row and a column, where 0 marks an unknown
 * position. The shared UNKNOWN and PREDEFINED instances cover nodes that have no real source text.
 */
package org.obberen.rpc.xc.rep;

public class Location
{
    protected final String sourcefile;
    protected final int row;
    protected final int column;

    public static final String UNKNOWN_FILE = "<unknown>";
    public static final int NO_POSITION = 0;

    public static final Location UNKNOWN =
	new Location(UNKNOWN_FILE, NO_POSITION, NO_POSITION);

    public static final String PREDEFINED_FILE = "<predefined>";

    public static final Location PREDEFINED =
	new Location(PREDEFINED_FILE, NO_POSITION, NO_POSITION);


    /**
     * A negative row or column throws IllegalArgumentException, and a null file becomes
     * UNKNOWN_FILE, so equals, hashCode and toString never meet a null name.
     */
    public Location(String sourcefile, int row, int column) {
	if (row < 0)
	    throw new IllegalArgumentException("Illegal row "+row);
	if (column < 0)
	    throw new IllegalArgumentException("Illegal column "+column);
	if (sourcefile == null)
	    sourcefile = UNKNOWN_FILE;

	this.sourcefile = sourcefile;
	this.row = row;
	this.column = column;
    }

    public String	getSourceFile()	{ return sourcefile; }
    public int		getRow()	{ return row; }
    public int		getColumn()	{ return column; }

    public boolean equals(Object other) {
	return
	    this == other ||
	    other instanceof Location && equals((Location)other);
    }

    /**
     * Typed overload for comparison; the Object version delegates here after an instanceof check,
     * so the two agree.
     */
    public boolean equals(Location other) {
	return
	    this == other ||
	    other != null &&
	    sourcefile.equals(other.sourcefile) &&
	    row == other.row &&
	    column == other.column;
    }

    /**
     * Uses the same three fields as equals, so it stays consistent with it; for example, row 2,
     * column 5 adds 165 to the file name's hash.
     */
    public int hashCode() {
	return
	    sourcefile.hashCode() + (80*row) + column;
    }

    /**
     * A zero row or column prints as ?, so the UNKNOWN instance prints "<unknown>(line ?, column
     * ?)".
     */
    public String toString() {
	return
	    sourcefile + "(line " + (row==NO_POSITION ? "?" : Integer.toString(row)) +
	    ", column " + (column==NO_POSITION ? "?" : Integer.toString(column)) +")";
    }
};
