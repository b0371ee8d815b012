/*
 * A modal dialog that creates or modifies one accounting subject, built from an XML layout whose
 * card is filled from the table's selected row. The mode string is both the dialog title and the
 * switch that every create/modify branch compares against. Clicks on the OK button go through
 * mouseClicked to saveorUpdateEleAccSbj. That method validates the card, calls the operation
 * object, and then inserts or replaces the row in the parent's table and reselects it.
 * initInputField prepares the combo boxes and hides fields according to the parent panel's
 * selected tab and the book set type.
 */
package com.milatec.pf.dictionary.systemmanager.eleaccsbj.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.gl.systemmanager.glbookset.operation.UIGlBookSetOperation;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * 添加、修改会计科目界面
 */

public class UIEleAccountantSubjectEdit extends JDialog {

	private static final long serialVersionUID = -544465487890015521L;

	/**
	 * The mode constants are compared with equals, so the constructor's editModel must be one of
	 * these two strings.
	 */
	public static final String CREATE_MODEL = "新增科目";

	public static final String MODIFY_MODEL = "修改科目";

	private String editModel = null;

	private UIEleAccountantSubjectOperation easop = new UIEleAccountantSubjectOperation();

	private FPanel panel_edit = null;

	private FCard card_edit = null;

	private UIEleAccountantSubjectMainPanel parentPanel = null;

	private FTable table = null;

	private FCheckBox continueInputChk = null;


	public UIEleAccountantSubjectEdit(UIEleAccountantSubjectMainPanel parentPanel, FTable table,
			String editModel) {
		// The dialog is modal, is owned by the main frame, and uses the mode text as its title.
		super(Global.mainFrame, editModel, true);
		this.parentPanel = parentPanel;
		this.table = table;
		this.editModel = editModel;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}

	}

	public void jbInit() {
		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/dictionary/systemmanager/eleaccsbj/ui/UIEleAccountantSubjectEdit.xml",
					true);

			panel_edit = (FPanel) factory
					.createControlById("panel_eleaccsbjedit");
			this.getContentPane().add(panel_edit);


			card_edit = (FCard) panel_edit.getSubControl("card_eleaccsbjedit");

			// This runs before setData, so the selected row's values replace the default combo
			// selections made in initInputField.
			initInputField();
			// In create mode too, a selected row pre-fills the card as a starting point.
			if (table.getCurrentRow() != null)
				card_edit.setData(table.getCurrentRow());

			FPanel opPanel = (FPanel) panel_edit
					.getSubControl("panel_operation");
			continueInputChk = (FCheckBox) opPanel
					.getSubControl("chk_continue_input");

			// The checkbox is removed in modify mode, and mouseClicked reads it only in create
			// mode.
			if (editModel.equals(MODIFY_MODEL))
				opPanel.remove(continueInputChk);

			List btn = UITools.getControlByType(this, "button");
			for (int i = 0; i < btn.size(); i++)
				((FButton) btn.get(i))
						.addMouseListener(new RefMouseAdapter(this));

			FButton btn_ok = (FButton) panel_edit.getSubControl("btn_ok");
			// Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Enter acts on OK wherever focus
			// is inside the dialog.
			btn_ok.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false),2);
			
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
		this.setResizable(false);
		this.setSize(400, 480);
		Tools.centerWindow(this);
		// Because the dialog is modal, this call and the constructor block until the dialog is
		// disposed.
		this.setVisible(true);
	}

	private boolean isCreateModel(){
		return editModel.equals(CREATE_MODEL);
	}
	
	private boolean isModifyModel(){
		return editModel.equals(MODIFY_MODEL);
	}
	
	public void mouseClicked(MouseEvent e) {

		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// The button's id is read through reflection, and for any mouse button other than
				// the left one id stays "", so no branch matches.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}


		if (id.equalsIgnoreCase("btn_ok")) {
			// If saving fails, the dialog stays open; the failure message has already been shown.
			if (!saveorUpdateEleAccSbj())
				return;

			// Continue-input clears only the code and the name, keeping the type and other fields
			// for entering the next subject of the same kind.
			if ((isCreateModel()) && (Boolean) continueInputChk.getValue()) {
				FTextField chrCodeText = (FTextField) panel_edit
						.getSubControl("chr_code");
				FTextField chrNameText = (FTextField) panel_edit
						.getSubControl("chr_name");
				
				chrCodeText.setFocus();
				chrCodeText.setValue(null);
				
				chrNameText.setValue(null);
			} else
				this.dispose();

			// The success message is shown after the dialog is disposed or the fields are cleared.
			if (isCreateModel()) {
				MessageBox msg2 = new MessageBox("添加成功！",
						2, 1);
				msg2.setVisible(true);
			}

			if (isModifyModel()) {
				MessageBox msg2 = new MessageBox("修改成功！",
						2, 1);
				msg2.setVisible(true);
			}

		} else if (id.equalsIgnoreCase("btn_cancel")) {
			this.dispose();
		}
	}

	/**
	 * Returns false if validation rejects the card or the operation object throws, and true
	 * otherwise.
	 */
	public boolean saveorUpdateEleAccSbj() {

		XMLData newCardData = card_edit.getData();
		// 输入验证
		if (!inputValidated(newCardData))
			return false;

		try {
			if (isCreateModel()) {
			    // The card's st_id is replaced with the book set of the parent panel, so new
			    // subjects always belong to the book set currently shown.
			    newCardData.remove("st_id");
			    newCardData.put("st_id", parentPanel.getSt_id());
			    
				XMLData createdData = this.easop
						.createEleAccountantSubject(newCardData);

				/*新增成功以后，插入到列表当前选择的位置，更新界面*/
				int curRowIndex = table.getCurrentRowIndex();
				// If row 3 is selected, the new row is inserted at 4 and selected; with no
				// selection (-1) it is appended and the last row is selected.
				if(curRowIndex == -1){ // 没有行被选中时, 把它添加到末尾
				    table.addRow(createdData);
				    table.setRowSelectionInterval(table.getRowCount()-1, table.getRowCount()-1);
				}else{// 否则, 把它插入到当前被选中的行的后面
				    table.addRow(createdData,curRowIndex + 1);
				    table.setRowSelectionInterval(curRowIndex + 1, curRowIndex + 1);
				}
			} else if (isModifyModel()) {
				// The card has no id field; the subject modified is the selected row.
				newCardData.put("chr_id", table.getCurrentRow().get("chr_id"));
				XMLData updatedData = this.easop
						.updateEleAccountantSubject(newCardData);

				/*修改成功以后，替换列表中当前行，更新界面*/
				int currentModelIndex = table.getSelectedRowModelIndex();
				table.modifyRow(updatedData, currentModelIndex);
                int currentViewIndex = table.convertModelRowIndexToView(currentModelIndex);
                table.setRowSelectionInterval(currentViewIndex, currentViewIndex); 
			}
		} catch (Exception ex) {
			// The message reuses the mode text, giving for example "修改科目失败，请检查!".
			MessageBox msg = new MessageBox(editModel + "失败，请检查!",
					2, 1);
			msg.setVisible(true);

			return false;
		}

		// 成功
		return true;
	}

	/**
	 * 科目信息验证
	 * 
	 * @param newCardData
	 * @return boolean 如果验证通过,则返回true,否则返回false
	 */
	private boolean inputValidated(XMLData newCardData) {
		
		// The checks run in a fixed order; the first failure shows a message, focuses the
		// offending field and returns false.
		String chrCode = (String) newCardData.get("chr_code");
		String chrName = (String) newCardData.get("chr_name");
		String subjectType = (String) newCardData.get("subject_type");
		
		/*
		 * 科目代码只允许字母、数字，中横杠以及下横杠
		 */
		if (chrCode == null || chrCode.equals("")) {// 科目代码不能为空
			MessageBox msg = new MessageBox("科目代码不能为空！", 2,
					1);
			msg.setVisible(true);
			FTextField text = (FTextField)panel_edit.getSubControl("chr_code");
			text.setFocus();
			return false;
		}else if(!Checker.isLogicalBusinessCode(chrCode)){
			MessageBox msg = new MessageBox("科目代码只允许字母、数字、中横杠-以及下横杠_!", 2,
					1);
			msg.setVisible(true);
			FTextField tex = (FTextField)panel_edit.getSubControl("chr_code");
			tex.setFocus();
			return false;
		}else if (isCreateModel()
				&& parentPanel.isChrCodeExistInAllEleAccSbjs(chrCode)) {
			MessageBox msg = new MessageBox("已经存在相同的科目代码！", 2,
					1);
			msg.setVisible(true);
			FTextField text = (FTextField)panel_edit.getSubControl("chr_code");
			text.setFocus();
			return false;
		} else if (chrName == null || chrName.equals("")) {// 科目名称不能为空
			MessageBox msg = new MessageBox("科目名称不能为空！", 2,
					1);
			msg.setVisible(true);
			FTextField text = (FTextField)panel_edit.getSubControl("chr_name");
			text.setFocus();
			return false;
		} else if (chrName.indexOf("'") != -1) {// 科目名称不能包含单引号
			MessageBox msg = new MessageBox("科目名称中不能含有单引号！",
					2, 1);
			msg.setVisible(true);
			FTextField tText = (FTextField)panel_edit.getSubControl("chr_name");
			tText.setFocus();
			return false;
		} else if (subjectType == null || subjectType.equals("")) {// 科目类型不能为空
			MessageBox msg = new MessageBox("科目类型不能为空！", 2,
					1);
			msg.setVisible(true);
			FComboBox tText = (FComboBox)panel_edit.getSubControl("subject_type");
			tText.setFocus();
			return false;
		}

		return true;
	}

	private void initInputField() {
		// 当修改时，代码不能修改
		if (isModifyModel()) {
			FTextField chrCodeText = (FTextField) card_edit
					.getSubControl("chr_code");
			// The code is locked when modifying, which is what lets validation skip the duplicate
			// check in that mode.
			chrCodeText.setEditable(false);
		}
		
		FComboBox subjectTypeCom = (FComboBox) card_edit
				.getSubControl("subject_type");
		subjectTypeCom.setRefModel(easop.getSubjectTypeRefModelStr());
		// A blank item is inserted at index 0, so index 0 means no type and indices 1 to 5 are the
		// first five reference entries.
		subjectTypeCom.insertItemAt("", 0);
		
		// 按当前页签预选科目类型，只有第一个页签允许选择
		switch (parentPanel.getTabbedPaneSelectedIndex()) {
		// Tab 0 leaves the type blank and choosable; tabs 1 to 5 preselect the matching item and
		// lock the combo.
		case 0:
			subjectTypeCom.setSelectedIndex(0);
			subjectTypeCom.setEnabled(true);
			break;
		case 1:
			subjectTypeCom.setSelectedIndex(1);
			subjectTypeCom.setEnabled(false);
			break;
		case 2:
			subjectTypeCom.setSelectedIndex(2);
			subjectTypeCom.setEnabled(false);
			break;
		case 3:
			subjectTypeCom.setSelectedIndex(3);
			subjectTypeCom.setEnabled(false);
			break;
		case 4:
			subjectTypeCom.setSelectedIndex(4);
			subjectTypeCom.setEnabled(false);
			break;
		case 5:
			subjectTypeCom.setSelectedIndex(5);
			subjectTypeCom.setEnabled(false);
			break;
		// Any other tab index selects the blank item with the combo disabled.
		default:
			subjectTypeCom.setSelectedIndex(0);
			subjectTypeCom.setEnabled(false);
			break;
		}

		FComboBox subjectKindCom = (FComboBox) card_edit
				.getSubControl("subject_kind");
		subjectKindCom.setRefModel(easop.getSubjectKindRefModelStr());
		subjectKindCom.insertItemAt("", 0);
		subjectKindCom.setSelectedIndex(0);
		
		FComboBox glCoaCom = (FComboBox) card_edit.getSubControl("coa_id");
		// The chart-of-accounts combo pairs the id list with the display-name list from the
		// operation object.
		glCoaCom.setRefModel(easop.getCoaIds(), easop.getCoasDispName());
		glCoaCom.insertItemAt("", 0);
		glCoaCom.setSelectedIndex(0);

		FComboBox balancePeriodType = (FComboBox) card_edit
				.getSubControl("balance_period_type");
		balancePeriodType.insertItemAt("", 0);
		balancePeriodType.setSelectedIndex(0);

		// The book set is fetched by the parent panel's code to read its set_type.
		XMLData bookSet = new UIGlBookSetOperation().getValue(parentPanel.getSt_code());
		
		//账套的set_type不为"0"时，不显示这三个字段
		if (!"0".equals(bookSet.get("set_type"))) {
			FTextField tableNameText = (FTextField) card_edit
					.getSubControl("table_name");
			FTextField detailTableNameText = (FTextField) card_edit
					.getSubControl("monthdetail_table_name");
			// These three fields are removed from the card, not just hidden, whenever set_type is
			// anything other than "0".
			card_edit.remove(tableNameText);
			card_edit.remove(balancePeriodType);
			card_edit.remove(detailTableNameText);
		}
		
	}
}
