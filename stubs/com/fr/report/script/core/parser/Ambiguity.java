// Stand-in for the outside report engine's class com.fr.report.script.core.parser.Ambiguity.
package com.fr.report.script.core.parser;

public class Ambiguity extends Expression {
    String statement;
    public String getStatement() { return statement; }
}
