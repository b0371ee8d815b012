/*
 * A panel holding a value that is either a literal from the editor or a reference to a named
 * parameter. The check box decides which: when checked, the lower row shows a "$" label and a name
 * field, and update returns a DefaultParameter; when unchecked, the row shows the editor and
 * update returns the editor's value. populate sets the box from the object's type and then replays
 * the box's listeners so the row matches the mode.
 */
package com.milatec.pf.reportcy.design.core;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ParameterValuePane extends JPanel{
	private JCheckBox paramerCheckBox;
	private JPanel editPlacePane = new JPanel();
	/**
	 * One editor instance is reused across toggles, so the value it holds survives switching
	 * modes.
	 */
	private EditorPane editorPane = new EditorPane();
	private JTextField paramerTextField = new JTextField();
	public ParameterValuePane() {
		initComponents();
	}
	protected void initComponents() {
		this.setLayout(new GridLayout(2,1));
		JPanel gridTopPane = new JPanel();
		this.add(gridTopPane);
		gridTopPane.setLayout(LayoutFactory.createBorderLayout());
		gridTopPane.add(new JLabel(Inter.getLocText("Value") + ":"), BorderLayout.WEST);
		
		this.paramerCheckBox = new JCheckBox(Inter.getLocText("ConditionB-Input_Condition_Parameter"));
		gridTopPane.add(this.paramerCheckBox, BorderLayout.EAST);
		this.paramerCheckBox.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent evt) {
				// Clearing first ensures that only one mode's components are in the row at a time.
				editPlacePane.removeAll();
				if(paramerCheckBox.isSelected()){
					JLabel label = new JLabel("$");
					Font oldFont = label.getFont();
					// The "$" is bold and one point larger than the default label font.
					label.setFont(new Font(oldFont.getName(), Font.BOLD,
							oldFont.getSize() + 1));
					editPlacePane.add(label, BorderLayout.WEST);
					editPlacePane.add(paramerTextField,BorderLayout.CENTER);
				}else{
					editPlacePane.add(editorPane, BorderLayout.CENTER);
					editorPane.revalidate();
				}
				// Needed because the children change at runtime; without it the old layout stays
				// on screen.
				editPlacePane.revalidate();
				editPlacePane.repaint();
			}})
		;
		this.add(this.editPlacePane);
		this.editPlacePane.setLayout(LayoutFactory.createBorderLayout());
		// The initial state is unchecked, so the editor is shown first.
		this.editPlacePane.add(this.editorPane,BorderLayout.CENTER);
	}
	public Object update() {
		if(this.paramerCheckBox.isSelected())
			return new DefaultParameter(this.paramerTextField.getText());
		return this.editorPane.getValue();
	}
	public void populate(Object obj) {
		if(obj instanceof Parameter){
			this.paramerCheckBox.setSelected(true);
			this.paramerTextField.setText(((Parameter)obj).getName());
		}else{
			this.paramerCheckBox.setSelected(false);
			// Anything that is not a Parameter, null included, is handed to the editor.
			this.editorPane.setValue(obj);
		}
		// setSelected fires no ActionEvent, so the listeners are called directly to rebuild the
		// row.
		ActionEvent evt = new ActionEvent(this.paramerCheckBox, ActionEvent.ACTION_PERFORMED, "");
		for (ActionListener l : this.paramerCheckBox.getActionListeners())
			l.actionPerformed(evt);
	}

}
