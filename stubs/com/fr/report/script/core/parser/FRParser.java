// Stand-in for the outside report engine's class com.fr.report.script.core.parser.FRParser.
package com.fr.report.script.core.parser;

public class FRParser {
    public FRParser() {}
    public FRParser(FRLexer a0) {}
    public Expression parse() throws antlr.RecognitionException, antlr.TokenStreamException { throw new antlr.RecognitionException("formulas are not parsed by this stand-in"); }
}
