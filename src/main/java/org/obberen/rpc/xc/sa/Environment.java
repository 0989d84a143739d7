/*
 * Symbol table contract: declarations are registered by kind, and names are looked up separately
 * among types and among values, marked used, and resolved to a type or a literal. Compiler
 * implements it, Binder fills it, and DefinedChecker and ExpressionEvaluator read it.
 */
package org.obberen.rpc.xc.sa;

import org.obberen.rpc.xc.rep.Constant;
import org.obberen.rpc.xc.rep.EnumType;
import org.obberen.rpc.xc.rep.Literal;
import org.obberen.rpc.xc.rep.Procedure;
import org.obberen.rpc.xc.rep.Program;
import org.obberen.rpc.xc.rep.Type;
import org.obberen.rpc.xc.rep.TypeDeclaration;
import org.obberen.rpc.xc.rep.Version;

public interface Environment {
    void put(TypeDeclaration d);
    void put(EnumType.Member d);
    void put(Constant d);

    void put(Program d);
    void put(Version d);
    void put(Procedure d);

    boolean isTypeDefined(String name);
    boolean isValueDefined(String name);

    void typeUsed(String name);
    void valueUsed(String name);

    Type getType(String name);
    Literal getValue(String name);
}
