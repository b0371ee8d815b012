// Stand-in for the outside report engine's class com.fr.report.core.ScriptUtils.
package com.fr.report.core;

import com.fr.report.script.Calculator;
import com.fr.report.script.core.ErrorValueException;

public class ScriptUtils {
    public static String moveColumn(String a0, int a1, int a2) { return null; }
    public static String moveRow(String a0, int a1, int a2) { return null; }
    public static Object parseCellElementList(Calculator a0, String a1) throws ErrorValueException { return null; }
}
