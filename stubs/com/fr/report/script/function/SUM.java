// Stand-in for the outside report engine's class com.fr.report.script.function.SUM.
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import java.util.Stack;

public class SUM extends AbstractFunction {
    public Object run(Stack args) { double sum = 0; for (int i = 0; i < args.size(); i++) if (args.get(i) instanceof Number) sum += ((Number) args.get(i)).doubleValue(); return Double.valueOf(sum); }
}
