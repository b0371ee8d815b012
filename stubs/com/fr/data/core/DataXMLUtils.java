// Stand-in for the outside report engine's class com.fr.data.core.DataXMLUtils.
package com.fr.data.core;

import com.fr.data.TableData;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class DataXMLUtils {
    public static TableData readXMLTableData(Element a0) { return null; }
    public static void writeXMLTableData(PrintWriter a0, TableData a1) {}
}
