/*
 * Shows a resizable test dialog that renders, through ReportPanel, the report whose identifier is
 * typed into the first text field. Five buttons choose how it is rendered. Four of the handlers
 * clear the central content panel, configure a new ReportPanel from the field's text, run its
 * calculation and add it to that panel. The preview button only configures and calculates, placing
 * nothing in the dialog. Single-report paths use setRaq with an empty parameter map and caculate,
 * while multi-report paths use setMultiraq and caculatemulti, and each path sets setIfprintbtn.
 */
package com.milatec.pf.report.systemmanager.demo;

import com.milatec.pf.report.systemmanager.report.ReportPanel;
import com.milatec.pf.report.systemmanager.report.Returnreportwithmodel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class JDialogShowdemo extends JDialog {
	private JPanel jPanel1;
	private JPanel jPanel_content;
	private JButton jButton_prt;
	private JButton jButton4;
	private JTextField jTextField_file2;
	private JButton jButton3;
	private JTextField jTextField_file;
	private JButton jButton2;
	private JButton jButton1;
	private Returnreportwithmodel rep;
	
	/**
	 * Standalone entry point, where a JFrame that is never made visible serves only as the
	 * dialog's owner.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		JDialogShowdemo inst = new JDialogShowdemo(frame);
		inst.setVisible(true);
	}
	
	public JDialogShowdemo(JFrame frame) {
		super(frame);		
		try {
            // The look and feel is set before initGUI so that the components built there use it.
            // If the class cannot be loaded, the error is printed and the default look and feel
            // stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");            
        } catch(Exception e) {
            e.printStackTrace();
        }
        this.setResizable(true);		
		initGUI();
	}
	
	private void initGUI() {
		try {
			{
				jPanel1 = new JPanel();
				getContentPane().add(jPanel1, BorderLayout.NORTH);
				jPanel1.setPreferredSize(new java.awt.Dimension(630, 77));
				// The panel has a null layout, so each control below is placed only by its
				// setBounds coordinates.
				jPanel1.setLayout(null);
				
				{
					jButton1 = new JButton();
					jPanel1.add(jButton1);
					jButton1.setText("打印预览");
					jButton1.setBounds(238, 14, 84, 28);
					jButton1.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButton1ActionPerformed(evt);
						}
					});
				}
				{
					jButton2 = new JButton();
					jPanel1.add(jButton2);
					jButton2.setText("普通生成报表");
					jButton2.setBounds(322, 14, 105, 28);
					jButton2.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButton2ActionPerformed(evt);
						}
					});
				}
				{
					jTextField_file = new JTextField();
					jPanel1.add(jTextField_file);
					jTextField_file.setText("");
					jTextField_file.setBounds(14, 14, 105, 21);
				}
				{
					jButton3 = new JButton();
					jPanel1.add(jButton3);
					jButton3.setText("普通无按钮");
					jButton3.setBounds(427, 14, 98, 28);
					jButton3.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							// This handler declares throws Exception, so its failures are caught
							// here and shown in a message dialog. The other handlers have no such
							// wrapper.
							try {
								jButton3ActionPerformed(evt);
							} catch (Exception e) {								
								e.printStackTrace();
								JOptionPane.showMessageDialog(JDialogShowdemo.this, e.toString());
							}
						}
					});
				}
				{
					jTextField_file2 = new JTextField();
					jPanel1.add(jTextField_file2);
					jTextField_file2.setBounds(126, 14, 98, 21);
				}
				{
					jButton4 = new JButton();
					jPanel1.add(jButton4);
					jButton4.setText("套打生成报表");
					jButton4.setBounds(525, 14, 112, 28);
					jButton4.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButton4ActionPerformed(evt);
						}
					});
				}
				{
					jButton_prt = new JButton();
					jPanel1.add(jButton_prt);
					jButton_prt.setText("wu按钮套打生成");
					jButton_prt.setBounds(49, 35, 98, 28);
					jButton_prt.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							jButton_prtActionPerformed(evt);
						}
					});
				}
			}
			{
				jPanel_content = new JPanel();
				getContentPane().add(jPanel_content, BorderLayout.CENTER);
			}
			this.setSize(692, 481);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		// Clamps the dialog size to the screen before centering it; for example, 692x481 on a
		// 1280x800 screen is placed at (294, 159).
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);		
	}
	
	public JTextField getJTextField_file() {
		return jTextField_file;
	}
	
	private void jButton1ActionPerformed(ActionEvent evt) {
		//单个套打预览
		String reportid = jTextField_file.getText();
		//如果报表要修改条件需要将自定参数传递进来
		HashMap myparam = new HashMap();
		
	    ReportPanel rp = new ReportPanel();
	    rp.setRaq(reportid);
	    rp.setParamMap(myparam);
	    // Calls caculate(true, null) and never adds rp to the dialog, so jPanel_content is left
	    // exactly as it was.
	    rp.caculate(true, null);
	}

	private void jButton2ActionPerformed(ActionEvent evt) {
		//普通报表生成
		jPanel_content.removeAll();
		
		String reportid = jTextField_file.getText();
		//如果报表要修改条件需要将自定参数传递进来
		HashMap myparam = new HashMap();
		
	    ReportPanel rp = new ReportPanel();
	    rp.setRaq(reportid);
	    rp.setParamMap(myparam);
	    rp.setIfprintbtn(true);
	    rp.caculate(false, null);
	    jPanel_content.add(rp, BorderLayout.CENTER);
	    jPanel_content.validate();

	}
	
	private void jButton3ActionPerformed(ActionEvent evt) throws Exception
	{
		//单个无按钮生成
		jPanel_content.removeAll();
		String reportid = jTextField_file.getText();
		//如果报表要修改条件需要将自定参数传递进来
		HashMap myparam = new HashMap();
		
	    ReportPanel rp = new ReportPanel();
	    rp.setRaq(reportid);
	    rp.setParamMap(myparam);
	    // Identical to the ordinary generation handler except that it calls setIfprintbtn(false).
	    rp.setIfprintbtn(false);
	    rp.caculate(false, null);
	    jPanel_content.add(rp, BorderLayout.CENTER);
	    jPanel_content.validate();
	}
	
	private void jButton4ActionPerformed(ActionEvent evt)
	{
		//多个套打生成，需要拼报表		
		jPanel_content.removeAll();
		ReportPanel rp = new ReportPanel();
		
		String reportid = jTextField_file.getText();
		// The whole text of the field goes to setMultiraq unchanged, and this path sets no
		// parameter map.
		rp.setMultiraq(reportid);
		rp.setIfprintbtn(true);
	    rp.caculatemulti();
	    		
	    jPanel_content.add(rp, BorderLayout.CENTER);
	    jPanel_content.validate();
	}
	
	private void jButton_prtActionPerformed(ActionEvent evt)
	{
		jPanel_content.removeAll();
		ReportPanel rp = new ReportPanel();
		
		String reportid = jTextField_file.getText();
		rp.setMultiraq(reportid);
		// Identical to jButton4ActionPerformed except that it calls setIfprintbtn(false).
		rp.setIfprintbtn(false);
	    rp.caculatemulti();
	    		
	    jPanel_content.add(rp, BorderLayout.CENTER);
	    jPanel_content.validate();	
	}
}
