// Stand-in for the outside report engine's class com.fr.report.script.core.parser.RelationExpression.
package com.fr.report.script.core.parser;

public class RelationExpression extends Expression {

}
