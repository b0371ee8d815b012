// Stand-in for the outside report engine's class com.fr.report.FloatElement.
package com.fr.report;

import com.fr.base.Style;
import com.fr.base.XMLable;
import java.awt.geom.Dimension2D;
import java.io.PrintWriter;
import java.io.Serializable;
import org.w3c.dom.Element;

public class FloatElement implements XMLable, Serializable {
    private String name;
    private Dimension2D size;
    private Style style;
    private Object value;

    public FloatElement() {}
    public FloatElement(String name, Object value) { this.name = name; this.value = value; }
    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public String getName() { return name; }
    public Dimension2D getSize() { return size; }
    public Style getStyle() { return style; }
    public Object getValue() { return value; }
    /**
     * In this stub, reading and writing XML do nothing, unlike the engine's class, which loads and
     * saves the element.
     */
    public void readXML(Element element) {}
    public void setName(String v) { name = v; }
    public void setSize(Dimension2D v) { size = v; }
    public void setStyle(Style v) { style = v; }
    public void setValue(Object v) { value = v; }
    public void writeXML(PrintWriter writer) {}
}
