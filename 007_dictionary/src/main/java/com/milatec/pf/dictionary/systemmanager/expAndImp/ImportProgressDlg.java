/*
 * Modal progress window with a label for the current element and a bar running from 0 to 100.
 * Importers update the bar through the FProgressBar observer returned by getTotalProgressObserver,
 * and set the label through setElementTitle.
 */
package com.milatec.pf.dictionary.systemmanager.expAndImp;

import com.milatec.pf.offline.common.FProgressBar;
import com.milatec.pf.util.Tools;

import java.awt.Dialog;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ImportProgressDlg extends JDialog{
	private JLabel perFileLB = null;
	private JLabel totalFileLB = null;
	private JProgressBar totalFilePB = null;
	/**
	 * Created with the dialog and bound to totalFilePB in initize, so it must not be used before
	 * initize runs.
	 */
	private FProgressBar totalProgressObserver = new FProgressBar();
	public ImportProgressDlg() throws HeadlessException {
			initize();		
	}
	public ImportProgressDlg(Dialog owner, String title)
			throws HeadlessException {
		super(owner,title);
		initize();
	}
	
	public void setElementTitle(String s)
	{
		perFileLB.setText(s);
	}
	public void initize()
	{
		JPanel mainPanel = (JPanel)this.getContentPane();
		mainPanel.setLayout(null);
		
		perFileLB = new JLabel("");
		mainPanel.add(perFileLB);
		perFileLB.setBounds(20,15,350,20);

		totalFilePB = new JProgressBar();
		mainPanel.add(totalFilePB);
		totalFilePB.setMaximum(100);
		totalFilePB.setBounds(20,35,300,20);
		totalProgressObserver.setUser_bar(totalFilePB);
		
		this.setBounds(0,0,350,120);
		// Modal, so show() blocks its caller until the dialog is disposed.
		this.setModal(true);
		Tools.centerWindow(this);
	}
	
	public static void main(String[] args)
	{
		new ImportProgressDlg();
	}
	/**
	 * @return Returns the totalProgressObserver.
	 */
	public FProgressBar getTotalProgressObserver() {
		return totalProgressObserver;
	}
}
