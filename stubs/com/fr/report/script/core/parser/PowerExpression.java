// Stand-in for the outside report engine's class com.fr.report.script.core.parser.PowerExpression.
package com.fr.report.script.core.parser;

public class PowerExpression extends Expression {
    java.util.List unaryList = new java.util.ArrayList();

}
