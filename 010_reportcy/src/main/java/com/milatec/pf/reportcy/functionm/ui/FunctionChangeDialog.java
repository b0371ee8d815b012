/*
 * Lets a user turn a compiled function class into a saved function file. The user types a fully
 * qualified class name and a target path, the class is loaded through FunctionManager, and its
 * metadata is previewed. Converting copies that metadata into a FunctionBean, which
 * FunctionManager writes out. The dialog builds and shows itself during construction. The convert
 * handler always runs checkInfo first, so a failed load or cast stops before any file is written,
 * and errors are reported in message boxes rather than thrown.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.functionm.op.FunctionManager;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.util.UUIDRandom;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

public class FunctionChangeDialog extends BaseDialog {

	/**
	 * 函数转换对话框
	 */
	private static final long serialVersionUID = 3999823517373350135L;
	
	/**
	 * Preview of the loaded function's metadata; each successful checkInfo rewrites it.
	 */
	private JTextArea funcInfoArea = null;
	
	private FTextField classPath = null;

	private FButton changeBtn = null;
	private FButton cancelBtn = null ;
	
	private FTextField chooserDirTextField = null;
	private FButton chooserBtn = null;
	
	/**
	 * Last path approved in the chooser; only saveToBtn_ActionPerformed sets it, while conversion
	 * reads the text field instead.
	 */
	private File selectedDirctory = null;

	/**
	 * The dialog is laid out and made visible before either constructor returns.
	 */
	public FunctionChangeDialog(Dialog owner) {
		super(owner);
		init();
	}

	public FunctionChangeDialog(Frame owner) {
		super(owner);
		init();
	}

	private void init() {
		jbInit();
	}

	/**
	 * Uses null layouts with fixed bounds throughout, so moving or resizing any control means
	 * editing its bounds by hand; the window is fixed at 600x400 to match.
	 */
	private void jbInit() {
		this.getContentPane().setLayout(null);
		this.setTitle("函数转换");
		
		FCard functionCard = new FCard();
		functionCard.setLayout(null);
		functionCard.setTitle("路径信息");
		functionCard.setBounds(6, 5, 582, 125);

		JLabel fileLable = new JLabel("请输入Class文件的包(package)路径及类名,如A.class的路径为com.test.A");
		fileLable.setBounds(10, 15, 500, 20);
		functionCard.add(fileLable);

		classPath = new FTextField();
		classPath.setTitle("Class路径");
		classPath.setProportion(0.14f);
		classPath.setBounds(10, 40, 510, 20);
		functionCard.add(classPath);
		
		changeBtn = new FButton("changeBtn", "转换");
		changeBtn.addActionListener(new ChangeBtn_ActionListener(this));
		changeBtn.setBounds(415, 335, 80, 25);

		cancelBtn = new FButton("cancelBtn", "取消");
		cancelBtn.addActionListener(new CancelBtn_ActionListener(this));
		cancelBtn.setBounds(505, 335, 80, 25);
		
		chooserDirTextField = new FTextField("保存到目录");
		chooserDirTextField.setProportion(0.14f);
		chooserDirTextField.setBounds(10, 75, 510, 20);
		functionCard.add(chooserDirTextField);
		
		
		chooserBtn = new FButton("saveToDir", "...");
		chooserBtn.addActionListener(new ChooseBtn_ActionListener(this));
		chooserBtn.setBounds(525, 75, 40, 20);
		functionCard.add(chooserBtn);

		FCard funcPanel = new FCard();
		funcPanel.setLayout(null);
		funcPanel.setTitle("函数信息");
		JScrollPane funcScrollpane = new JScrollPane();
		funcScrollpane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		funcScrollpane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		funcInfoArea = new JTextArea();

		funcPanel.setBounds(6, 140, 582, 175);
		funcPanel.setLayout(null);
		funcScrollpane.setBounds(2, 20, 576, 152);
		funcPanel.add(funcScrollpane);

		funcScrollpane.getViewport().add(funcInfoArea, null);

		JSeparator funcRegistSeparator = new JSeparator();
		funcRegistSeparator.setBounds(2, 325, 588, 10);

		this.getContentPane().add(functionCard);
		this.getContentPane().add(funcPanel);
		this.getContentPane().add(funcRegistSeparator);
		this.getContentPane().add(changeBtn);
		this.getContentPane().add(cancelBtn);


		this.setSize(600, 400);
		this.setResizable(false);
		// The size is set before centering so the position is computed from the final size, and
		// showing the window comes last so every control is already added.
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
		this.setVisible(true);
	}

	/**
	 * Returns true only when both fields are filled and the class loads and casts to IFunction.
	 * Only null or empty text is rejected here; any other text goes on to loading.
	 */
	public boolean checkInfo() {
		String path = (String) classPath.getValue();
		String saveToDir = (String) chooserDirTextField.getValue();
		if (path == null || path.equals("")) {
			JOptionPane.showMessageDialog(this, "请输入CLASS路径!");
			return false;
		}
		if (saveToDir == null || saveToDir.equals("")) {
			JOptionPane.showMessageDialog(this, "请选择转换后保存文件的路径!");
			return false;
		}
		
		FunctionManager func = new FunctionManager();
		Object obj = null;
		try {
			// 加载Class
			obj = func.getClassInstance(path);
			// 如果加载成功
			funcInfoArea.setText("");
			// The preview is cleared only after loading succeeds, so a failed load leaves the
			// previous text in place; a class that is not an IFunction fails this cast and lands
			// in the catch.
			funcInfoArea.append("函数ID:   " + ((IFunction) obj).getFuncId() + "\n");
			funcInfoArea.append("函数中文名称: "+ ((IFunction) obj).getFuncName() + "\n");
			funcInfoArea.append("函数英文名称: " + ((IFunction) obj).getFuncEName()+ "\n");
			funcInfoArea.append("函数分类: " + ((IFunction) obj).getFuncClassify()+ "\n");
			funcInfoArea.append("函数类型: " + ((IFunction) obj).getFuncType() + "\n");
			funcInfoArea.append("函数描述: " + ((IFunction) obj).getFuncRemark()+ "\n");
			funcInfoArea.append("数据源:   " + ((IFunction) obj).getSQL()+ "\n");
			return true;
		} catch (Exception ex) {
			MessageBox msgBox = null;
			msgBox = new MessageBox();
			msgBox.showMessageDialog(ex.getMessage(), this);
			return false;
		} 
	}

	/** 转换按钮 */
	public boolean changeBtn_ActionPerformed(ActionEvent e) {
		boolean flag = false;
		// A false result has already shown its own message, so the handler just returns false.
		boolean checkFlag = checkInfo();
		if (checkFlag){
			String classPackage = (String) classPath.getValue();
			String saveToDir = (String) chooserDirTextField.getValue();
			FunctionManager funcManager =new FunctionManager();
			
			try {
				// A fresh instance is loaded from the same field value that checkInfo just
				// accepted.
				Object obj = funcManager.getClassInstance(classPackage);
				FunctionBean bean = cloneBean((IFunction) obj);
				flag = funcManager.createFuncFileByClass(bean,saveToDir);
			} catch (Exception ex) {
				MessageBox msgBox = null;
				msgBox = new MessageBox();
				msgBox.showMessageDialog(ex.getMessage(), this);
				return false;
			}
			// Only a successful write closes the dialog; on failure or exception it stays open so
			// the input can be corrected.
			if(flag){
				MessageBox msgBox = null;
				msgBox = new MessageBox();
				msgBox.showMessageDialog("函数转换成功!");
				this.dispose();
				return true;
			}
			else{
				MessageBox msgBox = null;
				msgBox = new MessageBox();
				msgBox.showMessageDialog("函数转换失败!");
				return false;
			}
		}else{
			return false;
		}
		
	}
	/** 取消 */
	public void cancelBtn_ActionPerformed(ActionEvent e) {
		this.dispose();
	}
	/** 选择 */
	public void saveToBtn_ActionPerformed(ActionEvent e) {
		JFileChooser saveToDirectory = new JFileChooser();
		// 设置初始默认名称
		saveToDirectory.setSelectedFile(new File("temp.func"));
		saveToDirectory.setDialogTitle("选择目录");
		// The chooser is a save dialog preset to the name temp.func, so the approved value is a
		// file path, and its absolute form goes into the target field.
		int result = saveToDirectory.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			// 获得打开文件对象
			selectedDirctory = saveToDirectory.getSelectedFile();
			chooserDirTextField.setValue(selectedDirctory.getAbsoluteFile());
		}
		
	}
	
	/**
	 * Name, English name, classification, ID, remark and system ID are copied from the loaded
	 * function, while type, SQL and the function-or-template flag get fixed values and the path
	 * comes from the class-name field.
	 */
	private FunctionBean cloneBean(IFunction function) {
		FunctionBean funcBean = new FunctionBean();
		funcBean.setFuncName(function.getFuncName());
		funcBean.setFuncClassify(function.getFuncClassify());
		funcBean.setFuncEName(function.getFuncEName());
		funcBean.setFuncID(function.getFuncId());
		funcBean.setFuncRemark(function.getFuncRemark());
		funcBean.setFuncType("0");
		funcBean.setSQL("");
		funcBean.setPath((String)classPath.getValue());
		// A new random template ID is generated on every call, so converting the same class twice
		// gives two different IDs.
		funcBean.setTempletID(UUIDRandom.generate());
		funcBean.setSysId(function.getSysId());
		funcBean.setIsFuncOrTemplet("0");
		IParameter[] parameters = function.getParameters();
		// A null or empty parameter array gives an empty list, never null.
		List list = new ArrayList();
		if (parameters != null && parameters.length > 0) {
			for (int k = 0; k < parameters.length; k++) {
				list.add(parameters[k]);
			}
		}
		funcBean.setParameters(list);
		return funcBean;
	}
	
}
