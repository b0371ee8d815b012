// Stand-in for the outside report engine's class com.fr.report.script.core.parser.Literal.
package com.fr.report.script.core.parser;

public class Literal extends Atom {
    String statement;
    public String getStatement() { return statement; }
}
