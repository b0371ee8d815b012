/*
 * Shows the accounting subjects of one book set in six tabbed tables that are built from an XML
 * layout and filled through UIEleAccountantSubjectOperation, and opens add, modify and delete
 * actions from button and table clicks. setSt_code must be called before initize, because jbInit
 * looks up the set id from st_code and later compares st_code directly. jbInit stores the resolved
 * set id in st_id, and every later query uses it. Whenever a tab is selected, that tab's table is
 * reloaded, and getCurrentTable picks the table that edits and deletes act on.
 */
package com.milatec.pf.dictionary.systemmanager.eleaccsbj.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FBaseTableCellRenderer;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UIEleAccountantSubjectMainPanel extends FPanel {
	private static final long serialVersionUID = 10000000000L;

	/**
	 * Set id that all queries use; resolved in jbInit from st_code or from the global set.
	 */
	private String st_id = null;

	private String st_code = null;

	private UIEleAccountantSubjectOperation easop = new UIEleAccountantSubjectOperation();

	private FPanel mainPanel = null;

	private FTabbedPane tabPane = null;

	private FTable allSbjsTable = null;

	private FTable assetSbjsTable = null;

	private FTable debitSbjsTable = null;

	private FTable netAssetSbjsTable = null;

	private FTable incomeSbjsTable = null;

	private FTable payoutSbjsTable = null;

	/**
	 * Runs jbInit and only logs a failure, so a failed build leaves a partly built or empty panel
	 * and no exception reaches the caller.
	 */
	public void initize() {
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() throws Exception {
		st_id = easop.getEleBookSetIdByCode(st_code);
		// Only null triggers the global fallback; an empty string from the lookup is kept and then
		// fails the check below.
		if (st_id == null) {
			st_id = Global.getSetId();
		}
		if (st_id == null || st_id.equals("")) {
			MessageBox msg = new MessageBox("会计账套不存在，此功能不可用！",
					2, 1);
			msg.setVisible(true);
			// Returns before the layout is set or any control is created, so tabPane and the table
			// fields stay null.
			return;
		}

		this.setLayout(new BorderLayout());

		try {
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/dictionary/systemmanager/eleaccsbj/ui/UIEleAccountantSubjectMain.xml",
					true);
			mainPanel = (FPanel) factory.createControl();
			add(mainPanel);
			FLabel eleBookSetLabel = (FLabel) mainPanel
					.getSubControl("label_elebookset");
			String setDispName = easop.getEleBookSetDispNameById(st_id);
			eleBookSetLabel.setTitle(" 会计账套：      " + setDispName);

			tabPane = (FTabbedPane) mainPanel
					.getSubControl("tabpane_accsbj");
			tabPane.setTabPlacement(JTabbedPane.BOTTOM);
			tabPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					tabPane_stateChanged(e);
				}
			});

			// The search starts from this panel, so mainPanel must already be added above, or no
			// tables are found.
			List tableList = UITools.getControlByType(this, "table");
			for (int i = 0; tableList != null && i < tableList.size(); i++) {
				initColumnComboBox((FTable) tableList.get(i));
				// The balance_period_type column is visible only when st_code is exactly "0"; for
				// any other code it is hidden in every table.
				if (!st_code.equals("0")) {
					((FTable) tableList.get(i)).getColumnById(
							"balance_period_type").setVisible(false);
				}
				((FTable) tableList.get(i))
						.addMouseListener(new RefMouseAdapter(this));
			}
			allSbjsTable = (FTable) mainPanel.getSubControl("table_all");
			// The table fields are set in the same order that getCurrentTable and
			// tabPane_stateChanged use: tab 0 shows every subject, and tabs 1 to 5 show subject
			// types 1 to 5.
			allSbjsTable.setData(easop.findAllEleAccountantSubjects(st_id));

			assetSbjsTable = (FTable) mainPanel.getSubControl("table_asset");
			assetSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(
					st_id, 1));

			debitSbjsTable = (FTable) mainPanel.getSubControl("table_debit");
			debitSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(
					st_id, 2));

			netAssetSbjsTable = (FTable) mainPanel
					.getSubControl("table_netasset");
			netAssetSbjsTable
					.setData(easop.findEleAccountantSubjectBySubjectType(st_id,
							3));

			incomeSbjsTable = (FTable) mainPanel.getSubControl("table_income");
			incomeSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(
					st_id, 4));

			payoutSbjsTable = (FTable) mainPanel.getSubControl("table_payout");
			payoutSbjsTable.setData(easop.findEleAccountantSubjectBySubjectType(
					st_id, 5));

			List btnList = UITools.getControlByType(this, "button");
			for (int i = 0; btnList != null && i < btnList.size(); i++) {
				((FButton) btnList.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
		} catch (Exception e) {
			// Any failure after the layout is set stops the remaining setup, so later tables may
			// stay empty or keep no listeners.
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
	}

	/**
	 * @return the st_id
	 */
	public String getSt_id() {
		return st_id;
	}

	/**
	 * @param st_id
	 *            the st_id to set
	 */
	public void setSt_id(String st_id) {
		this.st_id = st_id;
	}

	/**
	 * @return the st_code
	 */
	public String getSt_code() {
		return st_code;
	}

	/**
	 * @param st_code
	 *            the st_code to set
	 */
	public void setSt_code(String st_code) {
		this.st_code = st_code;
	}

	/**
	 * The button branches run only for a left click whose source has a public getId; for other
	 * buttons id stays empty and only the double-click check below can act.
	 */
	public void mouseClicked(java.awt.event.MouseEvent e) {
		String id = "";
		if (e.getButton() == MouseEvent.BUTTON1) {
			try {
				// Reflection reads getId from whatever control raised the event; if the method is
				// missing or fails, the whole handler returns after logging.
				Method m = e.getSource().getClass().getMethod("getId", null);
				id = (String) m.invoke(e.getSource(), null);
			} catch (Exception e1) {
				LogClient.error(e1.getMessage());
				return;
			}
		}

		if (id.equalsIgnoreCase("btn_new")) {
			new UIEleAccountantSubjectEdit(this, getCurrentTable(), "新增科目");
		} else if (id.equalsIgnoreCase("btn_delete")) {
			// Delete asks the service first; when the subject is reported in use (which includes a
			// failed check), it stops with a message and nothing is deleted.
			if (getCurrentTable().getSelectedData().size() > 0) {
				XMLData currentRow = getCurrentTable().getCurrentRow();
				if (easop.isEleAccountantSubjectInUsing((String) currentRow
						.get("chr_id"))) {
					MessageBox msg = new MessageBox("此科目已经被使用，不能删除！",
							2, 1);
					msg.setVisible(true);
					return;
				}
				MessageBox msg = new MessageBox("确定删除数据？",
						2,
						3);
				msg.setVisible(true);
				// Deletion proceeds only when the confirmation box leaves result equal to 1.
				if (msg.result == 1) {
					try {
						// Row index and count are read before the row is removed so the selection
						// can be moved afterwards.
						int curRowIndex = getCurrentTable().getCurrentRowIndex();
						int rowCount = getCurrentTable().getRowCount();

						// The store is changed first; if it throws, the table row is not removed
						// and the failure message is shown.
						this.easop.deleteEleAccountantSubject(currentRow);
						getCurrentTable().deleteRow(
								getCurrentTable().getSelectedRowModelIndex());

						// Example with 5 rows: deleting index 2 reselects index 2, which is now
						// the following row; deleting index 4 (the last) reselects 3. With a
						// single row nothing is selected.
						if (curRowIndex < rowCount - 1) {
							getCurrentTable().setRowSelectionInterval(
									curRowIndex, curRowIndex);
						} else if (curRowIndex > 0) {
							getCurrentTable().setRowSelectionInterval(
									curRowIndex - 1, curRowIndex - 1);
						}

						MessageBox msg2 = new MessageBox("数据已删除！",
								2, 1);
						msg2.setVisible(true);
					} catch (Exception ex) {
						MessageBox msg1 = new MessageBox("删除数据失败，请检查！",
								2, 1);
						msg1.setVisible(true);
					}
				}
			} else {
				MessageBox msg = new MessageBox("请选择一条您要删除的数据！",
						2, 1);
				msg.setVisible(true);
			}
		} else if (id.equalsIgnoreCase("btn_modify")) {
			if (getCurrentTable().getSelectedData().size() > 0) {
				new UIEleAccountantSubjectEdit(this, getCurrentTable(), "修改科目");
			}else{
				MessageBox msg = new MessageBox("请选择一条您要修改的数据！",
						2, 1);
				msg.setVisible(true);
			}
		}

		// A double-click on a table opens the modify dialog when a row is current, whatever the
		// mouse button and whatever the reflected id was.
		if (e.getClickCount() == 2 && e.getSource() instanceof JTable) {
			FTable curTable = getCurrentTable();
			if (curTable.getCurrentRowIndex() > -1) {
				new UIEleAccountantSubjectEdit(this, getCurrentTable(), "修改科目");
			}
		}
	}

	/**
	 * Queries the store again on every call rather than reading a table, and compares chr_code
	 * exactly and case-sensitively; a null list gives false.
	 */
	protected boolean isChrCodeExistInAllEleAccSbjs(String newChrCode) {
		List allEleAccSbjs = easop.findAllEleAccountantSubjects(st_id);

		for (int i = 0; allEleAccSbjs != null && i < allEleAccSbjs.size(); i++) {
			HashMap m = (HashMap) allEleAccSbjs.get(i);
			String chrCode = (String) m.get("chr_code");
			if (chrCode.equals(newChrCode)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each table has its own combo boxes for subject type, subject kind and coa; each box gets a
	 * ref model from the operation object, and the matching column renderer is given the same
	 * model.
	 */
	private void initColumnComboBox(FTable table) {
		FComboBox subjectTypeCbx = (FComboBox) table
				.getSubControl("cbx_subject_type");
		subjectTypeCbx.setRefModel(easop.getSubjectTypeRefModelStr());
		FBaseTableColumn subjectTypeCol = (FBaseTableColumn) table
				.getSubControl("subject_type");
		((FBaseTableCellRenderer) subjectTypeCol.getCellRenderer())
				.setRefModel(subjectTypeCbx.getRefModel());

		FComboBox subjectKindCbx = (FComboBox) table
				.getSubControl("cbx_subject_kind");
		subjectKindCbx.setRefModel(easop.getSubjectKindRefModelStr());
		FBaseTableColumn subjectKindCol = (FBaseTableColumn) table
				.getSubControl("subject_kind");
		((FBaseTableCellRenderer) subjectKindCol.getCellRenderer())
				.setRefModel(subjectKindCbx.getRefModel());

		FComboBox coaCbx = (FComboBox) table.getSubControl("cbx_coa_id");
		coaCbx.setRefModel(easop.getCoaIds(), easop.getCoasDispName());
		FBaseTableColumn coaCol = (FBaseTableColumn) table
				.getSubControl("coa_id");
		((FBaseTableCellRenderer) coaCol.getCellRenderer()).setRefModel(coaCbx
				.getRefModel());
	}

	/**
	 * Any index outside 0 to 5, such as -1 when no tab is selected, falls back to the table that
	 * holds every subject.
	 */
	private FTable getCurrentTable() {
		switch (tabPane.getSelectedIndex()) {
		case 0:
			return allSbjsTable;
		case 1:
			return assetSbjsTable;
		case 2:
			return debitSbjsTable;
		case 3:
			return netAssetSbjsTable;
		case 4:
			return incomeSbjsTable;
		case 5:
			return payoutSbjsTable;
		default:
			return allSbjsTable;
		}
	}

	/**
	 * Reloads only the newly selected tab from the store, so changes made under another tab show
	 * up on switching; other indexes do nothing.
	 */
	private void tabPane_stateChanged(ChangeEvent e) {
		switch (tabPane.getSelectedIndex()) {
		case 0:
			allSbjsTable.setData(easop.findAllEleAccountantSubjects(st_id));
			break;
		case 1:
			assetSbjsTable.setData(easop
					.findEleAccountantSubjectBySubjectType(st_id, 1));
			break;
		case 2:
			debitSbjsTable.setData(easop
					.findEleAccountantSubjectBySubjectType(st_id, 2));
			break;
		case 3:
			netAssetSbjsTable.setData(easop
					.findEleAccountantSubjectBySubjectType(st_id, 3));
			break;
		case 4:
			incomeSbjsTable.setData(easop
					.findEleAccountantSubjectBySubjectType(st_id, 4));
			break;
		case 5:
			payoutSbjsTable.setData(easop
					.findEleAccountantSubjectBySubjectType(st_id, 5));
			break;
		}
	}

    /**
     * @return index of the selected tab
     */
    public int getTabbedPaneSelectedIndex()
    {
        // Needs tabPane, which exists only after jbInit has run past the set id check.
        return tabPane.getSelectedIndex();
    }
}
