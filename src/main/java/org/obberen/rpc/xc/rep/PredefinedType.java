/*
 * Base for built-in types, each tied to a Java class. It derives a method suffix from its name and
 * reports the Java type names to use, while subclasses supply the size.
 */
package org.obberen.rpc.xc.rep;

public abstract class PredefinedType
    extends Type
{
    protected final String	name;
    protected final Class	javaType;
    protected final String	methodSuffix;

    public PredefinedType(String name, Class javaType) {
	this.name = name;
	this.javaType = javaType;
	methodSuffix = composeMethodSuffix(name);
    }

    /**
     * Drops spaces and upper-cases only the first character of each word, leaving the rest as
     * given; for example, "unsigned int" yields "UnsignedInt".
     */
    public static String composeMethodSuffix(String name) {
	StringBuffer sb = new StringBuffer();
	boolean toUpper = true;
	for (int i = 0; i < name.length(); i++) {
	    char c = name.charAt(i);
	    if (c == ' ') toUpper = true;
	    else {
		sb.append(toUpper ? Character.toUpperCase(c) : c);
		toUpper = false;
	    }
	}
	return sb.toString();
    }

    public <A>A accept(Visitor<A> v) {
	return v.visit(this);
    }

    public boolean isPredefined() { return true; }
    public PredefinedType asPredefined() { return this; }
    public abstract int getSize();

    public String getCanonicalName() {
	return name;
    }

    public String getMethodSuffix() {
	return methodSuffix;
    }

    public String getJavaBigType() {
	return javaType.getName();
    }

    /**
     * Reads the public static TYPE field by reflection, which wrapper classes such as Integer hold
     * as their primitive class, giving "int"; if the field is missing or inaccessible, it falls
     * back to the class's own name.
     */
    public String getJavaType() {
	String name = null;
	try {
	    name = ((Class)(javaType.getField("TYPE").get(null))).getName();
	} catch(NoSuchFieldException ex) {
	} catch(IllegalAccessException ex) {}

	return name != null ? name : getJavaBigType();
    }

    /**
     * Builds a new TypeDeclaration named by the canonical name on each call and copies this type's
     * location onto it.
     */
    public TypeDeclaration asDeclaration() {
	return (TypeDeclaration)
	    new TypeDeclaration(getCanonicalName(), this)
	    .setLocation(getLocation());
    }
}
