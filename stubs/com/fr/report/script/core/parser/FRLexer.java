// Stand-in for the outside report engine's class com.fr.report.script.core.parser.FRLexer.
package com.fr.report.script.core.parser;

import java.io.StringReader;

public class FRLexer {
    public FRLexer() {}
    public FRLexer(StringReader a0) {}
}
