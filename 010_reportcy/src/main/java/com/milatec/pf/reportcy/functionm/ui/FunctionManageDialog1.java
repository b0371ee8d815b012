/*
 * Builds a Swing dialog for managing function templates: a toolbar, a subsystem combo and a
 * category combo used as filters, and a table whose rows are maps keyed by the column ids.
 * Construction runs jbInit to lay out the components and then initData, which fills both combos
 * and loads the unfiltered list through FunctionAllFactory.getFunc(). A change in either combo
 * reloads the table with both current filters. Export, edit and delete read func_templete from the
 * selected rows, and import, delete and refresh reload the data afterwards. Before confirming,
 * delete can scan WorkSheet report formulas for uses of the selected templates and their derived
 * functions.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.op.FunctionAllFactory;
import com.milatec.pf.reportcy.functionm.op.FunctionManager;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTypeBean;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * <p>
 * 函数管理的主界面,以FTable为载体,以FBaseTableColumn组织其内部的View
 * </p>
 */

public class FunctionManageDialog1 extends BaseDialog {

	private static final long serialVersionUID = 8944176018555897469L;

	/** *******************主要控件区****************** */

	private JComboBox subAppCombox;

	/**
	 * Category filter whose items are FunctionTypeBean; classFatify_actionPerformed and
	 * sysAPP_actionPerformed read getClassFatify() from the selected item.
	 */
	private JComboBox funcClassify;

	/**
	 * Rows are maps whose keys match the column ids set in jbInit; the handlers read
	 * func_templete, func_enname, func_type and func_name from them.
	 */
	private FTable functionTable = null;

	/**
	 * Holds the last list handed to the table; when a filtered reload throws, it keeps its
	 * previous content, which is then set on the table again.
	 */
	private List functionDataList = null;

	/**
	 * The dialog field is already set when init runs, because field initializers run before the
	 * constructor body.
	 */
	public FunctionManageDialog1(Dialog owner) {
		super(owner);
		init();
	}

	public FunctionManageDialog1(Frame owner) {
		super(owner);
		init();
	}

	/**
	 * Order matters: initData fills the combo boxes and table that jbInit creates. Any exception
	 * from either step is only printed, which can leave a partly built dialog.
	 */
	private void init() {

		try {
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			jbInit();
			initData();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Uses a null layout, so every component is placed by setBounds inside the 600x400 size set at
	 * the end.
	 */
	protected void jbInit() {
		// 主布局
		this.getContentPane().setLayout(null);
		this.setTitle("函数模板管理");

		functionTable = new FTable();

		functionDataList = new ArrayList();

		// 滚动面板
		JScrollPane panel = new JScrollPane();
		panel.setBackground(Color.blue);

		// 工具栏生成
		JToolBar bar = makeToolBar();
		bar.setBounds(2, 2, 500, 30);

		JLabel subAppLabel = new JLabel();
		subAppLabel.setText("子系统:");
		subAppLabel.setBounds(5, 40, 50, 25);
		subAppCombox = new JComboBox();
		subAppCombox.setToolTipText("子系统");
		// The listener is registered before initSysApp fills the model, so filling the model can
		// already reach it.
		subAppCombox.addActionListener(new SysAPPListener(this));
		subAppCombox.setBounds(60, 40, 150, 25);

		JLabel funcClassifyLabel = new JLabel();
		funcClassifyLabel.setText("函数分类:");
		funcClassifyLabel.setBounds(250, 40, 60, 25);

		funcClassify = new JComboBox();
		funcClassify.setName("函数分类");
		funcClassify.setToolTipText("函数分类");
		funcClassify.addActionListener(new FunctionClassFatifyListener(this));
		funcClassify.setBounds(320, 40, 250, 25);

		// 初始化数据表控件
		functionTable = new FTable();
		functionTable.setBounds(5, 80, 583, 246);

		// Column ids are the row map keys; hidden columns keep func_id, sys_id, func_templete and
		// func_istemplet in each row so that the handlers can read them.
		FBaseTableColumn col1 = new FBaseTableColumn();
		col1.setId("func_id");
		col1.setTitle("函数id");
		col1.setVisible(false);
		functionTable.addColumn(col1);

		col1 = new FBaseTableColumn();
		col1.setId("sys_id");
		col1.setTitle("子系统");
		col1.setVisible(false);
		functionTable.addColumn(col1);

		col1 = new FBaseTableColumn();
		col1.setId("sys_name");
		col1.setTitle("子系统");
		functionTable.addColumn(col1);

		col1 = new FBaseTableColumn();
		col1.setId("func_classfatify");
		col1.setTitle("函数分类");
		functionTable.addColumn(col1);

		col1 = new FBaseTableColumn();
		col1.setId("func_enname");
		col1.setTitle("英文名称");
		functionTable.addColumn(col1);

		col1 = new FBaseTableColumn();
		col1.setId("func_name");
		col1.setTitle("中文名称");
		functionTable.addColumn(col1);

		col1 = new FBaseTableColumn();
		col1.setId("func_type");
		col1.setTitle("函数类型");
		// The stored codes "0" and "1" are shown as the two labels, matched by position;
		// editbtn_actionPerformed refuses rows whose code is "0".
		FComboBox comboxType = new FComboBox();
		Vector v1 = new Vector();
		v1.add("0");
		v1.add("1");
		comboxType.setRefModel(v1, new String[] { "Class类型", "SQL类型" });
		col1.addControl(comboxType);
		functionTable.addColumn(col1);

		col1 = new FBaseTableColumn();
		col1.setId("func_templete");
		col1.setTitle("模板ID");
		col1.setVisible(false);
		functionTable.addColumn(col1);

		col1 = new FBaseTableColumn();
		col1.setId("func_istemplet");
		col1.setTitle("定义or模板函数");
		col1.setVisible(false);
		functionTable.addColumn(col1);

		JSeparator separtor = new JSeparator();
		separtor.setBounds(2, 332, 588, 5);

		FButton cancelBtn = new FButton();
		cancelBtn.setText("退出");
		cancelBtn.addActionListener(new CancelListener(this));
		cancelBtn.setBounds(514, 337, 70, 25);

		/*
		 * ================================================ 添加各个控件到面板上
		 * ================================================
		 */
		this.getContentPane().add(bar);
		this.getContentPane().add(subAppLabel);
		this.getContentPane().add(subAppCombox);
		this.getContentPane().add(funcClassifyLabel);
		this.getContentPane().add(funcClassify);
		this.getContentPane().add(functionTable);
		this.getContentPane().add(separtor);
		this.getContentPane().add(cancelBtn);

		// Sizing, centring on the owner and showing come last, after every component has been
		// added.
		this.setSize(600, 400);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
		this.setVisible(true);

	}

	/**
	 * Anything that is not a Frame is cast to Dialog, so the caller must pass a Frame or a Dialog,
	 * or a ClassCastException is thrown.
	 */
	public static FunctionManageDialog1 showWindow(Window window) {

		if (window instanceof Frame)
			return new FunctionManageDialog1((Frame) window);
		else
			return new FunctionManageDialog1((Dialog) window);
	}

	/**
	 * Alias of this, whose root pane is used as the parent of the option panes.
	 */
	private JDialog dialog = this;

	/**
	 * Rebuilds both combo models from scratch, so their selections return to the first, blank
	 * entry, then loads the unfiltered list. In Swing, adding the first element to an empty
	 * DefaultComboBoxModel selects it and fires the combo's action listener, so a filtered reload
	 * also runs while the models are filled.
	 */
	public void initData() {

		// 加载函数分类
		initFunctionTypeData();

		// 初始化子系统
		this.initSysApp();

		// 加载函数模板数据
		initFunctionData();
	}

	/**
	 * <p>
	 * 初始化子系统信息
	 * </p>
	 *  
	 */
	private void initSysApp() {
		// The new model is installed before it is filled. A freshly constructed FunctionTypeBean
		// is added first, so it becomes the default selection.
		DefaultComboBoxModel combModel = new DefaultComboBoxModel();
		subAppCombox.setModel(combModel);
		try {

			List list = FunctionAllFactory.getFunc().findAllSysAppList();
			Iterator it = list.iterator();
			Map map = new HashMap();
			FunctionTypeBean type = new FunctionTypeBean();
			combModel.addElement(type);
			while (it.hasNext()) {

				// Each row is a map holding sys_id and sys_name. The name goes into the bean's
				// classFatify field, while sysAPP_actionPerformed reads only getId() from the
				// subsystem item.
				map = (Map) it.next();

				type = new FunctionTypeBean();
				type.setId((String) map.get("sys_id"));
				type.setClassFatify((String) map.get("sys_name"));

				combModel.addElement(type);
			}

		} catch (FunctionMException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 加载函数分类
	 *  
	 */
	private void initFunctionTypeData() {
		DefaultComboBoxModel combModel = new DefaultComboBoxModel();
		funcClassify.setModel(combModel);
		FunctionTypeBean tempType = new FunctionTypeBean();
		combModel.addElement(tempType);

		List list = null;
		try {
			// A null subsystem id is passed, so the categories are not narrowed by subsystem, and
			// choosing a subsystem does not rebuild this list.
			list = FunctionAllFactory.getFunc().findAllFunctionClassFatifyBySysId(null);

			int size = list.size();
			for (int i = 0; i < size; i++) {
				FunctionTypeBean type = (FunctionTypeBean) list.get(i);
				combModel.addElement(type);
			}

		} catch (FunctionMException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 加载函数模板数据
	 *  
	 */
	public void initFunctionData() {

		try {
			// Both filters are null whatever the combos show, so every reload through this method
			// displays the unfiltered list.
			functionDataList = FunctionAllFactory.getFunc().findAllFunctionList(
					null, null);

			// 数据更新处理
			functionTable.setData(functionDataList);

		} catch (FunctionMException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 模板导入
	 *  
	 */
	public boolean impBtn_actionPerformd(ActionEvent e) {

		JFileChooser jFileChooser = new JFileChooser();
		jFileChooser.addChoosableFileFilter(new FuncFileFilter());
		// 默认文件名称处理
		String tempFileName = getFileName("");

		// getFileName("") suggests "function.func" as the file name.
		jFileChooser.setSelectedFile(new File(tempFileName));
		int returnVal = -1;
		returnVal = jFileChooser.showSaveDialog(this);

		// Returns false only when the chosen file does not exist; cancelling the chooser returns
		// true. Once FunctionDisplayDialog has been created for the file, initData reloads the
		// combos and the table.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File selectedFile = jFileChooser.getSelectedFile();
			if (!selectedFile.exists()) {
				JOptionPane.showMessageDialog(dialog.getRootPane(),
						"导入的模板文件不存在!", "", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			new FunctionDisplayDialog(this,selectedFile);
			initData();
		}
		return true;

	}

	/**
	 * 函数工具条
	 * 
	 * @return JToolBar
	 */
	private JToolBar makeToolBar() {

		// Each listener is built with this dialog and supplies its own toolbar component. After
		// two 6x20 gaps, the components are added left to right as import, export, add, edit,
		// delete, exchange and refresh.
		JToolBar toolBar = new JToolBar();
		this.getContentPane().add(toolBar, BorderLayout.NORTH);

		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// 导入按钮
		Imp_Btn_ActionListener impEnumAction = new Imp_Btn_ActionListener(this);
		// 导出按钮
		Exp_Btn_ActionListener expEnumAction = new Exp_Btn_ActionListener(this);
		
		// 添加按钮
		Add_Btn_ActionListener newEnumAction = new Add_Btn_ActionListener(this);
		
		// 编辑按钮
		Edit_Btn_ActionListener editEnumAction = new Edit_Btn_ActionListener(this);
		
		// 删除按钮
		DeleteBtn_ActionListener delEnumAction = new DeleteBtn_ActionListener(this);
		
		// 交换按钮
		MenuListener exchangeEnumAction = new MenuListener(this);
		
		// 刷新按钮
		RefreshListener refEnumAction = new RefreshListener(this);

		toolBar.addSeparator(new Dimension(6, 20));
		
		// 分隔符
		toolBar.addSeparator(new Dimension(6, 20));
		toolBar.add(impEnumAction.getToolBarComponent());
		toolBar.add(expEnumAction.getToolBarComponent());

		toolBar.add(newEnumAction.getToolBarComponent());
		toolBar.add(editEnumAction.getToolBarComponent());
		toolBar.add(delEnumAction.getToolBarComponent());
		toolBar.add(exchangeEnumAction.getToolBarComponent());
		toolBar.add(refEnumAction.getToolBarComponent());

		return toolBar;

	}

	/**
	 * 导出按钮事件
	 *  
	 */
	public boolean expBtn_actionPerformd(ActionEvent e) {

		// Only the first selected row is exported; a negative model index means nothing is
		// selected, and the method returns false.
		int selectedRow = functionTable.getSelectedRowModelIndex();

		if (selectedRow < 0) {
			JOptionPane.showMessageDialog(dialog.getRootPane(), "请选择要导出的模板!");
			return false;
		}

		List list = functionTable.getSelectedData();
		Map map = (Map) list.get(0);
		String selectedTemId = (String) map.get("func_templete");
		String funcEnName = (String) map.get("func_enname");

		JFileChooser jFileChooser = new JFileChooser();

		jFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

		// 默认文件名称处理
		String tempFileName = getFileName(funcEnName);

		// For a func_enname of "Sum", the suggested name becomes "Sum.func".
		jFileChooser.setSelectedFile(new File(tempFileName));

		int returnVal = -1;
		returnVal = jFileChooser.showSaveDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			try {
				File selectedFile = jFileChooser.getSelectedFile();

				FunctionManager funcMan = new FunctionManager();
				File funcFile = null;

				FunctionBean func = null;
				// The template is fetched again by its id; a null result returns false before any
				// file is written.
				func = FunctionAllFactory.getFunc().findFunctionbyTemplet(selectedTemId);
				if (func == null) {
					JOptionPane.showMessageDialog(dialog.getRootPane(),
							"对不起，没有你要导出的模板!");
					return false;
				}
				int exists = -1;
				// An existing file is replaced only after a YES answer; both branches then write
				// to the absolute path in the same way.
				if (selectedFile.exists()) {
					exists = com.milatec.pf.reportcy.common.gui.util.MessageBox
							.showConfirmDialogYES_NO_OPTION("文件已存在,是否覆盖?");
					if (exists != JOptionPane.YES_OPTION) {
						return false;
					}

					funcMan.createFuncFileByModelForClient(func, selectedFile.getAbsolutePath());

				} else {
					funcMan.createFuncFileByModelForClient(func, selectedFile.getAbsolutePath());
				}

				JOptionPane.showMessageDialog(dialog.getRootPane(), "导出成功!");
				return true;
			} catch (Exception e1) {
				e1.printStackTrace();
				// A failure still returns true after the failure message, so the return value does
				// not report write errors.
				JOptionPane.showMessageDialog(dialog.getRootPane(), "导出失败!");
				return true;
			}
		}
		return true;

	}

	/**
	 * 新增函数模板
	 *  
	 */

	public void addModelBtn_actionPerformd(ActionEvent e) {

		// Opens the template editor with this dialog as owner; this method does not reload the
		// table.
		new FunctionModelManagerDialog(this);

	}

	public void registBtn_actionPerformd(ActionEvent e) {
		// Opens FunctionChangeDialog with this dialog as owner; the reference is not used
		// afterwards.
		FunctionChangeDialog fcDia = new FunctionChangeDialog(this);
	}

	/**
	 * 删除模板
	 * 
	 * @return boolean
	 */
	public boolean delBtn_actionPerformed(ActionEvent e) {
		// 选取的数据
		List seletedDataList = functionTable.getHighLightRows();

		String message = "";
		// Deletion uses the highlighted rows, which can be several, whereas export and edit use
		// only the first selected row.
		if (null == seletedDataList || seletedDataList.size() == 0) {
			message = "请选取一条需要删除的纪录.";
			JOptionPane.showMessageDialog(dialog.getRootPane(), message);
			return false;

		}
		// 删除函数时，需要检查当前函数是否被报表所引用
		// 并且该函数的派生函数是否被引用
		int isCheck = -1;
		boolean isReportUse = false;
		// Only a YES answer runs the report scan; any other answer falls through to the plain
		// confirmation below.
		isCheck = com.milatec.pf.reportcy.common.gui.util.MessageBox
		.showConfirmDialogYES_NO_OPTION("检查当前模版函数或是其派生的自定义函数是否被报表所引用,如果报表数量过大可能会花费较长时间,是否检查?");
		if(JOptionPane.YES_OPTION == isCheck){
			StringBuffer names = new StringBuffer();
			boolean namesFailed = false;
			//得到当前模版函数或是其派生的自定义函数
			for (int i = 0; i < seletedDataList.size(); i++) {
				Map data = (Map) seletedDataList.get(i);
				String func_templete = (null == data
						.get("func_templete") ? ""
								: data.get("func_templete")
								.toString());
				String func_enname = (null == data
						.get("func_enname") ? ""
								: data.get("func_enname")
								.toString());
				// names gathers each selected template's English name and each derived function's
				// getFuncEName(), comma separated, for example "SUM,SUMX,". The later split(",")
				// drops the trailing empty entry, giving SUM and SUMX.
				names.append(func_enname + ",");

				FunctionBean functionBeanTemp = null;
				try {
					functionBeanTemp = FunctionAllFactory.getFunc()
							.findFunctionbyTemplet(func_templete);
					List list = functionBeanTemp == null ? null : functionBeanTemp
					.getNativeFunctionList();
					if (list != null) {
						FunctionConfig fc = null;
						for (int l = 0; l < list.size(); l++) {
							fc = (FunctionConfig) list.get(l);
							if (fc != null)
								names.append(fc.getFuncEName()
										+ ",");
						}
					}
				} catch (FunctionMException e1) {
					e1.printStackTrace();
					// The names gathered so far are kept, but the flag marks the list as
					// incomplete, which later suppresses the "nothing found" prompt.
					namesFailed = true;
				}
			}
			List reportIds = null;
			Report report = null;
			try {
				// Each report id is turned into a file path by getReportDataByCptFile and read
				// with ReportTools; only WorkSheet reports are scanned.
				reportIds = FunctionAllFactory.getFunc().getAllReportIdBySort("FUNC_FILL");
				boolean isUsed = false;
				StringBuffer reportName = new StringBuffer();
				int isDelete = -1;
				if(reportIds != null){					
					for(int i=0;i<reportIds.size();i++){
						String reportId = reportIds.get(i).toString();
						// isUsed is reset for each report, so every report is checked on its own
						// and its name is appended at most once.
						isUsed = false;
						String str = FunctionAllFactory.getFunc().getReportDataByCptFile(reportId);
						File loadCptFile = new File(str);
						report = ReportTools.readReportByPath(loadCptFile);
						if(report instanceof WorkSheet){
							int row = ((WorkSheet)report).getRowCount();
					        CellElement cellElement;
					        CellElement[] cellElements;
					        for (int r = 0; r < row; r++) {
					          cellElements = ((WorkSheet)report).getRow(r);
					          for (int c = 0; c < cellElements.length; c++) {
					            cellElement = cellElements[c];
					            Object obj = cellElement.getValue();
					            // Only cells whose value is a Formula are checked. The match is
					            // case-insensitive on name plus "(": for content "=sum(A1)" and
					            // name SUM, the search for "SUM(" finds position 1.
					            if (obj instanceof Formula) {
					              String content = ((Formula)obj).getContent();
					              String[] allName = names.toString().split(",");
					              String strTmep = "";
					              for(int n=0;n<allName.length;n++){
					            	  strTmep = allName[n];
						              if (content.toUpperCase().indexOf((strTmep + "(").toUpperCase()) > 0) {
						             	 isUsed = true;		            	 
						            	 reportName.append(ReportTools.getReportName(report)+",");
						            	 break;
						              }
					              }
					            }
					            // These breaks leave the cell loop and then the row loop after the
					            // first hit, ending the scan of that report.
					            if(isUsed)
					            	break;
					          }
					          if(isUsed)
					            	break;
					        }          
						}
					}
					// The trailing comma is removed, so "R1,R2," becomes "R1,R2". A YES answer
					// sets isReportUse while message stays empty, so no second confirmation
					// follows.
					if(!reportName.toString().equals("")){
						reportName = reportName.deleteCharAt(reportName.length() - 1);
						isDelete = com.milatec.pf.reportcy.common.gui.util.MessageBox
						.showConfirmDialogYES_NO_OPTION("报表"+reportName.toString()+"中引用了当前删除的模版函数或是其派生的自定义函数,删除模版将连其派生的自定义函数一起删除,是否确定删除?");
						if(JOptionPane.YES_OPTION != isDelete)
							return false;
						isReportUse = true;
					}
				}
				// isDelete stays -1 only when no confirmation was shown, meaning no referencing
				// report was found or reportIds was null. The "nothing found" message is then
				// asked once more below. If a derived-function lookup failed, isReportUse stays
				// false and the plain confirmation path runs instead.
				if(isDelete == -1 && !namesFailed){
					isReportUse = true;
					message = "没有检查到当前所选模版函数或是其派生的自定义函数被报表所引用,如果删除模版将连其派生的自定义函数一起删除,是否确定删除?";
				}
			} catch (Exception e1) {
				// Any failure while reading reports ends the delete with false, and nothing is
				// removed.
				e1.printStackTrace();
				com.milatec.pf.reportcy.common.gui.util.MessageBox.showMessageDialog("检查报表引用失败!");
				return false;
			}
		}
		
		int option = -1;
		// The plain confirmation path, used when the scan was declined or when a derived-function
		// lookup failed and no referencing report was found.
		if (isReportUse == false) {
			if (seletedDataList.size() == 1) {
				Map data = (Map) seletedDataList.get(0);
				String func_templete = (null == data
						.get("func_templete") ? ""
						: data.get("func_templete")
								.toString());
				try {
					if (FunctionAllFactory.getFunc().isExistsTempletes(func_templete))
						message = "当前模版已生成自定义函数,您确实要删除这条纪录吗?";
					else
						message = "您确实要删除这条纪录吗?";
				} catch (FunctionMException e1) {
					e1.printStackTrace();
					message = "您确实要删除这条纪录吗?";
				}
				// For a single row, the prompt warns when isExistsTempletes is true for its
				// template id; if that check throws, the plain prompt is used.
				option = com.milatec.pf.reportcy.common.gui.util.MessageBox
						.showConfirmDialogYES_NO_OPTION(message);
			} else {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < seletedDataList.size(); i++) {
					Map data = (Map) seletedDataList.get(i);
					String func_templete = (null == data
							.get("func_templete") ? ""
							: data.get("func_templete")
									.toString());
					String func_enname = (null == data
							.get("func_enname") ? ""
							: data.get("func_enname")
									.toString());
					try {
						if (FunctionAllFactory.getFunc().isExistsTempletes(func_templete)) {
							if (sb.length() == 0) {
								sb.append("其中模版");
							}
							sb.append(func_enname + ",");
						}
					} catch (FunctionMException e1) {
						e1.printStackTrace();
					}
				}
				// Templates with derived functions are listed, so A and B give "其中模版A,B" followed
				// by the warning; otherwise the plain multi-row prompt is used. A row whose check
				// throws is only printed and left out of the list.
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
					sb.append("已生成自定义函数,您确实要删除当前所有选中记录吗?");
					message = sb.toString();
				} else
					message = "您确实要删除当前选中纪录吗?";
				option = com.milatec.pf.reportcy.common.gui.util.MessageBox
						.showConfirmDialogYES_NO_OPTION(message);
			}
		} else {
			// A non-empty message here is the "nothing found" prompt; an empty one means the user
			// already confirmed the report list, so YES is taken directly.
			if(!message.equals("")){
				option = com.milatec.pf.reportcy.common.gui.util.MessageBox
				.showConfirmDialogYES_NO_OPTION(message);
			} else {
				option = JOptionPane.YES_OPTION;
			}
		}

		// Rows leave the table before the server calls. Any failure reloads the unfiltered list,
		// so the table again shows what findAllFunctionList returns.
		if (JOptionPane.YES_OPTION == option) {

			boolean isDel = true;

			// 窗口的数据处理
			functionTable.deleteHighLightRows();

			// 数据库或其它服务器端处理
			try {

				Iterator it = seletedDataList.iterator();
				Map map = null;
				// deleteTempletById sits on the left of &&, so every row is still attempted after
				// an earlier one returned false.
				while (it.hasNext()) {
					map = (Map) it.next();
					String templetId = (String) map.get("func_templete");
					// isDel stays true only when every row's delete succeeds, so any failure
					// suppresses the success message.
					isDel = FunctionAllFactory.getFunc().deleteTempletById(templetId) && isDel;
					
				}
				
				if (!isDel) {
					com.milatec.pf.reportcy.common.gui.util.MessageBox
							.showMessageDialog("删除失败！");
					initFunctionData();
				}
				if(isDel){
					
					JOptionPane.showMessageDialog(this.getRootPane(),"删除成功！","",JOptionPane.INFORMATION_MESSAGE);

					initFunctionData();
					
				}
				
			} catch (FunctionMException ex) {
				// An exception stops at the row that threw, so later rows are not sent for
				// deletion before the table is reloaded.
				com.milatec.pf.reportcy.common.gui.util.MessageBox
						.showMessageDialog("删除失败！");
				initFunctionData();
			}

		}

		return true;

	}

	/**
	 * 编辑按钮事件
	 *  
	 */
	public boolean editbtn_actionPerformed(ActionEvent e) {

		// Works on the first selected row only. A func_type of "0" marks a Class function and is
		// refused, matching the first code in the type column's model.
		int seltecIndex = this.functionTable.getSelectedRowModelIndex(); // 获取当前选定行

		if (seltecIndex < 0) {
			JOptionPane.showMessageDialog(dialog.getRootPane(), "请选取一条需要修改的纪录!");
			return false;
		}

		// 只能编辑SQL类型的函数,否则提示消息返回
		List list = this.functionTable.getSelectedData();
		Map map = (Map) list.get(0);
		if (map.get("func_type").equals("0")) {
			JOptionPane.showMessageDialog(dialog.getRootPane(), "你只能修改SQL类型的函数");
			return false;
		}
		String templetId = (String) map.get("func_templete");
		FunctionBean functionBean = null;
		try {
			// A failed lookup is only printed and ends in the same not-found message as a null
			// result.
			functionBean = FunctionAllFactory.getFunc().findFunctionbyTemplet(templetId);
		} catch (FunctionMException e1) {
			e1.printStackTrace();
		}

		if (functionBean == null) {

			JOptionPane.showMessageDialog(dialog.getRootPane(), "服务器无法找到["
					+ (String) map.get("func_name") + "]对应的函数模板！");
			return false;
		}

		new FunctionModelManagerDialog(this, functionBean,
				FunctionModelManagerDialog.CONST_MODIFY_MODE);
		return true;

	}

	/**
	 * 取得缺省的文件名
	 * 
	 * @param tempFileName
	 * @return String
	 */
	private String getFileName(String tempFileName) {

		// The .func check ignores case: "A.FUNC" is returned unchanged, "A" becomes "A.func", and
		// "" becomes "function.func".
		if (tempFileName.equals(""))
			return "function.func";

		String tempStr = tempFileName.toLowerCase().toString();

		if (tempStr.endsWith(".func"))
			return tempFileName;

		return tempFileName + ".func";
	}

	/**
	 * 刷新函数按钮事件处理
	 * 
	 * @param e
	 */
	public void refreshBtn_actionPerformed(ActionEvent e) {
		try {
			// doFreshFunction runs first; even if it throws, initData still rebuilds the combos
			// and reloads the list.
			FunctionAllFactory.getFunc().doFreshFunction();
		} catch (FunctionMException e1) {
			e1.printStackTrace();
		}
		this.initData();
	}

	/**
	 * 退出
	 * 
	 * @param e
	 */
	public void cancel_actionPerformed(ActionEvent e) {
		// Same effect as closing the window, because init sets DISPOSE_ON_CLOSE.
		this.dispose();
	}

	/**
	 * 子系统选中事件处理
	 * 
	 * @param e
	 */
	public void sysAPP_actionPerformed(ActionEvent e) {
		// Both filters are read on every change, so the table reflects the pair of selections; a
		// null item gives a null filter. The subsystem filter uses getId() and the category filter
		// uses getClassFatify().
		Object objSysApp = subAppCombox.getSelectedItem();
		Object objClassFatify = funcClassify.getSelectedItem();
		String sysid = null;
		String classFatify = null;

		if (null != objSysApp) {
			FunctionTypeBean type = (FunctionTypeBean) objSysApp;
			sysid = type.getId();
		}

		if (null != objClassFatify) {
			FunctionTypeBean type = (FunctionTypeBean) objClassFatify;
			classFatify = type.getClassFatify();
		}

		try {
			functionDataList = FunctionAllFactory.getFunc().findAllFunctionList(
					sysid, classFatify);
		} catch (FunctionMException e1) {
			e1.printStackTrace();
		}

		// 数据更新处理
		functionTable.setData(functionDataList);
	}

	/**
	 * 函数分类选中事件处理
	 * 
	 * @param e
	 */
	public void classFatify_actionPerformed(ActionEvent e) {
		// Runs the same query as sysAPP_actionPerformed, so a change in either combo applies both
		// filters together.
		Object objSysApp = subAppCombox.getSelectedItem();
		Object objClassFatify = funcClassify.getSelectedItem();
		String sysid = null;
		String classFatify = null;

		if (null != objSysApp) {
			FunctionTypeBean type = (FunctionTypeBean) objSysApp;
			sysid = type.getId();
		}

		if (null != objClassFatify) {
			FunctionTypeBean type = (FunctionTypeBean) objClassFatify;
			classFatify = type.getClassFatify();
		}

		try {
			functionDataList = FunctionAllFactory.getFunc().findAllFunctionList(
					sysid, classFatify);
		} catch (FunctionMException e1) {
			e1.printStackTrace();
		}

		// 数据更新处理
		functionTable.setData(functionDataList);
	}

}
