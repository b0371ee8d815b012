// Stand-in for the outside report engine's class com.fr.report.script.core.parser.Atom.
package com.fr.report.script.core.parser;

public class Atom extends Expression {
    public Object getObject() { return null; }
}
