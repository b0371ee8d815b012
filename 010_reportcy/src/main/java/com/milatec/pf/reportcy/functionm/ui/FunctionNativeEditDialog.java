/*
 * Modal Swing dialog for creating or modifying a user-defined function that is based on a function
 * template. Each constructor stores the mode and bean, then init builds the layout, fills the
 * combos through either the create path or the edit path, loads the edited function's saved
 * values, and shows the dialog modally, so the constructor returns only after the dialog closes.
 * Choosing a template refills the names, the remark and the candidate parameters. The DoubleList
 * keeps unselected parameters on its left and chosen ones on its right. On save, checkNativeFunc
 * validates every field and writes it into the shared functionBean, and add_ActionPerformed then
 * asks FunctionAllFactory to create or edit the function and disposes the dialog.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.ParameterListCellRenderer;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.FillDataToComponent;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.op.FunctionAllFactory;
import com.milatec.pf.reportcy.functionm.op.FunctionManager;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.object.FunctionTypeBean;
import com.milatec.pf.reportcy.object.ParameterBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class FunctionNativeEditDialog extends BaseDialog {
	private static final long serialVersionUID = 219348098606757458L;

	private DoubleList panelDoubleList;
	private JPanel panelFuncMessage = null;

	private JTextArea jtaExlpain = null;
	private JComboBox jcbTemplet;
	private JComboBox jcbKind = null;
	private JTextField jtfEn = null;
	private JTextField jtfCh = null;
	private JButton jbtSave = null;
	private JButton jbtCancel = null;
	
	/**
	 * Modes are compared with equals. Any value other than CREATE takes the edit path in init and
	 * in add_ActionPerformed, but ininNativeFuncData loads saved data only for MODIFY.
	 */
	private static String CONST_MODIFY_MODE = "MODIFY";
	private static String CONST_CREATE_MODE = "CREATE";
	
	/**
	 * Shared state across the dialog. jbInit creates an empty bean when none was given,
	 * checkNativeFunc fills it on a valid save, and Cancel sets it back to null.
	 */
	private FunctionBean functionBean = null;
    private String edit_mode = CONST_CREATE_MODE;
    
//	用于修改时,区分原来的(旧)自定义名称和被改后的(新)自定义函数名称
    private String oldNativeFuncEName = "";

	/**
	 * Creates the dialog in create mode with an empty bean.
	 */
	public FunctionNativeEditDialog(Dialog owner) {
		super(owner);
		this.setTitle("自定义函数管理|新增");
		init();
	}

	public FunctionNativeEditDialog(Frame owner) {
		super(owner);
		this.setTitle("自定义函数管理|新增");
		init();
	}
	
	/**
	 * The bean and mode must be set before init, because ininNativeFuncData reads both while the
	 * constructor is still running.
	 */
	public FunctionNativeEditDialog(Dialog dialog, String editMode,FunctionBean bean) {
		super(dialog);
		this.setFunctionBean(bean);
		edit_mode = editMode;
		this.setTitle("自定义函数管理|修改");
		init();
	}
	
	/**
	 * jbInit runs first because the data loaders fill components built by the lazy getters.
	 * ininNativeFuncData runs after the combos are filled so that it can find the saved template
	 * by id. setModal comes before setVisible, so setVisible blocks until dispose. If any step
	 * throws, the trace is printed and the dialog is never shown.
	 */
	private void init() {
		try {
			// 关闭时释放窗体
			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// 设置窗体的属性
			this.jbInit();
			// 加载初始数据
			if (this.getEdit_mode().equals(CONST_CREATE_MODE)) {
				 initData();
			 } else {
				 initDataEditStatus();
			 }
			ininNativeFuncData();
			
			this.setModal(true);
			// 居中
			GUICoreUtils.setWindowCenter(this.getOwner(), this);
			// 设置窗体的可视属性
			this.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private JPanel panelButtons;
	/**
	 * 用来设置对面板的布局，以及在面板上放置所需要的控件
	 */
	protected void jbInit() {
		// Lays out the form panel in CENTER, the parameter lists in EAST at a preferred 400x200,
		// and the buttons in SOUTH. init later recenters the dialog on its owner.
		JPanel root = (JPanel) this.getContentPane();
		root.setLayout(new BorderLayout());
		// 参数
		if (functionBean == null) {
			functionBean = new FunctionBean();
		}
		
		JPanel here = new JPanel();
		here.setLayout(new BorderLayout());
		
		// 1.模板面板
		{
			JPanel panelM = new JPanel();
			panelM.setLayout(new BorderLayout());
			panelM.add(this.getPanelFuncMessage(), BorderLayout.CENTER);
			root.add(panelM, BorderLayout.CENTER);
		}
		// 2.参数面板
		{
			JPanel panelDL = new JPanel();
			panelDL.setLayout(new BorderLayout());
			panelDL.add(this.getPanelDoubleList(), BorderLayout.CENTER);
			panelDL.setPreferredSize(new Dimension(400, 200));
			root.add(panelDL, BorderLayout.EAST);
		}

		root.add(this.getButtonsOks(), BorderLayout.SOUTH);

		setSize(600, 400);
		setLocationRelativeTo(null);// 居中显示。
	}

	/**
	 * 第一次增加时加载初始数据
	 */
	private void initData() {
		try {
			// 加载函数分类数据
			FillDataToComponent.fillCombFunctionType(this.getJcbKind());
			// Create mode preselects the first template and copies its names and remark into the
			// fields. It loads that template's function parameters into the left list. param stays
			// null when the function has no parameters.
			ComboBoxModel model1 = FillDataToComponent.fillCombFunctionTemplet(this.getJcbTemplet());
			if(model1 != null && model1.getSize() > 0){
				this.getJcbTemplet().setSelectedIndex(0);
				Object item=model1.getElementAt(0);
				if (item instanceof FunctionBean) {
					FunctionBean temp = (FunctionBean) item;
					String templetId = temp.getTempletID();
					this.getJtfEn().setText(temp.getFuncEName());
					this.getJtfCh().setText(temp.getFuncName());
					this.getJtaExlpain().append(temp.getFuncRemark());
					IParameter[] param = null;
					// The parameters come from the function that the template id points to, not
					// from the combo item itself.
					Object obj = FunctionAllFactory.getFunc().findFunctionbyTemplet(templetId);
					if(obj instanceof FunctionBean){
						List paraList = ((FunctionBean) obj).getParameters();
						if (paraList != null&&paraList.size()>0) {
							param = new IParameter[paraList.size()];
							for (int par = 0; par < paraList.size(); par++) {
								param[par] = (ParameterBean) paraList.get(par);
							}
						}
					}
					this.getPanelDoubleList().setLeftResource(param);
					// Selects the function kind whose classify matches the template's classify.
					setCombSelect(temp.getFuncClassify(),this.getJcbKind());
				}
			}
			
			
		} catch (FunctionMException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 填充编辑状态时的数据
	 */
	private void initDataEditStatus() {
		try {
			// 函数分类
			FillDataToComponent.fillCombFunctionType(this.getJcbKind());
			// 加载函数模板
			FillDataToComponent.fillCombFunctionTemplet(this.getJcbTemplet());
			// In edit mode the template cannot be changed, so the selected template stays the one
			// the function was created from.
			this.getJcbTemplet().setEditable(false);
			this.getJcbTemplet().setEnabled(false);
			
		} catch (FunctionMException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//编辑时初始化数据
	public void ininNativeFuncData() {
		// Only MODIFY loads saved data. Selecting the template first fires the combo listener,
		// which clears both lists and the remark. Only after that are the saved names, remark and
		// parameters written, so changing this order would wipe them out.
		if (this.getEdit_mode().equals(CONST_MODIFY_MODE)) {

			String templetId = this.getFunctionBean().getTempletID();

			ComboBoxModel model = BuildPanelTools.getComboBoxModel(this.getJcbTemplet());
			if (null != model && model.getSize()>0) {
				for (int k = 0; k < model.getSize(); k++) {
					FunctionBean bean = (FunctionBean)model.getElementAt(k);
					// The loop does not stop at the first match, so if several templates share the
					// id, the last one stays selected.
					if (templetId.equals(bean.getTempletID())) {
						model.setSelectedItem(bean);
					}
				}
			}

			IParameter[] selectedParam = null;
			List selectedParaList = this.getFunctionBean().getParameters();
			if (null != selectedParaList) {
				// The bean's stored parameters go to the left (unselected) list. The chosen set is
				// loaded into the right list further down.
				selectedParam = new IParameter[selectedParaList.size()];
				for (int k = 0; k < selectedParaList.size(); k++) {
					selectedParam[k] = (IParameter) selectedParaList.get(k);
				}
			}
			
			//未选参数加载
			this.getPanelDoubleList().setLeftResource(selectedParam);
			
			//已选参数加载
			List nativeFuncList = this.getFunctionBean().getNativeFunctionList();
			// getNativeFunctionList must not return null here. Only the last FunctionConfig in the
			// list is kept and used.
			Iterator nativeFuncIt = nativeFuncList.iterator();
			FunctionConfig funcig = null;
			while (nativeFuncIt.hasNext()) {
				funcig = (FunctionConfig) nativeFuncIt.next();
			}
			
			if (funcig != null) {
				// Copies the saved function id into the bean, because checkNativeFunc creates a
				// new id only in create mode.
				this.getFunctionBean().setFuncID(funcig.getFuncId());
			}
			
			if (funcig != null) {
				String nativeEname = funcig.getFuncEName();
				this.getJtfEn().setText(nativeEname);
				this.getJtfEn().setEditable(false);//编辑时禁止修改自定义函数名称
				// The old English name is passed to editNativeFuncTemplet and lets the
				// duplicate-name check in checkNativeFunc skip an unchanged name.
				oldNativeFuncEName = nativeEname;
				
				String nativeName = funcig.getFuncName();
				this.getJtfCh().setText(nativeName);
				
				String nativeRemark = funcig.getFuncRemark();
				this.getJtaExlpain().append(nativeRemark);
				
				this.setCombSelect(funcig.getFuncClassify(), this.getJcbKind());
				
				IParameter[] param = funcig.getParameters();
				this.getPanelDoubleList().setRightResource(param);
			}
				
			// bijiao runs only after both the left and the right list are loaded.
			this.getPanelDoubleList().bijiao();
		}
	}
	
	private JPanel getButtonsOks() {
		if (panelButtons == null) {
			panelButtons = new JPanel();
			panelButtons.setLayout(new FlowLayout());
			panelButtons.add(this.getJbtSave());
			panelButtons.add(this.getJbtCancel());
			
		}
		return panelButtons;
	}

	/**
	 * 初始化得到jcbTemplet
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getJcbTemplet() {
		if (jcbTemplet == null) {
			jcbTemplet = new JComboBox();
			jcbTemplet.setRenderer(new ParameterListCellRenderer());
			jcbTemplet.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					Object item = evt.getItem();
					// On SELECTED, both lists are emptied first. The names come from the function
					// the template id points to. If the lookup throws, including when it returns
					// null, the message is shown and the lists stay empty.
					if (evt.getStateChange() == ItemEvent.SELECTED) {
						getPanelDoubleList().setLeftResource(Collections.EMPTY_LIST);
						getPanelDoubleList().setRightResource(Collections.EMPTY_LIST);
						if (item instanceof FunctionBean) {
							FunctionBean temp = (FunctionBean) item;
							FunctionBean funcfig = null;
							Object obj = null;
							try {
								// 得到该模板id 所指向的实例.
								obj = FunctionAllFactory.getFunc().findFunctionbyTemplet(temp.getTempletID());
								funcfig = (FunctionBean) obj;
								getJtfEn().setText(funcfig.getFuncEName());
								getJtfCh().setText(funcfig.getFuncName());
								getJtaExlpain().setText("");
								// The remark is cleared in both modes but refilled only in create
								// mode. In edit mode, ininNativeFuncData appends the saved remark
								// afterwards.
								if(getEdit_mode().equals(CONST_CREATE_MODE))
								  getJtaExlpain().append(funcfig.getFuncRemark());
								
							} catch (Exception e) {
								MessageBox.showMessageDialog(e.getMessage());
								return;
							}
							IParameter[] param = null;
							List paraList = funcfig.getParameters();
							if (paraList != null&&paraList.size()>0) {
								param = new IParameter[paraList.size()];
								for (int par = 0; par < paraList.size(); par++) {
									param[par] = (ParameterBean) paraList.get(par);
								}
							}
							getPanelDoubleList().setLeftResource(param);
							setCombSelect(temp.getFuncClassify(), getJcbKind());
							
						} else {
							// An item that is not a FunctionBean leaves the left list empty.
							getPanelDoubleList().setLeftResource(Collections.EMPTY_LIST);
						}
						
					} else if (evt.getStateChange() == ItemEvent.DESELECTED) {
						
					}
				}
			});
		}
		return jcbTemplet;
	}

	/**
	 * 初始化jcbKind
	 * 
	 * @return javax.swing.JComboBox
	 */
	public JComboBox getJcbKind() {
		if (jcbKind == null) {
			jcbKind = new JComboBox();
			// The kind combo is editable, so its selected item may be a typed String rather than a
			// FunctionTypeBean. checkNativeFunc handles both cases.
			jcbKind.setEditable(true);
		}
		return jcbKind;
	}

	/**
	 * 初始化jtaExlpain
	 * 
	 * @return javax.swing.JTextArea
	 */
	public JTextArea getJtaExlpain() {
		if (jtaExlpain == null) {
			int rows = 6;
			int columns = 6;
			jtaExlpain = new JTextArea(rows, columns);
		}
		return jtaExlpain;
	}

	/**
	 * 初始化jtfCh
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getJtfCh() {
		if (jtfCh == null) {
			jtfCh = new JTextField(10);
		}
		return jtfCh;
	}

	/**
	 * 初始化jtfEn
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getJtfEn() {
		if (jtfEn == null) {
			jtfEn = new JTextField(10);
			jtfEn.setText("");
		}
		return jtfEn;
	}

	public JPanel getPanelFuncMessage() {
		if (panelFuncMessage == null) {

			panelFuncMessage = new JPanel();
			
			// box is fixed at false, so only the GridBag layout in the second branch is built.
			boolean box = false;

			if(box){
			JPanel pa = new JPanel();
			pa.setLayout(new BoxLayout(pa,BoxLayout.Y_AXIS));
			panelFuncMessage.setLayout(new BorderLayout());
			panelFuncMessage.add(pa, BorderLayout.NORTH);
			
			pa.add(BuildPanelTools.makeLabelPair("函数模板",this.getJcbTemplet()));
			pa.add(BuildPanelTools.makeLabelPair("函数分类", this.getJcbKind()));
			pa.add(BuildPanelTools.makeLabelPair("英文名称", this.getJtfEn()));
			pa.add(BuildPanelTools.makeLabelPair("中文名称", this.getJtfCh()));
			
			JScrollPane scp = new JScrollPane(this.getJtaExlpain());
			scp.setBorder(BuildPanelTools.createLineBorder("函数说明"));
			
			JPanel pb = new JPanel();
			pb.setLayout(new BorderLayout());
			pb.add(scp, BorderLayout.CENTER);
			panelFuncMessage.add(scp, BorderLayout.CENTER);
			}
			
			if(!box){
			// Each row takes dd(index++), so rows stack from 0 in the order they are added:
			// template, kind, English name, Chinese name, the description label at row 4, and the
			// scroll pane at row 5.
			int index = 0;
			GridBagLayout layout = new GridBagLayout();
			GridBagConstraints gc = null;
			JPanel panel = null;
			panelFuncMessage.setLayout(layout);
			
			// 函数模板
			{
				panel = BuildPanelTools.makeLabelPair("函数模板", this.getJcbTemplet(), 60);
				gc = dd(index++);
				panel.setSize(200, 15);
				layout.setConstraints(panel, gc);
				panelFuncMessage.add(panel);
			}
			
			// 函数分类
			{
				panel = BuildPanelTools.makeLabelPair("函数分类", this.getJcbKind(), 60);
				gc = dd(index++);
				layout.setConstraints(panel, gc);
				panelFuncMessage.add(panel);
			}

			// 英文名称
			{
				panel = BuildPanelTools.makeLabelPair("英文名称", this.getJtfEn(), 60);
				gc = dd(index++);
				layout.setConstraints(panel, gc);
				panelFuncMessage.add(panel);
			}
			
			// 中文名称
			{
				panel = BuildPanelTools.makeLabelPair("中文名称", this.getJtfCh(), 60);
				gc = dd(index++);
				layout.setConstraints(panel, gc);
				panelFuncMessage.add(panel);
			}
			{
				// 说明
				panel = BuildPanelTools.makeLabelPair("函数描述", null, 60);
				gc = dd(index++);
				layout.setConstraints(panel, gc);
				panelFuncMessage.add(panel);
				JScrollPane scp = new JScrollPane(this.getJtaExlpain());
				gc = dd(index++);
				// Only the scroll pane gets weight 1 in both directions and fills BOTH, so it
				// takes up all extra space when the dialog is resized.
				gc.weightx = 1.0;
				gc.weighty = 1.0;
				gc.fill = GridBagConstraints.BOTH;
				gc.insets = BuildPanelTools.BOUND;
				layout.setConstraints(scp, gc);
				panelFuncMessage.add(scp);
				scp.setBorder(BuildPanelTools.createLineBorder("函数说明 "));
			}
			}

		}
		return panelFuncMessage;
	}

	/**
	 * Each row sits in column 0, spans 3 columns and fills horizontally. weighty 0 keeps rows at
	 * their preferred height, so vertical space goes only to rows given their own weight.
	 */
	private GridBagConstraints dd(int index) {
		GridBagConstraints bc = new GridBagConstraints();
		bc.gridx = 0;
		bc.gridy = index;
		bc.gridwidth = 3;
		bc.gridheight = 1;
		bc.weightx = 1.0;
		bc.weighty = 0.0;
		bc.anchor = GridBagConstraints.CENTER;
		bc.fill = GridBagConstraints.HORIZONTAL;
		bc.insets = BuildPanelTools.BOUND;
		return bc;
	}

	/**
	 * 初始化panelDoubleList
	 * 
	 * @return DoubleList
	 */
	public DoubleList getPanelDoubleList() {
		// The left list holds unselected parameters and the right list holds chosen ones. Both
		// sides share one renderer instance.
		if (panelDoubleList == null) {
			panelDoubleList = new DoubleList();
			panelDoubleList.setBorderLeft(BuildPanelTools.createLineBorder("未选择参数"));
			panelDoubleList.setBorderRight(BuildPanelTools.createLineBorder("已选择参数"));
			ParameterListCellRenderer parameterListCellRenderer = new ParameterListCellRenderer();
			panelDoubleList.setLeftListCellRenderer(parameterListCellRenderer);
			panelDoubleList.setRightListCellRenderer(parameterListCellRenderer);

		}
		return panelDoubleList;
	}
	
	/**
	 * 得到保存按钮
	 * */
	public JButton getJbtSave(){
		if (null == jbtSave) {
			jbtSave = new JButton("确定");
			jbtSave.addActionListener(new Add_FunctionNative_ActionListener(this));
		}
		return jbtSave;
	}
	
	/**
	 * 监听“确定”按钮
	 * */
	public boolean add_ActionPerformed(ActionEvent e) {
		// Returns true when validation fails, which leaves the dialog open and does not dispose
		// it. After a create or edit attempt, finally always disposes. It returns false after the
		// success or failure message, and true if FunctionMException was thrown. For example, an
		// empty English name gives true and no backend call.
		boolean checkFlag = checkNativeFunc();
		// 数据校验通过
		if (checkFlag) {
			try {
				// 增加操作
				if (this.getEdit_mode().equals(CONST_CREATE_MODE)) {
					// Create mode sends the bean as filled by checkNativeFunc, including its
					// freshly generated id.
					boolean operNativeFunc = FunctionAllFactory.getFunc().createNativeFuncTemplet(this.getFunctionBean());

					if (operNativeFunc == true) {
						JOptionPane.showMessageDialog(this.getRootPane(), "增加成功!", "", JOptionPane.INFORMATION_MESSAGE);
						return false;
					} else {
						JOptionPane.showMessageDialog(this.getRootPane(), "增加自定义函数文件失败!", "", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				// 修改操作
				else {
					// Edit mode also passes the English name captured at load time.
					boolean operNativeFunc = FunctionAllFactory.getFunc().editNativeFuncTemplet(
							this.getFunctionBean(), oldNativeFuncEName);

					if (operNativeFunc == true) {
						JOptionPane.showMessageDialog(this.getRootPane(), "修改成功!", "", JOptionPane.INFORMATION_MESSAGE);
						return false;
					} else {
						JOptionPane.showMessageDialog(this.getRootPane(), "修改自定义函数文件失败!", "", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			} catch (FunctionMException ex) {
				ex.printStackTrace();
			} finally {
				dispose();
			}
		}else{
			return true;
		}
		return true;
	}
	
	/**
	 * 得到取消按钮
	 * */
	public JButton getJbtCancel(){
		if (null == jbtCancel) {
			jbtCancel = new JButton("取消");
			jbtCancel.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					// A caller that reads getFunctionBean after the dialog closes sees null once
					// Cancel was pressed.
					functionBean = null;
					dispose();
				}
				
			});
		}
		return jbtCancel;
	}
	
	/**
	 * 校验自定义函数
	 * */
	private boolean checkNativeFunc () {
		// Checks run in order, and the first failure shows a warning and returns false before the
		// bean is touched. The bean is written only after every check passes. The checks are:
		// English name, kind, Chinese name, duplicate name, remark length.
		String strAlert = "";
		
//		校验英文名称
		String functionEnName = StringEx.sNullTrim(this.getJtfEn().getText());
		if (functionEnName == null ||functionEnName.equals("")) {
			strAlert = "函数英文名称不能为空!";
			JOptionPane.showMessageDialog(this.getRootPane(), strAlert, "", JOptionPane.WARNING_MESSAGE);
			return false;
		} else if (functionEnName.length() > 100) {
			strAlert = "函数英文名称长度不能超过100!";
			JOptionPane.showMessageDialog(this.getRootPane(), strAlert, "", JOptionPane.WARNING_MESSAGE);
			return false;
		} else if (!functionEnName.matches("^[A-Za-z0-9]+$")) {//必须是字母或是数字的组合
			strAlert = "函数英文名称只允许字母或是数字的组合，且不允许以数字开头!";
			JOptionPane.showMessageDialog(this.getRootPane(), strAlert, "", JOptionPane.WARNING_MESSAGE);
			return false;
		} else if (functionEnName.substring(0,1).matches("^[0-9]+$")) {
			strAlert = "函数英文名称不允许以数字开头!";
			JOptionPane.showMessageDialog(this.getRootPane(), strAlert, "", JOptionPane.WARNING_MESSAGE);
			return false;
		} else {
//			判断输入的函数英文名称是否是公用的函数名称
			FunctionManager fm = new FunctionManager();
			boolean isPublicFunc = fm.isPublicFunc(functionEnName);
			if (isPublicFunc) {
				strAlert = "函数英文名称是公用的函数名称，不能作自定义名称!";
				JOptionPane.showMessageDialog(this.getRootPane(), strAlert, "", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		
		//校验函数分类
		JComboBox jc = this.getJcbKind();
		// The kind is checked through the string form of the model's selected item, which works
		// for both a typed String and a FunctionTypeBean.
		String checkValue = StringEx.sNull(jc.getModel().getSelectedItem());
		if (checkValue == null||checkValue.equals("")) {
			strAlert = "函数分类不能为空!";
			JOptionPane.showMessageDialog(this.getRootPane(), strAlert, "", JOptionPane.WARNING_MESSAGE);
			return false;
		} else if (checkValue.length() > 100) {
			strAlert = "函数分类长度不能超过100!";
			JOptionPane.showMessageDialog(this.getRootPane(), strAlert, "", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
//		校验中文名称
		String functionChName = StringEx.sNullTrim(this.getJtfCh().getText());
		if(functionChName == null ||functionChName.equals("")) {
			strAlert = "函数中文名称不能为空!";
			JOptionPane.showMessageDialog(this.getRootPane(), strAlert, "", JOptionPane.WARNING_MESSAGE);
			return false;
		} else if(functionChName.length() > 100) {
			strAlert = "函数中文名称长度不能超过100!";
			JOptionPane.showMessageDialog(this.getRootPane(), strAlert, "", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
//		判断新增的自定义函数英文名称是否在数据库中已存在
		try {
//			新增时,或修改时英文名称被改了,则判断名称是否有重复
			if (!(this.getEdit_mode().equals(CONST_MODIFY_MODE)) 
					|| !(oldNativeFuncEName.equals(functionEnName))) {
				boolean isExistFuncEname = FunctionAllFactory.getFunc().existFuncbyEnName(functionEnName);
				if (isExistFuncEname) {
					strAlert = "函数英文名称己被使用，请重新命名!";
					JOptionPane.showMessageDialog(this.getRootPane(), strAlert);
					return false;
				}
			}
		} catch (FunctionMException e) {
			e.printStackTrace();
		}
		
		//得到函数分类
		String funcKind = "";
		// A FunctionTypeBean supplies its classify. Otherwise the item is the text typed into the
		// editable combo.
		Object objType = this.getJcbKind().getSelectedItem();
		if (objType instanceof FunctionTypeBean) {
			FunctionTypeBean type = (FunctionTypeBean) objType;
			funcKind = type.getClassFatify();
		} else {//手工输入的分类为字符串
			funcKind = (String)objType;
		}
		
//		函数说明
		String funcRemark = StringEx.sNullTrim(this.getJtaExlpain().getText());
		// The remark is trimmed before its length is checked against 1000.
		if (funcRemark.length() > 1000) {
			strAlert = "函数说明长度不能超过1000!";
			JOptionPane.showMessageDialog(this.getRootPane(), strAlert, "", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		
//		得到得选函数模板ID
		String templetID = "";
//		对应于函数模板中的函数类型
		String nativeType = "";
		// If no FunctionBean template is selected, the template id and the function type both stay
		// empty strings.
		Object obj = this.getJcbTemplet().getSelectedItem();
		if (obj instanceof FunctionBean) {
			FunctionBean func = (FunctionBean) obj;
			templetID = func.getTempletID();
//			对应于函数模板中的函数类型
			nativeType = func.getFuncType();
		}
		
//		得到选择的参数
		List parameters = this.getPanelDoubleList().getRightResource();
		
//		各值数据封装进Bean
		if (this.getEdit_mode().equals(CONST_CREATE_MODE)) {
			// A new id is generated only for creation. Modify keeps the id copied in
			// ininNativeFuncData.
			this.getFunctionBean().setFuncID(UUIDRandom.generate());
		}
		
		this.getFunctionBean().setFuncName(functionChName);
		this.getFunctionBean().setFuncEName(functionEnName);
		this.getFunctionBean().setFuncClassify(funcKind);
		this.getFunctionBean().setParameters(parameters);
		this.getFunctionBean().setFuncRemark(funcRemark);
		this.getFunctionBean().setTempletID(templetID);
		this.getFunctionBean().setIsFuncOrTemplet("1");
//		对应于函数模板中的函数类型
		this.getFunctionBean().setFuncType(nativeType);
		this.getFunctionBean().setSysId(Global.getUserSysId());
		
		return true;
	}

	/*
	 * 在对象模板改变的时候,重新初始化参数
	 */
	public void reFillTempletPaarams() {
		// A null or non-FunctionBean selection clears the left list. Otherwise the left list takes
		// the selected item's own parameters.
		Object obj = this.getJcbTemplet().getSelectedItem();
		if (obj == null) {
			this.getPanelDoubleList().clearLeftResource();
			return;
		}
		if (obj instanceof FunctionBean) {
			FunctionBean func = (FunctionBean) obj;
			this.getPanelDoubleList().setLeftResource(func.getParameters());
		} else{
			this.getPanelDoubleList().clearLeftResource();
		}
	}
	
	
	/**
	 * Fills only the left list, from the template's parameters or with an empty list for null,
	 * then calls bijiao.
	 */
	public void fill(FunctionTempletBean functioTemplet) {
		if (functioTemplet == null) {
			this.getPanelDoubleList().setLeftResource(Collections.EMPTY_LIST);
		} else {
			IParameter[] param = functioTemplet.getParameters();
			// 这是一个模板,参数就是functioTemplet 中的参数.
			this.getPanelDoubleList().setLeftResource(param);
		}
		this.getPanelDoubleList().bijiao();
	}
	
	
	/**
	 * Fills the right list and the text fields from the function. null clears the list and fields
	 * but leaves both combos unchanged. A non-null function also selects its kind and its template
	 * by id.
	 */
	public void fill(FunctionBean function) {
		if (function == null) {
			List listParam = Collections.EMPTY_LIST;
			getPanelDoubleList().setRightResource(listParam);
			String remark = "";
			getJtaExlpain().setText(remark);
			String ch = "";
			this.getJtfCh().setText(ch);
			String en = "";
			this.getJtfEn().setText(en);
		} else {
			List listParam = function.getParameters();
			getPanelDoubleList().setRightResource(listParam);

			String remark = function.getFuncRemark();
			getJtaExlpain().setText(remark);

			String ch = StringEx.sNull(function.getFuncName());
			this.getJtfCh().setText(ch);

			String en = function.getFuncEName();
			this.getJtfEn().setText(en);
			// 选中函数分类
			String kind = function.getFuncClassify();
			setCombSelect(kind, getJcbKind());
			// 把对象的id选中
			String templetID = function.getTempletID();
			setCombSelect(templetID, getJcbTemplet());
		}
		this.getPanelDoubleList().bijiao();
	}

	/*
	 * 工具
	 */
	private void setCombSelect(String id, JComboBox box) {
		String tmp = StringEx.sNull(id);
		ComboBoxModel model = BuildPanelTools.getComboBoxModel(box);
		for (int index = 0; index < model.getSize(); index++) {
			Object obj = model.getElementAt(index);
			if (obj instanceof String) {
				if (tmp.equals(obj)) {
					model.setSelectedItem(obj);
					return;
				}
			} else if (obj instanceof FunctionTypeBean) {
				FunctionTypeBean type = (FunctionTypeBean) obj;
				if (tmp.equals(type.getClassFatify())) {
					model.setSelectedItem(obj);
					return;
				}
			} else if (obj instanceof FunctionBean) {
				FunctionBean bean = (FunctionBean) obj;
				if (tmp.equals(bean.getTempletID())) {
					model.setSelectedItem(obj);
					return;
				}
			}

		}

	}
	
	
	/**
	 * The constructor already shows the dialog modally, so the fill calls and show() below run
	 * only after that first display is closed.
	 */
	public static void main(String[] args) {
		FunctionNativeEditDialog dialog = new FunctionNativeEditDialog(new JFrame());
		FunctionTempletBean functioTemplet = new FunctionTempletBean();
		functioTemplet.setTempletChName("中文名称");
		functioTemplet.setParameters(null);
		String functionID = "";
		String templetID ="";
		dialog.fill(functioTemplet);
		FunctionBean func = new FunctionBean();
		func.setFuncName("中文名称");
		func.setFuncEName("英文名称");
		func.setFuncID("");
		func.setFuncType("9");
		func.setFuncRemark("remark");
		try {
			// Loads parameters with empty function and template ids. A FunctionMException is
			// printed, and the parameters stay unset.
			func.setParameters(FunctionOpFactory.getOP().queryParametersByFunctionID(functionID,templetID));
		} catch (FunctionMException ex) {
			ex.printStackTrace();
		}
		func.setTempletID("templitID");
		dialog.fill(func);

		dialog.show();
	}
	public FunctionBean getFunctionBean() {
		return functionBean;
	}
	public void setFunctionBean(FunctionBean functionBean) {
		this.functionBean = functionBean;
	}
	public String getEdit_mode() {
		return edit_mode;
	}
	public void setEdit_mode(String edit_mode) {
		this.edit_mode = edit_mode;
	}
}
