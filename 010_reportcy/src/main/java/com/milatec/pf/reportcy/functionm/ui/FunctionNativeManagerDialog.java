/*
 * Swing dialog that lists native custom report functions in a table, filters them by sub-system
 * and by function classification, and imports, exports, adds, edits, deletes and refreshes them.
 * All data comes from FunctionAllFactory.getFunc(). Both combo boxes hold FunctionTypeBean entries
 * behind a blank first entry, and their selected entries decide the filter passed to
 * findAllNativeFunctionList. Actions that change data first save the combo selections with
 * getComboBoxState and then call initData, which rebuilds both combos and the table and selects
 * the saved entries again. Each table row is a map keyed by the column ids, and the export, edit
 * and delete actions read the func_templete and func_enname keys from it.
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
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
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

public class FunctionNativeManagerDialog extends BaseDialog {

	private static final long serialVersionUID = 8944176018555897469L;
	/**
	 * Backing table for the function rows; rebuilt in jbInit and refilled through setData whenever
	 * the filters change or data is reloaded.
	 */
	private FTable functionTable = null;
	/**
	 * Rows most recently loaded from the function service, each a Map keyed like the table column
	 * ids.
	 */
	private List functionDataList = null;
	private JComboBox subAppCombox;
	private JComboBox funcClassify;
	
	/**
	 * Both constructors build the components and load the data before returning, and jbInit makes
	 * the dialog visible at the end of that build.
	 */
	public FunctionNativeManagerDialog(Dialog owner) {
		super(owner);
		init();
	}
	
	public FunctionNativeManagerDialog(Frame owner) {
		super(owner);
		init();
	}
	
	/**
	 * The window must be a Frame or a Dialog, because anything that is not a Frame is cast to
	 * Dialog.
	 */
	public static FunctionNativeManagerDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new FunctionNativeManagerDialog((Frame) window);
		} else {
			return new FunctionNativeManagerDialog((Dialog) window);
		}
	}

	/**
	 * Any exception during building or loading is only printed, so the dialog can appear with
	 * missing components or empty lists.
	 */
	private void init() {
		try {
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			jbInit();
			initData();
		} catch (Exception xx) {
			xx.printStackTrace();
		}
	}

	protected void jbInit() {

		// With a null layout every child is placed by its own setBounds call, so each component
		// added below needs explicit bounds to show up.
		this.getContentPane().setLayout(null);
		 this.setTitle("自定义函数管理");

		functionTable = new FTable();
		functionDataList = new ArrayList();

		JScrollPane panel = new JScrollPane();
		panel.setBackground(Color.blue);
		
		
		// makeToolBar already adds the bar to the content pane; adding it again below keeps it in
		// the same container, and the bounds set here decide where it appears.
		JToolBar bar = makeToolBar();
		bar.setBounds(2, 2, 500, 30);
		
		JLabel subAppLabel = new JLabel();
		subAppLabel.setText("子系统:");
		subAppLabel.setBounds(5, 40, 50, 25);
		
		subAppCombox = new JComboBox();
		subAppCombox.setToolTipText("子系统");
		// Selecting a sub-system reloads the table through sysAPP_actionPerformed with both combo
		// filters applied.
		subAppCombox.addActionListener(new SysAPPListenern(this));
		subAppCombox.setBounds(60, 40, 150, 25);
		
		JLabel funcClassifyLabel = new JLabel();
		funcClassifyLabel.setText("函数分类:");
		funcClassifyLabel.setBounds(250, 40, 60, 25);
		
		funcClassify = new JComboBox();
		funcClassify.setName("函数分类");
		funcClassify.setToolTipText("函数分类");
		// Selecting a classification reloads the table through classFatify_actionPerformed, which
		// applies the same two filters as the sub-system combo.
		funcClassify.addActionListener(new FunctionClassFatifyListenern(this));
		funcClassify.setBounds(320, 40, 250, 25);
		

		functionTable = new FTable();
		functionTable.setBounds(5, 80, 583, 246);
		
		FBaseTableColumn col1;

		// Column ids must match the keys of the row maps returned by the function service, because
		// the table reads each cell by id and the actions below look up func_templete and
		// func_enname by the same names.
		col1 = new FBaseTableColumn();
		col1.setId("func_id");
		col1.setTitle("函数id");
		// Hidden id columns keep their values in the row data, so export, edit and delete can read
		// them although the user never sees them.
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
		FComboBox comboxType = new FComboBox();
		Vector v1 = new Vector();
		v1.add("0");
		v1.add("1");
		// Stored codes map to labels by position: a row with func_type "0" shows "Class类型" and "1"
		// shows "SQL类型".
		comboxType.setRefModel(v1, new String[]{"Class类型","SQL类型"});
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
		cancelBtn.addActionListener(new CancelListenerN(this));
		cancelBtn.setBounds(514, 337, 70, 25);
		
		this.getContentPane().add(bar);
		this.getContentPane().add(subAppLabel);
		this.getContentPane().add(subAppCombox);
		this.getContentPane().add(funcClassifyLabel);
		this.getContentPane().add(funcClassify);
		this.getContentPane().add(functionTable);
		this.getContentPane().add(separtor);
		this.getContentPane().add(cancelBtn);
		this.setSize(600, 400);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
		this.setVisible(true);
	}
	/**
	 * Alias of the dialog itself, used as the parent for the message boxes.
	 */
	private JDialog dialog = this;
	/**
	 * Raw sub-system rows as maps with sys_id and sys_name, kept so initData can find the index of
	 * a saved selection.
	 */
	private List currAppList;
	/**
	 * FunctionTypeBean classifications in the order they were added to the classification combo,
	 * after its blank entry.
	 */
	private List currFuncTypeList;
	/**
	 * Selections saved by getComboBoxState before a reload; initData uses them to pick the same
	 * entries again.
	 */
	private Object currObjSysApp;
	private Object currObjClassFatify;
	
	
	/**
	 * Each toolbar button comes from a listener object that builds its own component and sends the
	 * click back to the matching action method of this dialog.
	 */
	private JToolBar makeToolBar() {
		JToolBar toolBar = new JToolBar();
		getContentPane().add(toolBar, BorderLayout.NORTH);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		Imp_Btn_ActionListenerN impEnumAction = new Imp_Btn_ActionListenerN(this);
		Exp_Btn_ActionListenerN expEnumAction = new Exp_Btn_ActionListenerN(this);
		Add_Btn_ActionListenerN newEnumAction = new Add_Btn_ActionListenerN(this);
		Edit_Btn_ActionListenerN editEnumAction = new Edit_Btn_ActionListenerN(
				this);
		DeleteBtn_ActionListenerN delEnumAction = new DeleteBtn_ActionListenerN(
				this);
		 RefreshListenerN refEnumAction = new RefreshListenerN(this);
		toolBar.addSeparator(new Dimension(6, 20));
		toolBar.addSeparator(new Dimension(6, 20));
		toolBar.add(impEnumAction.getToolBarComponent());
		toolBar.add(expEnumAction.getToolBarComponent());
		toolBar.add(newEnumAction.getToolBarComponent());
		toolBar.add(editEnumAction.getToolBarComponent());
		toolBar.add(delEnumAction.getToolBarComponent());
		toolBar.add(refEnumAction.getToolBarComponent());
		return toolBar;
	}
	
	
	/**
	 * Order matters: both combo models are rebuilt before the table is loaded unfiltered, and only
	 * then are the saved selections restored.
	 */
	private void initData(){
		
		initFunctionTypeData();
		initSysApp();
		initFunctionData();
		
		
		
		
		// Combo index is list index plus one because of the blank first entry; a saved sub-system
		// "B" at list position 2 gives combo index 3, and a name no longer present falls back to
		// index 0. Changing the selection fires the combo listener, which reloads the table with
		// the filters.
		if(currObjSysApp!=null){
			if(currObjSysApp instanceof FunctionTypeBean){
				int selectIndex = -1;
				if(currAppList!=null){
					for(int i =0; i<currAppList.size(); i++){
						Object obj = currAppList.get(i);
						if(obj!=null && obj instanceof Map){
							// initSysApp stores sys_name in the bean's classFatify field, so the
							// saved bean's classFatify is compared with the sys_name of each map.
							if(((Map)obj).get("sys_name").equals(((FunctionTypeBean)currObjSysApp).getClassFatify())){
								selectIndex = i;
								break;
							}
						}
					}
				}
				if(selectIndex==-1){
					subAppCombox.setSelectedIndex(0);
				}else{
					subAppCombox.setSelectedIndex(selectIndex+1);
				}
			}
		}
		// Same restore for the classification combo, matched by classFatify against the beans kept
		// in currFuncTypeList.
		if(currObjClassFatify!=null){
			if(currObjClassFatify instanceof FunctionTypeBean){
				int selectIndex = -1;
				if(currFuncTypeList!=null){
					for(int i =0; i<currFuncTypeList.size(); i++){
						Object obj = currFuncTypeList.get(i);
						if(obj!=null && obj instanceof FunctionTypeBean){
							if(((FunctionTypeBean)obj).getClassFatify().equals(((FunctionTypeBean)currObjClassFatify).getClassFatify())){
								selectIndex = i;
								break;
							}
						}
					}
				}
				if(selectIndex==-1){
					funcClassify.setSelectedIndex(0);
				}else{
					funcClassify.setSelectedIndex(selectIndex+1);
				}
			}
		}
	}
	
	/**
	 * Stores only non-null selections, so a combo with no selection keeps the value saved before
	 * it.
	 */
	private void getComboBoxState(){
		Object objApp = subAppCombox.getSelectedItem();
		if(objApp!=null){
			currObjSysApp = objApp;
		}
		Object objClassify = funcClassify.getSelectedItem();
		if(objClassify!=null){
			currObjClassFatify = objClassify;
		}
	}
	
	/**
	 * The blank FunctionTypeBean added first acts as the "no filter" entry; each sub-system map
	 * becomes a bean with sys_id as id and sys_name as classFatify.
	 */
	private void initSysApp(){
		DefaultComboBoxModel combModel = new DefaultComboBoxModel();
		subAppCombox.setModel(combModel);
		List list = null;
		try {
			// If the lookup throws, the combo keeps only the blank entry and currAppList keeps its
			// old value.
			list = FunctionAllFactory.getFunc().findAllSysAppList();
			currAppList = list;
			Iterator it = list.iterator();
			Map map=null;
			FunctionTypeBean type = new FunctionTypeBean();
			combModel.addElement(type);
			while(it.hasNext()){
				map = (Map)it.next();
				
				type = new FunctionTypeBean();
				type.setId((String)map.get("sys_id"));
				type.setClassFatify((String)map.get("sys_name"));
				combModel.addElement(type);
				
			}
		} catch (FunctionMException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The blank bean goes in before the lookup, so the combo still has its "no filter" entry when
	 * loading fails.
	 */
	private void initFunctionTypeData() {
		DefaultComboBoxModel combModel = new DefaultComboBoxModel();
		funcClassify.setModel(combModel);
		
		FunctionTypeBean tempType = new FunctionTypeBean();
		combModel.addElement(tempType);
		
		List list = null;
		try {
			// The null sys id is passed so that classifications are loaded without a sub-system
			// filter.
			list = FunctionAllFactory.getFunc().findAllFunctionClassFatifyBySysId(null);
			currFuncTypeList = list;
			int size = list.size();
			FunctionTypeBean type = null;
			for(int i=0;i<size;i++){
				type = (FunctionTypeBean)list.get(i);
				combModel.addElement(type);
			}
		} catch (FunctionMException ex) {
			ex.printStackTrace();
		}
		
		
	}
	
	
	private void initFunctionData(){
		try {
			// Loads every native function with null for both filters, so after initData the table
			// is unfiltered until a combo selection event reloads it.
			functionDataList = FunctionAllFactory.getFunc().findAllNativeFunctionList(null,null);
			functionTable.setData(functionDataList);
		} catch (FunctionMException e) {
			e.printStackTrace();
		}
	}
	
	public boolean impBtn_actionPerformd(ActionEvent e){
		//弹出文件选取框
		JFileChooser jFileChooser = new JFileChooser();
		jFileChooser.addChoosableFileFilter(new FuncFileFilter());
		// getFileName("") gives the default name "function.func".
		jFileChooser.setSelectedFile(new File(getFileName("")));

		int returnVal = -1;
		returnVal = jFileChooser.showSaveDialog(this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File selectedFile = jFileChooser.getSelectedFile();
			// Choosing a file name that does not exist only shows a warning and returns false;
			// cancelling the chooser returns true.
			if (!selectedFile.exists()) {
				JOptionPane.showMessageDialog(dialog.getRootPane(),
						"导入的文件不存在!", "", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// The display dialog receives the chosen file, and the table is then reloaded without
			// filters.
			FunctionDisplayDialog displayDialog = new FunctionDisplayDialog(this, selectedFile);
			initFunctionData();
		}
		return true;
	}
	
	
	public boolean expBtn_actionPerformd(ActionEvent e){
		// 选择要导出的函数
		int k = functionTable.getSelectedRowModelIndex();
		if (k < 0) {
			JOptionPane.showMessageDialog(dialog.getRootPane(), "请选择要导出的自定义函数!");
			return false;
		}
		List list = functionTable.getSelectedData();
		Map map = (Map)list.get(0);
		String selectedTemId = (String)map.get("func_templete");
		String ename = (String)map.get("func_enname");
		JFileChooser jFileChooser = new JFileChooser();
		jFileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		// Proposes the lower-cased English name with ".func" added, so "SumX" becomes "sumx.func".
		jFileChooser.setSelectedFile(new File(getFileName(ename)));
		int returnVal = -1;
		returnVal = jFileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				File selectedFile = jFileChooser.getSelectedFile();
				FunctionManager funcMan = new FunctionManager();
				FunctionBean func = null;
                // A null result means no function exists for that template, and nothing is
                // written.
                func = FunctionAllFactory.getFunc().findFunctionbyTemplet(selectedTemId);
				if(func == null){
					JOptionPane.showMessageDialog(dialog.getRootPane(), "对不起，没有你要导出的模板!");
					return false;
				}
				int exists = -1;
				if (selectedFile.exists()) {
					exists = MessageBox
							.showConfirmDialogYES_NO_OPTION("文件已存在,是否覆盖?");
				
					// Zero is the yes answer of the confirm box; any other answer leaves the
					// existing file as it is and returns false.
					if (exists==0) {
						funcMan.createFuncFileByModelForClient(func, selectedFile.getAbsolutePath());
					}else {
						return false;
					}
				}else {
					funcMan.createFuncFileByModelForClient(func, selectedFile.getAbsolutePath());
				}
				JOptionPane.showMessageDialog(dialog.getRootPane(), "导出成功!");
			} catch (Exception e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(dialog.getRootPane(), "导出失败!");
			}
		}
		// Saves the combo selections without reloading the table.
		getComboBoxState();
		return true;
	}
	
	
	
	
	public void addBtn_actionPerformd(ActionEvent e) {
		FunctionNativeEditDialog nativeEditDialog = new FunctionNativeEditDialog(this);
		// Reloads after the edit dialog is created and restores whichever combo selections were
		// saved last, if any.
		initData();
	}
	
	public void registBtn_actionPerformd(ActionEvent e) {
		FunctionChangeDialog changeDialog = new FunctionChangeDialog(this);
	}
	
	
	public boolean delBtn_actionPerformed(ActionEvent e) {
		// Works on the highlighted rows, so several functions can be deleted at once.
		List seletedDataList = functionTable.getHighLightRows();
		String message = "";
		if (seletedDataList == null || seletedDataList.size() == 0) {
			message = "请选取一条需要删除的纪录.";
			JOptionPane.showMessageDialog(dialog.getRootPane(), message);
			return false;
		}
		int isCheck = -1;
		boolean isReportUse = false;
		// The reference check is optional because it opens every report file, and declining it
		// leads straight to the plain confirmation below.
		isCheck = MessageBox.showConfirmDialogYES_NO_OPTION("检查当前自定义函数是否被报表所引用,如果报表数量过大可能会花费较长时间,是否检查?");
		if(JOptionPane.YES_OPTION==isCheck){
			StringBuffer names = new StringBuffer();
			for(int i = 0 ; i<seletedDataList.size() ;i++){
				Map data = (Map)seletedDataList.get(i);
				String func_templete = data.get("func_templete")==null?"":data.get("func_templete").toString();
				String func_enname = data.get("func_enname")==null?"":data.get("func_enname").toString();
				// Names are joined with commas; "sumx,avgy," splits into ["sumx","avgy"] because
				// split drops the trailing empty part.
				names.append(func_enname+",");
			}
			List reportIds = null;
			try {
				// Only reports listed under the "FUNC_FILL" sort are checked, and only those that
				// load as a WorkSheet are scanned.
				reportIds = FunctionAllFactory.getFunc().getAllReportIdBySort("FUNC_FILL");
				
				StringBuffer reportName = new StringBuffer();
				int isDelete = -1;
				if(reportIds!=null){
					for(int i = 0; i<reportIds.size(); i++){
						String reportId = reportIds.get(i).toString();
						
						// Reset for each report, so every report appears in the list at most once
						// and its scan stops at the first formula that uses a selected name.
						boolean isUsed = false;
						String str = FunctionAllFactory.getFunc().getReportDataByCptFile(reportId);
						File loadCptFile = new File(str);
						Report report = ReportTools.readReportByPath(loadCptFile);
						if(report instanceof WorkSheet){
							int row = ((WorkSheet)report).getRowCount();
							for(int r=0;r<row;r++){
								CellElement[] cellElements = ((WorkSheet)report).getRow(r);
								for(int c=0;c<cellElements.length;c++){
									CellElement cellElement = cellElements[c];
									Object obj = cellElement.getValue();
									if(obj instanceof Formula){
										String content = ((Formula)obj).getContent();
										String[] allName = names.toString().split(",");
										for(int n=0;n<allName.length;n++){
											String strTmep = allName[n];
											// Case-insensitive match on the name followed by "(",
											// so the formula "=SUMX(A1)" matches the name "sumx".
											if(content.toUpperCase().indexOf((strTmep + "(").toUpperCase())>0){
												isUsed=true;
												reportName.append(ReportTools.getReportName(report) + ",");
												break;
											}
										}
									}
									if(isUsed){
										break;
									}
								}
								if(isUsed){
									break;
								}
							}
						}
				}
				if(!reportName.toString().equals("")){
					// Removes the trailing comma before the report names are shown in the
					// confirmation.
					reportName = reportName.deleteCharAt(reportName.length()-1);
					isDelete = MessageBox.showConfirmDialogYES_NO_OPTION("报表" + reportName.toString() + "中引用了当前删除的自定义函数,是否确定删除?");
					if(isDelete==JOptionPane.YES_OPTION){
						isReportUse = true;
					}else{
						return false;
					}
				}
			}
			// isDelete still being -1 means no report used the functions; this message is asked
			// below in place of the plain confirmation.
			if(isDelete==-1){
				isReportUse = true;
				message = "没有检查到当前所选自定义函数被报表所引用,是否确定删除?";
			}
			} catch (Exception ex) {
				ex.printStackTrace();
				MessageBox.showMessageDialog("检查报表引用失败!");
				return false;
			}
		}
		int option = -1;
		// This path runs when the user skipped the reference check. It asks a singular or plural
		// question depending on how many rows are selected.
		if (isReportUse == false) {
			if (seletedDataList.size() == 1) {
				message = "您确实要删除这条纪录吗?";
				option = MessageBox.showConfirmDialogYES_NO_OPTION(message);
			} else {
				message = "您确实要删除当前选中纪录吗?";
				option = MessageBox.showConfirmDialogYES_NO_OPTION(message);
			}
		} else {
			// A non-empty message means no references were found and the user still has to
			// confirm; an empty one means the user already confirmed deleting despite references,
			// so no second question is asked.
			if(!message.equals("")){
				option = MessageBox.showConfirmDialogYES_NO_OPTION(message);
			}else{
				option = 0;
			}
		}

		if (0 == option) {
			boolean isDel = true;
			try {
				Iterator it = seletedDataList.iterator();
				Map map = null;
				while(it.hasNext()){
					map = (Map)it.next();
					String templetId = (String)map.get("func_templete");
					String eName = (String)map.get("func_enname");
					// Each row's func_id is looked up from its template id, and the English name
					// picks which native function of that entry is removed.
					String func_id = FunctionAllFactory.getFunc().getFuncIdByTempletId(templetId);
						// The delete call comes before && so every selected row is attempted even
						// after an earlier one failed, and isDel ends true only if every call
						// succeeded.
						isDel = FunctionAllFactory.getFunc().deleteNativeFunction(func_id,
								eName) && isDel;
					
				}
				if(isDel){
					// Highlighted rows are removed from the table only when every delete
					// succeeded; the later initData reloads the table either way.
					functionTable.deleteHighLightRows();
					JOptionPane.showMessageDialog(this.getRootPane(),
							"删除成功！", "", JOptionPane.INFORMATION_MESSAGE);
				}else{
					MessageBox.showMessageDialog("删除失败！");
				}
				// Saving the combo state before initData keeps the user's filters after the
				// reload.
				getComboBoxState();
				initData();
			} catch (FunctionMException ex) {
				// A service exception skips the reload, so the table keeps its current rows.
				MessageBox.showMessageDialog("删除失败！");
			}

		}
		return true;
	}
	
	
	public boolean editbtn_actionPerformed(ActionEvent e) {
		// Saved at the start so that the combo selections survive the reload after editing, and
		// saved again after the dialog is created.
		getComboBoxState();
		int seltecIndex = functionTable.getSelectedRowModelIndex();
		if (seltecIndex < 0) {
			JOptionPane.showMessageDialog(dialog.getRootPane(), "请选取一条需要修改的纪录!");
			return false;
		}
		List list = functionTable.getSelectedData();
		Map map = (Map)list.get(0);
		String templetId = (String)map.get("func_templete");
		String funcEname = (String)map.get("func_enname");
		try{
		String func_id = FunctionAllFactory.getFunc().getFuncIdByTempletId(templetId);
		// The config found for the selected template supplies the template id, function id,
		// classification and parameters copied into a new FunctionBean.
		Object obj = FunctionAllFactory.getFunc().getFunctionConfigByFuncId(func_id);
		FunctionBean bean = new FunctionBean();
		bean.setTempletID(((FunctionConfig)obj).getTempletId());
		bean.setFuncID(((FunctionConfig)obj).getFuncId());
		bean.setFuncClassify(((FunctionConfig)obj).getFuncClassify());
		
		IParameter[] parm = ((FunctionConfig)obj).getParameters();
		List paraList = new ArrayList();
		if(parm != null && parm.length > 0){
			for(int k = 0; k < parm.length; k++){
				paraList.add(parm[k]);
			}
		}
		bean.setParameters(paraList);
		List NativeConfigList = new ArrayList();
		List nativeFuncList = ((FunctionConfig)obj).getNativeFunctionList();
		// Keeps only the first native entry whose English name equals the selected row's
		// func_enname, so the edit dialog gets at most one native function.
		if(nativeFuncList != null && nativeFuncList.size() > 0){
			FunctionConfig fc = null;
			Iterator nativeFlIt = nativeFuncList.iterator();
			 while(nativeFlIt.hasNext() ){
				 fc = (FunctionConfig)nativeFlIt.next();
				 if(fc.getFuncEName().equals(funcEname)){
					 NativeConfigList.add(fc);
					 break;
				 }
			 }
		}
		bean.setNativeFunctionList(NativeConfigList);
		// "MODIFY" opens the edit dialog on the existing function built above, as opposed to the
		// add action, which passes no bean.
		FunctionNativeEditDialog editDialog = new FunctionNativeEditDialog(this, "MODIFY", bean);
		getComboBoxState();
		initData();
		}catch (FunctionMException e1) {
			e1.printStackTrace();
		}
		return true;
	}
	
	
	/**
	 * The argument must not be null; the name is lower-cased before the extension check, so
	 * "Calc.FUNC" becomes "calc.func" and "calc" becomes "calc.func".
	 */
	private String getFileName(String tempFileName) {
		if (tempFileName.equals("")) {
			return "function.func";
		}
		String tempStr = tempFileName.toLowerCase().toString();
		if (tempStr.endsWith(".func")) {
			return tempStr;
		}
		return tempStr + ".func";
	}
	
	
	
	/**
	 * A failed refresh is only printed; the dialog still reloads its data and restores the saved
	 * filters.
	 */
	public void refreshBtn_actionPerformed(ActionEvent e){
		try {
			FunctionAllFactory.getFunc().doFreshFunction();
		} catch (FunctionMException e1) {
			e1.printStackTrace();
		}
		getComboBoxState();
		initData();
	}
	
	
	/**
	 * Both combos are read so the sub-system and classification filters apply together; the blank
	 * first entry passes its bean's fields as they are.
	 */
	public void sysAPP_actionPerformed(ActionEvent e){
		Object objSysApp = subAppCombox.getSelectedItem();
		Object objClassFatify = funcClassify.getSelectedItem();
		String sysid = null;
		String classFatify = null;
		if(objSysApp!=null){
			FunctionTypeBean type = (FunctionTypeBean)objSysApp;
			sysid = type.getId();
		}
		if(objClassFatify!=null){
			FunctionTypeBean type = (FunctionTypeBean)objClassFatify;
			classFatify = type.getClassFatify();
		}
		try {
			// If the query throws, functionDataList keeps its previous rows and the table is
			// refilled with them.
			functionDataList = FunctionAllFactory.getFunc().findAllNativeFunctionList(sysid,classFatify);
		} catch (FunctionMException e1) {
			e1.printStackTrace();
		}
		functionTable.setData(functionDataList);

	}
	
	/**
	 * Same filtering as sysAPP_actionPerformed, run when the classification changes.
	 */
	public void classFatify_actionPerformed(ActionEvent e){
		Object objSysApp = subAppCombox.getSelectedItem();
		Object objClassFatify = funcClassify.getSelectedItem();
		String sysid = null;
		String classFatify = null;
		if(objSysApp!=null){
			FunctionTypeBean type = (FunctionTypeBean)objSysApp;
			sysid = type.getId();
		}
		if(objClassFatify!=null){
			FunctionTypeBean type = (FunctionTypeBean)objClassFatify;
			classFatify = type.getClassFatify();
		}
		try {
			functionDataList = FunctionAllFactory.getFunc().findAllNativeFunctionList(sysid,classFatify);
		} catch (FunctionMException e1) {
			e1.printStackTrace();
		}
		functionTable.setData(functionDataList);

	}
	
	/**
	 * Closing the dialog with this button releases it the same way as the window close action set
	 * in init.
	 */
	public void cancel_actionPerformed(ActionEvent e){
		dispose();
	}
	
	
	
	
}
