/*
 * Builds a modal, fixed-layout dialog that creates or edits an SQL-based function template, then
 * checks and saves it. The constructors record the owner, an optional FunctionBean, the edit mode
 * and a preset classification, then call init, which lays out the info card, data-source pane and
 * parameter pane. initData copies any existing bean into those panes. Because the dialog is modal
 * and shown from the constructor, construction does not return until the dialog closes. On OK,
 * okBtnActionListenter reads the panes, checks each field in turn, fills the bean and inserts or
 * edits it through FunctionAllFactory, then refreshes an owning FunctionManageDialog1 and
 * disposes.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.gui2.core.FormulaDialog;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.op.FunctionAllFactory;
import com.milatec.pf.reportcy.functionm.op.FunctionManager;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.fr.base.core.GUICoreUtils;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

/**
 * 函数管理的主面板
 */

public class FunctionModelManagerDialog extends JDialog {

	/**
	 * Compared case-insensitively with edit_mode: only CREATE leads to an insert and any other
	 * value leads to an edit, while only MODIFY keeps the bean's existing IDs.
	 */
	public static String CONST_MODIFY_MODE = "MODIFY";
	public static String CONST_CREATE_MODE = "CREATE";

	private static final long serialVersionUID = 2420702570308300224L;

	private FTextField functionEnName = null;

	private FTextField functionChName = null;

	private FTextField functionClassSitify = null;

	private FTextArea functionRemark = null;

	private FunctionManagerDataSourcePane dbTableDataPane = null;// 获取数据源

	private ParametersSettingPanel parameterPanel = null;// 参数设置

	private JButton okBtn = null;

	private JButton cancelBtn = null;

	/**
	 * Alias of this, used as the parent of every warning box.
	 */
	private JDialog dialog = this;

	private FunctionBean functionBean = null;// 函数bean

	private String edit_mode = CONST_CREATE_MODE;//表示点新增还是修改来的

	/**
	 * English name at open time; in modify mode the duplicate-name lookup is skipped while the
	 * name still equals it, ignoring case, so a template can be saved under its own name.
	 */
	private String oldTemplateEName = "";// 老的函数模板英文名称,用于修改的时候主要.万一是修改,那么英文是不能重复的

	/**
	 * Set only by the Dialog constructors and null for Frame owners; it is checked for
	 * FormulaDialog to prefill the classification and for FunctionManageDialog1 to refresh after
	 * saving.
	 */
	private Dialog fMDialog = null;// 调用本面板的对话框
	
	/**
	 * Preset classification, applied only when the owner is a FormulaDialog and the value is not
	 * the root node "全部".
	 */
	private String funcClassify = null;// 函数分类
	
	/**
	 * Table data shown by dbTableDataPane; on OK it is replaced by the object the pane returns
	 * from update().
	 */
	private ITableData dataPanel = null;

	public FunctionModelManagerDialog(Dialog owner) {
		super(owner);
		fMDialog = owner;
		this.setTitle("新增函数模板");
		this.init();
	}

	public FunctionModelManagerDialog(Frame frame) {
		super(frame);
		this.setTitle("新增函数模板");
		this.init();
	}

	/**
	 * The title always reads modify, whatever editMode says; a null bean leaves oldTemplateEName
	 * empty.
	 */
	public FunctionModelManagerDialog(Dialog dialog, FunctionBean bean,
			String editMode) {
		super(dialog);
		this.functionBean = bean;
		this.edit_mode = editMode;
		fMDialog = dialog;
		if (functionBean != null) {
			oldTemplateEName = functionBean.getFuncEName();
		}
		this.setTitle("修改函数模板");
		this.init();
	}

	/**新增函数模板，并且设置其父上节点
	 * @param owner
	 * @param funcClassify
	 */
	public FunctionModelManagerDialog(Dialog owner, String funcClassify) {
		super(owner);
		this.fMDialog = owner;
		this.funcClassify = funcClassify;
		this.setTitle("新增函数模板");
		this.init();
	}

	public FunctionModelManagerDialog(Frame frame, FunctionBean bean,
			String editMode) {
		super(frame);
		this.functionBean = bean;
		this.edit_mode = editMode;
		if (functionBean != null) {
			oldTemplateEName = functionBean.getFuncEName();
		}
		this.setTitle("修改函数模板");
		this.init();
	}

	/**
	 * Disposing on close means the window button, like Cancel, drops all input without saving.
	 */
	private void init() {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.jbInit();
	}

	protected void jbInit() {
		// With a null layout every child is placed by setBounds, and the window is fixed at
		// 600x700 below, so any new control needs explicit bounds.
		getContentPane().setLayout(null);
		
//      主体组件──基本信息  
		FCard functionCard = new FCard();
		functionCard.setLayout(null);
		functionCard.setBounds(5, 5, 585, 135);
		functionCard.setTitle("函数信息");
		
		functionEnName = new FTextField();
		functionEnName.setTitle("英文名称");
		functionEnName.setProportion((float) 0.3);
		functionEnName.setBounds(5, 20, 250, 20);
		
		functionChName = new FTextField();
		functionChName.setTitle("中文名称");
		functionChName.setProportion((float) 0.3);
		functionChName.setBounds(300, 20, 250, 20);

		functionClassSitify = new FTextField();
		functionClassSitify.setTitle("函数分类");
		functionClassSitify.setProportion((float) 0.3);
		functionClassSitify.setBounds(5, 50, 250, 20);

		functionRemark = new FTextArea();
		functionRemark.setTitle("函数描述");
		// The area is about twice as wide as a text field (550 vs 250), so a smaller label share
		// gives a label width close to the fields above.
		functionRemark.setProportion((float) 0.135);
		functionRemark.setBounds(5, 80, 550, 40);
		
		functionCard.add(functionEnName);
		functionCard.add(functionChName);
		functionCard.add(functionClassSitify);
		functionCard.add(functionRemark);
		// **************主体组件--基本信息结束****************************

		// ******************主体组件──数据获取设置********************

		dbTableDataPane = new FunctionManagerDataSourcePane();
		// The data pane is filled before the parameter pane is built, since ParametersSettingPanel
		// is handed this pane.
		dataPanel = new FZClientTableData();
		dbTableDataPane.populate(dataPanel);
		dbTableDataPane.setBounds(5,140, 585, 300);

		// ******************主体组件──参数设置标签********************
		parameterPanel = new ParametersSettingPanel(this.dbTableDataPane);
		parameterPanel.setBounds(5, 440, 585, 180);

		// *****************设置确认及取消按钮*************************

		JSeparator s = new JSeparator();
		s.setBounds(2, 625, 588, 10);

		okBtn = new JButton();
		okBtn.setText("确定");
		okBtn.setBounds(418, 640, 80, 25);
		okBtn.addActionListener(new Ok_Btn_ActionListener(this));
		cancelBtn = new JButton();
		cancelBtn.setText("取消");
		cancelBtn.setBounds(508, 640, 80, 25);
		cancelBtn.addActionListener(new Cancel_Btn_ActionListener(this));
		getContentPane().add(functionCard);
		getContentPane().add(dbTableDataPane);
		getContentPane().add(parameterPanel);
		getContentPane().add(s);
		getContentPane().add(okBtn);
		getContentPane().add(cancelBtn);

//      初始化页面
		initData();
		
		this.setSize(600, 700);
		this.setResizable(false);

		// 窗体居中
		GUICoreUtils.setWindowCenter(this.getOwner(), this);

		// Must stay last: setVisible on a modal dialog blocks until dispose, so nothing after it
		// runs while the user edits.
		setModal(true);
		setVisible(true);
	}

	// 初始化页面
	private void initData() {
		// The SQL is set on dataPanel and then re-populated so the pane shows the stored query.
		if (functionBean != null) {
			functionEnName.setValue(functionBean.getFuncEName());
			functionChName.setValue(functionBean.getFuncName());
			functionClassSitify.setValue(functionBean.getFuncClassify());
			functionRemark.setValue(functionBean.getFuncRemark());
			parameterPanel.populate(functionBean.getParameters());
			dataPanel.setQuery(functionBean.getSQL());
			dbTableDataPane.populate(dataPanel);
		}
		
		// The prefill is applied after the bean values, so it overrides any classification copied
		// from a bean.
		if (funcClassify != null && (fMDialog instanceof FormulaDialog)) {
			String test = funcClassify;
			((FormulaDialog)fMDialog).getFormulaDefinePane2();
			// 分类为根节点时不预填
			if (!test.equals("全部"))
				functionClassSitify.setValue(funcClassify);
			
		}
	}

	/**
	 * Returns false on the first failed check, on a reserved or duplicate name, or on
	 * FunctionMException; it returns true once the store call completes, even when that call
	 * reported failure, because the dialog is still closed then.
	 */
	public boolean okBtnActionListenter(ActionEvent e) {
		String strAlert = "";
		boolean flag = false;
		// Created lazily and changed in place, so in edit mode the caller's bean object itself
		// receives the new values.
		if (functionBean == null) {
			functionBean = new FunctionBean();
		}
		
		//取得sql语句,模拟
		dataPanel = (ITableData) dbTableDataPane.update();
		String sql = dataPanel.getQuery();
		String parSql = dataPanel.getNewQuery();
        
		//取得sql参数
		List parameterBeanList = parameterPanel.getParameterBeanList();

		//***********************校验开始********************************// 

		if (functionEnName.getValue() == null
				|| functionEnName.getValue().equals("")) {
			strAlert = "函数模板英文名称不能为空!";
			JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert, "",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}else{
			String eName = (String) functionEnName.getValue();
			// A 101-character name is rejected here before the character rules are checked.
			if(eName.length() > 100){
				strAlert = "函数英文名称长度不能超过100!";
				JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert, "",
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// The whole name must be letters and digits and the first character must not be a
			// digit: "sum1" passes, "1sum" fails the first-character test and "my_sum" fails the
			// pattern.
			boolean isRightName = eName.matches("^[A-Za-z0-9]+$");
			if(isRightName){
				if(eName.substring(0,1).matches("^[0-9]+$")){
					strAlert = "函数英文名称不允许以数字开头!";
					JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert, "",
							JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}else{
				strAlert = "函数英文名称只允许字母或是数字的组合,且不允许以数字开头!";
				JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert, "",
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		if (functionChName.getValue() == null
				|| functionChName.getValue().equals("")) {
			strAlert = "函数模板中文名称不能为空!";
			JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert, "",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}else{
			String chName = (String) functionChName.getValue();
			if(chName.length() > 100){
				strAlert = "函数中文名称长度不能超过100!";
				JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert, "",
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		if (functionClassSitify.getValue() == null
				|| functionClassSitify.getValue().equals("")) {
			strAlert = "函数模板分类不能为空!";
			JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert, "",
					JOptionPane.WARNING_MESSAGE);
			return false;
		} else {
			String classifyName = (String) functionClassSitify.getValue();
			// Classifications allow 50 characters, half the limit of the names.
			if (classifyName.length() > 50) {
				strAlert = "函数模板分类长度不能超过50!";
				JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert,
						"", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		// Unlike the other fields, the description may be empty; only its length is limited.
		String remarkText = (String) functionRemark.getValue();
		if(remarkText.length() > 1000){
			strAlert = "函数描述长度不能超过1000!";
			JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert,
					"", JOptionPane.WARNING_MESSAGE);
			return false;
		}

		// 校验sql语句
		try {
			// Both checks sit in one try, so the SummaryException message from
			// checkSqlForAdvancedQuery is what the user sees.
			if (sql == null || sql.length() <= 0) {
				strAlert = "请输入sql语句!";
				JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert,
						"", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// 检验逻辑参数
			checkSqlForAdvancedQuery(parSql);
		} catch (Exception ex) {
			strAlert = ex.getMessage();
			JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert, "",
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// ******************校验结束******************//
		//将所设置的数据绑定到　functionBean 上
		functionBean.setFuncName((String) functionChName.getValue());
		functionBean.setFuncClassify((String) functionClassSitify.getValue());
		functionBean.setFuncEName((String) functionEnName.getValue());

		if (CONST_MODIFY_MODE.equalsIgnoreCase(edit_mode)) {
		} else {//新增方式
			// Each call produces a fresh ID for the function and for the template; in modify mode
			// the existing IDs are kept so editTempletById finds the record.
			functionBean.setFuncID(UUIDRandom.generate());
			functionBean.setTempletID(UUIDRandom.generate());
		}
		functionBean.setFuncRemark((String) functionRemark.getValue());

		// Type "1" together with the fixed implementation path marks the template as run through
		// SQL.
		functionBean.setFuncType("1");// sql方式

		functionBean.setSQL(sql);// 输入的sql
		functionBean
				.setPath("com.milatec.pf.reportcy.functionm.core.sqlFunctionImp");

		functionBean.setParameters(parameterBeanList);
		// "0" marks the record as a template rather than a function.
		functionBean.setSysId(Global.getUserSysId());// 系统id
		functionBean.setIsFuncOrTemplet("0");// 函数模板

		try {
			FunctionManager fm = new FunctionManager();
			// Public function names are rejected before the duplicate lookup, in both modes.
			if(fm.isPublicFunc(functionBean.getFuncEName())){
				strAlert = "函数英文名称是公用的函数名称，不能作自定义名称!";
				JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert,"", JOptionPane.WARNING_MESSAGE);
				return false;
			}
			// The lookup runs when creating, or when modifying with a changed name; renaming "abc"
			// to "ABC" counts as unchanged and skips it.
			if (!CONST_MODIFY_MODE.equalsIgnoreCase(edit_mode)||!functionBean.getFuncEName().equalsIgnoreCase(oldTemplateEName)) {
				boolean isExistFuncName = FunctionAllFactory.getFunc().existFuncbyEnName(functionBean.getFuncEName());
				if (isExistFuncName) {
					strAlert = "函数模板英文名称己存在，请重新命名!";
					JOptionPane.showMessageDialog(dialog.getRootPane(),strAlert);
					return false;
				}
			}
			if (CONST_CREATE_MODE.equalsIgnoreCase(edit_mode)) {				
				flag =FunctionAllFactory.getFunc().insertFunctionTemplet(functionBean);
			} else {
				flag = FunctionAllFactory.getFunc().editTempletById(functionBean);
				// This message is overwritten by the flag check below.
				strAlert="函数模板修改成功!";
			}

			if (flag) {
				if (CONST_CREATE_MODE.equalsIgnoreCase(edit_mode)) {
					strAlert = "函数模板新增成功!";
				} else {
					strAlert = "函数模板修改成功!";
				}
			} else {
				if (CONST_CREATE_MODE.equalsIgnoreCase(edit_mode)) {
					strAlert = "函数模板文件新增失败!";
				} else {
					strAlert = "函数模板文件修改失败!";
				}
			}
			JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert);
			// Only this owner type has its list reloaded; other owners see no refresh.
			if (this.fMDialog instanceof FunctionManageDialog1) {
				((FunctionManageDialog1) this.fMDialog).initData();
			}
			this.dispose();
			return true;
		} catch (FunctionMException fe) {
			// On FunctionMException the dialog stays open for another try; other runtime
			// exceptions are not caught here.
			fe.printStackTrace();
			strAlert = CONST_CREATE_MODE.equalsIgnoreCase(edit_mode) ? "函数模板文件新增失败!" : "函数模板文件修改失败!";
			JOptionPane.showMessageDialog(dialog.getRootPane(), strAlert, "", JOptionPane.WARNING_MESSAGE);
		}
		return false;
	}

	/**
	 * 检验逻辑参数
	 * 
	 * @param sql
	 * @throws Exception
	 */
	public boolean checkSqlForAdvancedQuery(String sql) throws Exception {
		// getTableColMap is called only to prove the query parses; its result is dropped and any
		// failure becomes a SummaryException with a fixed message, so the cause is not shown.
		try {
			// A null or empty query passes without a check and the method returns true.
			if (sql != null && sql.length() > 0) {
				FunctionOpFactory.getOP().getTableColMap(sql);
			}
		} catch (Exception e) {
			throw new SummaryException("校验sql语句出错，请验证sql语句！");
		}
		return true;
	}

	/**
	 * Closes without touching functionBean or the store.
	 */
	public void cancelBtnActionListenter(ActionEvent e) {
		this.dispose();
	}

	public FunctionBean getFunctionBean() {
		return functionBean;
	}

	/**
	 * Does not refresh the fields or oldTemplateEName; the new bean only affects the next OK.
	 */
	public void setFunctionBean(FunctionBean functionBean) {
		this.functionBean = functionBean;
	}

}
