/*
 * Records each diagnostic call as a replayable event instead of rendering it, keeping the events
 * in call order. replay forwards every stored event to another Report in that same order, and
 * toString uses this to render them through a fresh ToStringReport. Emptiness and count come from
 * the number of stored events.
 */
package org.obberen.rpc.xc.log;

import java.util.ArrayList;
import java.util.List;

import org.obberen.rpc.xc.rep.Declaration;
import org.obberen.rpc.xc.rep.MinorEntity;
import org.obberen.rpc.xc.rep.NamedType;
import org.obberen.rpc.xc.rep.Reference;

public class MemorizingReport implements Report {
    /**
     * Holds one entry per reported call. Nothing removes entries, so the count only grows.
     */
    protected final List<Event> events = new ArrayList<Event>();

    public boolean isEmpty() { return eventsCount() == 0; }
    public int eventsCount() { return events.size(); }

    /**
     * Each reporting method captures its arguments in an anonymous event that calls the same
     * method on the target report; no checking or formatting happens when the call is recorded.
     */
    public void redefinition(final Declaration d1, final Declaration d2) {
        add(new Event() {
                public void replay(Report r) {
                    r.redefinition(d1, d2);
                }
            });
    }

    public void duplicateMember(final String name, final MinorEntity e1,
                                final MinorEntity e2) {
        add(new Event() {
                public void replay(Report r) {
                    r.duplicateMember(name, e1, e2);
                }
            });
    }

    public void undefined(final Reference e) {
        add(new Event() {
                public void replay(Report r) { r.undefined(e); }
            });
    }

    public void undefined(final NamedType e) {
        add(new Event() {
                public void replay(Report r) { r.undefined(e); }
            });
    }

    public void notSensible(final Declaration d) {
        add(new Event() {
                public void replay(Report r) { r.notSensible(d); }
            });
    }

    public void declarationsDiffer(final Declaration d1, final Declaration d2) {
        add(new Event() {
                public void replay(Report r) { r.declarationsDiffer(d1, d2); }
            });
    }

    public void cannotCreateTargetDirectory(final String dir) {
        add(new Event() {
                public void replay(Report r) {
                    r.cannotCreateTargetDirectory(dir);
                }
            });
    }

    public void cannotCreateTargetFile(final String dir,
                                      final String clazzname) {
        add(new Event() {
                public void replay(Report r) {
                    r.cannotCreateTargetFile(dir, clazzname);
                }
            });
    }

    public void replay(Report report) {
        for (Event e : events) {
            e.replay(report);
        }
    }

    protected void add(Event e) {
        events.add(e);
    }

    /**
     * Builds a new ToStringReport on each call, so repeated calls render the whole list again
     * rather than only the newer events.
     */
    public String toString() {
        ToStringReport ts = new ToStringReport();
        replay(ts);
        return ts.toString();
    }

    protected static interface Event {
        public void replay(Report r);
    }
}
