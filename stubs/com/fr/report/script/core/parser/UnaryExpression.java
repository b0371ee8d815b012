// Stand-in for the outside report engine's class com.fr.report.script.core.parser.UnaryExpression.
package com.fr.report.script.core.parser;

public class UnaryExpression extends Expression {
    String op;
    Atom atom;
    public Atom getAtom() { return atom; }
    public String getOp() { return op; }
}
