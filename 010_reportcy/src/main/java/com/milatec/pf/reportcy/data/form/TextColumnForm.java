/*
 * Wraps an IFZColumnXMLAble column as a report form object, delegating its display name, text and
 * painting to that column, with an empty string whenever no column is set. paint and paintArea
 * draw the column's toString text through a Swing component that is created lazily and reused,
 * then let the column paint over the same area. writeXML and readXML round-trip the form's name
 * and the column, and they store the column's concrete class name so that readXML can rebuild the
 * column reflectively.
 */
package com.milatec.pf.reportcy.data.form;

import com.milatec.pf.reportcy.common.ifun.IDisplayName;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumnXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.FRCoreContext;
import com.fr.report.painter.form.AbstractFormObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.PrintWriter;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TextColumnForm extends AbstractFormObject implements IDisplayName {

    /**
     * Column behind this form, which may be null; each delegating method checks for null before
     * using it.
     */
    private IFZColumnXMLAble fzColumn;

    /**
     * Created on the first paint call and reused afterwards, so each call only changes its
     * background and text.
     */
    private JLabel jLabel;

    private JTextArea textArea;

    public TextColumnForm() {
    }

    public String getDisplayName() {
        if (null == fzColumn) {
            return "";
        }
        return fzColumn.getDisplayName();
    }

    public void setDisplayName(String displayName) {
        if (null == fzColumn) {
            return;
        }
        fzColumn.setDisplayName(displayName);
    }

    public IFZColumnXMLAble getFzColumn() {
        return fzColumn;
    }

    public void setFzColumn(IFZColumnXMLAble fzColumn) {
        this.fzColumn = fzColumn;
    }

    /**
     * Draws the text 1 pixel in from the left and vertically centred, then undoes the translation
     * so the column paints with the original Graphics origin.
     */
    public void paint(Graphics g, double width, double height, Style style) {
        if (jLabel == null) {
            jLabel = new JLabel();
        }
        if (style.getBackground() instanceof ColorBackground) {
            jLabel.setBackground(((ColorBackground) style.getBackground())
                    .getColor());
        } else {
            jLabel.setBackground(Color.white);
        }
        jLabel.setText(toString());
        jLabel.setSize(jLabel.getPreferredSize());
        Dimension jCheckBoxDimension = jLabel.getPreferredSize();
        // The cast truncates the gap before it is halved. For example, a height of 25.5 with a
        // preferred height of 16 gives (int) 9.5 = 9, then 9 / 2 = 4. A label taller than the cell
        // gives a negative shift, so it is drawn above the top edge.
        g.translate(1, ((int) (height - jCheckBoxDimension.height)) / 2);
        jLabel.paint(g);
        // Integer division truncates toward zero, so negating the same quotient restores the
        // origin exactly: +4 is undone by -9 / 2 = -4.
        g
                .translate(-1, -((int) (height - jCheckBoxDimension.height))
                        / 2);
        if (getFzColumn() != null)
            getFzColumn().paint(g, width, height, style);
    }

    /**
     * Uses the same steps and offsets as paint, but the text is laid out by a reused JTextArea,
     * which follows line breaks in the text, rather than by a JLabel.
     */
    public void paintArea(Graphics g, double width, double height, Style style) {
        if (textArea == null) {
            textArea = new JTextArea();
        }
        if (style.getBackground() instanceof ColorBackground) {
            textArea.setBackground(((ColorBackground) style.getBackground())
                    .getColor());
        } else {
            textArea.setBackground(Color.white);
        }
        textArea.setText(toString());
        textArea.setSize(textArea.getPreferredSize());
        Dimension jCheckBoxDimension = textArea.getPreferredSize();
        g.translate(1, ((int) (height - jCheckBoxDimension.height)) / 2);
        textArea.paint(g);
        g
                .translate(-1, -((int) (height - jCheckBoxDimension.height))
                        / 2);
        if (getFzColumn() != null)
            getFzColumn().paint(g, width, height, style);
    }

    public String toString() {
        return getFzColumn() == null ? "" : getFzColumn().toString();
    }

    /**
     * Writes a xml description of this object
     * 
     * @param writer
     */
    public void writeXML(PrintWriter writer) {
        // A RuntimeException stops the writing at that point and is only logged at debug level, so
        // the writer may be left holding a partly written element.
        try {
            String name = getName();
            if (name != null) {
                TextXML.xmlElemBegin(writer, "Attributes");
                if (getName() != null) {
                    TextXML.appendSyhToBeginEnd(writer, "name", getName());
                }
                TextXML.xmlElemEnd(writer);
            }

            IFZColumnXMLAble col = getFzColumn();
            if (col != null) {
                TextXML.xmlElemBegin(writer, "IFZColumnXMLAble");
                TextXML
                        .appendSyhToBeginEnd(writer, "class", col.getClass()
                                .getName());
                TextXML.xmlTagEnd(writer);
                col.writeXML(writer);
                TextXML.xmlElemEnd(writer, "IFZColumnXMLAble");
            }
        } catch (RuntimeException ex) {
            Log.logger.debug("", ex);
        }
    }

    /**
     * Read from xml
     * 
     * @param element
     */
    public void readXML(Element element) {
        // The superclass reads its own content first, and the loop below then picks out the
        // Attributes and IFZColumnXMLAble children.
        super.readXML(element);

        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength(); // childNodes length
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpName = tmpElem.getTagName();

                if ("Attributes".equals(tmpName)) {
                    String tmp = null;
                    if ((tmp = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
                        setName(tmp);
                    }
                } else if ("IFZColumnXMLAble".equals(tmpName)) {
                    String tmp = null;
                    if ((tmp = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
                        try {
                            // The named class needs a no-argument constructor that newInstance can
                            // call. A missing class, a failed construction or a type that is not
                            // an IFZColumnXMLAble leaves the current column unchanged, and the
                            // error is only logged.
                            Class clazz = FRCoreContext.classForName(tmp);
                            Object value = clazz.newInstance();
                            if (value instanceof IFZColumnXMLAble) {
                                // The column is assigned before its readXML runs, so an exception
                                // while reading leaves this new, partly read column in place.
                                fzColumn = (IFZColumnXMLAble) value;
                                fzColumn.readXML(tmpElem);
                            }
                        } catch (Exception exception) {
                            Log.logger.debug("", exception);
                        }
                    }
                }
            }
        }
    }

}
