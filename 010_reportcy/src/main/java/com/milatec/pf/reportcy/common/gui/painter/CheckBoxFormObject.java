/*
 * Report form object that shows a labelled checkbox. readXML and writeXML store the checked flag,
 * label and name as attributes of a child "Attributes" element. paint renders a reused off-screen
 * Swing JCheckBox and JLabel onto the given Graphics, vertically centred in the cell height. Its
 * state is only the label text, the checked flag and the lazily built Swing components.
 */
package com.milatec.pf.reportcy.common.gui.painter;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.painter.form.AbstractFormObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.PrintWriter;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title: CheckBox格式对象</p>
 */

public class CheckBoxFormObject extends AbstractFormObject {
	/**
	 * Only Element children tagged "Attributes" are read, and each attribute is applied only when
	 * present, so a missing attribute keeps the current value (label "" and checked true by
	 * default).
	 */
	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		for (int i = 0, len = nodeList.getLength(); i < len; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpName = tmpElem.getTagName();
				String tmpVal;

				if ("Attributes".equals(tmpName)) {
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "label")) != null) {
						setLabel(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						setName(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "checked")) != null) {
						setChecked(StringEx.parseBoolean(tmpVal, true));
					}
				}
			}
		}
	}

	/**
	 * checked is written as the text "true" or "false" through string concatenation. name is left
	 * out when null, so a later readXML leaves the name unchanged.
	 */
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		TextXML.xmlElemBegin(writer, "Attributes");
		TextXML.appendSyhToBeginEnd(writer, "checked", isChecked() + "");
		TextXML.appendSyhToBeginEnd(writer, "label", getLabel());
		if (this.getName() != null)
			TextXML.appendSyhToBeginEnd(writer, "name", getName());
		TextXML.xmlElemEnd(writer);
	}

	private String label = "";

	private boolean checked = true;

	/**
	 * Created on the first paint and reused by every later paint of this object; it stays null
	 * until then unless setJCheckBox supplies one.
	 */
	private JCheckBox jCheckBox;

	private JLabel jLabel;

	public String toString() {
		return label + " " + checked;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * The vertical offset is (int)(height - preferred height) / 2, so a 25.5 cell with a 20 high
	 * checkbox gives (int)5.5 = 5, then 5 / 2 = 2. The checkbox is drawn at x 1 and the label at x
	 * = checkbox width + 2. Each translate is undone right after its paint, so the Graphics origin
	 * ends where it started.
	 */
	public void paint(Graphics g, double width, double height, Style style) {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jLabel = new JLabel();
		}

		// Only a plain ColorBackground style is copied to the checkbox; any other background kind
		// paints it white.
		if (style.getBackground() instanceof ColorBackground) {
			ColorBackground c = (ColorBackground) style.getBackground();
			jCheckBox.setBackground(c.getColor());
		} else {
			jCheckBox.setBackground(Color.white);
		}

		Dimension jCheckBoxDimension = jCheckBox.getPreferredSize();
		jCheckBox.setSelected(this.isChecked());
		jCheckBox.setSize(jCheckBoxDimension);
		g.translate(1, (int) (height - jCheckBoxDimension.height) / 2);
		jCheckBox.paint(g);
		g.translate(-1, -(int) (height - jCheckBoxDimension.height) / 2);

		jLabel.setText(this.getLabel());
		jLabel.setSize(jLabel.getPreferredSize());
		g.translate(1 + jCheckBoxDimension.width + 1,
				(int) (height - jCheckBoxDimension.height) / 2);
		jLabel.paint(g);
		g.translate(-1 - jCheckBoxDimension.width - 1,
				-(int) (height - jCheckBoxDimension.height) / 2);

	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public JCheckBox getJCheckBox() {
		return jCheckBox;
	}

	public void setJCheckBox(JCheckBox jCheckBox) {
		this.jCheckBox = jCheckBox;
	}

}
