// Stand-in for the outside report engine's class com.fr.report.script.core.parser.ConditionalExpression.
package com.fr.report.script.core.parser;

public class ConditionalExpression extends Expression {
    ConditionalOrExpression condition;

}
