// Stand-in for the outside report engine's class com.fr.report.script.core.parser.AddExpression.
package com.fr.report.script.core.parser;

public class AddExpression extends Expression {
    java.util.List opList = new java.util.ArrayList();
    java.util.List multiList = new java.util.ArrayList();

}
