/*
 * Parses each spec file named on the command line, hands every result to one compiler, analyzes
 * them all together, and generates output into the given directory and package only if nothing was
 * reported; recorded problems are printed afterwards.
 */
package org.obberen.rpc.xc;

import org.obberen.rpc.xc.log.MemorizingReport;
import org.obberen.rpc.xc.log.Report;
import org.obberen.rpc.xc.parser.XParser;
import org.obberen.rpc.xc.sa.Compiler;

public class XC {
    public static void main(String args[])
    throws Exception
    {
        if (args.length < 3) {
            System.err.println("java "+XC.class.getName()+" <dir> <package> <xfiles...>");
            System.exit(1);
        }
        Report report = new MemorizingReport();
        Compiler comp = new Compiler(report).withPredefinedSymbols();
        int argc = 0;
        String todir = args[argc++];
        String topack = args[argc++];
        for (;argc<args.length;argc++) {
            comp.consider(new XParser(args[argc]).specification());
        }
        comp.analyzeAll();
        if (report.isEmpty()) {
            comp.compile(todir, topack);
        }
        // Checked again because the compiler shares this report, so compile may have added events
        // of its own.
        if (!report.isEmpty()) {
            System.out.println(report);
        }
    }
}
