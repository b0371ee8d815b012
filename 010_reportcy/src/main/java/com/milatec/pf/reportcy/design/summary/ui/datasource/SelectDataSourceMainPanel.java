/*
 * Builds a three-tab wizard panel inside a dialog. The first tab picks data sources, the second
 * sets relations between them, and the third sets field properties. Each tab panel is created
 * lazily once and then reused, so tab switches, populate and update all reach the same instances.
 * Moving to the second or third tab asks the first tab for a new query source, applies dictionary
 * defaults and populates every tab with it, while update pushes an edited object the other way.
 * Finish and Cancel close the owning dialog with a return value the caller reads.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.ui.dictionary.DataDictionaryPanel;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SelectDataSourceMainPanel  extends BasePane {

	private JTabbedPane dataSourceTabbedPane;

	private SelectDataSourceListImp selectDataSourceListImp;

	private DataSourceRelationPanel dataSourceRelationPanel;

	private JPanel enumPanel;

	private IReportQuerySource ireportQuerySource;

	private DataDictionaryPanel dataDictionaryPanel;

	private JButton previousButton;
	private JButton nextButton;

	private BaseDialog dialog;
	
	private boolean isPopulate = false;

	public SelectDataSourceMainPanel(BaseDialog dialog) {
		super();

		this.dialog = dialog;

		initComponents();
	}

	/**
	 * Initialisiert Komponenten
	 */
	public void initComponents() {
		super.initComponents();

		JPanel contentPane = createCenterPane();
		contentPane.setLayout(new BorderLayout());

		contentPane.add(createConventionalOptionsPanel(), BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		// Must run last, because it reads the tabbed pane and the previous and next buttons, which
		// stay null until createConventionalOptionsPanel and createControlButtonPane have run.
		checkControlButtons(); 
	}

	// JTabbedPane
	private JComponent createConventionalOptionsPanel() {
		JPanel contentPane = new JPanel();

		// Daten erzeugen/bearbeiten
		contentPane.setLayout(new BorderLayout());
		dataSourceTabbedPane = new JTabbedPane();
		contentPane.add(dataSourceTabbedPane, BorderLayout.CENTER);
		// The listener field is already set here, because instance field initializers run after
		// super() returns and before the constructor body calls initComponents.
		addDataSourceTabbedPaneTabs();
		// 增加选项卡切换方法
		dataSourceTabbedPane.addChangeListener(appliedDataSourceTabChangeListener);

		return contentPane;
	}

	private void addDataSourceTabbedPaneTabs() {

		// Tab order fixes the indices that the change listener and checkControlButtons test: 0 is
		// data sources, 1 is relations and 2 is field properties.
		dataSourceTabbedPane.addTab(
				"选择数据源",
				getDataSourceImp().getPluginComponent());

		dataSourceTabbedPane.addTab(
				"数据源关系设置",
				getDataSourceRelationImp().getPluginComponent());

		dataSourceTabbedPane.addTab(
				"字段属性设置",
				getDataDictionaryImp().getPluginComponent());

		dataSourceTabbedPane.addChangeListener(appliedDataSourceTabChangeListener);
	}

	// 数据源面板
	private SelectDataSourceListImp getDataSourceImp() {
		// Created and initialized on first use only, so the component shown in the tab and the
		// object that update and populate reach are the same instance.
		if (selectDataSourceListImp == null) {
			selectDataSourceListImp = new SelectDataSourceListImp();
			selectDataSourceListImp.initComponents();
		}
		return selectDataSourceListImp;
	}

	// 数据源关系面板
	private DataSourceRelationPanel getDataSourceRelationImp() {
		if (dataSourceRelationPanel == null) {
			dataSourceRelationPanel = new DataSourceRelationPanel();
			dataSourceRelationPanel.initComponents();
		}
		return dataSourceRelationPanel;
	}

	// 常量字典面板
	private JPanel getEnumImp() {
		if (enumPanel == null){
			enumPanel = new JPanel();
		}
		return enumPanel;
	}

	// 标准数据域面板
	private DataDictionaryPanel getDataDictionaryImp() {
		if (dataDictionaryPanel == null) {
			dataDictionaryPanel = new DataDictionaryPanel();
			dataDictionaryPanel.initComponents();
		}
		return dataDictionaryPanel;
	}
	
	//定义选项卡切换方法
	private ChangeListener appliedDataSourceTabChangeListener = new ChangeListener() {
		// Moving to tab 1 or 2 builds a fresh query source from the current selection on the first
		// tab, applies the dictionary defaults, then pushes the source into all three panels. An
		// exception is reported to the user in an error message, and the selected tab still shows.
		public void stateChanged(ChangeEvent e) {
			try {
				// Index 0 has no branch, so returning to the first tab leaves the kept source
				// unchanged.
				if (dataSourceTabbedPane.getSelectedIndex() == 1) {
					ireportQuerySource = getDataSourceImp().getNewIReportQuerySource();
					defaultSet(ireportQuerySource);
					populate(ireportQuerySource);
				}
				if (dataSourceTabbedPane.getSelectedIndex() == 2) {
					ireportQuerySource = getDataSourceImp()
							.getNewIReportQuerySource();
					defaultSet(ireportQuerySource);
					populate(ireportQuerySource);
				}
			} catch (Exception ex) {
				MessageBox.showErrorMessge(ex, dialog);
			}
		}
	};


	/**
	 * Enables both buttons first, then disables Previous on the first tab and Next on the last.
	 * With three tabs, index 0 disables Previous, index 2 disables Next and index 1 leaves both
	 * on.
	 */
	protected void checkControlButtons() {
		previousButton.setEnabled(true);
		nextButton.setEnabled(true);

		int selectedIndex = getDataSourceTabbedPane().getSelectedIndex();
		if (selectedIndex == 0) {
			previousButton.setEnabled(false);
		} 

		if (selectedIndex == getDataSourceTabbedPane().getTabCount() - 1) {
			nextButton.setEnabled(false);
		}
	}

	public JTabbedPane getDataSourceTabbedPane() {
		return dataSourceTabbedPane;
	}
	
	
	protected JPanel createControlButtonPane() {
		JPanel controlPane = new JPanel();
		controlPane.setLayout(new BorderLayout());

		JPanel buttonsPane = new JPanel();
		controlPane.add(buttonsPane, BorderLayout.EAST);

		buttonsPane.setLayout(new GridLayout(1, 4, 4, 0));

		// Previous and Next are created here so that checkControlButtons has buttons to enable.
		previousButton = new JButton(DesignInter.getLocText("BindD-Previous"));
		previousButton.setMnemonic('P');

		nextButton = new JButton(DesignInter.getLocText("BindD-Next"));
		nextButton.setMnemonic('N');

		JButton finishButton = new JButton(DesignInter.getLocText("BindD-Finish"));
		finishButton.setMnemonic('F');
		buttonsPane.add(finishButton);
		finishButton.addActionListener(new ActionListener() {  
			public void actionPerformed(ActionEvent e) {
				doOK();  
			}
		});

		JButton cancelButton = new JButton(Inter.getLocText("Cancel"));
		cancelButton.setMnemonic('C');
		buttonsPane.add(cancelButton);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});

		return controlPane;
	}

	/**
	 * A return value of 1 marks Cancel; doOK returns OK.
	 */
	protected void doCancel(){
		dialog.setReturnValue(1);
		dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * A null object is ignored. Otherwise the first tab reads it, an IReportQuerySource has its
	 * source mapping changed by DataSourceTool, and dictionary defaults are applied before the
	 * relation and field tabs read it. A SummaryException stops the remaining steps and is shown
	 * over the dialog.
	 */
	public void update(Object object) {
		if (object != null) {
			super.update(object);
			try {
				getDataSourceImp().update(object);

				if (object instanceof IReportQuerySource) {
					IReportQuerySource iReportQuerySource = (IReportQuerySource) object;
					// 修改数据源对应关系为新选的数据源
					DataSourceTool.modifyDataSource(iReportQuerySource);
				}

				// 初始为没有赋初值的对象
				defaultSet(object);
				getDataSourceRelationImp().update(object);
				getDataDictionaryImp().update(object);

			}catch (SummaryException e) {
				MessageBox.showErrorMessge(e, dialog);
			}
		}
	}

	/**
	 * Only the field-property panel receives defaults, and any SummaryException it throws passes
	 * to the caller.
	 */
	public void defaultSet(Object object) throws SummaryException{
		if (object != null) {
			// 数据域
			getDataDictionaryImp().defaultSet(object);	
		}
	} 

	/**
	 * Stores OK_OPTION, which is 0, so callers can tell it from Cancel's 1, then hides and
	 * disposes the dialog.
	 */
	protected void doOK(){
		dialog.setReturnValue(JOptionPane.OK_OPTION);
		dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * A null object is ignored. An IReportQuerySource is also kept as the current source, and any
	 * non-null object, of that type or not, goes to the three tab panels in tab order.
	 */
	public void populate(Object object) {
		if (object != null) {
			super.populate(object);

			if (object instanceof IReportQuerySource) {
				ireportQuerySource = (IReportQuerySource) object;
			}

			// 数据源
			getDataSourceImp().populate(object);

			// 数据源关系
			getDataSourceRelationImp().populate(object);

			// 数据域
			getDataDictionaryImp().populate(object);
		}
	}

}
