/*
 * A modal dialog that wraps an AddDictionaryPanel, which holds the editing fields, above the base
 * dialog's control buttons. populate and updateDataToBean pass straight through to that panel.
 * doOK closes through the base class only when the panel's check passes. showDialog builds a new,
 * filled dialog from the dictionary stored on this instance by setDictionary.
 */
package com.milatec.pf.reportcy.design.summary.ui.dictionary;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDictionaryImpl;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JPanel;

public class DictionaryDialog extends BaseDialog{
	
	private  DefaultDictionaryImpl dictionary;
	private AddDictionaryPanel addDictionary = null;
	public void setAddDictionary(AddDictionaryPanel addDictionary) {
		this.addDictionary = addDictionary;
	}

	private static final long serialVersionUID = -5621739771029651925L;

	public DictionaryDialog(Frame frame) {
		super(frame);
		initComponents();
	}
	
	/**
	 * 创建对话框并填充当前数据字典
	 */
	public DictionaryDialog showDialog(Component comp,String title){
		// The new dialog is filled from this instance's dictionary field, so setDictionary must be
		// called first; otherwise populate receives whatever the field holds, initially null.
		DictionaryDialog dialog = new DictionaryDialog(MessageBox.getMainFrame());
		dialog.populate(dictionary);
		dialog.setTitle(title);
		return dialog;
	}
	
	public void updateDataToBean(DefaultDictionaryImpl dictionaryimpl){
		addDictionary.updateDataToBean(dictionaryimpl);
	}
	
	public void populate(IDictionary dictionary){
		addDictionary.populate(dictionary);
	}
	
	public void checkValid() throws Exception {
		super.checkValid();
	}
	
	@Override
	protected void initComponents() {
		// 创建组件
		addDictionary = new AddDictionaryPanel();
		// A JDialog's default content pane is a JPanel, so this cast holds unless the content pane
		// has been replaced.
		JPanel mainPanel = (JPanel) getContentPane();
		mainPanel.setLayout(new BorderLayout());
		// The panel's own initComponents must run before getPluginComponent is added below, so
		// that the component it returns is already built.
		addDictionary.initComponents();
		mainPanel.add(super.createControlButtonPane(), BorderLayout.SOUTH);	
		mainPanel.add(addDictionary.getPluginComponent(), BorderLayout.NORTH);
		super.setModal(true);
		// The size is fixed and the dialog cannot be resized; centring comes after setSize.
		this.setSize(400,130);
		this.setResizable(false);
		BuildPanelTools.center(this);
	}
	
	@Override
	protected void doCancel() {
		super.doCancel();
	}
	
	protected void doOK() {
		try {
			// When check fails, or throws an exception that is only printed, super.doOK is skipped
			// and the dialog stays open.
			if(!addDictionary.check()){
				return;} //对其验证
			super.doOK();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setDictionary(DefaultDictionaryImpl dictionary) {
		this.dictionary = dictionary;
		
	}
	
}
