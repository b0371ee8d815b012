/*
 * Modal dialog for editing a report float element. It has a Name field along the top, a tabbed
 * centre that each subclass fills through initTabbedPane, and the base dialog's control buttons
 * along the bottom. populate copies the element's name into the field, update writes it back, and
 * both ignore null. Subclasses can reach the tabs later through getCenterTabbedPane.
 */
package com.milatec.pf.reportcy.design.gui2.core;

import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.FloatElement;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public abstract class AbstractFormatFloatElementDialog extends BaseDialog {
	private JTextField nameTextField;
	private JTabbedPane centerTabbedPane;

	public AbstractFormatFloatElementDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	public AbstractFormatFloatElementDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * Both constructors run this, so initTabbedPane is called while the subclass is still being
	 * constructed. Subclass field initialisers have not run yet, so an override must not rely on
	 * its own fields. The size is fixed at 420 by 430 before the dialog is centred on its owner.
	 */
	protected void initComponents(){
		super.initComponents();
		JPanel defaultPane = (JPanel)getContentPane();
		JPanel namePane=new JPanel();
		defaultPane.add(namePane,BorderLayout.NORTH);
		namePane.setLayout(new FlowLayout(FlowLayout.LEFT,4,2));
		namePane.add(new JLabel(DesignInter.getLocText("Name")+": "));
        nameTextField = new JTextField(24);
        namePane.add(nameTextField);
		centerTabbedPane=new JTabbedPane();
		defaultPane.add(centerTabbedPane,BorderLayout.CENTER);
		initTabbedPane(centerTabbedPane);
		defaultPane.add(createControlButtonPane(),BorderLayout.SOUTH);
		setSize(420,430);
		setModal(true);
		GUICoreUtils.setWindowCenter(getOwner(),this);
	}
	
	public void populate(FloatElement floatElement){
		if(floatElement==null)
			return;		
		nameTextField.setText(floatElement.getName());		
	}
	
	public void update(FloatElement floatElement){	
		if(floatElement==null)
			return;
		floatElement.setName(nameTextField.getText());		
	}
	
	public JTabbedPane getCenterTabbedPane(){
		return centerTabbedPane;
	}
	
	public abstract void initTabbedPane(JTabbedPane centerTabbedPane);

}
