// Stand-in for the outside report engine's class com.fr.report.script.core.parser.Atom.
package com.fr.report.script.core.parser;

public class Atom extends Expression {
    /** An Ambiguity (a name), Literal, FunctionCall or, for a bracketed part, a ConditionalExpression. */
    Object object;
    public Object getObject() { return object; }
}
