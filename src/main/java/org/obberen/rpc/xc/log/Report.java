/*
 * Sink for the diagnostics raised during analysis and output generation. It has one method per
 * kind of problem, plus isEmpty and eventsCount, which callers use to decide whether anything was
 * reported and whether to go on.
 */
package org.obberen.rpc.xc.log;

import org.obberen.rpc.xc.rep.Declaration;
import org.obberen.rpc.xc.rep.MinorEntity;
import org.obberen.rpc.xc.rep.NamedType;
import org.obberen.rpc.xc.rep.Reference;

public interface Report {
    public boolean isEmpty();
    public int eventsCount();

    public void redefinition(Declaration d1, Declaration d2);
    public void duplicateMember(String name, MinorEntity e1, MinorEntity e2);
    public void undefined(Reference e);
    public void undefined(NamedType e);
    public void notSensible(Declaration d);
    public void declarationsDiffer(Declaration d1, Declaration d2);
    public void cannotCreateTargetDirectory(String dir);
    public void cannotCreateTargetFile(String dir, String clazzname);
}
