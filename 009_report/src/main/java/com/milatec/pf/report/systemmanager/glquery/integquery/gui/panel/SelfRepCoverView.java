/*
 * Asks the user whether to overwrite an existing custom report with the same name, and records the
 * answer. Confirm sets `isOk` to true and Cancel sets it to false, and each then disposes the
 * dialog. The caller reads `getIsOK` afterwards, which for a modal dialog is after `show` returns.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import com.milatec.pf.control.FCoolButtonMouseListener;
import com.milatec.pf.util.Resource;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SelfRepCoverView extends JDialog
{
	JPanel contentPanel = new JPanel();
	JPanel selfReportPnl = new JPanel();
	JPanel bottomPnl = new JPanel();
	JLabel lblCover = new JLabel();
	JButton confrmBt = new JButton("", Resource.getImage("ok.gif"));
	JButton cancelBt = new JButton("", Resource.getImage("uncancel.gif"));
	/**
	 * Stays false when the dialog is closed from the title bar, so closing counts as "do not
	 * overwrite".
	 */
	private boolean isOk = false;

	public SelfRepCoverView(Frame frame, String title, boolean modal) throws HeadlessException {
		super(frame, title, modal);
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		try {
			jbInit();
			// Sizes the dialog to its content after `jbInit` has added the label and buttons;
			// callers may resize it afterwards.
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		contentPanel = (JPanel) this.getContentPane();	
		contentPanel.setLayout(new BorderLayout());
		this.intSelfReportPnl();
		eventDeal();
	}
	
	private void intSelfReportPnl() 
	{
		lblCover.setText("自定义报表名称重复,是否要覆盖原有自定义报表？");
		lblCover.setFont(new Font("DialogInput", Font.PLAIN, 12));
		lblCover.setVisible(true);
		lblCover.setHorizontalAlignment(SwingConstants.CENTER);

		selfReportPnl.setLayout(new BorderLayout());
		selfReportPnl.add(lblCover,BorderLayout.CENTER);
		contentPanel.add(selfReportPnl,BorderLayout.CENTER);

		confrmBt.setBorder(null);
		cancelBt.setBorder(null);
		confrmBt.addMouseListener(FCoolButtonMouseListener.getInstance());
		cancelBt.addMouseListener(FCoolButtonMouseListener.getInstance());
		bottomPnl.add(confrmBt);
		bottomPnl.add(cancelBt);
		contentPanel.add(bottomPnl,BorderLayout.SOUTH);
	}

	private void eventDeal() 
	{
		confrmBt.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				btnOKActionPerformed(e);
			}
		});
		cancelBt.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				btncancelActionPerformed(e);				
			}
		});
	}
	
	protected void btnOKActionPerformed(ActionEvent e) 
	{
		isOk = true;
		dispose();
	}
	
	protected void btncancelActionPerformed(ActionEvent e) 
	{
		isOk = false;
		dispose();
	}
	/**
	 * Only meaningful after the dialog has been closed.
	 */
	public boolean getIsOK() 
	{
		return isOk;
	}
}
