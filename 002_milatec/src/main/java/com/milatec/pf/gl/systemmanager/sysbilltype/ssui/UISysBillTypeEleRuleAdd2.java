/*
 * Shows a modal dialog for adding an element rule set: a code and name for an element the caller
 * picks. The constructor only stores that element code. jbInit must then run before the dialog is
 * shown, because it builds the layout from XML, fetches the dictionary and bill-type services from
 * Spring bean factories, fills the element combo and wires the buttons. OK checks the input, sends
 * it to the bill-type service and keeps the sent record for getEleRule, while Cancel clears it to
 * null.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ssui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.springframework.beans.factory.BeanFactory;

public class UISysBillTypeEleRuleAdd2 extends JDialog {

	private FPanel		  panel_sysbilltypeedit = null;

	private ISysBillType sysBillTypeService;

	// 要素
	private FComboBox comboEle = null;
	// 规则集名称
	private FTextField txtEleRuleName = null;
	// 规则集编码
	private FTextField txtEleRuleCode = null;
	// 基础要素值
	private IDictionary dictionary = null;

	private FRadioGroup	radioGroup = null;

	private FComboBox	comboEle1 = null;
	// 确定
	private FButton		  btn_ok		 = null;

	// 关闭
	private FButton		  btn_cancel    = null;

	/**
	 * Element code from the caller; jbInit selects it in comboEle, whose value becomes the
	 * ele_code sent on OK.
	 */
	private String eleRuleCode;

	/**
	 * Holds the record saved by the last OK; it stays null until then and is reset to null by
	 * Cancel.
	 */
	private XMLData eleRule = null;

	/**
	 * Passing true makes the dialog modal, so setVisible(true) blocks the caller until OK or
	 * Cancel hides it.
	 */
	public UISysBillTypeEleRuleAdd2(JDialog parent,String eleRuleCode) {
		super(parent, "增加", true);
		this.eleRuleCode = eleRuleCode;
	}

	/**
	 * Any exception while building is logged and swallowed, so the dialog can still appear with
	 * controls unset; the sizing and centering after the catch run in every case.
	 */
	public void  jbInit() throws Exception {
		try {
			// 从xml中加载panel
			UIControlFactory uiFactory = new UIControlFactory("com/milatec/pf/gl/systemmanager/sysbilltype/ssui/UISysBillTypeEleRuleMainAdd.xml", true);

			// 创建spring beanFactory
			BeanFactory beanFactory = BeanFactoryUtil
					.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
			dictionary = (IDictionary) beanFactory.getBean("sys.dictionaryService");
			// 单据类型服务
			beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");

			sysBillTypeService = (ISysBillType) beanFactory.getBean("sys.sysBillTypeService");

			panel_sysbilltypeedit = (FPanel) uiFactory.createControlById("panel_main");

			getContentPane().add(panel_sysbilltypeedit);

			radioGroup = (FRadioGroup) panel_sysbilltypeedit.getSubControl("choose");
			radioGroup.setRadioLayout(1);
			radioGroup.setValue("0");

			comboEle = (FComboBox) panel_sysbilltypeedit.getSubControl("combo_ele");
			comboEle1 = (FComboBox) panel_sysbilltypeedit.getSubControl("combo_ele1");
			txtEleRuleName = (FTextField) panel_sysbilltypeedit.getSubControl("text_elerulename");
			txtEleRuleCode = (FTextField) panel_sysbilltypeedit.getSubControl("text_elerulecode");

			// Each enabled element adds one entry of the form +code#name code, so code 001 named
			// Fund gives "+001#Fund 001"; entries are joined in list order into the combo's
			// reference model.
			List enabledEleList = dictionary.getElementSet("and enabled=1");
			String strRefModel = "";
			for (int i = 0; i < enabledEleList.size(); i++) {
				strRefModel += "+" + ((Map) enabledEleList.get(i)).get("ele_code").toString() +
						"#" + ((Map) enabledEleList.get(i)).get("ele_name").toString() + " " +
						((Map) enabledEleList.get(i)).get("ele_code").toString();
			}
			comboEle.setRefModel(strRefModel);
			// A new value of "0" enables comboEle and disables comboEle1, "1" does the reverse,
			// and any other value leaves both as they are.
			radioGroup.addValueChangeListener(new ValueChangeListener() {
				public void valueChanged(ValueChangeEvent vce) {
					if(vce.getNewValue().equals("0"))
					{
						comboEle1.setEnabled(false);
						comboEle.setEnabled(true);
					}
					if(vce.getNewValue().equals("1"))
					{
						comboEle1.setEnabled(true);
						comboEle.setEnabled(false);
					}
				}
			});

			// The caller's element is preselected, and then the element combos and the radio group
			// are locked, so the user can only type the rule set's code and name.
			comboEle.setValue(eleRuleCode);
			 comboEle.setEnabled(false);
			 comboEle1.setEnabled(false);
			 radioGroup.setEnabled(false);
			 radioGroup.setEditable(false);
			 btn_ok = (FButton) panel_sysbilltypeedit.getSubControl("btn_ok");
	        btn_cancel = (FButton) panel_sysbilltypeedit.getSubControl("btn_cancel");
	    
	        btn_ok.setMnemonic('O');
	        btn_cancel.setMnemonic('C');

	        // 添加事件
	        btn_ok.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                String ele_rule_code = txtEleRuleCode.getValue() == null ? "" : txtEleRuleCode.getValue().toString();//规则集编码
	                String ele_rule_name = txtEleRuleName.getValue() == null ? "" : txtEleRuleName.getValue().toString();//规则集名称
	                String ele_code = comboEle.getValue() == null ? "" : comboEle.getValue().toString(); //要素代码

	                // All three values must be non-empty once null has been turned into an empty
	                // string; otherwise only a message is shown and the dialog stays open.
	                if (!ele_rule_code.equals("") && !ele_rule_name.equals("") && !ele_code.equals("")) {//不能为空
	                    // Single quotes are refused in the code and name only; the element code is
	                    // not checked for them.
	                    if (ele_rule_code.indexOf("'") < 0 && ele_rule_name.indexOf("'") < 0) {

	                        XMLData xd = new XMLData();
	                        xd.put("ele_rule_code", ele_rule_code);
	                        xd.put("ele_rule_name", ele_rule_name);
	                        xd.put("ele_code", ele_code);
	                        // The id is left empty in the record sent to insertOrUpdateEleRule.
	                        xd.put("ele_rule_id", "");
	                        // eleRule is set only after the insert succeeds. If the service call
	                        // throws, the error is shown and the dialog stays open.
	                        try {
	                        	sysBillTypeService.insertOrUpdateEleRule(xd);
	                        } catch (Exception ex) {
	                        	ex.printStackTrace();
	                        	new MessageBox("规则集添加失败！" + ex.getMessage()).show();
	                        	return;
	                        }
	                        eleRule = xd;
	                        setVisible(false);
	                    } else {
	                        new MessageBox("规则集编码和名称不能包含单引号！").show();
	                    }
	                } else {//规则集编码、名称、和要素编码不能为空不然报错
	                    new MessageBox("规则集编码、名称和要素编码不能为空！").show();
	                }
	            }
	        });

	        btn_cancel.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                // Clearing the record here means a caller that reads getEleRule after Cancel
	                // gets null, even if an earlier OK had set it.
	                eleRule = null;
	                setVisible(false);
	            }
	        });

		} catch (Exception err) {
			Log.error(err.getMessage());
			err.printStackTrace();
		}



		// 设置对话框属性和大小
		setResizable(false);
		// A fixed 300 by 220 size is set before centering so that Tools.centerWindow works from
		// the final dimensions.
		setSize(300, 220);
		// 居中显示
		Tools.centerWindow(this);

	}

	// 返回添加对话框内容
	public XMLData getEleRule() {
		// Returns null when the dialog was cancelled or closed without a successful OK.
		return eleRule;
	}

}
