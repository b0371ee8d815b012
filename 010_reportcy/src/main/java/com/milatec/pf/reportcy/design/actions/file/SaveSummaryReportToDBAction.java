/*
 * Saves the open dynamic custom report under a new or existing name as another custom report in
 * the database. The action clones the report of the active summary frame and gathers the ID and
 * name of each report next to the node selected in the report tree. It then loops a name dialog
 * until the user confirms or cancels, writes the chosen ID and name into the clone's basic
 * attributes, saves the clone and reopens it. The fields carry the frames, clone and ID map
 * between these steps, so the steps must run in that order within one action.
 */
package com.milatec.pf.reportcy.design.actions.file;

import com.milatec.pf.reportcy.common.gui.filetree.ReportManager;
import com.milatec.pf.reportcy.common.gui.filetree.ReportTreeA;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.ui.IFReportManager;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.DesignerFrame;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.actions.UpdateAction;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.SummaryInternalFrame;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.fr.base.XMLable;
import com.fr.cell.JWorkBook;
import com.fr.cell.ReportPane;
import com.fr.report.AbstractReport;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class SaveSummaryReportToDBAction extends UpdateAction {

	/**
	 * 报表manager 中自定义报表ID和名称配对的Map
	 */
	private Map summaryReportIdAndNameMap = null;

	/**
	 * 当前动态自定义报表
	 */
	private GroupReport summaryCurrentReport = null;

	/**
	 * The active report frame, read on each action and replaced after saving by the frame that the
	 * reopened report becomes.
	 */
	private JReportInternalFrame reportFrame = null;

	/**
	 * Designer main frame, read again at the start of each action; the later steps use it without
	 * a null check.
	 */
	private DesignerFrame designerFrame = null;

	/**
	 * Shown when StringEx.getLength of the entered name exceeds 500.
	 */
	private static final String TXT_MSG_MAX_LENGTH = "对不起,输入的自定义报表名称的的字符长度不能大于总长度(500),中文减半。";

	/** 构造函数 */
	public SaveSummaryReportToDBAction() {
		this.setName("另存为自定义报表");
		setMnemonic('S');
		setSmallIcon(DesignUtils.getIcon("/images/file/saveAs.png"));
	}

	/**
	 * The report must be a SummaryInternalFrame with no unsaved edits before anything is cloned;
	 * any exception from the later steps ends in an error dialog over the designer frame.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			designerFrame = DesignerContext.getDesignerFrame();
			if (designerFrame == null) {
				return;
			}
			reportFrame = DesignerHelper.getReportFrame(designerFrame);
			if (reportFrame == null) {
				MessageBox.showMessageDialog("当前没有打开自定义报表!");
			} else {
				if (reportFrame instanceof SummaryInternalFrame) {
					if (reportFrame.isDataChanged()) {
						MessageBox
								.showMessageDialog("当前打开的报表已修改，请先保存，再另存为自定义!");
					} else {
						// The map must be filled before saveSummaryReport, because the duplicate
						// check and new-ID generation both read it.
						getSummaryCurrentReport();
						getAllSummaryReportIdAndName();
						saveSummaryReport();
					}
				} else {
					MessageBox.showMessageDialog("当前报表不是动态自定义报表!");
				}
			}
		} catch (Exception ex) {
			MessageBox.showErrorMessge(ex, DesignerContext.getFrame());
		}
	}

	// 得到当前动态自定义报表，存放在summaryCurrentReport中
	private void getSummaryCurrentReport() throws Exception {
		ReportPane reportPane = reportFrame.getReportPane();
		if (reportPane != null) {
			Report report = null;
			Object workBook;
			// A JWorkBook pane supplies its workbook; any other pane supplies its report, which
			// the cast requires to be an AbstractReport.
			if (reportPane instanceof JWorkBook) {
				JWorkBook jWorkBook = (JWorkBook) reportPane;
				workBook = jWorkBook.getWorkBook();
			} else {
				AbstractReport absReport = (AbstractReport) reportPane
						.getReport();
				workBook = absReport;
			}
			// Only a GroupReport is cloned; otherwise summaryCurrentReport keeps whatever value it
			// had.
			if (workBook instanceof GroupReport) {
				try {
					summaryCurrentReport = (GroupReport) ((Report) workBook)
							.clone();
				} catch (Exception e) {
					// A clone failure is rewrapped as a plain Exception that carries the original
					// message.
					throw new Exception("report克隆报错,错误信息：" + e.toString());
				}
			}
		}
	}

	// 检查要另存的动态自报表名称是否重复，如果重复返回true，否则返回false。
	private boolean checkNameRepeat(String reportName) throws SummaryException {
		boolean flag = false;
		String name = "";
		try {
			Iterator it = summaryReportIdAndNameMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				name = (String) entry.getValue();
				// The match ignores case, so "Sales" and "SALES" count as the same name.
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

	// 得到重名报表id
	private String getReportIdByName(String reportName) throws SummaryException {
		String name = "";
		String reportId = "";
		try {
			Iterator it = summaryReportIdAndNameMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				name = (String) entry.getValue();
				// Returns the key of the first case-insensitive match in map order, or "" when no
				// name matches.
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

	// 另存为自定义报表
	private void saveSummaryReport() throws Exception, SummaryException {
		boolean flag = false;
		String reportID;
		// The dialog repeats after each invalid name and after a declined overwrite; it ends only
		// on a confirmed save or on Cancel or close.
		while (true) {
			Object[] message = new Object[3];
			message[0] = new JLabel("自定义报表名称:");
			JTextField textFiled = new JTextField("");
			message[1] = textFiled;
			String[] options = { DesignInter.getLocText("OK"),
					DesignInter.getLocText("Cancel") };
			int result = JOptionPane.showOptionDialog(reportFrame, message,
					"另存为自定义报表", JOptionPane.DEFAULT_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);

			// Index 0 is the OK button; Cancel gives 1 and closing the dialog gives -1, and both
			// reach the final else.
			if (result == 0) {
				String newName = textFiled.getText();
				int reportNameHasChLength = StringEx.getLength(newName);
				// Checks run in order: blank, then length over 500, then characters limited to
				// ASCII letters, digits, underscore and the CJK range U+4E00 to U+9FA5, so "a-b"
				// fails only the last check.
				if (newName == null || newName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(reportFrame, " 自定义报表名称不能为空。");
				} else if (reportNameHasChLength > 500) {
					JOptionPane.showMessageDialog(reportFrame, TXT_MSG_MAX_LENGTH);
				} else if (!StringEx.sNull(newName).matches(
						"^[A-Za-z0-9_\\u4E00-\\u9FA5]+$")) {
					JOptionPane.showMessageDialog(reportFrame,
							"自定义报表名称中只能是英文字母和数字、中文，不能输入特殊字符!");
				} else {
					if (checkNameRepeat(newName)) {
						int returnVal = JOptionPane.showConfirmDialog(
								reportFrame, "自定义报表名称重复，确定覆盖?", "另存为",
								JOptionPane.OK_CANCEL_OPTION);
						// Overwriting reuses the existing report's ID as both the ID and the old
						// ID, so the save targets that record.
						if (returnVal == JOptionPane.OK_OPTION) {

							reportID = "";
							reportID = getReportIdByName(newName);
							XMLable xmlAbleModel = summaryCurrentReport
									.getXMLable();
							IReportQuerySource iReportQuerySource = null;
							if (xmlAbleModel != null) {
								iReportQuerySource = (IReportQuerySource) xmlAbleModel;
								iReportQuerySource.getReportBasicAttr()
										.setReportID(reportID);
								iReportQuerySource.getReportBasicAttr()
										.setOldReportID(reportID);
								iReportQuerySource.getReportBasicAttr()
										.setReportName(newName);
							}
							flag = true;
							break;
						} else {
							// Declining the overwrite shows the name dialog again with an empty
							// field.
							continue;
						}
					} else {
						reportID = "";
						// A new ID is derived from the sibling IDs and added to the map.
						reportID = getNewSummaryReportId();
						summaryReportIdAndNameMap.put(reportID, newName);

						XMLable xmlAbleModel = summaryCurrentReport
								.getXMLable();
						IReportQuerySource iReportQuerySource = null;
						if (xmlAbleModel != null) {
							iReportQuerySource = (IReportQuerySource) xmlAbleModel;
							iReportQuerySource.getReportBasicAttr().setReportID(
									reportID);
							iReportQuerySource.getReportBasicAttr()
									.setOldReportID(reportID);
							iReportQuerySource.getReportBasicAttr()
									.setReportName(newName);
						}
						flag = true;
						break;
					}
				}
			} else {
				flag = false;
				break;
			}
		}
		// Only a confirmed name leads to the database save.
		if (flag == true) {
			saveReportToDB();
		}
	}

	// 产生一个动态自定义报表的新ID
	private String getNewSummaryReportId() throws SummaryException {
		// With keys "RPT_3", "RPT_7", "RPT" the prefix "RPT" comes from the first key and the
		// highest suffix is 7, so the result is "RPT_8"; with an empty map the result is "_1".
		int maxValue = 0;
		int tempInt = 0;
		String tempStr = "";
		int i = 0;
		String modelReportId = "";
		try {
			Iterator it = summaryReportIdAndNameMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				// 动态自定义报表ID
				String reportID = (String) entry.getKey();
				// 通过分析取出_后面的数字进行比较，取最大
				int index = reportID.indexOf("_");
				// Only an underscore after position 0 splits off a suffix; a key starting with "_"
				// is treated as having none.
				if (index > 0) {
					tempStr = reportID.substring(index + 1);
					// The prefix is taken only from the first entry in map order, even if later
					// keys use other prefixes.
					if (i == 0) {
						modelReportId = reportID.substring(0, index);
					}
					try {
						tempInt = Integer.parseInt(tempStr);
					} catch (Exception e) {
						// A non-numeric suffix counts as 1 toward the maximum.
						tempInt = 1;
					}
					if (tempInt > maxValue) {
						maxValue = tempInt;
					}
				} else {
					if (i == 0) {
						modelReportId = reportID;
					}
				}
				i++;
			}
		} catch (Exception e) {
			throw new SummaryException("得到新建自定义报表的id出错，" + e);
		}

		maxValue++;
		tempStr = modelReportId + "_" + maxValue;
		return tempStr;
	}

	// 把报表的id和name放到summaryReportIdAndNameMap里面
	private void getAllSummaryReportIdAndName() throws Exception {
		// The map is cleared on every action so that it reflects only the current tree selection;
		// insertion order follows the tree's child order.
		if (summaryReportIdAndNameMap == null) {
			summaryReportIdAndNameMap = new LinkedHashMap();
		} else {
			summaryReportIdAndNameMap.clear();
		}
		IFReportManager iFReportManager = designerFrame.getReportManager();
		// If the manager is not a ReportManager the map stays empty, so any name counts as new.
		if (iFReportManager instanceof ReportManager) {
			// 得到报表树，取选中节点的同级节点
			ReportTreeA tree = ((ReportManager) iFReportManager).getTree();
			TreePath path = tree.getSelectionPath();
			if (path == null) {
				throw new Exception("请先在报表树中选择一个自定义报表!");
			}
			ExpandMutableTreeNode node;
			if (path != null) {
				node = (ExpandMutableTreeNode) path.getLastPathComponent();
				ExpandMutableTreeNode parentNode = (ExpandMutableTreeNode) node
						.getParent();
				if (parentNode == null) {
					throw new Exception("请先在报表树中选择一个自定义报表!");
				}
				// Every sibling is read, the selected node included; each user object is cast to
				// IReportBasicAttr.
				Enumeration enumeration = parentNode.children();
				while (enumeration.hasMoreElements()) {
					Object object = enumeration.nextElement();
					if (object == null
							|| !(object instanceof ExpandMutableTreeNode)) {
						continue;
					}
					ExpandMutableTreeNode tempTreeNode = (ExpandMutableTreeNode) object;
					IReportBasicAttr selReportBean = (IReportBasicAttr) tempTreeNode
							.getUserObject();
					String reportID = selReportBean.getReportID();
					String reportName = selReportBean.getReportName();
					// Nodes with a null or empty ID are left out, so they never trigger a
					// duplicate prompt or affect new IDs.
					if (reportID != null && !reportID.equals("")) {
						summaryReportIdAndNameMap.put(reportID, reportName);
					}
				}
			}
		}
	}

	// 保存报表到库里，成功 true，否则 false
	private boolean saveReportToDB() throws Exception {

		// Returns false without saving when no GroupReport was cloned.
		if (summaryCurrentReport == null)
			return false;
		try {
			XMLable xmlAbleModel = summaryCurrentReport.getXMLable();
			IReportQuerySource iReportQuerySource = null;
			if (xmlAbleModel != null) {
				iReportQuerySource = (IReportQuerySource) xmlAbleModel;
				// The changed flag is cleared on the attributes before they are passed to the
				// save.
				iReportQuerySource.getReportBasicAttr().setDataChanged(false);
				FunctionOpFactory.getOP().saveReportFile(
						iReportQuerySource.getReportBasicAttr(), true,
						summaryCurrentReport);
				// After saving, the report is opened again from the database, which makes a new
				// active frame.
				designerFrame.openReportFromDB(iReportQuerySource
						.getReportBasicAttr());
				// 得到当前activeFrame
				reportFrame = DesignerHelper.getReportFrame(designerFrame);
				reportFrame.setDataChanged(false);
			}
			return true;
		} catch (Exception exp) {
			// Any failure in saving or reopening is rethrown as a plain Exception with the
			// original message appended.
			throw new Exception("保存报表到服务端cptfile下出错，错误信息：" + exp);
		}
	}

	// 更新标题
	private void updatTitle(boolean dataIsEdit) {
		String title = "";
		if (reportFrame != null) {

			// The frame updates its own title state first; the title is then rebuilt from the
			// report's parameter bean.
			reportFrame.updatTitle(dataIsEdit);

			ReportPane reportPane = reportFrame.getReportPane();
			if (reportPane != null) {
				Report report = reportPane.getReport();
				ReportParameterBean reportParameterBean = ReportTools
						.getReportParameterBean(report);

				// 通过报表参数Bean得到internalFrame的标题
				title = ReportTools
						.getInternalFrameTitle(reportParameterBean);
				reportFrame.setTitle(title);

				// Fires a data-changed event on the pane after the title is set.
				reportPane.fireReportDataChanged();
			}
		} else {
			reportFrame.setTitle(title);
		}
		// The report manager is refreshed after the title change.
		designerFrame.getReportManager().refresh();

	}

	/**
	 * The action is enabled regardless of designer state; actionPerformed handles missing or
	 * unsuitable frames itself.
	 */
	public void update() {
		this.setEnabled(true);
	}

}
