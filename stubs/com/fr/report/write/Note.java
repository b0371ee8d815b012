// Stand-in for the outside report engine's class com.fr.report.write.Note.
package com.fr.report.write;

import com.fr.base.XMLable;
import org.w3c.dom.Element;

public interface Note extends XMLable {
    default void readXML(Element a0) {}
}
