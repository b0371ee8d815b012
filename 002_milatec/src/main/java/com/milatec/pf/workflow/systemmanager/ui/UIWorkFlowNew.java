/*
 * Modal Swing dialog that edits a workflow's basic data, its transfer condition and its permission
 * rule. It works on a clone of the page's flow, so edits stay local until OK is pressed. jbInit
 * builds the form from an XML layout, fills the main-table combo from smop.getTables(), loads
 * default or existing values into the card, and wires the buttons. The OK listener validates with
 * btnOkCheck, copies the card back into the clone, hands it to the page and, for a new flow, asks
 * the parent panel to save. The condition button and the rule buttons in mouseClicked open further
 * dialogs and write their results into the same clone.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.rule.systemmanager.ui.UIRuleDisplayPanel;
import com.milatec.pf.rule.systemmanager.ui.UIRuleEdit;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.sysregulation.ui.UIRegulationSetNew;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfCondition;
import com.milatec.pf.workflow.systemmanager.dto.DTOWfFlow;
import com.milatec.pf.workflow.systemmanager.operation.UIWorkFlowDesignOperation;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import mappingfiles.sysdb.SysWfCondition;

import org.apache.commons.beanutils.BeanUtils;

public class UIWorkFlowNew extends JDialog {

	private static final long serialVersionUID = 6934001684996174961L;

	/**
	 * Back-end helper; here it only supplies the list of selectable main tables.
	 */
	private UIWorkFlowDesignOperation smop = new UIWorkFlowDesignOperation();

	private FPanel panel_WorkFlowedit = null;

	private FCard card_edit = null;

	private FButton btn_ok = null;

	private FButton btn_cancel = null;

	private FButton btn_add_condition = null;

	private FTextArea text_condition_remark = null;

	/**
	 * Rows from smop.getTables(), each read as a HashMap with the keys table_code, table_name and
	 * id_column_name.
	 */
	private List wf_table_list = null;

    private FTextField id_column_name;

	private FTextField text_condition_id = new FTextField();

	private FComboBox wf_table_name = new FComboBox();

	public Page page;

	/**
	 * Working copy of page.flow_info; every edit in this dialog goes here, and the page sees it
	 * only when OK succeeds.
	 */
	public DTOWfFlow tmp_flow_info = new DTOWfFlow();

	private WFDesignerPanel parentPanel = null;

	/**
	 * When true, a successful OK also makes the parent panel save the workflow to the database.
	 */
	private boolean is_new = false;

    private FComboBox coa_id = null;
    /**
     * Condition last passed to or returned by the condition editor; it is reused as the starting
     * value the next time that editor opens for a flow without a condition ID.
     */
    public SysWfCondition sysWfCondition = null;
	/**
	 * The flow is cloned before jbInit, so cancelling leaves page.flow_info untouched; any
	 * exception thrown out of jbInit is swallowed here.
	 */
	public UIWorkFlowNew(JFrame frame, WFDesignerPanel parentPanel, Page page,boolean is_new) {
		super(frame, "定义流程信息", true);
		this.page = page;
		this.parentPanel = parentPanel;
		this.is_new = is_new;
        try {
            tmp_flow_info = (DTOWfFlow) page.flow_info.clone();
		} catch (CloneNotSupportedException e1) {
			e1.printStackTrace();
		}
		try {
			jbInit();
		} catch (Exception e) {

		}
	}

	/**
	 * Because the dialog is modal, setVisible(true) at the end blocks, so the constructor returns
	 * only after the dialog is disposed.
	 */
	public void jbInit() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/workflow/systemmanager/xml/UIWorkFlowEdit.xml", true);
			panel_WorkFlowedit = (FPanel) factory.createControlById("panel_WorkFlowedit");
			getContentPane().add(panel_WorkFlowedit);
			card_edit = (FCard) panel_WorkFlowedit.getSubControl("card_WorkFlowedit");

			wf_table_name = (FComboBox) panel_WorkFlowedit.getSubControl("WF_TABLE_NAME");
            id_column_name = (FTextField) panel_WorkFlowedit.getSubControl("ID_COLUMN_NAME");

			wf_table_list = smop.getTables();
            coa_id = (FComboBox) card_edit.getSubControl("COA_ID");
			// 设置数据源名称
			String wf_table_model = "  #  ";

			// Each table adds "+code#code name" to the combo model, e.g. code ORD and name Orders
			// give "+ORD#ORD Orders"; the regex replace then removes a space, a '#' and the run of
			// spaces after it from the leading placeholder text.
			for (int i = 0; i < wf_table_list.size(); i++) {
				wf_table_model += "+" + ((HashMap) wf_table_list.get(i)).get("table_code").toString() + "#"
						+ ((HashMap) wf_table_list.get(i)).get("table_code").toString() + " "
						+ ((HashMap) wf_table_list.get(i)).get("table_name").toString();
			}
			wf_table_name.setRefModel(wf_table_model.replaceAll(" # +", ""));
			wf_table_name.setEditable(true);
			wf_table_name.addValueChangeListener(new ValueChangeListener() {
				// Copies the ID column of the table whose code equals the selected value into
				// ID_COLUMN_NAME; with no match the field keeps its old text, and if codes repeat
				// the last match wins.
				public void valueChanged(ValueChangeEvent vce) {

					for (int i = 0; i < wf_table_list.size(); i++) {
						if (((HashMap) wf_table_list.get(i)).get("table_code").equals(
								wf_table_name.getValue().toString())) {

                            id_column_name.setValue(((HashMap) wf_table_list.get(i)).get("id_column_name")
                                    .toString());
                        }
					}

				}
			});
			text_condition_id = (FTextField) panel_WorkFlowedit.getSubControl("CONDITION_ID");
			text_condition_remark = (FTextArea) panel_WorkFlowedit.getSubControl("CONDITION_REMARK");
			// 设置默认数据
			if (tmp_flow_info.getWF_ID() == null || tmp_flow_info.getWF_ID().toString().equals("")) {
				tmp_flow_info.setWF_ID(UUIDRandom.generateNumberBySeq("SEQ_SYS_WF_ID"));
				tmp_flow_info.setCONDITION_ID("#");
				tmp_flow_info.getCondition().setEXPRESSION("无条件流转");
			}
			card_edit.setData(tmp_flow_info.toXMLData());
            if (tmp_flow_info.getCondition().getEXPRESSION() != null)
                text_condition_remark.setValue(tmp_flow_info.getCondition().getEXPRESSION());
            // A "#" condition always shows the unconditional text, even if an expression was set
            // above.
            if (tmp_flow_info.getCONDITION_ID().equals("#")) {
                text_condition_remark.setValue("无条件流转");
            }
			// 绑定权限和授权属组
			if (tmp_flow_info.getRULE_ID() != null && !tmp_flow_info.getRULE_ID().equals("")) {
				setPanelData(tmp_flow_info.getRULE_ID());
			} else {
				// Without a rule the display panel gets a placeholder table: one column keyed
				// "all" and one row saying there is no permission.
				XMLData return_data = new XMLData();
				List return_list = new ArrayList();
				Map return_map = new HashMap();
				return_map.put("all", "权限描述");
				XMLData rowData = new XMLData();
				rowData.put("all", "没有权限");
				return_list.add(rowData);
				return_data.put("return_map", return_map);
				return_data.put("return_list", return_list);
				setPanelData(return_data);
			}
			btn_ok = (FButton) panel_WorkFlowedit.getSubControl("btn_ok");
			btn_ok.addMouseListener(new RefMouseAdapter(this));
			btn_ok.setMnemonic(KeyEvent.VK_O);
			btn_cancel = (FButton) panel_WorkFlowedit.getSubControl("btn_cancel");
			btn_cancel.addMouseListener(new RefMouseAdapter(this));
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			btn_add_condition = (FButton) panel_WorkFlowedit.getSubControl("btn_add_condition");
			btn_add_condition.addMouseListener(new RefMouseAdapter(this));
			btn_add_condition.setMnemonic(KeyEvent.VK_F);
			key_event();
		} catch (Exception e) {
			e.printStackTrace();

		}
		this.setResizable(false);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Position is centred for a 400x480 box while the size is 350x400; on a 1920x1080 screen
		// the dialog lands at x=760, y=300.
		setBounds(((screenSize.width) - 400) / 2, ((screenSize.height) - 480) / 2, 350, 400);
		setVisible(true);
	}

	/**
	 * 设置键盘回车按钮<br>
	 */
	public void key_event() {
		try {
			btn_ok.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // If validation fails the dialog stays open and the clone is not copied back.
                    if (btnOkCheck()) {
                        try {
                            // Card values are copied into the clone before it is handed to the
                            // page, so the page receives the edited fields.
                            tmp_flow_info.copy(card_edit.getData());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        page.setFlow_info(tmp_flow_info);
                        if (is_new) {
                            parentPanel.saveWorkFlowToDatabase();
                        }
                        dispose();
                    }
                }
            });
			btn_cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
            btn_add_condition.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A main table must be chosen first, because the condition editor is built
                    // against that table.
                    if (wf_table_name.getValue() != null && !wf_table_name.getValue().toString().trim().equals("")) {
                        DTOWfCondition dto = tmp_flow_info.getCondition();
                        UIRegulationSetNew uIRegulationSetNew = null;
                        // A condition that already has an ID opens the editor with its data;
                        // otherwise the editor opens with whatever sysWfCondition currently holds.
                        if (null != dto.getSysWfCondition()
                                && null != dto.getSysWfCondition().getCONDITION_ID()) {
                            sysWfCondition = dto.getSysWfCondition();
                            try {
                                uIRegulationSetNew = new UIRegulationSetNew(Global.mainFrame, UIWorkFlowNew.this,
                                        dto.toXMLData(), "UIWorkFlowNew", sysWfCondition);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // The table passed to the editor is the page flow's stored table name
                            // if it has one, and only otherwise the combo's current value.
                            if (null == UIWorkFlowNew.this.page.flow_info.getWF_TABLE_NAME())
                                uIRegulationSetNew.setTable_name_text(wf_table_name.getValue().toString().trim());
                            else
                                uIRegulationSetNew.setTable_name_text(UIWorkFlowNew.this.page.flow_info.getWF_TABLE_NAME());
                            uIRegulationSetNew.setVisible(true);
                        } else {
                            uIRegulationSetNew = new UIRegulationSetNew(Global.mainFrame, UIWorkFlowNew.this,
                                    "UIWorkFlowNew", sysWfCondition);
                            if (null == UIWorkFlowNew.this.page.flow_info.getWF_TABLE_NAME())
                                uIRegulationSetNew.setTable_name_text(wf_table_name.getValue().toString().trim());
                            else
                                uIRegulationSetNew.setTable_name_text(UIWorkFlowNew.this.page.flow_info.getWF_TABLE_NAME());
                            uIRegulationSetNew.setVisible(true);
                        }

                        // The result is read right after setVisible returns; a null result leaves
                        // the clone and the fields unchanged.
                        sysWfCondition = uIRegulationSetNew.getCurrentRule();
                        if (sysWfCondition != null) {
                            tmp_flow_info.getCondition().setSysWfCondition(sysWfCondition);
                            tmp_flow_info.setCONDITION_ID(sysWfCondition.getCONDITION_ID());
                            getText_condition_id().setValue(sysWfCondition.getCONDITION_ID());
                            getText_condition_remark().setValue(sysWfCondition.getEXPRESSION().toString());
                            // A fresh condition DTO replaces the old one: BeanUtils.copyProperties
                            // copies every same-named readable property of the chosen condition
                            // into it, after its ID and source object are set.
                            DTOWfCondition dtoc = new DTOWfCondition();
                            dtoc.setCONDITION_ID(sysWfCondition.getCONDITION_ID());
                            dtoc.setSysWfCondition(sysWfCondition);
                            try {
                                BeanUtils.copyProperties(dtoc, sysWfCondition);
                            } catch (IllegalAccessException e1) {
                                e1.printStackTrace();
                            } catch (InvocationTargetException e1) {
                                e1.printStackTrace();
                            }
                            tmp_flow_info.setCondition(dtoc);
                        }
                    } else {
                        MessageBox msg = new MessageBox("主表名称不能为空！", 2, 1);
                        msg.setVisible(true);
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
	}

    /**
     * Resolves the clicked control's id by calling its getId method through reflection; only a
     * left click does this, so other buttons leave the id empty and match no branch.
     */
    public void mouseClicked(MouseEvent e) {
		try {
			String id = "";
            if (e.getButton() == MouseEvent.BUTTON1) {
                try {
                    Method m = e.getSource().getClass().getMethod("getId", null);
                    id = (String) m.invoke(e.getSource(), null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            }
			if (id.equalsIgnoreCase("btn_clear")) {// 选择按钮-清除权限
				// Clearing sets RULE_ID to an empty string and refreshes the display with that
				// empty ID.
				tmp_flow_info.setRULE_ID("");
				setPanelData(tmp_flow_info.getRULE_ID());
			} else if (id.equalsIgnoreCase("btn_add_right_group")) {// 选择按钮-添加权限
				UIRuleEdit newDialog;
				// 修改之前已经选择了规则，则再次进入时为修改
				if (tmp_flow_info.getRULE_ID() != null && !tmp_flow_info.getRULE_ID().toString().equals("")) {
					newDialog = new UIRuleEdit("modify", "workflow", tmp_flow_info.getRULE_ID().toString());
				}
				// 之前没选择过则是添加
				else {
					newDialog = new UIRuleEdit("new", "workflow", "");
				}
				// The rule dialog opens in modify mode when a rule ID already exists and in new
				// mode otherwise; RULE_ID and the display change only if it returns a non-empty
				// ID.
				if (newDialog.getRuleId() == null || newDialog.getRuleId().equals("")) {
				} else {
					tmp_flow_info.setRULE_ID(newDialog.getRuleId().toString());
					setPanelData(tmp_flow_info.getRULE_ID());
				}
			} else if (id.equalsIgnoreCase("btn_cancel")) {
				this.dispose();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 根据规则ID显示权限属组<br>
	 * @param ruleid 规则ID
	 */
	public void setPanelData(String ruleid) throws Exception {
		// Builds and shows a permission display panel for the rule ID under the workflow category.
		UIRuleDisplayPanel displayPanel = new UIRuleDisplayPanel(ruleid, "workflow");
		displayPanel.setVisible(true);

	}

	/**
	 * 根据给定数据显示权限属组<br>
	 * @param return_data 显示数据
	 */
	public void setPanelData(XMLData return_data) throws Exception {
		// Builds and shows a permission display panel from ready-made data, such as the
		// placeholder built in jbInit.
		UIRuleDisplayPanel displayPanel = new UIRuleDisplayPanel(return_data);
		displayPanel.setVisible(true);
	}

	/**
	 * 检查流程编号、主表名称和流程名称是否合法<br>
	 * 注意：流程的编号应该为3的倍数<br>
	 * 
	 */
	public boolean btnOkCheck() {
		// Checks run in order and stop at the first failure, so only one message is shown; e.g. a
		// WF_CODE of "01001" has length 5, 5 % 3 = 2, so it is rejected, while "001002" passes.
		boolean return_flag = true;
		MessageBox msg;
		if (card_edit.getData().get("WF_CODE") == null || card_edit.getData().get("WF_CODE").toString().equalsIgnoreCase("")) {
			msg = new MessageBox("流程编号不能为空！", 2, 1);
			msg.setVisible(true);
			return_flag = false;
		} else if (card_edit.getData().get("WF_CODE").toString().length() % 3 != 0) {
			msg = new MessageBox("流程编号的位数必须为3的倍数！", 2, 1);
			msg.setVisible(true);
			return_flag = false;
		} else if (card_edit.getData().get("WF_TABLE_NAME") == null
				|| card_edit.getData().get("WF_TABLE_NAME").toString().trim().equalsIgnoreCase("")) {
			msg = new MessageBox("主表名称不能为空！", 2, 1);
			msg.setVisible(true);
			return_flag = false;

		} else if (card_edit.getData().get("WF_NAME") == null || card_edit.getData().get("WF_NAME").toString().equalsIgnoreCase("")) {
			msg = new MessageBox("流程名称不能为空！", 2, 1);
			msg.setVisible(true);
			return_flag = false;
		}

		return return_flag;
	}

	/**
	 * 获取文本域条件描述<br>
	 * 
	 * @return text_condition_remark
	 */
	public FTextArea getText_condition_remark() {
		// Used by the condition button to show the chosen condition's expression.
		return text_condition_remark;
	}

	/**
	 * 设置文本域条件描述<br>
	 * 
	 * @param text_condition_remark
	 */
	public void setText_condition_remark(FTextArea text_condition_remark) {
		this.text_condition_remark = text_condition_remark;
	}

	/**
	 * 获取文本域条件ID<br>
	 * 
	 * @return text_condition_id
	 */
	public FTextField getText_condition_id() {
		// Used by the condition button to show the chosen condition's ID.
		return text_condition_id;
	}

	/**
	 * 设置文本域条件ID<br>
	 * 
	 * @param text_condition_id
	 */
	public void setText_condition_id(FTextField text_condition_id) {
		this.text_condition_id = text_condition_id;
	}

	/**
	 * 获取下拉列表主表名称<br>
	 * 
	 * @return wf_table_name
	 */
	public FComboBox getWf_table_name() {
		return wf_table_name;
	}

	/**
	 * 设置下拉列表主表名称<br>
	 * 
	 * @param wf_table_name
	 */
	public void setWf_table_name(FComboBox wf_table_name) {
		// Only swaps the field; listeners added in jbInit stay on the component that was there
		// when jbInit ran.
		this.wf_table_name = wf_table_name;
	}
}
