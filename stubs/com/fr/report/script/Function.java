// Stand-in for the outside report engine's class com.fr.report.script.Function.
package com.fr.report.script;

import java.util.Stack;

public interface Function {
    Object run(Stack a0);
    void setCalculator(Calculator a0);
}
