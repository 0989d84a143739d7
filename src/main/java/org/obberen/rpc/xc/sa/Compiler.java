/*
 * Drives semantic analysis and code generation over a set of specifications while acting as their
 * Environment, the symbol table. Declarations are kept in two name-keyed maps, one for types and
 * one for numeric declarations (constants, enum members, programs, versions, procedures). Each
 * name maps to an Alts holding every declaration with that name, a used flag and, for numerics,
 * the resolved value. Callers consider each specification, may add withPredefinedSymbols, then
 * call analyzeAll and compile. analyzeAll runs uniqueness checking, binding, the undefined-name
 * search and value solving, each only while the report is still empty.
 */
package org.obberen.rpc.xc.sa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.obberen.rpc.xc.log.Report;
import org.obberen.rpc.xc.rep.Constant;
import org.obberen.rpc.xc.rep.Declaration;
import org.obberen.rpc.xc.rep.EnumType;
import org.obberen.rpc.xc.rep.Literal;
import org.obberen.rpc.xc.rep.Location;
import org.obberen.rpc.xc.rep.NumericDeclaration;
import org.obberen.rpc.xc.rep.PredefinedType;
import org.obberen.rpc.xc.rep.Procedure;
import org.obberen.rpc.xc.rep.Program;
import org.obberen.rpc.xc.rep.Reference;
import org.obberen.rpc.xc.rep.Specification;
import org.obberen.rpc.xc.rep.Type;
import org.obberen.rpc.xc.rep.TypeDeclaration;
import org.obberen.rpc.xc.rep.Version;

public class Compiler implements Environment {
    protected final Map<String, Alts<NumericDeclaration, Literal>> numerics
	= new HashMap<String, Alts<NumericDeclaration, Literal>>();
    protected final Map<String, Alts<TypeDeclaration, Type>> types
	= new HashMap<String, Alts<TypeDeclaration, Type>>();
    protected final List<Specification> specs = new ArrayList<Specification>();
    protected final Report report;

    public Compiler(Report report) {
	this.report = report;
    }

    /**
     * Registers the built-in type names and the FALSE and TRUE constants (0 and 1), all marked
     * with the predefined location, and returns this for chaining.
     */
    public Compiler withPredefinedSymbols() {
	PredefinedType[] tds = {
	    new BooleanType("bool"),

	    new IntegralType("int", Integer.class, 4, true),
	    new IntegralType("hyper", Long.class, 8, true),

	    new IntegralType("unsigned int", Integer.class, 4, false),
	    new IntegralType("unsigned hyper", Long.class, 8, false),

	    new RealType("float", Float.class, 4),
	    new RealType("double", Double.class, 8),
	    new RealType("quadruple", Double.class, 16),
	};
	for (PredefinedType td : tds) {
	    td.setLocation(Location.PREDEFINED);
	    put(td.asDeclaration());
	}

	Constant[] cs = {
	    new Constant("FALSE", new Literal(0L)),
	    new Constant("TRUE", new Literal(1L)),
	};
	for (Constant c : cs) {
	    c.setLocation(Location.PREDEFINED);
	    c.getExpression().setLocation(Location.PREDEFINED);
	    put(c);
	}

	return this;
    }

    public Compiler consider(Specification spec) {
	specs.add(spec);
	return this;
    }

    public Report getReport() { return report; }

    public void put(TypeDeclaration d) { put(types, d); }
    public void put(EnumType.Member d) { putNumeric(d); }
    public void put(Constant d) { putNumeric(d); }
    public void put(Program d) { putNumeric(d); }
    public void put(Version d) { putNumeric(d); }
    public void put(Procedure d) { putNumeric(d); }
    protected void putNumeric(NumericDeclaration d) { put(numerics, d); }

    /**
     * The Alts entry is created on the first sight of a name and appended to afterwards, so
     * duplicates sit side by side instead of replacing one another; conflicts among them are
     * examined later, for example when solving values.
     */
    protected <D extends Declaration, V> void put(Map<String, Alts<D, V>> map, D d) { 
	Alts<D, V> ds = map.get(d.getName());
	if (ds == null) {
	    ds = new Alts<D, V>();
	    map.put(d.getName(), ds);
	}
	ds.alts.add(d);
    }

    public boolean isTypeDefined(String name) { return isDefined(types, name); }
    public boolean isValueDefined(String name) { return isDefined(numerics, name); }
    protected boolean isDefined(Map<String, ?> map, String name) { return map.containsKey(name); }

    public void typeUsed(String name) { used(types, name); }
    public void valueUsed(String name) { used(numerics, name); }
    /**
     * Precondition: the name must already be defined, since an unknown name has no entry;
     * DefinedChecker checks isTypeDefined or isValueDefined first.
     */
    protected <D, V> void used(Map<String, Alts<D, V>> map, String name) { map.get(name).used = true; }

    /**
     * Returns the type of the first declaration registered under the name.
     */
    public Type getType(String name) { return types.get(name).alts.get(0).getType(); }
    /**
     * Null until solveValues has resolved the name, or when it could not be resolved.
     */
    public Literal getValue(String name) { return numerics.get(name).value; }

    protected void analizeLocalUniqueness() {
	LocalUniquenessChecker checker
	    = new LocalUniquenessChecker(report);
	for (Specification spec : specs)
	    checker.consider(spec);
    }

    protected void bind() {
	Binder binder = new Binder(report, this);
	for (Specification spec : specs)
	    binder.consider(spec);
    }

    protected void searchUndefined() {
	DefinedChecker checker = new DefinedChecker(report, this);
	for (Specification spec : specs)
	    checker.consider(spec);
    }

    /**
     * Resolves every numeric name to a literal by depth-first search: done holds finished names,
     * pending those on the current resolution path. Each name is solved at most once, here or on
     * demand through ensureValue.
     */
    protected void solveValues() {
	Set<String> done = new HashSet<String>();
	Set<String> pending = new HashSet<String>();
	for (Map.Entry<String, Alts<NumericDeclaration, Literal>> entry : numerics.entrySet()) {
	    if (!done.contains(entry.getKey()))
		solveValue(done, pending, entry.getKey(), entry.getValue());
	}
    }
    protected void solveValue(Set<String> done, Set<String> pending,
			      String name, Alts<NumericDeclaration, Literal> alts) {
	pending.add(name);
	NumericDeclaration cdecl = null, odecl = null;
	for (NumericDeclaration d : alts.alts) {
	    if (!d.hasValue()) {
		// A declaration without a value has a Reference as its expression, and its target is
		// solved first. For A = B and B = A: solving A puts A in pending, B is solved with pending
		// {A, B}, and B's reference to A finds A pending and gets null. B is then reported as not
		// sensible and has no value, so A gets null too and is reported in turn.
		Literal value = ensureValue(done, pending, ((Reference) d.getExpression()).getName());
		if (value != null) // may be null even without report
		    d.setValue(value);
	    }
	    if (!d.hasValue())
		report.notSensible(d);
	    else if (!(d instanceof Constant)) {
		if (odecl == null)
		    odecl = d;
	    }
	    else { // but we would expect all existing declarations to be actually the same!
		if (cdecl == null)
		    cdecl = d;
		else if (cdecl.getValue().getValue() != d.getValue().getValue())
		    report.declarationsDiffer(cdecl, d);
	    }
	}
	// No declaration may have a value when every one was reported as not sensible
	if (alts.value == null && (cdecl != null || odecl != null))
	    alts.value = (cdecl != null ? cdecl : odecl).getValue();

	// Moving the name from pending to done closes the cycle window: later references read
	// alts.value directly.
	pending.remove(name);
	done.add(name);
    }
    protected Literal ensureValue(Set<String> done, Set<String> pending, String name) {
	if (pending.contains(name))
	    return null; // failed circularity test
	Alts<NumericDeclaration, Literal> alts = numerics.get(name);
	if (!done.contains(name))
	    solveValue(done, pending, name, alts);
	return alts.value;
    }

    /**
     * Each phase relies on a clean earlier one: binding fills the maps the undefined search reads,
     * and value solving assumes that every referenced name exists.
     */
    public void analyzeAll() {
	analizeLocalUniqueness();
	if (report.isEmpty())
	    bind();
	if (report.isEmpty())
	    searchUndefined();
	if (report.isEmpty())
	    solveValues();
    }

    public void compile(String basedir, String packname) {
	CodeGenerator cg = new CodeGenerator(report, this, basedir, packname);
	// The generator is closed in the finally block, so it is closed even when generating a
	// specification throws.
	try {
	    for (Specification spec : specs)
		cg.consider(spec);
	}
	finally { cg.close(); }
    }

    public String toString() {
	return "Environment[" + types + "; " + numerics + "]";
    }

    /**
     * One entry per name: every declaration sharing it, whether any reference used it, and the
     * resolved value, which only solveValue sets, for numeric names.
     */
    static public class Alts<D, V> {
	public boolean used = false;
	public V value = null;
	public final List<D> alts = new ArrayList<D>();
    }
}
