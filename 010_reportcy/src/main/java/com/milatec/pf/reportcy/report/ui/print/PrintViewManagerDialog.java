/*
 * Asks the user whether to preview the current page or all pages, and on OK opens PrintViewDialog
 * with that choice. setIPreviewDisplay must be called before OK, because the stored display is
 * passed on to the preview dialog.
 */
package com.milatec.pf.reportcy.report.ui.print;

import com.milatec.pf.reportcy.common.ifun.ui.IPreviewDisplay;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class PrintViewManagerDialog extends BaseDialog {	
	private static final long serialVersionUID = -8031120244559470847L;
	private JButton okJbt;
	private JRadioButton nowPageRbt;
	private JRadioButton allPageRbt;
	private ButtonGroup pageButtonGroup;
	private IPreviewDisplay iPreviewDisplay;
	
	private PrintViewManagerDialog(Frame parent) throws Exception {
		super(parent);
		initialize();
	}

	private PrintViewManagerDialog(Dialog parent) throws Exception {
		super(parent);
		initialize();
	}

	/**
	 * 新建一个窗口.
	 */
	public static PrintViewManagerDialog showWindow(Window window) throws Exception {
		// A non-Frame owner is cast to Dialog.
		if (window instanceof Frame) {
			return new PrintViewManagerDialog((Frame) window);
		}else{
			return new PrintViewManagerDialog((Dialog) window);
		}
	}
	
	private void initialize() {
		this.setTitle("打印预览管理");
		JPanel printPanel = (JPanel)this.getContentPane();
		printPanel.setLayout(new BorderLayout());
		nowPageRbt = new JRadioButton("预览当前页");
		allPageRbt = new JRadioButton("预览所有页");
		// All pages is the default, the same default PrintViewDialog uses.
		allPageRbt.setSelected(true);
		pageButtonGroup = new ButtonGroup();
		pageButtonGroup.add(nowPageRbt);
		pageButtonGroup.add(allPageRbt);
		JPanel pagePanel = new JPanel();
		pagePanel.add(nowPageRbt);
		pagePanel.add(allPageRbt);
		printPanel.add(pagePanel, BorderLayout.CENTER);
		JPanel okPanel = new JPanel();
		okJbt = new JButton("确定");
		okPanel.add(okJbt);
		okJbt.addActionListener(okJbtActionListener);
		printPanel.add(okPanel, BorderLayout.SOUTH);
		this.setSize(new Dimension(300, 150));
		this.setResizable(false);
		this.setModal(true);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}
	
	ActionListener okJbtActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e) {
			previewReportPage();
		}};
	
	private void previewReportPage(){
		try {
			// The preview takes this dialog's owner window as its parent, since this dialog is
			// disposed before the preview opens.
			PrintViewDialog printViewPanel = PrintViewDialog.showWindow(SwingUtilities.getWindowAncestor(this));
			if(allPageRbt.isSelected()){
				printViewPanel.setPreviewAllPage(true);
			}else{
				printViewPanel.setPreviewAllPage(false);
			}
			// Must follow setPreviewAllPage, because setting the display fetches the first page
			// right away.
			printViewPanel.setIPreviewDisplay(iPreviewDisplay);
			// Disposed first because the preview is modal, so setVisible blocks until the preview
			// closes.
			this.dispose();
			printViewPanel.setVisible(true);
		} catch (Exception e) {			
			// Failures are only printed to standard error; the user sees no message.
			e.printStackTrace();
		}
	}
	
	public void setIPreviewDisplay(IPreviewDisplay previewDisplay){
		this.iPreviewDisplay = previewDisplay;
	}
}
