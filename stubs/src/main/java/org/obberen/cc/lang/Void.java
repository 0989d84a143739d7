package org.obberen.cc.lang;

/**
 * Stand-in for the maker's library class of the same name, which no registry serves: the one
 * value a visitor returns when it has nothing to return.
 */
public final class Void {
    public static final Void ME = new Void();

    private Void() {}
}
