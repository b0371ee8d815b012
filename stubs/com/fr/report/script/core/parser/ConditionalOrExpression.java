// Stand-in for the outside report engine's class com.fr.report.script.core.parser.ConditionalOrExpression.
package com.fr.report.script.core.parser;

public class ConditionalOrExpression extends Expression {
    java.util.List conditionalAndList = new java.util.ArrayList();

}
