/*
 * Builds a combined alignment property made of two sub-attributes, one horizontal and one
 * vertical. Each sub-attribute holds tags that pair an integer code with localized text. Each
 * sub-attribute has a listener bound to the PropertiesPane. Whenever either combo box changes, the
 * parent editor shows both selections joined as "horizontal+vertical".
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.properties;

import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.AlignmentHorizaltalPropListener;
import com.milatec.pf.reportcy.common.gui.basicpanel.properties.event.AlignmentVerticalPropListener;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class AlignmentTableAttribute extends TableAttribute {
	private TableAttribute verAlignment;
	private TableAttribute horAlignment;

	public AlignmentTableAttribute(String name, PropertiesPane propertiesPane) {
		super(name, 14);
		initialComponent(propertiesPane);
	}

	private void initialComponent(final PropertiesPane propertiesPane) {
		horAlignment = new TableAttribute(
				Inter.getLocText("StyleAlignment-Horizontal"), 5);
		// Each Tag pairs an integer code with localized text. The horizontal and vertical lists
		// both give "Center" the same code, 0.
		horAlignment.getTagList().add(
				new Tag(new Integer(2), Inter
						.getLocText("StyleAlignment-Left")));
		horAlignment.getTagList().add(
				new Tag(new Integer(0), Inter
						.getLocText("Center")));
		horAlignment.getTagList().add(
				new Tag(new Integer(4), Inter
						.getLocText("StyleAlignment-Right")));
		horAlignment.getTagList().add(
				new Tag(new Integer(6), Inter
						.getLocText("StyleAlignment-Distibuted")));
		horAlignment.addPropertyChangeListener(new AlignmentHorizaltalPropListener(propertiesPane));
		addSubTableAttribute(horAlignment);

		verAlignment = new TableAttribute(Inter
				.getLocText("StyleAlignment-Vertical"), 5);
		verAlignment.getTagList().add(
				new Tag(new Integer(1), Inter
						.getLocText("StyleAlignment-Top")));
		verAlignment.getTagList().add(
				new Tag(new Integer(0), Inter
						.getLocText("Center")));
		verAlignment.getTagList().add(
				new Tag(new Integer(3), Inter
						.getLocText("StyleAlignment-Bottom")));

		verAlignment.addPropertyChangeListener(new AlignmentVerticalPropListener(propertiesPane));
		addSubTableAttribute(verAlignment);

		((JComboBox) verAlignment.getEditor()).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyViewString();
            }
        });
		((JComboBox) horAlignment.getEditor()).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyViewString();
            }
        });
		// Called once at build time so the summary is filled in before the user changes anything.
		applyViewString();
	}

	private void applyViewString() {
		// The "" + concatenation turns a null selection into the text "null" rather than failing.
		String strVer = "" + ((JComboBox) verAlignment.getEditor()).getSelectedItem();
		String strHor = "" + ((JComboBox) horAlignment.getEditor()).getSelectedItem();
		// Horizontal comes first. For example, the left and top selections give the localized
		// equivalent of "Left+Top".
		setEditorValue(getEditor(), strHor + "+" + strVer);
		// Requests a repaint within 10 ms so the new summary appears.
		getEditor().repaint(10);
	}

}
