/*
 * A Swing pane lists the column relations of a hyperlink from a source group report to a target
 * group report, and lets the user edit or remove them. The table model reads the same list object
 * that the pane owns, so each listener changes parameterList and then fires a data-changed event
 * to repaint. Remove and edit both search the source report's trace-back map for FZHyperlinkM
 * entries whose report ID matches the target report's ID. Remove deletes one relation from those
 * entries, and edit reloads all of their relations into the list. setDoubleGroupReportBean has to
 * be called before either button is used, because both listeners read that bean.
 */
package com.milatec.pf.reportcy.design.summary.ui.summaryRetro;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.data.hyl.FZHyperlinkM;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.SummaryHyperlinkParameterRelationBean;
import com.milatec.pf.reportcy.design.summary.bean.SummaryTraceBackRuntimeBean;
import com.milatec.pf.reportcy.report.op.DoubleGroupReportBean;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.report.GroupReport;
import com.fr.report.parameter.ReportletParameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class SummaryHyperlinkParameterViewPane extends BasePane {

	/**
	 * Holds the source and target reports whose hyperlink relations are shown. It stays null until
	 * the setter runs. Because remove catches every exception, a click on remove while it is null
	 * returns with nothing changed.
	 */
	private DoubleGroupReportBean doubleGroupReportBean;
	private static final long serialVersionUID = 578685631977805260L;
	protected JTable parametersTable = new JTable();
	/**
	 * Holds SummaryHyperlinkParameterRelationBean rows, and the model can also render
	 * ReportletParameter. The model keeps this exact reference, so changes here show in the table
	 * once a data-changed event is fired.
	 */
	private List parameterList = new LinkedList();
	private JButton removeButton;
	private JButton editButton;
	private JButton moveUpButton;
	private JButton moveDownButton;

	/**
	 * Constructor
	 */
	public SummaryHyperlinkParameterViewPane() {


		panelRoot.setLayout(new BorderLayout(4, 2));

		// The model is handed the pane's list itself, not a copy, so both sides always see the
		// same rows.
		this.parametersTable.setModel(new SummaryHyperlinkParameterViewPane.ParameterTableModel(
				this, parameterList));
		this.parametersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.parametersTable.setPreferredScrollableViewportSize(new Dimension(
				280, 36));
		this.parametersTable.setShowHorizontalLines(true);

		panelRoot.add(new JScrollPane(this.parametersTable), "Center");

		JPanel rightPane = new JPanel();
		panelRoot.add(rightPane, "East");
		rightPane.setLayout(new BorderLayout());

		JPanel controlPane = new JPanel();
		rightPane.add(controlPane, "North");
		// The five equal grid rows give the buttons equal heights with a 2px gap; only edit and
		// remove are placed in the grid.
		controlPane.setLayout(new GridLayout(5, 1, 0, 2));

		this.editButton = new JButton(DesignInter.getLocText("Edit"));
		this.editButton.setMnemonic('E');
		this.editButton
				.addActionListener(new SummaryHyperlinkParameterViewPane.EditActionListener());
		controlPane.add(this.editButton);

		this.removeButton = new JButton(DesignInter.getLocText("Remove"));
		this.removeButton.setMnemonic('R');
		this.removeButton
				.addActionListener(new SummaryHyperlinkParameterViewPane.RemoveActionListener());
		controlPane.add(this.removeButton);

		// the move buttons are created but not added to the control pane
		this.moveUpButton = new JButton(DesignInter.getLocText("Move_Up"));
		this.moveUpButton.setMnemonic('U');
		this.moveUpButton
				.addActionListener(new SummaryHyperlinkParameterViewPane.MoveUpActionListener());

		this.moveDownButton = new JButton(DesignInter.getLocText("Move_Down"));
		this.moveDownButton.setMnemonic('D');
		this.moveDownButton
				.addActionListener(new SummaryHyperlinkParameterViewPane.MoveDownActionListener());

	}



	/**
	 * 返回参数lists
	 * @return
	 */
	public List getParameterList() {
		return this.parameterList;
	}

	public JTable getParametersTable() {
		return this.parametersTable;
	}

	/**
	 * 移除选中行，并从SummaryTraceBackRuntimeBean中FZHyperlinkM的关系Map里删除对应的关联关系
	 */
	public class RemoveActionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// No sorter is installed, so the view row index is used directly as the list index.
			int row = parametersTable.getSelectedRow();
			// If nothing is selected or the index is out of range, objPara is null and selectBean
			// stays null.
			Object objPara = (row >= 0 && row < parameterList.size()) ? parameterList.get(row) : null;
			SummaryHyperlinkParameterRelationBean selectBean=null;
			if(objPara instanceof SummaryHyperlinkParameterRelationBean){
				selectBean=(SummaryHyperlinkParameterRelationBean) objPara;
			}
			try{
				String targetReporId="";
				// The target report's ID selects which FZHyperlinkM entries are searched. If the
				// target is not an IReportQuerySource, targetReporId keeps its initial value.
				Object targetObj=doubleGroupReportBean.getTargetGroupReport().getXMLable();
				if(targetObj instanceof IReportQuerySource){
					IReportQuerySource targetIReportQuerySource=(IReportQuerySource)targetObj;
					targetReporId=targetIReportQuerySource.getReportBasicAttr().getReportID();
				}
				GroupReport sourceGroupReport=doubleGroupReportBean.getSourceGroupReport();
				Object obj = sourceGroupReport.getXMLable();
				SummaryTraceBackRuntimeBean summaryTraceBackRuntimeBean=null;
				if (obj instanceof IReportQuerySource) {
					IReportQuerySource iReportQuerySource = (IReportQuerySource) obj;
					summaryTraceBackRuntimeBean=iReportQuerySource.getSummaryTraceBackRuntimeBean();
					if(summaryTraceBackRuntimeBean!=null){
						Map traceBaceMap=summaryTraceBackRuntimeBean.getTraceBaceMap();
						if(traceBaceMap!=null){
							Entry entry=null;
							Iterator it=traceBaceMap.entrySet().iterator();
							while(it.hasNext()){
								entry=(Entry)it.next();
								Object objFZHyperlinkM=entry.getValue();
								if(objFZHyperlinkM instanceof FZHyperlinkM){
									FZHyperlinkM fZHyperlinkM=(FZHyperlinkM)objFZHyperlinkM;
									// Report IDs are compared ignoring case, so "rpt01" matches
									// "RPT01". Every matching hyperlink is searched, not only the
									// first one.
									if(fZHyperlinkM.getReportID().equalsIgnoreCase(targetReporId)){
										Map relationMap=fZHyperlinkM.getRelationMap();
										if(relationMap!=null){
											Entry entryRelation=null;
											Iterator relationIt=relationMap.entrySet().iterator();
											while(relationIt.hasNext()){
												entryRelation=(Entry)relationIt.next();
												Object bean=entryRelation.getValue();
												Object key=entryRelation.getKey();
												if(bean instanceof SummaryHyperlinkParameterRelationBean){
													SummaryHyperlinkParameterRelationBean relationBean=(SummaryHyperlinkParameterRelationBean)bean;
													// A relation is identified by its source name
													// together with its fromsourceid, both compared
													// ignoring case.
													if(relationBean.getSourceName().equalsIgnoreCase(selectBean.getSourceName())
															&& relationBean.getFromsourceid().equalsIgnoreCase(selectBean.getFromsourceid())){
														relationMap.remove(key);
														// Leaving the inner loop straight after map.remove
														// means the iterator's next() is never called on the
														// changed map, so no ConcurrentModificationException
														// is thrown. Only the first match in each hyperlink
														// is removed.
														break;
													}
												}

											}
										}
									}
								}
							}
						}
					}
				}
			}catch(Exception e){
				// Any failure while the map is updated abandons the whole removal, so the list and
				// the table stay unchanged.
				return;
			}

			// This check runs only after the map step, and it stops the list removal when there is
			// no valid selection.
			if ((row < 0) || (row >= parameterList.size())) {
				return;
			}
			// The row leaves the list whether or not a matching map entry was found.
			parameterList.remove(row);
			((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();

			// The selection stays on the same index, or moves up one row when the last row was
			// removed. With three rows, removing row 2 leaves two rows and selects row 1. Removing
			// the only row selects nothing.
			if ((parametersTable.getRowCount() > 0) && (row >= 0)) {
				if (parametersTable.getRowCount() > row) {
					parametersTable.getSelectionModel().setSelectionInterval(row,
							row);
				} else if (row > 0) {
					parametersTable.getSelectionModel().setSelectionInterval(
							row - 1, row - 1);
				}
			}
		}
	}

	/**
	 * 点击编辑按钮，重新打开双列对照表的选择对话框，并反向填充双列对照表列表   点击确定按钮编辑Map
	 */
	public class EditActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				Window windowAncestor = SwingUtilities
						.getWindowAncestor(SummaryHyperlinkParameterViewPane.this.panelRoot);
				// The bean is set before initComponents and populate run, so the dialog can build
				// and fill its lists from both reports. The return value is read right after
				// setVisible.
				SummaryColumnToColumnDialog dialog = SummaryColumnToColumnDialog.showWindow(windowAncestor);
				dialog.setDoubleGroupReportBean(SummaryHyperlinkParameterViewPane.this.doubleGroupReportBean);
				dialog.initComponents();
				dialog.populate(SummaryHyperlinkParameterViewPane.this.doubleGroupReportBean);
				//重新打开双列对照表
				dialog.setVisible(true);
				int returnValue = dialog.getReturnValue();

				// Only OK is taken as confirmation; any other value leaves both the
				// map and the list unchanged.
				if(returnValue==JOptionPane.OK_OPTION){
					// The dialog writes its edits back into the report bean. The list is then
					// cleared and rebuilt from the map, so it mirrors the map rather than merging
					// with the old rows.
					dialog.update(SummaryHyperlinkParameterViewPane.this.doubleGroupReportBean);
					//清除父容器里的数据列表，添加编辑后的增量数据
					SummaryHyperlinkParameterViewPane.this.parameterList.clear();
					//从SummaryTraceBackRuntimeBean读取关联关系Map数据
					String targetReporId="";
					Object targetObj=doubleGroupReportBean.getTargetGroupReport().getXMLable();
					if(targetObj instanceof IReportQuerySource){
						IReportQuerySource targetIReportQuerySource=(IReportQuerySource)targetObj;
						targetReporId=targetIReportQuerySource.getReportBasicAttr().getReportID();
					}
					GroupReport sourceGroupReport=doubleGroupReportBean.getSourceGroupReport();
					Object obj = sourceGroupReport.getXMLable();
					SummaryTraceBackRuntimeBean summaryTraceBackRuntimeBean=null;
					if (obj instanceof IReportQuerySource) {
						IReportQuerySource iReportQuerySource = (IReportQuerySource) obj;
						summaryTraceBackRuntimeBean=iReportQuerySource.getSummaryTraceBackRuntimeBean();
						if(summaryTraceBackRuntimeBean!=null){
							Map traceBaceMap=summaryTraceBackRuntimeBean.getTraceBaceMap();
							if(traceBaceMap!=null){
								Entry entry=null;
								Iterator it=traceBaceMap.entrySet().iterator();
								while(it.hasNext()){
									entry=(Entry)it.next();
									Object objFZHyperlinkM=entry.getValue();
									if(objFZHyperlinkM instanceof FZHyperlinkM){
										FZHyperlinkM fZHyperlinkM=(FZHyperlinkM)objFZHyperlinkM;
										if(fZHyperlinkM.getReportID().equalsIgnoreCase(targetReporId)){
											Map relationMap=fZHyperlinkM.getRelationMap();
											if(relationMap!=null){
												Entry entryRelation=null;
												Iterator relationIt=relationMap.entrySet().iterator();
												while(relationIt.hasNext()){
													entryRelation=(Entry)relationIt.next();
													Object bean=entryRelation.getValue();
													if(bean instanceof SummaryHyperlinkParameterRelationBean){
														// Rows come out in the relation map's iteration
														// order. Any order set with the move buttons is
														// therefore lost after an edit.
														SummaryHyperlinkParameterViewPane.this.parameterList.add((SummaryHyperlinkParameterRelationBean)bean);
													}
												}
											}
										}
									}
								}
							}
						}
					}
					fireTableDataChanged();
				}
			} catch (Exception ex) {
				// The table is refreshed even after a failure. If the list was already cleared,
				// the table shows it empty or only partly rebuilt.
				fireTableDataChanged();
			}
		}
	}

	public class MoveUpActionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			int row = parametersTable.getSelectedRow();
			// Row 0 cannot move up. For example, with row 2 selected, rows 2 and 1 swap and the
			// selection follows the item to row 1.
			if ((row < 1) || (row >= parameterList.size())) {
				return;
			}
			Object tempObj = parameterList.get(row);
			parameterList.set(row, parameterList.get(row - 1));
			parameterList.set(row - 1, tempObj);
			((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
			parametersTable.getSelectionModel().setSelectionInterval(row - 1,
					row - 1);
		}
	}

	public class MoveDownActionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			int row = parametersTable.getSelectedRow();
			// The last row cannot move down: with three rows, row 2 returns at once. Only the list
			// order changes here, and the relation map is not touched.
			if ((row < 0) || (row >= parameterList.size() - 1)) {
				return;
			}
			Object tempObj = parameterList.get(row);
			parameterList.set(row, parameterList.get(row + 1));
			parameterList.set(row + 1, tempObj);
			((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
			parametersTable.getSelectionModel().setSelectionInterval(row + 1,
					row + 1);
		}
	}

	/**
	 * Parameters Table Model
	 */
	static class ParameterTableModel extends AbstractTableModel {

		 String[] columnNames ;

		private List parameterList;

		private final SummaryHyperlinkParameterViewPane owner;

		/**
		 * Constructor
		 *
		 * @param parameterList
		 */
		public ParameterTableModel(
				SummaryHyperlinkParameterViewPane owner, List parameterList) {
			this.owner = owner;

			// The four headers match the relation-bean columns: source data source name, source
			// column, operator and target column. They are fixed strings and are not passed
			// through DesignInter.
			this.columnNames = new String[] {
					"源数据源名称", "源列", "关系符", "目的列" };
			this.parameterList = new LinkedList();
			// The caller's list reference is kept, so changes made by the pane are visible without
			// copying.
			this.parameterList = parameterList;
		}

		/**
		 * @param  col  col
		 * @return String
		 */
		public String getColumnName(int col) {
			return this.columnNames[col];
		}

		/**
		 * @return int
		 */
		public int getColumnCount() {
			return this.columnNames.length;
		}

		/**
		 * @return int
		 */
		public int getRowCount() {
			return this.parameterList.size();
		}

		/**
		 * @param  row  row
		 * @param  col  col
		 * @return Object
		 */
		public Object getValueAt(int row, int col) {
			// Two element types are rendered. Any other type yields null for every column.
			Object obj = this.parameterList.get(row);

			if (obj instanceof ReportletParameter) {
				ReportletParameter queryParameter = (ReportletParameter) obj;

				// For a ReportletParameter, the columns show name, type text and value. Dates are
				// formatted with FRContext's default date format, and a null value shows as "".
				// Column 3 falls out of the switch and yields null.
				switch (col) {
				case 0:

					return queryParameter.getName();

				case 1:

					return DesignUtils
							.parameterTypeToString(queryParameter.getType());

				case 2:

					Object value = queryParameter.getValue();
					if(value!=null){
					if (value instanceof java.util.Date) {
						FRContext frContext = FRContext.getFRContext();
						DefaultValues defaultValues = frContext
								.getDefaultValues();

						return defaultValues.getDateFormat().format(
								(java.util.Date) value);
					} else {
						return value;
					}
					}else{
						return "";
					}
				}
			}else if( obj instanceof SummaryHyperlinkParameterRelationBean){
				SummaryHyperlinkParameterRelationBean bean=(SummaryHyperlinkParameterRelationBean)obj;
				switch(col){
				// Column 0 shows fromsourceid and column 1 shows sourceName, which matches the
				// header order. Any column past 3 gives "".
				case 0:return bean.getFromsourceid();
				case 1:return bean.getSourceName();
				case 2:return bean.getOp();
				case 3:return bean.getTargetColumn();
				default:return "";
				}
			}

			return null;
		}

		/**
		 * @param  row  row
		 * @param  col  col
		 * @return boolean
		 */
		public boolean isCellEditable(int row, int col) {
			// Cells are read-only, so relations change only through the edit dialog or the
			// buttons.
			return false;
		}
	}

	/**
	 * @param  enabled  enabled
	 */
	public void setEnabled(boolean enabled) {
		// The move buttons are toggled too, even though they are not shown.
		panelRoot.setEnabled(enabled);
		this.parametersTable.setEnabled(enabled);
		this.removeButton.setEnabled(enabled);
		this.editButton.setEnabled(enabled);
		this.moveUpButton.setEnabled(enabled);
		this.moveDownButton.setEnabled(enabled);
	}

	/**
	 * @param  toUpdate  toUpdate
	 */
	public void update(Object toUpdate) {
		// Only the base class is updated here. The list is not reloaded.
		super.update(toUpdate);
	}

	/**
	 * The listeners call this after changing parameterList so that the table repaints from the
	 * shared list.
	 */
	public void fireTableDataChanged() {
		((AbstractTableModel) getParametersTable().getModel())
		.fireTableDataChanged();
	}

	/**
	 * Returns doubleGroupReportBean.
	 * @return DoubleGroupReportBean
	 */
	public DoubleGroupReportBean getDoubleGroupReportBean() {
		return doubleGroupReportBean;
	}

	/**
	 * Sets the doubleGroupReportBean.
	 * @param doubleGroupReportBean The doubleGroupReportBean to set
	 */
	public void setDoubleGroupReportBean(DoubleGroupReportBean doubleGroupReportBean) {
		// This must be set before the edit or remove buttons are used, because both listeners read
		// it from the pane.
		this.doubleGroupReportBean = doubleGroupReportBean;
	}

}
