// Stand-in for the outside report engine's class com.fr.base.core.BaseCoreUtils.
package com.fr.base.core;

import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

public class BaseCoreUtils {
    public static double convertInchesToMillimeters(double inches) { return inches * 25.4; }
    public static String convertIntToABC(int n) { StringBuffer sb = new StringBuffer(); while (n > 0) { n--; sb.insert(0, (char) ('A' + n % 26)); n /= 26; } return sb.toString(); }
    public static double convertMillimetersToInches(double mm) { return mm / 25.4; }
    public static String eraseFormulaBlank(String formula) { if (formula == null) return null; StringBuffer sb = new StringBuffer(); boolean quoted = false; for (int i = 0; i < formula.length(); i++) { char c = formula.charAt(i); if (c == '"') quoted = !quoted; if (quoted || !Character.isWhitespace(c)) sb.append(c); } return sb.toString(); }
    public static Document parseXML(InputStream in) { try { return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in); } catch (Exception e) { throw new IllegalArgumentException(e); } }
    public static Document parseXML(InputStream in, String encoding) { try { org.xml.sax.InputSource src = new org.xml.sax.InputSource(in); src.setEncoding(encoding); return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(src); } catch (Exception e) { throw new IllegalArgumentException(e); } }
}
