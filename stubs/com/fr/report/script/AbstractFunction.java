// Stand-in for the outside report engine's class com.fr.report.script.AbstractFunction.
package com.fr.report.script;

public abstract class AbstractFunction implements Function {
    public void setCalculator(Calculator a0) {}
}
