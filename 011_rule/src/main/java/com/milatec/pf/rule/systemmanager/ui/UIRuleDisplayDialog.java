/*
 * Modal preview dialog that shows a rule's description table, built either from an in-memory
 * RuleDTO or from a stored rule id, with a notice about how many rules are shown and a close
 * button. jbInit assembles the content and calls setVisible(true) last, so, the dialog being
 * modal, each constructor returns only after the dialog is closed.
 */
package com.milatec.pf.rule.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.rule.dto.RuleDTO;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.beans.factory.BeanFactory;

/*
 * 本界面用于权限预览
 */
public class UIRuleDisplayDialog extends JDialog {

	private static final long serialVersionUID = 1333423630041706399L;
	private UIRuleDisplayPanel displayPanel; // 权限预览面板对象

	/**
	 * When set, this takes priority over rule_id in jbInit.
	 */
	private RuleDTO ruleDto;
	private String rule_id = ""; // 规则id
	FButton jbtnCancel = new FButton(); // 取消按钮

	// 构造函数
	public UIRuleDisplayDialog(RuleDTO ruleDto) {
		super(Global.mainFrame, "规则定义预览", true);
		this.ruleDto = ruleDto;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	// 构造函数
	public UIRuleDisplayDialog(String rule_id) {
		super(Global.mainFrame, "规则定义预览", true);
		this.rule_id = rule_id;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 初始化界面
	 */
	public void jbInit() {
		if (ruleDto != null) {
			displayPanel = new UIRuleDisplayPanel(ruleDto); // 初始化预览显示面板
		} else {
			// Reached only through the String constructor; rule_id then holds the caller's value.
			displayPanel = new UIRuleDisplayPanel(rule_id); // 初始化预览显示面板
		}
		this.getContentPane().add(displayPanel);

		JPanel tmpPanel = new JPanel(); // 按钮所在容器
		tmpPanel.setLayout(new BorderLayout());

		JLabel label = new JLabel();
		String num = "";
		// The count comes from the system parameter SYS_RULE_DISP_NUM, read through a Spring bean;
		// a null or empty value falls back to "100". The label only reports this number; nothing
		// in this dialog limits the rows.
		BeanFactory parafactory = BeanFactoryUtil
				.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
		IParaManage ipara = (IParaManage) parafactory
				.getBean("sys.paraManService");
		num = ipara.getPara("SYS_RULE_DISP_NUM", "");
		if (num == null || num.equals("")) {
			num = "100";
		}
		label.setText("本界面只显示前" + num + "条规则描述，如需显示更多规则描述，请点击修改界面！");
		label.setForeground(Color.RED);

		JPanel tmp_panel1 = new JPanel();
		// The same FlowLayout instance is shared by both row panels.
		FlowLayout flowLayout = new FlowLayout();
		tmp_panel1.setLayout(flowLayout);
		tmp_panel1.add(label);

		jbtnCancel.setId("btn_cancel");
		jbtnCancel.setBorder(BorderFactory.createEmptyBorder());
		jbtnCancel.setIcon(Resource.getImage("images/shut.gif"));
		jbtnCancel.addMouseListener(new RefMouseAdapter(this));

		JPanel tmp_panel2 = new JPanel();
		tmp_panel2.setLayout(flowLayout);
		tmp_panel2.add(jbtnCancel);

		tmpPanel.add(tmp_panel1, BorderLayout.NORTH);
		tmpPanel.add(tmp_panel2, BorderLayout.SOUTH);

		this.getContentPane().add(tmpPanel, BorderLayout.SOUTH);

		this.setResizable(true);
		this.setLocation(280, 160);
		this.setSize(420, 300);
		this.setVisible(true);
	}

	/*
	 * 事件处理（关闭按钮，关闭预览界面）
	 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		// Only left-button clicks resolve the source id; other buttons leave id empty, so they do
		// nothing.
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}
		// dispose closes the dialog, which also ends the modal wait in the constructor.
		if (id.equalsIgnoreCase("btn_cancel")) {
			dispose();
		}
	}

}
