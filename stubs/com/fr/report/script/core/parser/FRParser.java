// Stand-in for the outside report engine's class com.fr.report.script.core.parser.FRParser.
package com.fr.report.script.core.parser;

public class FRParser {
    public FRParser() {}
    public FRParser(FRLexer a0) {}
    public Object parse() { return null; }
}
