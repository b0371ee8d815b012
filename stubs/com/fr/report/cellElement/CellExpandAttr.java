// Stand-in for the outside report engine's class com.fr.report.cellElement.CellExpandAttr.
package com.fr.report.cellElement;

import com.fr.base.ColumnRow;
import com.fr.base.XMLable;
import java.io.PrintWriter;
import org.w3c.dom.Element;

public class CellExpandAttr implements XMLable {
    private int direction;
    private ColumnRow leftParentColumnRow;
    private ColumnRow upParentColumnRow;
    private boolean leftParentDefault = true;
    private boolean upParentDefault = true;

    public Object clone() throws CloneNotSupportedException { return super.clone(); }
    public int getDirection() { return direction; }
    public ColumnRow getLeftParentColumnRow() { return leftParentColumnRow; }
    public ColumnRow getUpParentColumnRow() { return upParentColumnRow; }
    public boolean isLeftParentDefault() { return leftParentDefault; }
    public boolean isUpParentDefault() { return upParentDefault; }
    /**
     * readXML and writeXML do nothing in this stub, so the expand direction and parent cells are
     * not loaded or saved as XML, unlike the engine.
     */
    public void readXML(Element element) {}
    public void setDirection(int v) { direction = v; }
    public void setLeftParentColumnRow(ColumnRow v) { leftParentColumnRow = v; }
    public void setLeftParentDefault(boolean v) { leftParentDefault = v; }
    public void setUpParentColumnRow(ColumnRow v) { upParentColumnRow = v; }
    public void setUpParentDefault(boolean v) { upParentDefault = v; }
    public void writeXML(PrintWriter writer) {}
}
