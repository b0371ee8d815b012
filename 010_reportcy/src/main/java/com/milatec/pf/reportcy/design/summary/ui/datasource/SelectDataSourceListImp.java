/*
 * Panel that shows a tree of data sources from an IReportQuerySource and lets the user redefine
 * them in SelectDataSourceEditDialog. populate clones the given source twice: iReportQuerySource
 * feeds the public-definition dialog, and newIReportQuerySource is the working copy that the edit
 * dialog changes. After populate or a confirmed edit, the data source manager is cloned, each
 * source's columns in the clone are matched against the columns its query returns, and the clone
 * is handed to the tree. update writes the held data source manager, enum manager and parameters
 * into a target source. The manager it writes is the one held before the column matching, not the
 * clone shown in the tree.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDataSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.fr.base.FCloneable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 选择数据源
 */
public class SelectDataSourceListImp extends BasePane {
	private JPanel dataSourceListPanel;
	private MyTree dbTree;

	private IDataSourceManager iDataSourceManager;
	private IEnumSourceManager iEnumSourceManager;
	private IParameter[] iParameters;

	private IReportQuerySource iReportQuerySource;
	/**
	 * Working copy that doDefine edits. If populate never set it, it is created on the first OK.
	 */
	private IReportQuerySource newIReportQuerySource;

	private JScrollPane scrollPane;

	public SelectDataSourceListImp() {
		super();
	}

	public void initComponents() {

		super.initComponents();
		// 基本面板
		dataSourceListPanel = createCenterPane();
		// 边框布局
		dataSourceListPanel.setLayout(new BorderLayout());

		// Gives the tree a manager even when populate has not run yet.
		if (iDataSourceManager == null) {
			iDataSourceManager = new DefaultDataSourceManagerImpl();
		}

		// 树
		dbTree = new MyTree(iDataSourceManager, iEnumSourceManager, true);
		// 滚动面板
		scrollPane = new JScrollPane(dbTree);
		dataSourceListPanel.add(scrollPane, BorderLayout.CENTER);

		// 东部按钮面板
		JPanel panelRight = new JPanel();
		// 网格设置
		panelRight.setLayout(new GridLayout(10, 2, 1, 1));
		dataSourceListPanel.add(panelRight, BorderLayout.EAST);

		JButton buttonDefine = new JButton("定义");
		JButton buttonPublicDefine = new JButton("从公共数据源定义");

		panelRight.add(buttonDefine);
		buttonDefine.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doDefine("");
			}

		});

		buttonPublicDefine.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doPublicDefine();
			}

		});

	}

	/**
	 * doPublicDefine
	 */
	private void doPublicDefine() {
		// Fills the public source dialog from iReportQuerySource, the first clone, not the working
		// copy.
		SelectPublicDataSourceDialog selectPublicDataSourceDialog = SelectPublicDataSourceDialog
				.showWindow(BuildPanelTools.getWindowAncestor(dbTree));

		selectPublicDataSourceDialog.populate(iReportQuerySource);
		selectPublicDataSourceDialog.setVisible(true);
		selectPublicDataSourceDialog.getReturnValue();

	}

	/**
	 * doDefine
	 */
	private void doDefine(String reportType) {
		try {
			SelectDataSourceEditDialog selectDataSourceEditDialog = SelectDataSourceEditDialog
					.showWindow(BuildPanelTools.getWindowAncestor(dbTree), reportType);

			// Without a working copy, the dialog opens with nothing filled in.
			if (newIReportQuerySource != null) {
				selectDataSourceEditDialog.populate(newIReportQuerySource);
			}
			selectDataSourceEditDialog.setVisible(true);
			int returnValue = selectDataSourceEditDialog.getReturnValue();
			if (returnValue == JOptionPane.OK_OPTION) {
				// 确定按钮
				if (newIReportQuerySource == null) {
					// Created here so that an OK on an empty dialog still has a target for update.
					newIReportQuerySource = new ReportQuerySource();
				}
				selectDataSourceEditDialog.update(newIReportQuerySource);
				iDataSourceManager = newIReportQuerySource.getDataSourceManager();
				iEnumSourceManager = newIReportQuerySource.getEnumSourceManager();
				iParameters = newIReportQuerySource.getParameterArray();
				// A source with no data source manager gets a fresh default one, so the clone
				// below has an object to copy.
				if (iDataSourceManager == null) {
					iDataSourceManager = new DefaultDataSourceManagerImpl();
				}
				// The tree gets a clone, so matching columns leaves iDataSourceManager as it is,
				// and update later hands back that untouched manager.
				IDataSourceManager listAllColsIDataSourceManager = (DefaultDataSourceManagerImpl) ((FCloneable) iDataSourceManager)
						.clone();
				this.refreshDataSourceManager(listAllColsIDataSourceManager);
				dbTree.setIDataSourceManager(listAllColsIDataSourceManager);

				dbTree.setFlag(true);
				dbTree.refreshTree();
			}

		} catch (SummaryException e) {
			MessageBox.showErrorMessageDialog(e.toString(), this.getPluginComponent());

		} catch (Exception ex) {
			MessageBox.showErrorMessageDialog(ex.toString(), this.getPluginComponent());
		}

	}

	/**
	 * Matches each source's columns with the columns the database reports for its query. Example:
	 * the query yields A, B and C, and the source defines A and X. A's map entry is replaced by
	 * the defined column, X's slot is set to null, and the new array is built from the map:
	 * defined A plus B and C. A null manager or a null source array returns with no change. Any
	 * failure is rethrown as a SummaryException carrying the original message.
	 */
	private void refreshDataSourceManager(IDataSourceManager listAllColsIDataSourceManager) throws SummaryException {
		try {
			if (listAllColsIDataSourceManager == null)
				return;
			IDataSource[] iDataSources = listAllColsIDataSourceManager.getDataSourceArray();
			if (iDataSources == null)
				return;

			for (int i = 0; i < iDataSources.length; i++) {
				IDataSource iDataSource = iDataSources[i];
				if (iDataSource != null) {
					ISourceCol[] iSourceCols = iDataSource.getColArray();
					Map colNameMap = new LinkedHashMap();
					// The query is built from the current iParameters, so they must be loaded
					// before this runs.
					String sql = DataSourceTool.dataSourceGetNewQuery(iDataSource, iParameters);
					// 获取数据库列名
					colNameMap = FunctionOpFactory.getOP().getTableColMap(sql);
					if (iSourceCols != null) {
						for (int j = 0; j < iSourceCols.length; j++) {
							ISourceCol iSourceCol = iSourceCols[j];
							if (iSourceCol != null) {
								if (colNameMap.containsKey(iSourceCol.getSourceColID())) {
									// 合法的字段，用已定义的列替换
									colNameMap.put(iSourceCol.getSourceColID(), iSourceCol);
								} else {
									// 在该数据库中不存在，就从iDataSource 中删除
									iSourceCols[j] = null;
								}
							}

						}
					}
					ISourceCol[] newISourceCols = DataSourceTool.getOneDataSourceAllCols(colNameMap);
					// Writes through getDataSourceArray()[i], which relies on the manager
					// returning the sources in the same order as the array read above.
					listAllColsIDataSourceManager.getDataSourceArray()[i].setColArray(newISourceCols);
				}
			}
		} catch (Exception e) {
			throw new SummaryException("刷新数据源的列信息时报错，错误信息为：" + e.toString());
		}

	}

	/**
	 * 将<code>IReportQuerySource</code>的信息更新到相应的界面。
	 * 
	 * @param object
	 *            the object to be populated.
	 */
	public void populate(Object object) {

		super.populate(object);
		try {
			if (object instanceof IReportQuerySource) {
				// Both clones are cast to ReportQuerySource, so the clone of the given source must
				// be one. Otherwise the ClassCastException ends up in the message box.
				this.iReportQuerySource = (ReportQuerySource) ((IReportQuerySource) object).clone();

				this.newIReportQuerySource = (ReportQuerySource) ((FCloneable) iReportQuerySource).clone();
				this.iDataSourceManager = iReportQuerySource.getDataSourceManager();
				this.iEnumSourceManager = iReportQuerySource.getEnumSourceManager();
				this.iParameters = iReportQuerySource.getParameterArray();

				IDataSourceManager listAllColsIDataSourceManager = null;
				// With no manager in the source, update keeps a new default one, but the tree gets
				// null, because refreshDataSourceManager returns at once on a null argument.
				if (iDataSourceManager == null) {
					iDataSourceManager = new DefaultDataSourceManagerImpl();
				} else {
					listAllColsIDataSourceManager = (DefaultDataSourceManagerImpl) ((FCloneable) iDataSourceManager)
							.clone();
				}

				this.refreshDataSourceManager(listAllColsIDataSourceManager);
				dbTree.setIDataSourceManager(listAllColsIDataSourceManager);

				dbTree.setFlag(true);
				dbTree.refreshTree();
			}

		} catch (SummaryException e) {
			// Errors are shown in a message dialog, and other exceptions also print a stack trace.
			MessageBox.showMessageDialog(e.toString());

		} catch (Exception ex) {
			MessageBox.showMessageDialog(ex.toString());
			ex.printStackTrace();
		}

	}

	/**
	 * Clears the plugin component and runs initComponents again, which builds a new tree from the
	 * managers held at that moment.
	 */
	private void refresh() {
		this.getPluginComponent().removeAll();
		this.initComponents();
	}

	/**
	 * 将界面数据存入指定的对象中。
	 * 
	 * @param object
	 *            需要更新的对象。
	 */
	public void update(Object object) {

		// Anything that is not an IReportQuerySource, null included, is ignored.
		if (object instanceof IReportQuerySource) {
			update((IReportQuerySource) object);
		}

	}

	private void update(IReportQuerySource iReportQuerySource) {
		if (iReportQuerySource != null) {
			iReportQuerySource.setDataSourceManager(iDataSourceManager);
			iReportQuerySource.setEnumSourceManager(iEnumSourceManager);
			iReportQuerySource.setParameterArray(iParameters);

		}
	}

	public IReportQuerySource getNewIReportQuerySource() {
		return newIReportQuerySource;
	}

	/**
	 * Replaces the working copy directly and does not refresh the tree.
	 */
	public void setNewIReportQuerySource(IReportQuerySource newIReportQuerySource) {
		this.newIReportQuerySource = newIReportQuerySource;
	}
}
