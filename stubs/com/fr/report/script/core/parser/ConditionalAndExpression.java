// Stand-in for the outside report engine's class com.fr.report.script.core.parser.ConditionalAndExpression.
package com.fr.report.script.core.parser;

public class ConditionalAndExpression extends Expression {
    java.util.List relationList = new java.util.ArrayList();

}
