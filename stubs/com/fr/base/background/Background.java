// Stand-in for the outside report engine's class com.fr.base.background.Background.
package com.fr.base.background;

import com.fr.base.XMLable;
import java.io.PrintWriter;
import java.io.Serializable;
import org.w3c.dom.Element;

public abstract class Background implements XMLable, Serializable {
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public void readXML(Element element) {}
    public void writeXML(PrintWriter writer) {}
}
