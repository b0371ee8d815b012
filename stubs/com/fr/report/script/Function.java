// Stand-in for the outside report engine's class com.fr.report.script.Function.
package com.fr.report.script;

public interface Function {
    void setCalculator(Calculator a0);
}
