// Stand-in for the outside report engine's class com.fr.base.XMLable.
package com.fr.base;

import java.io.PrintWriter;
import org.w3c.dom.Element;

/** An object that reads itself from an XML element and writes itself as XML. */
public interface XMLable extends FCloneable {
    void readXML(Element element);

    void writeXML(PrintWriter writer);
}
