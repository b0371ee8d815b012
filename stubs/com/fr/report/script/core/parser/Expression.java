// Stand-in for the outside report engine's class com.fr.report.script.core.parser.Expression.
package com.fr.report.script.core.parser;

public abstract class Expression {
    /** Set on the root that FRParser.parse returns. */
    ConditionalExpression conditionalExpression;

}
