// Stand-in for the outside report engine's class com.fr.report.script.core.parser.FunctionCall.
package com.fr.report.script.core.parser;

public class FunctionCall extends Atom {
    String name;
    java.util.List arguments = new java.util.ArrayList();

}
