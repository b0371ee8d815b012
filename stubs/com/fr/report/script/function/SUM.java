// Stand-in for the outside report engine's class com.fr.report.script.function.SUM.
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

public class SUM extends AbstractFunction {

}
