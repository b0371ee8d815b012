// Stand-in for the outside report engine's class com.fr.report.script.core.parser.RelationExpression.
package com.fr.report.script.core.parser;

public class RelationExpression extends Expression {
    java.util.List opList = new java.util.ArrayList();
    java.util.List addList = new java.util.ArrayList();

}
