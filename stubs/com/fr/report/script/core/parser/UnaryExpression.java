// Stand-in for the outside report engine's class com.fr.report.script.core.parser.UnaryExpression.
package com.fr.report.script.core.parser;

public class UnaryExpression extends Expression {
    public Atom getAtom() { return null; }
    public String getOp() { return null; }
}
