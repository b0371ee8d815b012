// Stand-in for the outside report engine's class com.fr.base.core.BaseCoreUtils.
package com.fr.base.core;

import java.io.InputStream;
import org.w3c.dom.Document;

public class BaseCoreUtils {
    public static double convertInchesToMillimeters(double a0) { return 0; }
    public static String convertIntToABC(int a0) { return null; }
    public static double convertMillimetersToInches(double a0) { return 0; }
    public static String eraseFormulaBlank(String a0) { return null; }
    public static Document parseXML(InputStream a0) { return null; }
    public static Document parseXML(InputStream a0, String a1) { return null; }
}
