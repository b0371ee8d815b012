// Stand-in for the outside report engine's class com.fr.base.XMLable.
package com.fr.base;

import java.io.PrintWriter;
import org.w3c.dom.Element;

/** An object that reads itself from an XML element, writes itself as XML and can be copied. */
public interface XMLable extends FCloneable, java.io.Serializable {
    void readXML(Element element);

    void writeXML(PrintWriter writer);

    Object clone() throws CloneNotSupportedException;
}
