package org.obberen.cc.text;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * Stand-in for the maker's library class of the same name, which no registry serves. Prints text
 * to a Writer; after each newline the next text starts at the current indentation, one tab a
 * level. Write errors are thrown as UncheckedIOException.
 */
public class PrettyPrinter {
    protected final Writer out;
    protected int level = 0;
    protected boolean lineStart = true;

    public PrettyPrinter(Writer out) {
	this.out = out;
    }

    public PrettyPrinter print(String s) {
	for (int i = 0; i < s.length(); i++)
	    print(s.charAt(i));
	return this;
    }

    public PrettyPrinter print(Object o) {
	return print(String.valueOf(o));
    }

    public PrettyPrinter print(char c) {
	try {
	    // Blank lines get no indentation.
	    if (lineStart && c != '\n')
		for (int i = 0; i < level; i++)
		    out.write('\t');
	    out.write(c);
	} catch (IOException e) {
	    throw new UncheckedIOException(e);
	}
	lineStart = (c == '\n');
	return this;
    }

    public PrettyPrinter println() {
	return print('\n');
    }

    public PrettyPrinter println(char c) {
	return print(c).println();
    }

    public PrettyPrinter indent() {
	level++;
	return this;
    }

    public PrettyPrinter outdent() {
	level--;
	return this;
    }

    public PrettyPrinter flush() {
	try {
	    out.flush();
	} catch (IOException e) {
	    throw new UncheckedIOException(e);
	}
	return this;
    }
}
