/*
 * Swing panel that edits summary reports inside a dialog. Four tabbed editors (query conditions,
 * grouped columns, calculated columns, preview) read from and write back into one working
 * GroupReport, while a combo box switches between template reports and locally stored custom
 * copies. populate takes the shared report maps and the current id from a ReportDisplayPanel, or
 * wraps a single GroupReport, and update hands them back once the dialog closes. Save, save-as,
 * delete and restore keep the local cache file, the in-memory maps and, in some paths, the server
 * file in step. Custom copies use ids made of the template id, "_local_" and a number, and the id
 * helpers split on that pattern.
 */
package com.milatec.pf.reportcy.summary.summaryset.ui;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.local.ILocalCatchManagerInterface;
import com.milatec.pf.reportcy.common.gui.util.local.LocalCacheUtil;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.report.ui.ReportDisplayPanel;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.util.SummaryReportLocalCatchManager;
import com.fr.base.Inter;
import com.fr.base.XMLable;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the editing session: the working report, a snapshot for undo, the current id and name, and
 * the maps shared with the display panel. The modified state lives in the query editor's flag and
 * in static isUpdate fields of the two column editor classes, so every instance of those classes
 * shares it.
 */
public class SummaryReportSetPanel extends BasePane {
	private SummaryReportSetPanel summaryReportSetPanel = this;

	private JTabbedPane summaryReportSetTabbedPane;

	private SummaryReportPreviewImp summaryReportPreviewImp = null;

	private SummaryReportQuerySetImp summaryReportQuerySetImp = null;

	private SummaryReportColSetImp summaryReportColSetImp = null;

	private SummaryReportCalcColSetImp summaryReportCalcColSetImp = null;

	private SummaryReportOrderSetImp summaryReportOrderSetImp = null;

	/**
	 * Template reports keyed by report id. They are used when the local cache has no entry and by
	 * the restore-default button. populate sets this field either to the display panel's map or to
	 * a new one-entry map.
	 */
	private Map summaryReportMap = null;

	/**
	 * Custom and locally saved reports keyed by id. When a report is selected, this map takes
	 * priority over summaryReportMap; save, save-as, query and delete all change it.
	 */
	private Map summaryReportLocalCatchMap = null;

	/**
	 * Only touched to drop an id when updateSummaryMap handles that report; it may be null, and
	 * the code checks for that.
	 */
	private Map summaryReportExecuteMap = null;

	/**
	 * Tabs write their settings into this object through updateReport and read them back through
	 * refreshTabPanel.
	 */
	private GroupReport summaryCurrentReport = null; //当前编辑的报表（选中报表的克隆）

	/**
	 * Also replaced on selection and on restore; the combo listener copies it back when the user
	 * declines to save.
	 */
	private GroupReport summaryCurrentReportClone = null; //选中报表的克隆，用于取消修改

	/**
	 * Template ids contain no underscore, while custom copies look like R01_local_3. The save
	 * prompt, the delete-button state, new-id numbering and restore-default all test this id for
	 * "_" or "_local".
	 */
	private String currentReportID = "";

	private String currentReportName = "";

	/**
	 * getReportIdChangeFlag compares this id against the ids touched during the session.
	 */
	private String inputReportID = ""; //每次打开这个界面时的reportid

	/**
	 * Records each id that was saved, saved-as, deleted or restored; key and value are the same
	 * id, so only the key set matters.
	 */
	private Map changeReportIdMap = new LinkedHashMap();

	/**
	 * Maps id to display name in insertion order. It drives the combo box and every name lookup,
	 * and all lookups compare names ignoring case and take the first match.
	 */
	private Map summaryReportIdAndNameMap = null;

	private JComboBox selectReportComBox = new JComboBox(); //选择自定义列表的下拉框

	private JButton saveButton = null;

	private JButton newSaveButton = null;

	private JButton queryButton = null;

	private JButton resumeDefaultButton = null;

	private JButton deleteSummaryBtn = null; //删除自定义列表的按纽

	/**
	 * Operation flags for updateSummaryMap, matched ignoring case; add and modify are handled
	 * identically there.
	 */
	private String SUMMARY_OPFLAG_ADD = "add";

	private String SUMMARY_OPFLAG_MODIFY = "modify";

	private String SUMMARY_OPFLAG_DELETE = "delete";

	/**
	 * Host dialog. Query and Cancel close it through this field, and error messages are shown over
	 * it.
	 */
	private BaseDialog dialog;

	private JPanel contentPane = null;

	/**
	 * updateReport writes from this tab rather than the selected one, because by the time the
	 * change listener runs the selection has already moved.
	 */
	private int indexTab = 0; //保存前一个选择的表索引

	private boolean flagNewSave=false;
	
	/**
	 * Leaves dialog null, while the Query and Cancel handlers call methods on dialog, so those two
	 * buttons need the other constructor.
	 */
	public SummaryReportSetPanel() {
		initComponents();
	}

	public SummaryReportSetPanel(BaseDialog dialog) {
		// Assigned before initComponents because building the tabs constructs the column editors
		// with this dialog.
		this.dialog = dialog;
		initComponents();
	}

	/**
	 * Initialize components.
	 */
	public void initComponents() {
		// The base pane builds its own structure first; createCenterPane comes from it and
		// receives the options area and the button row.
		super.initComponents();

		contentPane = createCenterPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createConventionalOptionsPanel(), BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
	}

	/**
	 *
	 * <p>Creates the main options panel.</p>
	 *
	 * @return the Main panel.
	 */
	private JComponent createConventionalOptionsPanel() {
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());

		JPanel northPane = new JPanel();
		northPane.setLayout(new BorderLayout());
		JLabel selectReportLb = new JLabel();
		selectReportLb.setText("选择自定义报表");
		northPane.add(selectReportLb, BorderLayout.WEST);

		northPane.add(selectReportComBox, BorderLayout.CENTER);

		northPane.add(getDeleteButton(), BorderLayout.EAST);

		contentPane.add(northPane, BorderLayout.NORTH);

		// The change listener is registered only after all four tabs exist. Adding the first tab
		// selects index 0 and fires a change event, which would otherwise run updateReport and
		// populate against a report that is not loaded yet.
		summaryReportSetTabbedPane = new JTabbedPane();
		contentPane.add(summaryReportSetTabbedPane, BorderLayout.CENTER);
		addsummaryReportSetTabs();
		summaryReportSetTabbedPane.addChangeListener(summaryReportSetTabChangeListener);

		return contentPane;
	}

	/**
	 * 标签页变换监听器
	 */
	ChangeListener summaryReportSetTabChangeListener = new ChangeListener() {
		// Order matters: first the previous tab's editor is written into the working report
		// through indexTab, then the newly selected tab is populated from it. Example: moving from
		// tab 1 to tab 3 writes the grouped-column edits, then builds the preview from the updated
		// report.
		public void stateChanged(ChangeEvent event) {
			updateReport();
			refreshTabPanel();

		}
	};

	/**
	 * 选择自定义下拉框监听
	 */
	ItemListener selectReportComBoxListener = new ItemListener() {
		// Runs for any item event from the combo box, including those caused by addItem,
		// removeItem and setSelectedItem elsewhere in this class; that is how save-as and delete
		// reload the working report.
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			String reportName = (String) selectReportComBox.getSelectedItem();
			try {
				int returnVal;
				// The save prompt is offered only for ids that contain an underscore. For a
				// template id the pending edits are not saved, and the working report is replaced
				// below if the new selection resolves.
				if (summaryCurrentReportisModify()&&currentReportID.indexOf("_") > -1) {//如果报表发生了变化，提示是否进行保存操作
					// JOptionPane.YES_OPTION and OK_OPTION are both 0, so the OK button takes the
					// save branch, while Cancel or closing the prompt takes the restore branch.
					returnVal = JOptionPane.showConfirmDialog(summaryReportSetTabbedPane, "自定义报表已修改，是否保存?", "保存", JOptionPane.OK_CANCEL_OPTION);
					if (returnVal == JOptionPane.YES_OPTION) {
						updateReport(); //把界面上最新设置的报表属性更新到内存中
						saveSummaryCptToServer(summaryCurrentReport, true, currentReportID); //把Report对象保存为.cpt文件存放于服务端
						saveSummaryLocalCatch(summaryCurrentReport, currentReportID); //保存cpt文件到本地记忆
						updateSummaryMap(summaryCurrentReport, currentReportID, currentReportName, SUMMARY_OPFLAG_MODIFY); //更新Map集合
						// Clearing the flags stops a later check from prompting again for the same
						// edits.
						setIsModify(false);
						changeReportIdMap.put(currentReportID, currentReportID);
					} else { //cancel恢复操作
						try {
							// Puts back the snapshot taken when this report was selected,
							// discarding the tab edits.
							summaryCurrentReport = (GroupReport) summaryCurrentReportClone.clone();
						} catch (Exception e) {
							throw new SummaryException("report克隆报错,错误信息：" + e.toString());
						}
						setIsModify(false);
					}
				}

				GroupReport reportSelect = null; //选中的报表
				String reportIDSelect = "";
				if (null != summaryReportIdAndNameMap) {
					// A name missing from the map leaves reportIDSelect empty; then reportSelect
					// normally stays null and nothing below changes.
					if (summaryReportIdAndNameMap.containsValue(reportName)) { //如果选中的报表发生变化取得选中的报表
						reportIDSelect = SummaryReportSetPanel.getReportIdByName(summaryReportIdAndNameMap, reportName);
					}
				}
				// The local cache wins over templates, so a template that was queried or restored
				// under its own id reopens with those settings.
				if (null != summaryReportLocalCatchMap && summaryReportLocalCatchMap.containsKey(reportIDSelect)) {
					reportSelect = (GroupReport) summaryReportLocalCatchMap.get(reportIDSelect);
				} else if (summaryReportMap.containsKey(reportIDSelect)) { //本地记忆中没有时取模板报表
					reportSelect = (GroupReport) summaryReportMap.get(reportIDSelect);
				}

				if (reportSelect != null) {
					try {
						// Two separate clones are made, one to edit and one kept for cancel, so
						// neither editing nor undo touches the map entry.
						summaryCurrentReport = (GroupReport) reportSelect.clone();
						summaryCurrentReportClone = (GroupReport) reportSelect.clone();
					} catch (Exception e) {
						throw new SummaryException("report克隆报错,错误信息：" + e.toString());
					}
					currentReportID = reportIDSelect;
					currentReportName = reportName;

					refreshTabPanel(); //把更新后的Report里的内容显示在页面上

					setDeleteSummaryBtnEnable(reportIDSelect); //控制删除按钮的状态（只有本地记忆中的自定义报表才可以删除）

					getSummaryReportQuerySetImp().parValuePnlInit();
				}
			} catch (SummaryException e) {
				MessageBox.showErrorMessge(e, dialog);
			}

		}

	};

	private void setDeleteSummaryBtnEnable(String reportIDSelect) {
		// Delete is enabled only when "_local" appears after the first character. R01_local_1
		// gives index 3 and enables it; R01 gives -1 and disables it, and so does an id that
		// starts with "_local" (index 0).
		if (reportIDSelect.indexOf("_local") <= 0) {
			deleteSummaryBtn.setEnabled(false);
		} else {
			deleteSummaryBtn.setEnabled(true);
		}
	}

	private void refreshTabPanel() {
		// Only the editor of the visible tab is loaded; the others are populated when they are
		// selected. An index of -1 matches no branch but is still stored in indexTab.
		int index = summaryReportSetTabbedPane.getSelectedIndex();
		if (index == 3) { //0:查询条件设置,1:分组列设置,2:计算列设置,3:表样预览
			getSummaryReportPreviewImp().populate(summaryCurrentReport);
		} else if (index == 0) {
			getSummaryReportQuerySetImp().populate(summaryCurrentReport);
		} else if (index == 1) {
			getSummaryReportColSetImp().populate(summaryCurrentReport);
		} else if (index == 2) {
			getSummaryReportCalcColSetImp().populate(summaryCurrentReport);
		}
		indexTab = index;
	}

	private void updateReport() {
		// Writes the editor of the tab that was last populated back into the working report.
		// Callers acting on the visible tab first copy getSelectedIndex into indexTab, so the
		// on-screen edits are the ones captured.
		int index = indexTab;

		if (index == 3) { //0:查询条件设置,1:分组列设置,2:计算列设置,3:表样预览
			getSummaryReportPreviewImp().update(summaryCurrentReport);
		} else if (index == 0) {
			getSummaryReportQuerySetImp().update(summaryCurrentReport);
		} else if (index == 1) {
			getSummaryReportColSetImp().update(summaryCurrentReport);
		} else if (index == 2) {
			getSummaryReportCalcColSetImp().update(summaryCurrentReport);
		}
	}

	/**
	 * Scans the map and returns the key of the first entry whose name equals reportName ignoring
	 * case, or an empty string if none does. A null map or a null name value raises an exception
	 * that is rethrown as SummaryException.
	 */
	public static String getReportIdByName(Map summaryReportIdAndNameMap, String reportName) throws SummaryException {
		String name = "";
		String reportId = "";

		try {
			Set allReportId = summaryReportIdAndNameMap.entrySet();
			Iterator it = allReportId.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				name = (String) entry.getValue();
				if (name.equalsIgnoreCase(reportName)) {
					reportId = (String) entry.getKey();
					break;
				}
			}
		} catch (Exception e) {
			throw new SummaryException("从summaryReportIdAndNameMap中根据reportname得到reportid出错，" + e.toString());
		}

		return reportId;
	}

	public void saveSummaryLocalCatch(Report report, String reportID) throws SummaryException {
		try {
			// Looks up a cache manager for the id with the fixed type "RSTATIC". If the returned
			// object is not a SummaryReportLocalCatchManager, nothing is written and no error is
			// raised; any exception from lookup or writing is wrapped in SummaryException.
			ILocalCatchManagerInterface iLocalCatchManagerInterface = LocalCacheUtil.getLocalCatch(reportID, "RSTATIC");
			if ((iLocalCatchManagerInterface instanceof SummaryReportLocalCatchManager)) {
				SummaryReportLocalCatchManager summaryReportLocalCatchManager = (SummaryReportLocalCatchManager) iLocalCatchManagerInterface;
				summaryReportLocalCatchManager.saveCpt(report, reportID);
				if (Log.isInfoEnabled()) {
					Log.logger.info("summaryreportsetpanel保存本地记忆，reportid=" + reportID);
				}
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}
	}

	/**
	 * 从本地记忆中删除自定义报表文件
	 */
	public void deletSummaryLocalCatch(Report report, String reportID) throws SummaryException {
		try {
			// Uses the same manager lookup as saving and removes the cached file for the id; with
			// a manager of another type it does nothing.
			ILocalCatchManagerInterface iLocalCatchManagerInterface = LocalCacheUtil.getLocalCatch(reportID, "RSTATIC");
			if ((iLocalCatchManagerInterface instanceof SummaryReportLocalCatchManager)) {
				SummaryReportLocalCatchManager summaryReportLocalCatchManager = (SummaryReportLocalCatchManager) iLocalCatchManagerInterface;
				summaryReportLocalCatchManager.deleteCptFile(reportID);
			}
		} catch (Exception e) {
			throw new SummaryException(e);
		}
	}

	/**
	 * 把自定义报表文件保存到服务端
	 */
	public void saveSummaryCptToServer(Report report, boolean isUpate, String reportID) throws SummaryException {
		try {
			// The report's XMLable must be an IReportQuerySource, whose basic attributes go to the
			// server operation, and isUpate selects overwrite or create. A report without an
			// XMLable is not saved, and a different XMLable type fails the cast and surfaces as
			// SummaryException.
			XMLable xmlAbleModel = report.getXMLable();
			IReportQuerySource iReportQuerySource = null;

			if (xmlAbleModel != null) {
				iReportQuerySource = (IReportQuerySource) xmlAbleModel;
				FunctionOpFactory.getOP().saveReportFile(iReportQuerySource.getReportBasicAttr(), isUpate, report);
			}

		} catch (Exception e) {
			throw new SummaryException("把自定义报表文件保存到服务端出错，" + e.toString());
		}
	}

	/**
	 * 删除在服务器上的自定义报表文件
	 */
	public void deleteSummaryCptToServer(Report report, String reportID) throws SummaryException {
		try {
			if (!(reportID == null || reportID.equalsIgnoreCase(""))) {
				// The server path is a folder, the file separator, then the id, where the folder
				// is the part before the first underscore. Example: R01_local_2 gives
				// R01/R01_local_2 and R01 gives R01/R01. An id starting with "_" has index 0 and
				// takes the whole-id branch; a null or empty id skips the call.
				int index = reportID.indexOf("_");
				String summaryReportFilePath = "";
				if (index > 0) { //子id
					summaryReportFilePath = reportID.substring(0, index);
				} else { //父id
					summaryReportFilePath = reportID;
				}

				FunctionOpFactory.getOP().deleteReportByReportID(summaryReportFilePath + File.separator + reportID);
			}

		} catch (Exception e) {
			throw new SummaryException("删除服务端下的自定义报表文件出错，" + e.toString());
		}
	}

	/**
	 * 对自定义报表内容是否发生变化进行判断
	 * @return boolean
	 * @throws SummaryException
	 */
	private boolean summaryCurrentReportisModify() throws SummaryException {
		// Short-circuits: the column flags are read only when the query editor reports no change.
		// Any runtime error here becomes a SummaryException, and the combo listener then shows it
		// instead of switching reports.
		boolean flag = false;
		try {
			flag = parIsModify(); //查询条件是否变化
			if (flag == false) {
				flag = colIsModify(); //分组列和计算列是否变化
			}
		} catch (Exception e) {
			throw new SummaryException("比较report是否发生变化时出错，" + e.toString());
		}

		return flag;
	}

	//查询条件是否被修改
	private boolean parIsModify() {
		boolean flag = false;

		flag = getSummaryReportQuerySetImp().isParIsModifyFlag();
		return flag;
	}

	/**
	 * 设置查询条件、分组列和计算列的修改标志
	 * @param flag void
	 */
	private void setIsModify(boolean flag) {
		// Resets all three modified markers together; the column flags are static fields, so this
		// also affects any other editor instances of those classes.
		getSummaryReportQuerySetImp().setParIsModifyFlag(flag);
		SummaryReportColSetImp.isUpdate = flag;
		SummaryReportCalcColSetImp.isUpdate = flag;
	}

	//分组列和计算列是否被修改
	private boolean colIsModify() {
		// True if either the grouped-column or the calculated-column static flag is set.
		boolean flag = false;

		flag = SummaryReportColSetImp.isUpdate;
		if (!flag) {
			flag = SummaryReportCalcColSetImp.isUpdate;
		}

		return flag;
	}

	/**
	 * Creates tabs.
	 */
	private void addsummaryReportSetTabs() {

		// Reordering these calls changes the tab indices, so the index branches in refreshTabPanel
		// and updateReport must follow.
		summaryReportSetTabbedPane.addTab("查询条件", getSummaryReportQuerySetImp().getPluginComponent());
		summaryReportSetTabbedPane.addTab("分组列设置", getSummaryReportColSetImp().getPluginComponent());
		summaryReportSetTabbedPane.addTab("计算列设置", getSummaryReportCalcColSetImp().getPluginComponent());
		summaryReportSetTabbedPane.addTab("表样预览", getSummaryReportPreviewImp().getPluginComponent());

	}

	/**
	 * Gets the summaryReportQuerySetImp.
	 *
	 * @return the summaryReportQuerySetImp.
	 */
	private SummaryReportQuerySetImp getSummaryReportQuerySetImp() {
		// Created and initialised on first use and reused afterwards, so the component in the tab
		// and the editor that populate and update address are the same object; the other editor
		// getters below follow the same pattern.
		if (summaryReportQuerySetImp == null) {
			summaryReportQuerySetImp = new SummaryReportQuerySetImp();
			summaryReportQuerySetImp.initComponents();
		}
		return summaryReportQuerySetImp;
	}

	/**
	 * Gets the summaryReportColSetImp.
	 *
	 * @return the summaryReportColSetImp.
	 */
	private SummaryReportColSetImp getSummaryReportColSetImp() {
		if (summaryReportColSetImp == null) {
			summaryReportColSetImp = new SummaryReportColSetImp(dialog);
			summaryReportColSetImp.initComponents();
		}
		return summaryReportColSetImp;
	}

	/**
	 * Gets the summaryReportCalcColSetImp.
	 *
	 * @return the summaryReportCalcColSetImp.
	 */
	private SummaryReportCalcColSetImp getSummaryReportCalcColSetImp() {
		if (summaryReportCalcColSetImp == null) {
			summaryReportCalcColSetImp = new SummaryReportCalcColSetImp(dialog);
			summaryReportCalcColSetImp.initComponents();
		}
		return summaryReportCalcColSetImp;
	}

	/**
	 * Gets the summaryReportOrderSetImp.
	 *
	 * @return the summaryReportOrderSetImp.
	 */
	private SummaryReportOrderSetImp getSummaryReportOrderSetImp() {
		if (summaryReportOrderSetImp == null) {
			summaryReportOrderSetImp = new SummaryReportOrderSetImp();
			summaryReportOrderSetImp.initComponents();
		}
		return summaryReportOrderSetImp;
	}

	/**
	 * Gets the summaryReportPreviewImp.
	 *
	 * @return the summaryReportPreviewImp.
	 */
	private SummaryReportPreviewImp getSummaryReportPreviewImp() {
		if (summaryReportPreviewImp == null) {
			summaryReportPreviewImp = new SummaryReportPreviewImp();
			summaryReportPreviewImp.initComponents();
		}
		return summaryReportPreviewImp;
	}

	/**
	 *
	 * <p>Creates the control panel.</p>
	 *
	 * @return the control panel.
	 */
	protected JPanel createControlButtonPane() {
		// Restore-default sits on the left, and Query, Save As and Cancel are right-aligned on the
		// right.
		JPanel controlPane = new JPanel();
		controlPane.setLayout(new BorderLayout());

		JPanel buttonsPaneWest = new JPanel();
		buttonsPaneWest.add(getResumeDefaultButton());
		controlPane.add(buttonsPaneWest, BorderLayout.WEST);

		JPanel buttonsPane = new JPanel();
		controlPane.add(buttonsPane, BorderLayout.EAST);

		buttonsPane.setLayout(new FlowLayout(FlowLayout.RIGHT));

		buttonsPane.add(getQueryButton());

		buttonsPane.add(getNewSaveButton());

		buttonsPane.add(getCancelButton());

		return controlPane;
	}

	/**
	 * 保存按钮
	 *
	 * @return javax.swing.JButton
	 */
	protected JButton getSaveButton() {
		if (saveButton == null) {
			saveButton = new JButton("保存");
			saveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						// Copies the visible tab index into indexTab first so updateReport
						// captures what is on screen. Then it saves to the server as an update, to
						// the local cache and to the maps, in that order; the first failure stops
						// the sequence and is shown, and the later stores stay unchanged.
						int index = summaryReportSetTabbedPane.getSelectedIndex();
						indexTab = index;

						updateReport(); //把界面上最新设置的报表属性更新到内存中

						saveSummaryCptToServer(summaryCurrentReport, true, currentReportID); //把Report对象保存为.cpt文件存放于服务端

						saveSummaryLocalCatch(summaryCurrentReport, currentReportID); //保存cpt文件到本地记忆

						updateSummaryMap(summaryCurrentReport, currentReportID, currentReportName, SUMMARY_OPFLAG_MODIFY); //更新Map集合

						setIsModify(false);

						// Marked as changed so getReportIdChangeFlag can report it to the caller.
						changeReportIdMap.put(currentReportID, currentReportID);

						MessageBox.showMessageDialog("保存成功！", summaryReportSetTabbedPane);
					} catch (Exception e) {
						MessageBox.showErrorMessge(e, dialog);
					}

				}
			});
		}
		return saveButton;
	}

	/**
	 * Add and modify both put the id with its name and the passed report object, overwriting any
	 * existing entry, and delete removes both. In every case a matching execute-map entry is
	 * dropped. The map holds the very object passed in, so later edits to it show up there.
	 */
	private void updateSummaryMap(Report report, String reportId, String reportName, String opFlag) throws SummaryException {

		try {
			if (opFlag.equalsIgnoreCase(SUMMARY_OPFLAG_ADD) || opFlag.equalsIgnoreCase(SUMMARY_OPFLAG_MODIFY)) {
				summaryReportIdAndNameMap.put(reportId, reportName);
				summaryReportLocalCatchMap.put(reportId, report);
			} else if (opFlag.equalsIgnoreCase(SUMMARY_OPFLAG_DELETE)) {
				if (summaryReportIdAndNameMap.containsKey(reportId)) {
					summaryReportIdAndNameMap.remove(reportId);
				}

				if (summaryReportLocalCatchMap.containsKey(reportId)) {
					summaryReportLocalCatchMap.remove(reportId);
				}
			}

			if (summaryReportExecuteMap != null && summaryReportExecuteMap.containsKey(reportId)) {
				summaryReportExecuteMap.remove(reportId);
			}

		} catch (Exception e) {
			throw new SummaryException("更新map出错，" + e);
		}

	}

	/**
	 * 另存为按钮
	 * @return JButton
	 */
	protected JButton getNewSaveButton() {
		if (newSaveButton == null) {
			newSaveButton = new JButton("另存为");
			newSaveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						int result;
						String[] options = { DesignInter.getLocText("OK"), DesignInter.getLocText("Cancel") };
						// Loops until a valid name is accepted or the user cancels; each rejection
						// shows a message and reopens the prompt.
						while (true) {
							Object[] message = new Object[3];
							message[0] = new JLabel("自定义报表名称:");

							JTextField textField = new JTextField("");
							message[1] = textField;

							result = JOptionPane.showOptionDialog(summaryReportSetTabbedPane, message, "新建自定义报表", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);

							// showOptionDialog returns the index of the chosen option, so only the
							// first (OK) button gives 0; Cancel gives 1 and closing the window
							// gives -1, and both leave without changes.
							if (result != JOptionPane.OK_OPTION) {
								return;
							}
							String newName = textField.getText();
							// Blank names are tested after trimming, but the 20-character limit
							// counts the untrimmed text, so leading and trailing spaces count
							// toward it.
							if (newName == null || newName.trim().length() <= 0) {
								JOptionPane.showMessageDialog(summaryReportSetTabbedPane, " 自定义报表名称不能为空。");
							} else if (newName.length() > 20) {

								JOptionPane.showMessageDialog(summaryReportSetTabbedPane, " 自定义报表名称长度不能大于20个字符。");

							} else if (checkNameRepeatModel(newName)) {
								JOptionPane.showMessageDialog(summaryReportSetTabbedPane, " 自定义报表名称和模板名称相同。");
							} else {
								if (!checkNameRepeat(newName)) {

									int index = summaryReportSetTabbedPane.getSelectedIndex();
									indexTab = index;

									updateReport(); //把界面上最新设置的报表属性更新到内存中

									// A fresh name gets a new id from getNewSummaryReportId,
									// numbered under the current report's template id.
									String reportId = getNewSummaryReportId(); //取得报表id

									GroupReport newGroupReport = null;
									// The clone carries the new id and name in its basic
									// attributes, so the cached file and later
									// populateSummaryReportComBox see the new identity while the
									// working report keeps its old one.
									newGroupReport = (GroupReport) summaryCurrentReport.clone();
									XMLable xmlAbleModel = newGroupReport.getXMLable();
									IReportQuerySource iReportQuerySource = null;

									if (xmlAbleModel != null) {
										iReportQuerySource = (IReportQuerySource) xmlAbleModel;
										iReportQuerySource.getReportBasicAttr().setReportID(reportId);
										iReportQuerySource.getReportBasicAttr().setReportName(newName);
									}
									currentReportID = reportId;
									currentReportName = newName;

									// This path writes only the local cache; nothing is sent to
									// the server.
									saveSummaryLocalCatch(newGroupReport, currentReportID); //保存cpt文件到本地记忆

									updateSummaryMap(newGroupReport, currentReportID, currentReportName, SUMMARY_OPFLAG_ADD); //更新Map集合

									// Flags are cleared and the working report is nulled before
									// the combo box is touched. The listener fired by
									// setSelectedItem then finds nothing modified, skips the save
									// prompt, and loads the new entry from the local cache map
									// into a fresh working report and snapshot.
									setIsModify(false);

									summaryCurrentReport = null;
									summaryCurrentReportClone = null;

									selectReportComBox.addItem(currentReportName);
									selectReportComBox.setSelectedItem(currentReportName);

									changeReportIdMap.put(currentReportID, currentReportID);

									break;
								} else {
									// Overwrite reuses the id already mapped to that name (the
									// first match ignoring case), so the existing map entry and
									// cached file are replaced in place.
									int returnVal = JOptionPane.showConfirmDialog(summaryReportSetTabbedPane, "自定义报表名称重复，确定覆盖?", "另存为", JOptionPane.OK_CANCEL_OPTION);
									if (returnVal == JOptionPane.YES_OPTION) {

										int index = summaryReportSetTabbedPane.getSelectedIndex();
										indexTab = index;

										updateReport(); //把界面上最新设置的报表属性更新到内存中

										String reportId = getReportIdByName(newName);

										GroupReport newGroupReport = null;
										newGroupReport = (GroupReport) summaryCurrentReport.clone();
										XMLable xmlAbleModel = newGroupReport.getXMLable();
										IReportQuerySource iReportQuerySource = null;
										if (xmlAbleModel != null) {
											iReportQuerySource = (IReportQuerySource) xmlAbleModel;
											iReportQuerySource.getReportBasicAttr().setReportID(reportId);
											iReportQuerySource.getReportBasicAttr().setReportName(newName);
										}

										currentReportID = reportId;
										currentReportName = newName;

										saveSummaryLocalCatch(newGroupReport, currentReportID); //保存cpt文件到本地记忆

										updateSummaryMap(newGroupReport, currentReportID, currentReportName, SUMMARY_OPFLAG_ADD); //更新Map集合

										setIsModify(false);

										summaryCurrentReport = null;
										summaryCurrentReportClone = null;

										// If the overwritten name is already the selected item,
										// setSelectedItem fires no item event and the working
										// report stays null. The check below then rebuilds it and
										// the snapshot from the saved copy and redraws the tab.
										selectReportComBox.setSelectedItem(currentReportName);
										if (summaryCurrentReport == null) {
											summaryCurrentReport = (GroupReport) newGroupReport.clone();
											summaryCurrentReportClone = (GroupReport) newGroupReport.clone();
											refreshTabPanel();
										}

										changeReportIdMap.put(currentReportID, currentReportID);

										break;
									}

								}
							}
						}
					} catch (Exception e) {
						MessageBox.showErrorMessge(e, dialog);

					}

				}
			});
		}
		return newSaveButton;
	}

	/**
	 * Shares the newSaveButton field with getNewSaveButton, so whichever getter runs first creates
	 * the button and fixes its handler. This handler also writes to the server, has no length
	 * check, and leaves the loop with break when cancelled.
	 */
	protected JButton getNewSaveButtonOld() {
		if (newSaveButton == null) {
			newSaveButton = new JButton("另存为");
			newSaveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						int result;
						String[] options = { DesignInter.getLocText("OK"), DesignInter.getLocText("Cancel") };
						while (true) {
							Object[] message = new Object[3];
							message[0] = new JLabel("自定义报表名称:");

							JTextField textField = new JTextField("");
							message[1] = textField;

							result = JOptionPane.showOptionDialog(summaryReportSetTabbedPane, message, "新建自定义报表", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);

							if (result != JOptionPane.OK_OPTION) {
								break;
							}
							String newName = textField.getText();
							if (newName == null || newName.trim().length() <= 0) {
								JOptionPane.showMessageDialog(summaryReportSetTabbedPane, " 自定义报表名称不能为空。");
							} else if (checkNameRepeatModel(newName)) {
								JOptionPane.showMessageDialog(summaryReportSetTabbedPane, " 自定义报表名称和模板名称相同。");
							} else {
								if (!checkNameRepeat(newName)) {

									int index = summaryReportSetTabbedPane.getSelectedIndex();
									indexTab = index;

									updateReport(); //把界面上最新设置的报表属性更新到内存中

									String reportId = getNewSummaryReportId(); //取得报表id

									GroupReport newGroupReport = null;
									newGroupReport = (GroupReport) summaryCurrentReport.clone();
									XMLable xmlAbleModel = newGroupReport.getXMLable();
									IReportQuerySource iReportQuerySource = null;

									if (xmlAbleModel != null) {
										iReportQuerySource = (IReportQuerySource) xmlAbleModel;
										iReportQuerySource.getReportBasicAttr().setReportID(reportId);
										iReportQuerySource.getReportBasicAttr().setReportName(newName);
									}
									currentReportID = reportId;
									currentReportName = newName;

									// false: the server file is created as new, since the id was
									// just generated.
									saveSummaryCptToServer(newGroupReport, false, currentReportID);
									saveSummaryLocalCatch(newGroupReport, currentReportID); //保存cpt文件到本地记忆

									updateSummaryMap(newGroupReport, currentReportID, currentReportName, SUMMARY_OPFLAG_ADD); //更新Map集合

									setIsModify(false);

									summaryCurrentReport = null;
									summaryCurrentReportClone = null;

									selectReportComBox.addItem(currentReportName);
									selectReportComBox.setSelectedItem(currentReportName);

									changeReportIdMap.put(currentReportID, currentReportID);

									break;
								} else {
									int returnVal = JOptionPane.showConfirmDialog(summaryReportSetTabbedPane, "自定义报表名称重复，确定覆盖?", "另存为", JOptionPane.OK_CANCEL_OPTION);
									if (returnVal == JOptionPane.YES_OPTION) {

										int index = summaryReportSetTabbedPane.getSelectedIndex();
										indexTab = index;

										updateReport(); //把界面上最新设置的报表属性更新到内存中

										String reportId = getReportIdByName(newName);

										GroupReport newGroupReport = null;
										newGroupReport = (GroupReport) summaryCurrentReport.clone();
										XMLable xmlAbleModel = newGroupReport.getXMLable();
										IReportQuerySource iReportQuerySource = null;
										if (xmlAbleModel != null) {
											iReportQuerySource = (IReportQuerySource) xmlAbleModel;
											iReportQuerySource.getReportBasicAttr().setReportID(reportId);
											iReportQuerySource.getReportBasicAttr().setReportName(newName);
										}

										currentReportID = reportId;
										currentReportName = newName;

										// true: the server file for the existing id is updated.
										saveSummaryCptToServer(newGroupReport, true, currentReportID);
										saveSummaryLocalCatch(newGroupReport, currentReportID); //保存cpt文件到本地记忆

										updateSummaryMap(newGroupReport, currentReportID, currentReportName, SUMMARY_OPFLAG_ADD); //更新Map集合

										setIsModify(false);

										summaryCurrentReport = null;
										summaryCurrentReportClone = null;

										selectReportComBox.setSelectedItem(currentReportName);

										changeReportIdMap.put(currentReportID, currentReportID);

										break;
									}

								}
							}
						}
					} catch (Exception e) {
						MessageBox.showErrorMessge(e, dialog);

					}

				}
			});
		}
		return newSaveButton;
	}

	/**
	 *
	 * 判断自定义报表的名称是否重复
	 * @param reportName
	 * @return
	 * @throws SummaryException
	 */
	private boolean checkNameRepeat(String reportName) throws SummaryException {
		// True when any stored name, template or custom, equals reportName ignoring case; an
		// exception such as a null name in the map becomes SummaryException.
		boolean flag = false;
		String name = "";

		try {
			Set allReportId = summaryReportIdAndNameMap.entrySet();
			Iterator it = allReportId.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				name = (String) entry.getValue();
				if (name.equalsIgnoreCase(reportName)) {
					flag = true;
					break;
				}

			}

		} catch (Exception e) {
			throw new SummaryException("检查报表名称是否重复出错，" + e.toString());
		}

		return flag;
	}

	private boolean checkNameRepeatModel(String reportName) throws SummaryException {
		boolean flag = false;
		String name = "";

		try {
			Set allReportId = summaryReportIdAndNameMap.entrySet();
			Iterator it = allReportId.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				name = (String) entry.getValue();
				// Two cases match: a stored name equal to reportName followed by "(模板)", or a
				// stored name equal to reportName when reportName itself contains "模板". Example:
				// with "Sales(模板)" stored, entering Sales or sales(模板) returns true, while Sales2
				// returns false.
				if (name.equalsIgnoreCase(reportName + "(模板)") || (name.equalsIgnoreCase(reportName) && reportName.indexOf("模板") > -1)) {
					flag = true;
					break;
				}

			}

		} catch (Exception e) {
			throw new SummaryException("检查报表名称是否和报表模板名称重复出错，" + e.toString());
		}

		return flag;
	}

	/**
	 * Same first-match lookup ignoring case as the static overload, but over this panel's own map;
	 * it returns an empty string when no name matches.
	 */
	private String getReportIdByName(String reportName) throws SummaryException {

		String name = "";
		String reportId = "";

		try {
			Set allReportId = summaryReportIdAndNameMap.entrySet();
			Iterator it = allReportId.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				name = (String) entry.getValue();
				if (name.equalsIgnoreCase(reportName)) {
					reportId = (String) entry.getKey();
					break;
				}
			}
		} catch (Exception e) {
			throw new SummaryException("检查报表名称是否重复出错，" + e);
		}

		return reportId;
	}

	/**
	 * 取得新建自定义报表id号
	 * @return String
	 * @throws SummaryException
	 */
	private String getNewSummaryReportId() throws SummaryException {

		int i = 0;
		int maxValue = 0;
		int tempInt = 0;
		String tempStr = "";
		String reportID = "";
		int index = 0;
		String modelReportId = "";

		try {
			int currentIndex = -1;
			// Cuts the current id at the first "_local" to get the template id, then looks for the
			// highest number N among keys containing the template id followed by "_local_", and
			// returns that prefix followed by N + 1.
			currentIndex = currentReportID.indexOf("_local");
			if (currentIndex < 0) { //表示模板id（summary目录下的reportid）
				modelReportId = currentReportID;
			} else { //表示本地记忆中的reportid
				modelReportId = currentReportID.substring(0, currentIndex);
			}

			Set allReportId = summaryReportIdAndNameMap.entrySet();
			Iterator it = allReportId.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				reportID = (String) entry.getKey();

				index = reportID.indexOf(modelReportId + "_local_");

				if (index > -1) {
					// 7 is the length of "_local_", so the substring is the text after the prefix;
					// a suffix that does not parse as an integer counts as 1.
					tempStr = reportID.substring(index + 7 + modelReportId.length());
					try {
						tempInt = Integer.parseInt(tempStr);
					} catch (Exception e) {
						tempInt = 1;
					}
					if (tempInt > maxValue) {
						maxValue = tempInt;
					}
				}
				i++;
			}
		} catch (Exception e) {
			throw new SummaryException("得到新建自定义报表的id出错，" + e);
		}

		// Example: current id R01_local_2 with keys R01, R01_local_1 and R01_local_3 gives
		// template R01, maximum 3 and the result R01_local_4; with no custom copies the result is
		// R01_local_1.
		maxValue = maxValue + 1;

		return modelReportId + "_local_" + maxValue;
	}

	/**
	 *
	 * <p>Creates the query button.</p>
	 *
	 * @return the query button.
	 */
	protected JButton getQueryButton() {
		if (queryButton == null) {
			queryButton = new JButton("查询");
			queryButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						// Captures the visible tab's edits, then stores a clone under the current
						// id in both the local cache file and the local map, replacing any earlier
						// entry. The working report itself stays a separate object from the stored
						// clone.
						int index = summaryReportSetTabbedPane.getSelectedIndex();
						indexTab = index;

						updateReport(); //把界面上最新设置的报表属性更新到内存中
						GroupReport reportSelect = null; //选中的报表

						try {
							reportSelect = (GroupReport) summaryCurrentReport.clone();
						} catch (Exception e) {
							throw new SummaryException("report克隆报错,错误信息：" + e.toString());
						}

						saveSummaryLocalCatch(reportSelect, currentReportID); //保存cpt文件到本地记忆

						summaryReportLocalCatchMap.put(currentReportID, reportSelect);

						setIsModify(false);

						// OK means query, and Cancel returns 1. The edited report is
						// cloned into the local cache first, so the caller reads it back by
						// currentReportID.
						dialog.setReturnValue(JOptionPane.OK_OPTION);
						dialog.setVisible(false);
						dialog.dispose();
					} catch (Exception e) {
						MessageBox.showErrorMessge(e, dialog);

					}
				}
			});
		}
		return queryButton;
	}

	protected JButton getDeleteButton() {
		if (deleteSummaryBtn == null) {
			deleteSummaryBtn = new JButton("删除");
			deleteSummaryBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						int returnVal = JOptionPane.showConfirmDialog(summaryReportSetTabbedPane, "是否要删除该自定义报表?", "删除", JOptionPane.OK_CANCEL_OPTION);
						// Removes the local cache file and the map entries for the current report;
						// the server file is not touched here.
						if (returnVal == JOptionPane.YES_OPTION) {
							deletSummaryLocalCatch(summaryCurrentReport, currentReportID); //删除本地记忆保存的cpt文件

							updateSummaryMap(summaryCurrentReport, currentReportID, currentReportName, SUMMARY_OPFLAG_DELETE); //更新Map集合

							setIsModify(false);

							changeReportIdMap.put(currentReportID, currentReportID);
							// Removing the name and selecting index 0 fire the combo listener,
							// which loads whichever entry is then selected; clearing the flags
							// beforehand keeps it from prompting to save the deleted report.
							selectReportComBox.removeItem(currentReportName);
							selectReportComBox.setSelectedIndex(0);
						}

					} catch (Exception e) {
						MessageBox.showErrorMessge(e, dialog);

					}
				}
			});
		}
		return deleteSummaryBtn;
	}

	protected JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton(Inter.getLocText("Cancel"));
			cancelButton.setMnemonic('C');
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {

					// Any caller reading the working report through update then sees the state
					// from selection time. Return value 1 lets the caller tell Cancel apart from
					// Query's OK_OPTION (0).
					summaryCurrentReport = summaryCurrentReportClone; //取消时恢复为克隆的报表
					// Drops only the snapshot field; the report object itself stays referenced as
					// the working report.
					release();

					dialog.setReturnValue(1);
					dialog.setVisible(false);
					dialog.dispose();
				}

			});
		}
		return cancelButton;
	}

	private void release()
	{
		summaryCurrentReportClone = null;
	}

	protected JButton getResumeDefaultButton() {
		if (resumeDefaultButton == null) {
			resumeDefaultButton = new JButton("恢复默认设置");
			resumeDefaultButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						String serverReportId = currentReportID;
						int index = -1;
						// A custom id maps back to its template by cutting at "_local_":
						// R01_local_2 becomes R01, while R01 stays R01.
						index = currentReportID.indexOf("_local_");
						if (index > -1) {
							serverReportId = currentReportID.substring(0, index);
						}

						// When the template exists, the working report and the snapshot both
						// become fresh clones of it. The current id and name are then written into
						// both, so the restored settings stay under the custom report's identity
						// rather than the template's.
						if (summaryReportMap.containsKey(serverReportId)) {
							Report tempReport = (Report) summaryReportMap.get(serverReportId);
							summaryCurrentReport = (GroupReport) tempReport.clone();
							summaryCurrentReportClone = (GroupReport) tempReport.clone();
						}

						XMLable xmlAble = summaryCurrentReport.getXMLable();
						if (xmlAble != null) {
							IReportQuerySource iReportQuerySource = (IReportQuerySource) xmlAble;
							if (iReportQuerySource != null) {
								iReportQuerySource.getReportBasicAttr().setReportID(currentReportID);
								iReportQuerySource.getReportBasicAttr().setReportName(currentReportName);
							}
						}

						// Without a template entry the working report is kept, and a snapshot is
						// cloned from it if none exists.
						if (summaryCurrentReportClone == null) {
							summaryCurrentReportClone = (GroupReport) summaryCurrentReport.clone();
						}
						xmlAble = summaryCurrentReportClone.getXMLable();
						if (xmlAble != null) {
							IReportQuerySource iReportQuerySource = (IReportQuerySource) xmlAble;
							if (iReportQuerySource != null) {
								iReportQuerySource.getReportBasicAttr().setReportID(currentReportID);
								iReportQuerySource.getReportBasicAttr().setReportName(currentReportName);
							}
						}

						saveSummaryLocalCatch(summaryCurrentReport, currentReportID); //把恢复后的报表保存到本地记忆

						// If the id has a local map entry, it ends up holding a separate clone, so
						// further edits to the working report do not reach the map.
						if (summaryReportLocalCatchMap.containsKey(currentReportID)) {
							Report localReport = (Report) summaryReportLocalCatchMap.get(currentReportID);
							summaryReportLocalCatchMap.remove(localReport);

							GroupReport saveGroupReport = (GroupReport) summaryCurrentReport.clone();
							summaryReportLocalCatchMap.put(currentReportID, saveGroupReport);

						}
						setIsModify(false);

						changeReportIdMap.put(currentReportID, currentReportID);

						// The visible tab is redrawn from the restored report, then the parent
						// container is repainted.
						refreshTabPanel(); //把更新后的Report里的内容显示在页面上

						contentPane.getParent().repaint();

					} catch (Exception e) {
						MessageBox.showErrorMessge(e, dialog);

					}
				}

			});
		}
		return resumeDefaultButton;
	}

	/**
	 * 恢复默认按钮
	 * @return
	 */
	protected JButton getResumeDefaultButtonOld() {
		// Shares the resumeDefaultButton field with getResumeDefaultButton, so the first getter
		// called defines the handler. The template is looked up under the full current id, with no
		// "_local_" trimming.
		if (resumeDefaultButton == null) {
			resumeDefaultButton = new JButton("恢复默认设置");
			resumeDefaultButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					try {
						if (summaryReportMap.containsKey(currentReportID)) {
							Report tempReport = (Report) summaryReportMap.get(currentReportID);
							summaryCurrentReport = (GroupReport) tempReport.clone();
							summaryCurrentReportClone = (GroupReport) tempReport.clone();
						}

						saveSummaryLocalCatch(summaryCurrentReport, currentReportID); //把恢复后的报表保存的本地记忆

						if (summaryReportLocalCatchMap.containsKey(currentReportID)) {
							Report localReport = (Report) summaryReportLocalCatchMap.get(currentReportID);
							summaryReportLocalCatchMap.remove(localReport);
						}

						setIsModify(false);

						changeReportIdMap.put(currentReportID, currentReportID);

						refreshTabPanel(); //把更新后的Report里的内容显示在页面上

						contentPane.getParent().repaint();

					} catch (Exception e) {
						MessageBox.showErrorMessge(e, dialog);

					}
				}

			});
		}
		return resumeDefaultButton;
	}

	public static void main(String[] args) {

	}

	/**
	 * 克隆Map（克隆静态报表，模板报表和自定义报表）
	 * @param mapOld Map
	 * @return Map
	 * @throws SummaryException
	 */
	private Map reportMapClone(Map mapOld) throws SummaryException // 暂时没有用到
	{
		// Copies the entries in iteration order into a new LinkedHashMap, cloning each report. A
		// report whose clone throws CloneNotSupportedException is stored as null under its id
		// after its stack trace is printed; a value that is not a GroupReport aborts the whole
		// copy as SummaryException.
		Map mapClone = new LinkedHashMap();
		Report tempReport = null;

		try {
			if (mapOld != null) {
				Set set = mapOld.entrySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					tempReport = null;
					Map.Entry entry = (Map.Entry) it.next();

					try {
						tempReport = (Report) ((GroupReport) entry.getValue()).clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}

					String tempReportId = (String) entry.getKey();
					mapClone.put(tempReportId, tempReport);
				}
			}

		} catch (Exception e) {
			throw new SummaryException("map克隆方法出错，" + e.toString());
		}

		return mapClone;
	}

	/**
	 * 克隆
	 * @param mapOld Map
	 * @return Map
	 * @throws SummaryException
	 */
	private Map reportIdAndNameMapClone(Map mapOld) throws SummaryException {
		// Shallow copy: ids and names are immutable strings, so the new LinkedHashMap shares no
		// mutable state with the source and keeps its order; a null source yields an empty map.
		Map mapClone = new LinkedHashMap();
		try {
			if (mapOld != null) {
				Set set = mapOld.entrySet();
				Iterator it = set.iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();

					String tempReportId = (String) entry.getKey();
					String tempReportName = (String) entry.getValue();
					mapClone.put(tempReportId, tempReportName);
				}
			}

		} catch (Exception e) {
			throw new SummaryException("map克隆方法出错，" + e.toString());
		}

		return mapClone;
	}

	public void populate(Object object) {

		try {
			if (object instanceof ReportDisplayPanel) //从报表展示面板初始化
			{
				ReportDisplayPanel reportDisplayPanel = (ReportDisplayPanel) object;
				Map summaryReportMapInput = reportDisplayPanel.getSummaryReportMap();
				Map summaryReportLocalCatchMapInput = reportDisplayPanel.getSummaryReportLocalCatchMap();
				Map summaryReportExecuteMapInput = reportDisplayPanel.getSummaryReportExecuteMap();
				Map summaryReportIdAndNameMapInput = reportDisplayPanel.getSummaryReportIdAndNameMap();

				// From a ReportDisplayPanel the panel adopts the four maps the display panel
				// returns and its report id; inputReportID keeps that starting id for
				// getReportIdChangeFlag.
				summaryReportMap = summaryReportMapInput;
				summaryReportLocalCatchMap = summaryReportLocalCatchMapInput;
				summaryReportExecuteMap = summaryReportExecuteMapInput;
				summaryReportIdAndNameMap = summaryReportIdAndNameMapInput;

				currentReportID = reportDisplayPanel.getReportId();
				inputReportID = reportDisplayPanel.getReportId();

				GroupReport reportSelect = null; //选中的报表

				if (null != summaryReportIdAndNameMap) {
					if (summaryReportIdAndNameMap.containsKey(currentReportID)) { //取得当前报表名称
						currentReportName = (String) summaryReportIdAndNameMap.get(currentReportID);
					}
				}

				// Same lookup order as the combo listener: local cache first, then template. If
				// neither holds the id, the working report and snapshot keep whatever they held
				// before.
				if (null != summaryReportLocalCatchMap && summaryReportLocalCatchMap.containsKey(currentReportID)) {
					reportSelect = (GroupReport) summaryReportLocalCatchMap.get(currentReportID);
				} else if (summaryReportMap.containsKey(currentReportID)) { //本地记忆中没有时取模板报表
					reportSelect = (GroupReport) summaryReportMap.get(currentReportID);
				}

				if (reportSelect != null) {
					try {
						summaryCurrentReport = (GroupReport) reportSelect.clone();
						summaryCurrentReportClone = (GroupReport) reportSelect.clone();
					} catch (Exception e) {
						throw new SummaryException("report克隆报错,错误信息：" + e);
					}
				}

				// populateSummaryReportComBox may overwrite currentReportID and currentReportName
				// from the working report's own attributes and also sets Delete's state;
				// setDeleteSummaryBtnEnable then decides Delete again from the id alone.
				populateSummaryReportComBox(); //把报表列表加入下拉框选项中，并设定所选中的选项

				refreshTabPanel();
				setIsModify(false);

				setDeleteSummaryBtnEnable(currentReportID); //控制删除按钮的状态（只有本地记忆中的自定义报表才可以删除）
			} else if (object instanceof GroupReport)
			{
				// From a single GroupReport three one-entry maps are built, keyed by the report's
				// own id. The same object serves as template, cached entry and working report,
				// without cloning; the execute map and the snapshot are left as they were, and no
				// tab is populated here.
				GroupReport report = (GroupReport) object;

				if (report == null) {
					return;
				}

				XMLable xmlAble = report.getXMLable();
				IReportQuerySource iReportQuerySource = null;

				if (xmlAble == null) {
					return;
				}
				iReportQuerySource = (IReportQuerySource) xmlAble;

				if (iReportQuerySource != null) {
					String reportID = iReportQuerySource.getReportBasicAttr().getReportID();
					String reportName = iReportQuerySource.getReportBasicAttr().getReportName();
					summaryReportMap = new LinkedHashMap();
					summaryReportLocalCatchMap = new LinkedHashMap();
					summaryReportIdAndNameMap = new LinkedHashMap();

					summaryReportMap.put(reportID, report);
					summaryReportLocalCatchMap.put(reportID, report);
					summaryReportIdAndNameMap.put(reportID, reportName);

					currentReportID = reportID;
					currentReportName = reportName;
					summaryCurrentReport = report;

				} else {
					return;
				}

				populateSummaryReportComBox(); //把报表列表加入下拉框选项中，并设定所选中的选项
			}
		} catch (Exception e) {
			MessageBox.showErrorMessge(e, dialog);

		}

	}

	/**
	 * 把.cpt文件内容加入下拉框选项中
	 */
	private void populateSummaryReportComBox() throws SummaryException {
		String reportID = "";
		String reportName = "";
		int i = 0;

		try {
			//初始化选项列表
			selectReportComBox.removeAllItems();

			//添加选项到列表
			Set allReportId = summaryReportIdAndNameMap.entrySet();
			Iterator it = allReportId.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				reportName = (String) entry.getValue();
				selectReportComBox.addItem(reportName);
				if (i == 0) {//记住第一个id
					reportID = (String) entry.getKey();
				}
				i++;
			}

			//设置当前选中的报表
			if (summaryCurrentReport != null) {
				XMLable xmlAbleCurrent = summaryCurrentReport.getXMLable();
				IReportQuerySource iReportQuerySourceCurrent = null;
				if (xmlAbleCurrent != null) {
					iReportQuerySourceCurrent = (IReportQuerySource) xmlAbleCurrent;
					currentReportID = iReportQuerySourceCurrent.getReportBasicAttr().getReportID();
					currentReportName = iReportQuerySourceCurrent.getReportBasicAttr().getReportName();

					selectReportComBox.setSelectedItem(currentReportName);
				}
			}

			//只有一个报表且其id为子id时不可以另存为和删除
			if (summaryReportIdAndNameMap.entrySet().size() == 1 && reportID.indexOf("_") > 0) {
				getNewSaveButton().setEnabled(false);
				getDeleteButton().setEnabled(false);
			} else {
				getNewSaveButton().setEnabled(true);
				getDeleteButton().setEnabled(true);
			}
		} catch (Exception e) {
			throw new SummaryException("展现自定义列表中的数据时出错，" + e.toString());
		}

		// The listener is attached only after the items are filled, so filling the list on the
		// first call does not trigger it.
		selectReportComBox.addItemListener(selectReportComBoxListener);
	}

	public void update(Object object) {
		try {
			// Pushes the working report, the four maps and the current id back to the display
			// panel; any other argument type is ignored.
			if (object instanceof ReportDisplayPanel) {
				ReportDisplayPanel reportDisplayPanel = (ReportDisplayPanel) object;

				reportDisplayPanel.setSummaryCurrentReport(summaryCurrentReport);
				reportDisplayPanel.setSummaryReportExecuteMap(summaryReportExecuteMap);
				reportDisplayPanel.setSummaryReportIdAndNameMap(summaryReportIdAndNameMap);
				reportDisplayPanel.setSummaryReportLocalCatchMap(summaryReportLocalCatchMap);
				reportDisplayPanel.setSummaryReportMap(summaryReportMap);
				reportDisplayPanel.setReportId(currentReportID);

			}
		} catch (Exception e) {
			MessageBox.showErrorMessge(e, dialog);

		}
	}

	/**
	 * True only when the id the panel opened with was recorded by a save, delete, restore or the
	 * combo's save prompt. Example: opened on R01_local_1 and saved as a new copy R01_local_2
	 * gives false, while deleting R01_local_1 instead gives true.
	 */
	public boolean getReportIdChangeFlag() {
		boolean flag = false;

		if (changeReportIdMap == null) {
			return flag;
		}

		if (changeReportIdMap.containsKey(inputReportID)) {
			flag = true;
		}

		return flag;
	}

	public boolean isFlagNewSave() {
		return flagNewSave;
	}

	public void setFlagNewSave(boolean flagNewSave) {
		this.flagNewSave = flagNewSave;
	}
}
