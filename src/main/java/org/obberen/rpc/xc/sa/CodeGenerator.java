/*
 * Walks a parsed specification as a visitor and writes Java sources. Constants go into one shared
 * Constants interface, each type declaration into its own class or enum, and each program into an
 * interface with one nested interface per version. For a type, body writes public fields, nested
 * classes for inline enums, structs and unions, then an encode method and a static decode method,
 * whose statements come from member, union, encode and decode recursing over the type's structure.
 * The field gt is the target being written; line, indent and outdent print through it, so they
 * only work between opening and closing a target. The Constants target stays open across
 * specifications until close is called.
 */
package org.obberen.rpc.xc.sa;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.obberen.cc.lang.Void;
import org.obberen.rpc.xc.log.Report;
import org.obberen.rpc.xc.rep.Constant;
import org.obberen.rpc.xc.rep.Declaration;
import org.obberen.rpc.xc.rep.EnumType;
import org.obberen.rpc.xc.rep.Expression;
import org.obberen.rpc.xc.rep.FixArrayType;
import org.obberen.rpc.xc.rep.FixOpaqueType;
import org.obberen.rpc.xc.rep.NamedType;
import org.obberen.rpc.xc.rep.OptionalType;
import org.obberen.rpc.xc.rep.PredefinedType;
import org.obberen.rpc.xc.rep.Procedure;
import org.obberen.rpc.xc.rep.Program;
import org.obberen.rpc.xc.rep.Specification;
import org.obberen.rpc.xc.rep.StructType;
import org.obberen.rpc.xc.rep.Type;
import org.obberen.rpc.xc.rep.TypeDeclaration;
import org.obberen.rpc.xc.rep.TypedMember;
import org.obberen.rpc.xc.rep.UnionType;
import org.obberen.rpc.xc.rep.VarArrayType;
import org.obberen.rpc.xc.rep.VarOpaqueType;
import org.obberen.rpc.xc.rep.VarStringType;
import org.obberen.rpc.xc.rep.Version;
import org.obberen.rpc.xc.rep.Visitor;

/**
 * Writes one Java source per class into the package folder: interface Constants, a class or enum
 * per type declaration and an interface per program. Every type encodes and decodes itself after
 * RFC 4506 through the XDR runtime. Generated types are named with their package, so a member may
 * share its type's name.
 */
public class CodeGenerator extends Visitor.UnX<Void> {
    /**
     * These are fully qualified so the generated code can name them without any imports.
     */
    protected static final String ENCODER = "org.obberen.rpc.xdr.XdrEncoder";
    protected static final String DECODER = "org.obberen.rpc.xdr.XdrDecoder";
    protected static final String IOEXCEPTION = "java.io.IOException";

    protected final Report report;
    protected final Environment env;
    protected final String packdir;
    protected final String packname;
    protected final String prefix;
    /**
     * False when the package folder could not be created; nothing is generated then.
     */
    protected final boolean ready;
    /**
     * Opened when the first new constant name is seen and kept open over every consider call; it
     * is still null when that open failed.
     */
    protected GenerationTarget constants = null;
    /**
     * Names already written, shared over all specifications given to this generator, so the check
     * spans files.
     */
    protected final Set<String> constantNames = new HashSet<String>();
    /**
     * Reassigned by each type declaration and program; the nested classes and interfaces of one
     * declaration go into the same target.
     */
    protected GenerationTarget gt;

    /**
     * The package's dots become folder separators, so base "out" and package "a.b" give out/a/b
     * with prefix "a."; an empty package gives an empty prefix.
     */
    public CodeGenerator(Report report, Environment env, String basedir, String packname) {
	super("Cannot manage nodes of kind");
	this.report = report;
	this.env = env;
	this.packname = packname;
	prefix = packname.length() > 0 ? packname + "." : "";
	File dir = new File(basedir, packname.replace('.', File.separatorChar));
	packdir = dir.getPath();
	// isDirectory comes first because mkdirs returns false for a folder that already exists, which
	// would otherwise count as a failure.
	ready = dir.isDirectory() || dir.mkdirs();
	if (!ready)
	    report.cannotCreateTargetDirectory(packdir);
    }

    /**
     * Can be called once per specification; constant names seen in an earlier call are skipped in
     * later ones.
     */
    public void consider(Specification spec) {
	if (ready)
	    spec.accept(this);
    }

    /**
     * Only Constants needs closing here, because every type and program target is closed as soon
     * as it is written.
     */
    public void close() {
	if (constants != null)
	    constants.close();
    }

    /**
     * On failure the error is reported and null is returned, so every caller has to check for null
     * before writing.
     */
    protected GenerationTarget open(String name, int kind) {
	try {
	    return new GenerationTarget(packdir, packname, name, false, kind, null, null);
	} catch (IOException e) {
	    report.cannotCreateTargetFile(packdir, name);
	    return null;
	}
    }

    /**
     * The newline comes before the text, so the printer indents the new line at the level in force
     * now, and line("") gives a blank line with no tabs.
     */
    protected void line(String s) {
	gt.pp.print('\n').print(s);
    }
    protected void indent() { gt.pp.indent(); }
    protected void outdent() { gt.pp.outdent(); }

    public Void visit(Specification e) {
	for (Declaration d : e.getDeclarations())
	    d.accept(this);
	return Void.ME;
    }

    /**
     * A constant declared in several files is written once.
     */
    public Void visit(Constant d) {
	// add returns false for a name seen before, so a repeat returns before anything is written.
	if (!constantNames.add(d.getName()))
	    return Void.ME;
	// A size of 1 right after a successful add means this is the first constant, so Constants is
	// opened once; if that open fails, the size never returns to 1, and all later constants are
	// skipped.
	if (constantNames.size() == 1)
	    constants = open("Constants", GenerationTarget.INTERFACE);
	if (constants != null) {
	    // The value comes from the environment, not from the expression. For example, 5 gives "int
	    // N = 5;", while 4294967296 casts to int 0, fails the test and gives "long N =
	    // 4294967296L;".
	    long v = env.getValue(d.getName()).getValue();
	    constants.pp.print('\n').print(v == (int) v ? "int " : "long ").print(d.getName())
		.print(" = ").print(v).print(v == (int) v ? ";" : "L;");
	}
	return Void.ME;
    }

    public Void visit(TypeDeclaration d) {
	gt = open(d.getName(), d.getType() instanceof EnumType
		  ? GenerationTarget.ENUM : GenerationTarget.CLASS);
	if (gt != null) {
	    // The qualified name is used wherever generated code names its own class; the short name
	    // serves the enum constructor and the error message.
	    body(prefix + d.getName(), d.getName(), d.getType());
	    gt.close();
	}
	return Void.ME;
    }

    public Void visit(Program d) {
	gt = open(d.getName(), GenerationTarget.INTERFACE);
	if (gt == null)
	    return Void.ME;
	// Program, version and procedure numbers are narrowed to int for the interface constants.
	line("int " + d.getName() + " = " + (int) d.getValue().getValue() + ";");
	for (Version v : d.getVersions()) {
	    line("");
	    gt.generateClassHeader(v.getName(), true, false, GenerationTarget.INTERFACE, null, null);
	    line("int " + v.getName() + " = " + (int) v.getValue().getValue() + ";");
	    for (Procedure p : v.getProcedures())
		line("int " + p.getName() + " = " + (int) p.getValue().getValue() + ";");
	    line("");
	    for (Procedure p : v.getProcedures()) {
		StringBuilder args = new StringBuilder();
		List<Type> ts = p.getArgumentTypes();
		// Arguments are numbered from 1, so two int arguments give "int arg1, int arg2".
		for (int i = 0; i < ts.size(); i++)
		    args.append(i > 0 ? ", " : "").append(javaType(ts.get(i), null, false))
			.append(" arg").append(i + 1);
		// A null return type stands for void.
		line((p.getReturnType() == null ? "void" : javaType(p.getReturnType(), null, false))
		     + " " + p.getName() + "(" + args + ");");
	    }
	    gt.generateClassFooter();
	}
	gt.close();
	return Void.ME;
    }

    /**
     * The body of class name (qname with its package and enclosing classes) for type t: a struct
     * or union gives a field per member, any other type one field value.
     */
    protected void body(String qname, String name, Type t) {
	if (t instanceof EnumType) {
	    enumBody(qname, name, (EnumType) t);
	    return;
	}
	// A struct gives its members, a union its selector plus each non-void arm, and any other type
	// one member named value; for example, the typedef behind name gives a class with one String
	// field, value.
	List<TypedMember> ms = new ArrayList<TypedMember>();
	if (t instanceof StructType)
	    ms.addAll(((StructType) t).getMembers());
	else if (t instanceof UnionType) {
	    ms.add(((UnionType) t).getSelector());
	    for (UnionType.Case c : ((UnionType) t).getCases())
		if (c.getMember() != null)
		    ms.add(c.getMember());
	}
	else ms.add(new TypedMember("value", t));

	for (TypedMember m : ms)
	    line("public " + javaType(m.getType(), qname + "." + nestedName(m), false)
		 + " " + m.getName() + ";");
	// Each member whose type, under arrays and optionals, is an inline enum, struct or union gets
	// a nested class named after the member, as member point gives all.Point; the recursion nests
	// inline types found inside these.
	for (TypedMember m : ms) {
	    Type inline = inline(m.getType());
	    if (inline != null) {
		line("");
		gt.generateClassHeader(nestedName(m), true, false, inline instanceof EnumType
				       ? GenerationTarget.ENUM : GenerationTarget.CLASS, null, null);
		body(qname + "." + nestedName(m), nestedName(m), inline);
		gt.generateClassFooter();
	    }
	}

	line("");
	line("public void encode(" + ENCODER + " enc) throws " + IOEXCEPTION + " {");
	indent();
	// Members are written in declaration order, which is the order on the wire; a union instead
	// goes through one switch over its selector.
	if (t instanceof UnionType)
	    union((UnionType) t, "this", qname, true);
	else for (TypedMember m : ms)
	    member(m, "this", qname, true);
	outdent();
	line("}");
	line("");
	line("public static " + qname + " decode(" + DECODER + " dec) throws " + IOEXCEPTION + " {");
	indent();
	// decode builds a fresh instance and fills its fields in the same order as encode writes them,
	// so unset fields keep Java defaults.
	line(qname + " r = new " + qname + "();");
	if (t instanceof UnionType)
	    union((UnionType) t, "r", qname, false);
	else for (TypedMember m : ms)
	    member(m, "r", qname, false);
	line("return r;");
	outdent();
	line("}");
    }

    protected void enumBody(String qname, String name, EnumType t) {
	List<EnumType.Member> ms = t.getMembers();
	// Each member becomes a constant carrying its XDR value, with commas between and a semicolon
	// after the last, so A=1, B=2 give "A(1)," and "B(2);".
	for (int i = 0; i < ms.size(); i++)
	    line(ms.get(i).getName() + "(" + (int) ms.get(i).getValue().getValue() + ")"
		 + (i < ms.size() - 1 ? "," : ";"));
	line("");
	line("public final int value;");
	line("");
	line(name + "(int value) {");
	// Tabs are written into the text here instead of calling indent, which gives the same one-tab
	// step.
	line("\tthis.value = value;");
	line("}");
	line("");
	line("public void encode(" + ENCODER + " enc) throws " + IOEXCEPTION + " {");
	line("\tenc.encodeInt(value);");
	line("}");
	line("");
	line("public static " + qname + " decode(" + DECODER + " dec) throws " + IOEXCEPTION + " {");
	indent();
	// The constant is found by a linear search of values(); a value no constant has makes decode
	// throw.
	line("int v = dec.decodeInt();");
	line("for (" + qname + " e : values())");
	line("\tif (e.value == v)");
	line("\t\treturn e;");
	line("throw new " + IOEXCEPTION + "(\"No member of " + name + " has value \" + v);");
	outdent();
	line("}");
    }

    /**
     * The selector, then the arm its value chooses; a value that no arm takes, without default,
     * is an IOException.
     */
    protected void union(UnionType t, String obj, String qname, boolean encoding) {
	TypedMember sel = t.getSelector();
	String s = obj + "." + sel.getName();
	// The selector is encoded or decoded before the switch, so when decoding the switch tests the
	// value just read.
	member(sel, obj, qname, encoding);
	PredefinedType p = predefined(sel.getType());
	Type st = sel.getType() instanceof NamedType
	    ? env.getType(((NamedType) sel.getType()).getName()) : sel.getType();
	// A named selector is resolved through the environment; when it is an enum, cases must be
	// written as bare constant names, which a Java switch on an enum requires.
	EnumType et = st instanceof EnumType ? (EnumType) st : null;
	// Java cannot switch on a boolean, so a bool selector is mapped to 1 or 0, which is what the
	// TRUE and FALSE case values evaluate to.
	line("switch (" + (p instanceof BooleanType ? s + " ? 1 : 0" : s) + ") {");
	boolean hasDefault = false;
	for (UnionType.Case c : t.getCases()) {
	    if (c.getValues() == null) {
		line("default:");
		hasDefault = true;
	    }
	    else for (Expression v : c.getValues()) {
		// The evaluator gets the enum so its member names resolve; getByValue maps the number
		// back, so case value 2 with member B=2 gives "case B:".
		int value = (int) new ExpressionEvaluator(et, env).eval(v);
		line("case " + (et != null ? et.getByValue(value).getName() : "" + value) + ":");
	    }
	    indent();
	    if (c.getMember() != null)
		member(c.getMember(), obj, qname, encoding);
	    // Each arm ends with break, so no arm falls into the next; several values of one case
	    // share the arm as stacked labels.
	    line("break;");
	    outdent();
	}
	// The generated default throws in both encode and decode, naming the selector value.
	if (!hasDefault) {
	    line("default:");
	    line("\tthrow new " + IOEXCEPTION + "(\"No arm for \" + " + s + ");");
	}
	line("}");
    }

    /**
     * obj is "this" in encode and "r" in decode; the nested class name is needed only when
     * decoding, to construct inline types.
     */
    protected void member(TypedMember m, String obj, String qname, boolean encoding) {
	if (encoding)
	    encode(m.getType(), obj + "." + m.getName());
	else decode(m.getType(), obj + "." + m.getName(), qname + "." + nestedName(m));
    }

    protected void encode(Type t, String v) {
	PredefinedType p = predefined(t);
	if (p != null)
	    line("enc.encode" + p.getMethodSuffix() + "(" + v + ");");
	else if (t instanceof FixArrayType) {
	    // Fixed arrays carry no length on the wire, so a Java array of any other length is
	    // rejected here, before any element is written.
	    int size = (int) eval(((FixArrayType) t).getSize());
	    line("if (" + v + ".length != " + size + ")");
	    line("\tthrow new " + IOEXCEPTION + "(\"Length \" + " + v + ".length + \" instead of "
		 + size + "\");");
	    encodeElements(((FixArrayType) t).getBase(), v);
	}
	else if (t instanceof VarArrayType) {
	    // The length goes out with the bound from bound(), followed by each element.
	    line("enc.encodeLength(" + v + ".length, " + bound(((VarArrayType) t).getBound()) + ");");
	    encodeElements(((VarArrayType) t).getBase(), v);
	}
	else if (t instanceof FixOpaqueType)
	    line("enc.encodeOpaque(" + v + ", " + eval(((FixOpaqueType) t).getSize()) + ");");
	else if (t instanceof VarOpaqueType)
	    line("enc.encodeVarOpaque(" + v + ", " + bound(((VarOpaqueType) t).getBound()) + ");");
	else if (t instanceof VarStringType)
	    line("enc.encodeString(" + v + ", " + bound(((VarStringType) t).getBound()) + ");");
	else if (t instanceof OptionalType) {
	    // An optional is a bool, then the value only when present; null means absent, which is why
	    // optional built-ins use wrapper classes.
	    line("enc.encodeBool(" + v + " != null);");
	    line("if (" + v + " != null)");
	    indent();
	    encode(((OptionalType) t).getBase(), v);
	    outdent();
	}
	else line(v + ".encode(enc);");
    }

    protected void encodeElements(Type base, String v) {
	line("for (int i = 0; i < " + v + ".length; i++)");
	indent();
	encode(base, v + "[i]");
	outdent();
    }

    /**
     * Decodes into l; nested names an inline type's class.
     */
    protected void decode(Type t, String l, String nested) {
	// Mirrors encode step for step, so decoding reads exactly what encoding wrote.
	PredefinedType p = predefined(t);
	if (p != null)
	    line(l + " = dec.decode" + p.getMethodSuffix() + "();");
	else if (t instanceof FixArrayType) {
	    Type base = ((FixArrayType) t).getBase();
	    line(l + " = new " + javaType(base, nested, false) + "["
		 + eval(((FixArrayType) t).getSize()) + "];");
	    decodeElements(base, l, nested);
	}
	else if (t instanceof VarArrayType) {
	    Type base = ((VarArrayType) t).getBase();
	    // decodeLength compares the length unsigned, so a count with its top bit set exceeds any
	    // bound and throws instead of allocating.
	    line(l + " = new " + javaType(base, nested, false) + "[dec.decodeLength("
		 + bound(((VarArrayType) t).getBound()) + ")];");
	    decodeElements(base, l, nested);
	}
	else if (t instanceof FixOpaqueType)
	    line(l + " = dec.decodeOpaque(" + eval(((FixOpaqueType) t).getSize()) + ");");
	else if (t instanceof VarOpaqueType)
	    line(l + " = dec.decodeVarOpaque(" + bound(((VarOpaqueType) t).getBound()) + ");");
	else if (t instanceof VarStringType)
	    line(l + " = dec.decodeString(" + bound(((VarStringType) t).getBound()) + ");");
	else if (t instanceof OptionalType) {
	    // When the flag is false nothing is assigned, so the field keeps the null of the fresh
	    // instance.
	    line("if (dec.decodeBool())");
	    indent();
	    decode(((OptionalType) t).getBase(), l, nested);
	    outdent();
	}
	else line(l + " = " + javaType(t, nested, false) + ".decode(dec);");
    }

    protected void decodeElements(Type base, String l, String nested) {
	line("for (int i = 0; i < " + l + ".length; i++)");
	indent();
	decode(base, l + "[i]", nested);
	outdent();
    }

    /**
     * A built-in type gives its Java type (its wrapper class when big, as under *), another named
     * type its generated class, and an inline type nested.
     */
    protected String javaType(Type t, String nested, boolean big) {
	// big is true only below an optional, so *int gives the wrapper type while int gives the
	// primitive.
	PredefinedType p = predefined(t);
	if (p != null)
	    return big ? p.getJavaBigType() : p.getJavaType();
	// With prefix "gen." the name list gives gen.list.
	if (t instanceof NamedType)
	    return prefix + ((NamedType) t).getName();
	if (t instanceof FixArrayType)
	    return javaType(((FixArrayType) t).getBase(), nested, false) + "[]";
	if (t instanceof VarArrayType)
	    return javaType(((VarArrayType) t).getBase(), nested, false) + "[]";
	if (t instanceof OptionalType)
	    return javaType(((OptionalType) t).getBase(), nested, true);
	if (t instanceof FixOpaqueType || t instanceof VarOpaqueType)
	    return "byte[]";
	if (t instanceof VarStringType)
	    return "String";
	// Only an inline enum, struct or union reaches here, and it takes the nested class name passed
	// in.
	return nested;
    }

    protected PredefinedType predefined(Type t) {
	if (!(t instanceof NamedType))
	    return null;
	Type n = env.getType(((NamedType) t).getName());
	return n.isPredefined() ? n.asPredefined() : null;
    }

    /**
     * The enum, struct or union written inline in a member, under its array or optional.
     */
    protected Type inline(Type t) {
	// Arrays and optionals are looked through, so an inline struct under *point<> still gets its
	// nested class.
	if (t instanceof FixArrayType)
	    return inline(((FixArrayType) t).getBase());
	if (t instanceof VarArrayType)
	    return inline(((VarArrayType) t).getBase());
	if (t instanceof OptionalType)
	    return inline(((OptionalType) t).getBase());
	return t instanceof EnumType || t instanceof StructType || t instanceof UnionType ? t : null;
    }

    protected String nestedName(TypedMember m) {
	// Member point gives Point, keeping the class name apart from the field name.
	return Character.toUpperCase(m.getName().charAt(0)) + m.getName().substring(1);
    }

    protected long eval(Expression e) {
	return new ExpressionEvaluator(env).eval(e);
    }

    /**
     * No bound, or one past what a Java array holds, is Integer.MAX_VALUE.
     */
    protected int bound(Expression e) {
	// A bound of 4294967295, for example, is clamped to 2147483647.
	return e == null ? Integer.MAX_VALUE : (int) Math.min(eval(e), Integer.MAX_VALUE);
    }
}
