// Stand-in for the outside report engine's class com.fr.report.script.core.parser.MultiExpression.
package com.fr.report.script.core.parser;

public class MultiExpression extends Expression {
    java.util.List opList = new java.util.ArrayList();
    java.util.List powerList = new java.util.ArrayList();

}
