/*
 * Builds a system-initialization form inside a dialog supplied by the caller. A grant-level
 * combobox and a checkbox are filled from stored parameters, with confirm and cancel buttons below
 * them. The constructor keeps the dialog and calls initize, which looks up the parameter service,
 * lays out the controls and wires both buttons. Confirm reads the two controls and rechecks the
 * SYS_BLN_INIT parameter. Unless that parameter is already "1", confirm passes the values to the
 * system-frame service's sysInit and reports the outcome, while cancel only disposes the dialog.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FEtchedLine;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.framework.interfaces.ISysFrame;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.springframework.beans.factory.BeanFactory;

public class SystemInitPanel extends FModulePanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Offers the codes 0, 1 and 2; its value is loaded from SYS_GRANT_LEVEL and later passed as
	 * the first sysInit argument.
	 */
	private FComboBox cbxgrant = null;

	/**
	 * Checked only when the stored switch01 parameter is exactly "1"; its state becomes the second
	 * sysInit argument.
	 */
	private FCheckBox switch01 = null;
	
	private FButton btnInit = new FButton("btn_init", "确定");

	private FButton btnCancel = new FButton("btn_cancel", "取消");
	
	BeanFactory parafactory = null;
	
	IParaManage  ipara = null;
	
	ISysFrame sysFrameBean = null;
	
	/**
	 * The owning dialog; only the cancel handler uses it, to dispose the window.
	 */
	JDialog jd=null;
	
	public SystemInitPanel(JDialog jd)
	{
		// Stored before initize runs so that the cancel listener wired there can reach the dialog.
		this.jd=jd;
		initize();
	}

	public void initize()
	{
		// If the service lookup below throws, the catch prints the trace and the panel keeps this
		// null layout with no controls added.
		this.setLayout(null);
		try
		{
			ipara = (IParaManage) BeanFactoryUtil.getSpringBeanFactory(
					"com/milatec/pf/util/paramanage/paramanage.xml")
			.getBean("sys.paraManService");
			
			this.setLayout(new BorderLayout());
			
			cbxgrant = new FComboBox("操作授权等级:");
			cbxgrant.setProportion(0.3f);
			cbxgrant
					.setRefModel("0#菜单级+1#菜单/功能级+2#菜单/功能/操作级");

			switch01 = new FCheckBox("龙图平台衔接:");
			switch01.setProportion(0.3f);
			// Both reads default to an empty string, so a missing switch01 value falls to the
			// unchecked branch.
			String grantlvl = ipara.getPara("SYS_GRANT_LEVEL","");
			String links = ipara.getPara("switch01","");
			cbxgrant.setValue(grantlvl);
			if(links.equals("1"))
			{
				switch01.setValue(new Boolean(true));
			}
			else
			{
				switch01.setValue(new Boolean(false));
			}
			
			JPanel pnl1 = new JPanel();
			pnl1.setLayout(new BorderLayout());
			FPanel pnl2 = new FPanel();
			pnl2.setLeftInset(10);
			FLabel lb1 = new FLabel();
			lb1.setText("系统初始化执行以下操作：");
			FLabel lb2 = new FLabel();
			lb2.setText("1、清空所有业务数据");
			FLabel lb3 = new FLabel();
			lb3.setText("2、准备系统应用环境");
			pnl2.addControl(new FBlankPanel(),new TableConstraints(2, 3,false));
			
			pnl2.addControl(new FBlankPanel(),new TableConstraints(2, 7,false));
			pnl2.addControl(new FBlankPanel(),new TableConstraints(1, 2,false));
			pnl2.addControl(cbxgrant,new TableConstraints(1, 2,false));
			pnl2.addControl(new FBlankPanel(),new TableConstraints(1, 7,false));
			pnl2.addControl(new FBlankPanel(),new TableConstraints(1, 2,false));			
			pnl2.addControl(switch01,new TableConstraints(1, 2,false));
			pnl2.addControl(new FBlankPanel(),new TableConstraints(10, 7,false));
			pnl2.addControl(new FEtchedLine(),new TableConstraints(1, 7,false));
			pnl2.addControl(new FBlankPanel(),new TableConstraints(1, 2,false));
			pnl2.addControl(lb1,new TableConstraints(1, 2,false));
			pnl2.addControl(new FBlankPanel(),new TableConstraints(1, 3,false));
			pnl2.addControl(new FBlankPanel(),new TableConstraints(1, 2,false));
			pnl2.addControl(lb2,new TableConstraints(1, 2,false));
			pnl2.addControl(new FBlankPanel(),new TableConstraints(1, 3,false));
			pnl2.addControl(new FBlankPanel(),new TableConstraints(1, 2,false));
			pnl2.addControl(lb3,new TableConstraints(1, 2,false));

			pnl2.addControl(new FEtchedLine(),new TableConstraints(1, 2,false));
			pnl2.addControl(btnInit);
			pnl2.addControl(btnCancel);
			pnl1.add(pnl2, BorderLayout.CENTER);
			this.add(pnl1, BorderLayout.CENTER);

			/** 事件代码* */
			btnInit.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseClicked(java.awt.event.MouseEvent e)
				{
					// A double click delivers one event with count 1 and another with count 2, so
					// this guard runs initialization once per click sequence.
					if (e.getClickCount() == 1)
					{
						SystemInitPanel form=SystemInitPanel.this;
						
						FComboBox cbxgrant = form.getCbxgrant();
						
						FCheckBox switch01 = form.getSwitch01();
						String strgrantval = (String) cbxgrant.getValue();
						boolean is_switch01 = (Boolean) switch01.getValue();
						
						BeanFactory parafactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/interfaces/sysframeconf.xml");
						sysFrameBean = (ISysFrame) parafactory
								.getBean("sys.sysFrameService");
						
						
						// The parameter service is fetched again on each click and replaces the
						// field set in initize.
						BeanFactory factory = 
							BeanFactoryUtil
							.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
	                    ipara = (IParaManage) factory
							.getBean("sys.paraManService");
						
						// Refuses a second initialization: when SYS_BLN_INIT already holds "1",
						// the user is told and sysInit is never reached.
						if(ipara.getPara("SYS_BLN_INIT","").equals("1"))
						{
							MessageBox.msgBox(Global.mainFrame, "系统已经初始化，请使用反初始化！", 2);
							return ;
						}
						
						// Only the boolean result decides which message is shown; nothing here
						// closes the dialog on success.
						boolean b = sysFrameBean.sysInit(strgrantval,is_switch01);
						if(b)
						{
							MessageBox.msgBox(Global.mainFrame, "系统已经成功初始化！", 2);
						}
						else
						{
							MessageBox.msgBox(Global.mainFrame, "系统初始化失败！", 2);
						}
					}
				}
			});

			btnCancel.addMouseListener(new java.awt.event.MouseAdapter()
			{
				public void mouseClicked(java.awt.event.MouseEvent e)
				{
					if (e.getClickCount() == 1)
					{
						jd.dispose();
					}
				}
			});			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void main(String[] args)
	{
	}

	/**
	 * The confirm handler reads the combobox through this getter, so a control stored through the
	 * setter is the one the next click uses.
	 */
	public FComboBox getCbxgrant()
	{
		return cbxgrant;
	}

	public void setCbxgrant(FComboBox cbxgrant)
	{
		this.cbxgrant = cbxgrant;
	}

	public FCheckBox getSwitch01()
	{
		return switch01;
	}

	public void setSwitch01(FCheckBox switch01)
	{
		this.switch01 = switch01;
	}
}
