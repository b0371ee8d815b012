// Stand-in for the outside report engine's class com.fr.report.script.core.parser.FRLexer.
// It only holds the formula text; FRParser reads the tokens from it.
package com.fr.report.script.core.parser;
import java.io.IOException;
import java.io.StringReader;
public class FRLexer {
    String text = "";
    public FRLexer() {}
    public FRLexer(StringReader a0) {
        StringBuffer sb = new StringBuffer();
        try {
            for (int c; (c = a0.read()) >= 0;) sb.append((char) c);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        text = sb.toString();
    }
}
