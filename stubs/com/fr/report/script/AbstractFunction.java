// Stand-in for the outside report engine's class com.fr.report.script.AbstractFunction.
package com.fr.report.script;

import java.util.Stack;

public abstract class AbstractFunction implements Function {
    private Calculator calculator;

    public Calculator getCalculator() { return calculator; }
    public abstract Object run(Stack args);
    public void setCalculator(Calculator calculator) { this.calculator = calculator; }
}
