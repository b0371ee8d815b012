// Stand-in for the outside report engine's class com.fr.data.filter.TableDataFilter.
package com.fr.data.filter;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public interface TableDataFilter extends XMLable {
    void readXML(Element a0);
    void writeXML(PrintWriter a0);
}
