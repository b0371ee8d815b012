/*
 * Collects a name and a remark for saving the current report as a custom report, and produces a
 * `ReportLinkInfo` for it. On OK, the name is checked against the existing names. A clash opens
 * the modal overwrite dialog, and only a confirmation there accepts the name. An accepted name
 * fills `reportLinkInfo` from the fields, the logged-in user and the current report's id. The
 * caller then reads `getIsOK`, `getIsCover` and `getReportLinkInfo`.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel;

import com.milatec.pf.control.FCoolButtonMouseListener;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReportLinkInfo;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReportObj;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SelfReportFrmView extends JDialog
{
	/**
	 * Existing custom report names. Each element is compared through `toString()` against the
	 * typed name.
	 */
	Vector vecLinkName = new Vector();
	
	JPanel contentPanel = new JPanel();
	JPanel selfReportPnl = new JPanel();
	JPanel bottomPnl = new JPanel();
	JLabel lblLinkName = new JLabel();
	JTextField txtLinkName = new JTextField();
	JLabel lblRemark = new JLabel();
	JTextField txtRemark = new JTextField();
	JCheckBox cbxIsSystem = new JCheckBox();
	JButton confrmBt = new JButton("", Resource.getImage("ok.gif"));
	JButton cancelBt = new JButton("", Resource.getImage("uncancel.gif"));
	/**
	 * True only when OK was pressed and the name was either new or its overwrite was confirmed;
	 * Cancel and window closing leave it false.
	 */
	private boolean isOk = false;
	/** true:覆盖原有的自定义报表  false：不覆盖  */
	private boolean isCover = false;
	/**
	 * The same instance is always returned, filled by `setReportLinkInfo` only when `isOk` becomes
	 * true; otherwise it keeps its default state.
	 */
	private ReportLinkInfo reportLinkInfo = new ReportLinkInfo();
	ReportObj currentReportObj = new ReportObj();

	public SelfReportFrmView(Frame frame, String title, boolean modal ,Vector vecLinkName,ReportObj currentReportObj) throws HeadlessException {
		super(frame, title, modal);
		this.vecLinkName = vecLinkName;
		this.currentReportObj = currentReportObj;
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		try {
			jbInit();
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
	
	/**
	 * Uses absolute positions in a null-layout panel: rows sit 30 px apart at y=20 and y=50, and
	 * text fields start at `leftall`+90 = 100, where both right-aligned labels end.
	 */
	private void intSelfReportPnl() 
	{
		int lableWidth = 90;
		int textwidth = 170;
		int div = 20;
		int height = 20;
		int leftall = 10;
		
		lblLinkName.setText("自定义报表名称:");
		lblLinkName.setFont(new Font("DialogInput", Font.PLAIN, 12));
		lblLinkName.setVisible(true);
		lblLinkName.setBounds(1,div ,lableWidth + leftall,height);
		lblLinkName.setHorizontalAlignment(SwingConstants.RIGHT);
		txtLinkName.setName("自定义报表");
		txtLinkName.setVisible(true);
		// Prefills the name with the current report's name, so saving unchanged always hits
		// `checkName`'s duplicate path if that name is already listed.
		txtLinkName.setText(currentReportObj.getReportName());
		txtLinkName.setFont(new Font("DialogInput", Font.PLAIN, 12));
		txtLinkName.setHorizontalAlignment(SwingConstants.RIGHT);
		txtLinkName.setBounds(leftall+90,div,textwidth,height);

		lblRemark.setText("备注:");
		lblRemark.setVisible(true);
		lblRemark.setFont(new Font("DialogInput", Font.PLAIN, 12));
		lblRemark.setBounds(leftall,div + 30,lableWidth,height);
		lblRemark.setHorizontalAlignment(SwingConstants.RIGHT);
		txtRemark.setName("备注");
		txtRemark.setVisible(true);
		txtRemark.setText("");
		txtRemark.setFont(new Font("DialogInput", Font.PLAIN, 12));
		txtRemark.setHorizontalAlignment(SwingConstants.RIGHT);
		txtRemark.setBounds(leftall+90,div + 30,textwidth,height);
		
		cbxIsSystem.setText("是否系统预制");
		cbxIsSystem.setVisible(true);
		cbxIsSystem.setFont(new Font("DialogInput", Font.PLAIN, 12));
		cbxIsSystem.setHorizontalAlignment(SwingConstants.LEFT);
		cbxIsSystem.setBounds(leftall+90,div + 60,textwidth,height);

		selfReportPnl.setLayout(null);
		selfReportPnl.add(lblLinkName);
		selfReportPnl.add(txtLinkName);
		selfReportPnl.add(lblRemark);
		selfReportPnl.add(txtRemark);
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
		confrmBt.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				btnOKActionPerformed(e);
			}
		});
		cancelBt.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				btncancelActionPerformed(e);				
			}
		});
	}
	
	protected void btnOKActionPerformed(ActionEvent e) 
	{	
		// A name clash opens the overwrite dialog, and its modal `show` blocks until the user
		// answers. Confirming sets both flags and fills the link info; declining clears both.
		if(!checkName())
		{
			SelfRepCoverView qryFrm = new com.milatec.pf.report.systemmanager.glquery.integquery.gui.panel.SelfRepCoverView(Global.mainFrame,"自定义报表",true);
			// Centring uses the 300x100 size set here; for example, a 1024x768 screen places the
			// dialog at (362, 334).
			qryFrm.resize(300, 100);
			qryFrm.setResizable(false);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = qryFrm.getSize();
			if (frameSize.height > screenSize.height) {
			  frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width) {
			  frameSize.width = screenSize.width;
			}
			qryFrm.setLocation((screenSize.width - frameSize.width) / 2,(screenSize.height - frameSize.height) / 2);
			qryFrm.show();	
			
			if(qryFrm.getIsOK())
			{
				isCover = true;
				isOk = true;
				setReportLinkInfo();
			}
			else
			{
				isCover = false;
				isOk = false;
			}
			qryFrm.dispose();
		}
		else
		{
			isOk = true;
			isCover = false;
			setReportLinkInfo();
		}
		// The dialog closes after OK in every branch, including a declined overwrite, so the
		// caller must check `getIsOK`.
		dispose();
	}
	
	protected void btncancelActionPerformed(ActionEvent e) 
	{
		isOk = false;
		dispose();
	}
	
	public boolean getIsOK() 
	{
		return isOk;
	}
	
	public boolean getIsCover()
	{
		return isCover;
	}
	
	/**
	 * Returns true when the name is not taken. The match is exact and case-sensitive with no
	 * trimming, so "Rep " and "Rep" count as different.
	 */
	private boolean checkName()
	{
		boolean flag = true;
		for(int i = 0;i < vecLinkName.size();i ++)
		{
			if(txtLinkName.getText().equals(vecLinkName.get(i).toString()))
			{
				flag = false;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Fills the link info with `is_system` set to 0 and `enable` set to 1, the owner taken from
	 * the client context's `user_name` attribute, and the report id of the report passed in.
	 */
	private void setReportLinkInfo()
	{
		reportLinkInfo.setLink_name(txtLinkName.getText());
		reportLinkInfo.setRemark(txtRemark.getText());
		reportLinkInfo.setIs_system(0);
		reportLinkInfo.setOwner_name((String)Global.clientContext.getAttribute("user_name"));
		reportLinkInfo.setEnable(1);
		reportLinkInfo.setReport_id(currentReportObj.getReportID());
	}

	public ReportLinkInfo getReportLinkInfo()
	{
		return reportLinkInfo;
	}
	

}
