/*
 * Builds a modal dialog from an XML layout for adding or editing budget-unit element records, and
 * keeps the caller's tree and table in step with each save. The constructor runs initize, which
 * loads the layout, wires the controls and finally shows the dialog; because the dialog is modal,
 * that call blocks until it is disposed. Clicks on the buttons, and Enter through actionPerformed,
 * reach mouseClicked, which calls insertEle or modifyEle. Both of those run validate first. In
 * edit mode the page roller moves between table rows through jump, which compares the card with
 * the cardData snapshot to find unsaved edits.
 */
package com.milatec.pf.dictionary.systemmanager.element.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.dictionary.control.FAssistComboBox;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.systemmanager.element.operation.EleOperation;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class UIEnterPriseModify extends JDialog implements Rollable {

	private static final long serialVersionUID = 1L;
	
	private FTree parentTree;
	
	private FTable parentTable;

	private String element = null;

	private boolean isNew = true;

	/**
	 * Set only by setDialogXml; while it is false, initize forces the enSet.xml layout.
	 */
	private boolean isChange = false;

	private String dialogXml = null;

	/**
	 * Card holding the editable record; its getData result is what validate checks and what gets
	 * inserted or modified.
	 */
	private FCard card_01 = null;

	private FTextField chr_code = null;

	private FTextField chr_name = null;

	private FTreeAssistInput parent_id = null;

	private FButton btn_ok = null;

	/**
	 * Snapshot of the card taken at the last load or save; jump and modifyEle compare it with the
	 * current card by toString to detect edits.
	 */
	private XMLData cardData = null;

	private FTimeChooser start_date;

	private FTimeChooser end_date;

	/**
	 * Element settings fetched in initize; validate reads its code_rule.
	 */
	private XMLData eleSet = null;

	/**
	 * Source keys handed to the two combo boxes that only the enSet layout has.
	 */
	private String sIsReform = "is_reform";
	
	private String sSecretDegree = "secret_degree";

	public UIEnterPriseModify(FTree parentTree, FTable parentTable, String element, boolean isNew) {
		super(Global.mainFrame, true);
		this.element = element;
		this.isNew = isNew;
		this.initize(parentTree, parentTable);
	}

	private String titleDetail = "";

	/**
	 * Makes initize keep this layout name instead of defaulting to enSet.xml, but only if it is
	 * set before initize runs.
	 */
	public void setDialogXml(String dialogXml) {
		isChange = true;
		this.dialogXml = dialogXml;
	}
	
	public String getDialogXml() {
		return dialogXml;
	}

	public void initize(FTree parentTree, FTable parentTable) {
		this.parentTree = parentTree;
		this.parentTable = parentTable;
		String layoutXmlStr = "";
		int height = 0;
		FPanel mainPanel = null;
		try {
			// With no caller-chosen layout, enSet.xml is used; when isChange is true, titleDetail
			// stays empty and height stays 0.
			if(!isChange) {
				titleDetail="预算单位";
				dialogXml = "enSet.xml";
				height=580;
			}
			layoutXmlStr = ParseXML.toXMLStr("com/milatec/pf/dictionary/systemmanager/element/xml/"+dialogXml);
		} catch (Exception e) {
			// If the chosen layout cannot be read, the template layout is used instead; if that
			// also fails, initize returns without sizing or showing the dialog.
			try {
				layoutXmlStr = ParseXML.toXMLStr("com/milatec/pf/dictionary/systemmanager/element/xml/templateSet.xml");
			} catch (Exception ex) {
				e.printStackTrace();
				return;
			}
		}
		try {
			UIControlFactory c = new UIControlFactory(null);
			mainPanel = (FPanel) c.createControlByXmlStr(layoutXmlStr);
			this.getContentPane().add(mainPanel);
			FLabel title = (FLabel) UITools.getFirstControlById(this, "title");
			if (title != null) {
				title.setTitle(isNew ? "数据新增" : "数据修改");
			}
			parent_id = (FTreeAssistInput) UITools.getFirstControlById(this,
					"parent_id");
			parent_id.setIsSetValueByExistingData(false);
			parent_id.setSource(element);
			card_01 = (FCard) UITools.getFirstControlById(this, "card_01");
			
			EleOperation op = new EleOperation();
			this.eleSet = op.getEleSet(element);
			
			FPageRoller pageRoller = (FPageRoller) UITools.getFirstControlById(
					this, "pr_01");
			
			start_date = (FTimeChooser)UITools.getFirstControlById(this, "start_date");
			end_date = (FTimeChooser)UITools.getFirstControlById(this, "end_date");

			// The second combo box is looked up by the id secretDegree, while its source key is
			// secret_degree.
			if (("enSet.xml").equals(dialogXml)) {
				FAssistComboBox isReform = (FAssistComboBox) mainPanel.getSubControl("is_reform");
				isReform.setSource(sIsReform);
				
				FAssistComboBox secretDegree = (FAssistComboBox) mainPanel.getSubControl("secretDegree");
				secretDegree.setSource(sSecretDegree);
			
			}

			// In edit mode the roller spans every table row and starts at the current row counted
			// from 1, so row index 0 becomes page 1.
			if (!isNew) {
				pageRoller.setTotalRows(parentTable.getData().size());
				pageRoller.setRollable(this, parentTable.getCurrentRowIndex() + 1);
			} else {
				pageRoller.setVisible(false);	

				// A new record starts as a copy of the selected table row without chr_id, chr_code
				// and chr_name, so it inherits the other fields but needs its own identity;
				// cardData is taken after the card is filled.
				XMLData curData = parentTable.getCurrentRow();
				
				if (curData != null) {
					curData = (XMLData)curData.clone();	
					curData.remove("chr_id");
					curData.remove("chr_code");
					curData.remove("chr_name");
					card_01.setData(curData);
					cardData = card_01.getData(); 
				}

				// For new BIS, EN or ENMANAGER records, the validity period runs from January 1 of
				// the current year Y to January 1 of Y+10.
				if(element.equalsIgnoreCase("BIS") ||
						"EN".equalsIgnoreCase(element) ||
						"ENMANAGER".equalsIgnoreCase(element)) {
					start_date = (FTimeChooser) UITools.getFirstControlById(this, "start_date");
					start_date.setValue(DateHandler.getCurrentYear() + "-01-01");
					
					end_date = (FTimeChooser) UITools.getFirstControlById(this, "end_date");
					end_date.setValue((DateHandler.getCurrentYear()+10) + "-01-01");
				}
		}

			// The parent chooser receives the whole tree list, wrapped under the key row.
			XMLData data = new XMLData();
			data.put("row", parentTree.getData());
			parent_id.setData(data);

			chr_code = (FTextField) UITools
					.getFirstControlById(this, "chr_code");
			chr_name = (FTextField) UITools
					.getFirstControlById(this, "chr_name");
			btn_ok = (FButton) UITools.getFirstControlById(this, "btn_ok");
			// Enter pressed anywhere in the window goes to actionPerformed through a
			// RefActionListener built on this dialog.
			btn_ok.registerKeyboardAction(new RefActionListener(this),
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);

			// Each button gets a RefMouseAdapter built on this dialog; actionPerformed relies on
			// the listeners attached to btn_ok.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		setResizable(false);
		StringBuffer title = new StringBuffer();
		if (isNew) {
			title.append("增加");
		} else {
			title.append("修改");
		}
		
		// The enSet layout gets 500x660; any other layout falls to 300x250, because height is only
		// nonzero together with enSet.xml.
		if (("enSet.xml").equals(dialogXml)) {
			this.setSize(500, 660);	
		} else if(height!=0) {
			this.setSize((int)(height * 1.2), height);
		} else {
			this.setSize(300, 250);
		}
		title.append(titleDetail);
		this.setTitle(title.toString());
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	/* 同窗体快速录入 响应函数 */
	public void actionPerformed(ActionEvent e) {
		// Sends a synthetic left-click MOUSE_CLICKED event, with btn_ok as its source, to every
		// mouse listener of btn_ok, so Enter goes down the same path as clicking OK.
		for (int i = 0; i < btn_ok.getMouseListeners().length; i++) {
			btn_ok.getMouseListeners()[i]
					.mouseClicked(new MouseEvent(btn_ok, MouseEvent.MOUSE_CLICKED,
							System.currentTimeMillis(),
							MouseEvent.BUTTON1_DOWN_MASK, 0, 0, 1, false));
		}
	}

	/* 按钮事件响应函数 */
	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			// The button id is read by reflection; if that fails, id stays empty, neither branch
			// matches and the click is ignored after logging.
			Method m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			Log.error(e1.getMessage());
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			if (isNew) {
				insertEle();
			} else {
				modifyEle();
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		}
	}

	/* 跳转 */
	public int jump(int pageIndex, int pageRows) {
		boolean isCardChange = false;
		// Counts as changed only when a snapshot exists and its text differs from the card; with
		// no snapshot, edits are never reported.
		if (cardData == null || cardData.toString().equals(card_01.getData().toString())) {
			isCardChange = false;
		} else {
			isCardChange = true;
		}

		if (isCardChange) {
			MessageBox msg = new MessageBox("本条数据已改变，是否修改?点击确定提交修改。", 2, 3);
			msg.setVisible(true);
			// Result 1 saves the edits before leaving the row; any other answer drops them,
			// because the card is reloaded right after.
			if (msg.result == 1) {
				modifyEle();
			}
		}

		// Pages are 1-based, so page 3 loads table row index 2; the return value is the total row
		// count the roller uses.
		card_01.setData((XMLData) parentTable.getData().get(pageIndex - 1));
		cardData = card_01.getData();
		parentTable.setRowSelectionInterval(pageIndex - 1, pageIndex - 1);
		return parentTable.getData().size();
	}

	/* 插入要素 */
	public void insertEle() {
		CDD_Element op = new CDD_Element();
		try {
			XMLData info = card_01.getData();
			// Nothing is sent unless validate passes; insertEnterpriseWithRight returns the stored
			// record, including its chr_id, or null.
			if (validate(info)) {
				
				info = op.insertEnterpriseWithRight(info);
				if (info != null) {
					String chr_id = (String) info.get("chr_id");
					int row = 0;
					// With a row selected, the record is added at that row's index and that row is
					// selected; otherwise it goes to the top at index 0.
					if (parentTable.getData() != null) {
						if (parentTable.getSelectedData().size() > 0) {
							row = parentTable.getCurrentRowIndex();
							parentTable.addRow(info, parentTable
									.getCurrentRowIndex());
						} else {
							parentTable.addRow(info, 0);
							row = 0;
						}
					} else {
						parentTable.addRow(info, 0);
						row = 0;
					}

					parentTable.setRowSelectionInterval(row, row);

					// The new record is put at the front of the tree list; the node that was
					// selected before is selected again by chr_id, otherwise the new record is
					// selected.
					List list = parentTree.getData();
					list.add(0, info);
					XMLData curData = parentTree.getSelectedData();
					if (curData != null) {
						String last_chr_id = (String) curData.get("chr_id");
						parentTree.setData(list);
						parentTree.markSelectionBySpecFieldValue("chr_id",
								last_chr_id);
					} else {
						parentTree.setData(list);
						parentTree.markSelectionBySpecFieldValue("chr_id",
								chr_id);
					}

					// The card is reset to the saved record without id, code and name, so the next
					// sibling can be typed straight away; cardData is not refreshed here.
					XMLData newCard = (XMLData) info.clone();
					newCard.remove("chr_id");
					newCard.remove("chr_code");
					newCard.remove("chr_name");
					card_01.setData(newCard);
					
					chr_code.setFocus();

					chr_code.setValue("");
					chr_name.setValue("");
				}
			}

		} catch (Exception ez) {
			ez.printStackTrace();
		}
	}

	/* 修改要素 */
	public void modifyEle() {
		EleOperation op = new EleOperation();
		try {
			XMLData info = card_01.getData();
			
			// An account_type of 11 forces owner_code to 000 before the comparison and the save,
			// so such a card only counts as unchanged if it already held 000.
			if ("11".equalsIgnoreCase((String)info.get("account_type"))) {
				info.put("owner_code", "000");
			}

			// An unchanged card shows the success message without calling the server.
			if (info.toString()
					.equals(cardData.toString())) {
				MessageBox msg = new MessageBox("修改成功", 2, 1);
				msg.setVisible(true);
			} else {
				if (validate(info)) {
					// The row index is read before the server call so that the same table row is
					// updated afterwards.
					int row = parentTable.getCurrentRowIndex();
					info = op.modifyData((String) info.get("chr_id"), element,
							info);
					if (info != null) {
						String chr_id = (String) info.get("chr_id");
						
						// The tree entry with a matching chr_id (case-insensitive) is replaced in
						// place, and the list is set again to refresh the tree.
						for (int i = 0; i < parentTree.getData().size(); i++) {
							XMLData data = (XMLData) parentTree.getData().get(
									i);
							if (((String) data.get("chr_id"))
									.equalsIgnoreCase((String) info
											.get("chr_id"))) {						
								parentTree.getData().remove(i);
								parentTree.getData().add(i, info);
								parentTree.setData(parentTree.getData());
								break;
							}
						}
						parentTable.modifyRow(info, row);
						parentTable.setRowSelectionInterval(row, row);
						parentTree.markSelectionBySpecFieldValue("chr_id",
								chr_id);
					}
					// The snapshot is refreshed after validation passes, even when the server
					// returned null.
					cardData = card_01.getData();
				}
			}
			// When the table holds exactly one row, the dialog closes after every modify attempt,
			// including failed validation.
			if(parentTable.getData().size() == 1){
				this.dispose();
			}
		} catch (Exception ez) {
			ez.printStackTrace();
		}
	}

	/* 校验内容 */
	private boolean validate(Map data) {
		MessageBox msg = null;
		
		String chr_code = (String) data.get("chr_code");
		if (chr_code == null || chr_code.trim().equalsIgnoreCase("")) {
			msg = new MessageBox(this, "显示码不能为空", 1, 1);
			msg.setVisible(true);
			((FTextField) UITools.getFirstControlById(this, "chr_code"))
					.setFocus();
			return false;
		} else {
			// The pattern has to match the whole code, and the code must be at least one character
			// long.
			if (!chr_code.matches("[\\w-_]+")) {
				msg = new MessageBox(this, "要素编码只允许字母、数字、中横杠-以及下横杠_!", 1, 1);
				msg.setVisible(true);
				((FTextField) UITools.getFirstControlById(this, "chr_code"))
						.setFocus();
				return false;
			}
		}
		
		// A rule such as 2-2-3 gives cumulative lengths 2, 4 and 7; a code passes only if its
		// length equals one of them, so 0101 (length 4) passes and a length-3 code fails. A
		// non-numeric segment reports a configuration error. A missing eleSet skips the check.
		String code_rule = eleSet == null ? "" : (String)eleSet.get("code_rule");
		if (code_rule != null && !"".equals(code_rule)) {
			int totallevel = 0;
			boolean isReach = false;
			
			try {
				StringTokenizer st = new StringTokenizer(code_rule, "-");
				while (st.hasMoreTokens()) {
					totallevel += Integer.parseInt(st.nextToken());
					if (chr_code.length() == totallevel) {
						isReach = true;
					}
				}
			} catch (Exception e) {
				msg = new MessageBox(this, "要素编码规则设置有误,请检查配置!", 1, 1);
				msg.setVisible(true);
				return false;
			}
			
			if (!isReach) {
				msg = new MessageBox(this, "要素录入不符合编码规则"+code_rule, 1, 1);
				msg.setVisible(true);
				((FTextField)UITools.getFirstControlById(this, "chr_code")).setFocus();
				return false;
			}
		}
		
		String chr_name = (String) data.get("chr_name");
		if (chr_name == null || chr_name.trim().equalsIgnoreCase("")) {
			msg = new MessageBox(this, "显示名不能为空", 1, 1);
			msg.setVisible(true);
			((FTextField) UITools.getFirstControlById(this, "chr_name"))
					.setFocus();
			return false;
		} else {
			if(chr_name.indexOf('\'') >= 0) {
				msg = new MessageBox(this, "填写内容中不能包含单引号", 1, 1);
				msg.setVisible(true);
				((FTextField)UITools.getFirstControlById(this, "chr_name")).setFocus();
				return false;
			}
		}

		// Rejects a parent_id equal to the record's own chr_id, so a record cannot be made its own
		// parent.
		String parent_id = (String) data.get("parent_id");
		if (parent_id != null && !parent_id.equalsIgnoreCase("")) {
			if (parent_id.equalsIgnoreCase((String) data.get("chr_id"))) {
				msg = new MessageBox(this, "不允许将要素的父级指向自身", 1, 1);
				msg.setVisible(true);
				((FTreeAssistInput) UITools.getFirstControlById(this,
						"parent_id")).setFocus();
				return false;
			}
		}
		
		// Runs only when both dates are filled; the values are compared as strings, which orders
		// them correctly only if both use the same zero-padded year-month-day form.
		if (start_date.getValue() != null && !"".equals(start_date.getValue()) &&
				end_date.getValue() != null && !"".equals(end_date.getValue())) {
			if (end_date.getValue().toString().compareTo(start_date.getValue().toString())<0) {
				msg = new MessageBox(this, "启用时间不能晚于停用时间!", 1, 1);
				msg.setVisible(true);
				return false;
			}
		}
		return true;
	}
}
