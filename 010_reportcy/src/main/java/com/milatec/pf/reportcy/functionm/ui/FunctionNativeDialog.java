/*
 * Modal Swing dialog for entering a custom function: template and kind combos, English and Chinese
 * names, a description, and a two-list picker. The left list holds the parameters offered by the
 * selected template and the right list holds the function's chosen parameters. Construction builds
 * the layout through lazily created component getters, then fills the combos and loads the first
 * template's parameters. Choosing a template looks its parameters up through
 * FunctionManager.getFactoryBean, while fill(FunctionBean) loads an existing function and switches
 * the isInsert and functionID state to edit mode. The add action assembles a FunctionBean from the
 * fields and passes it to toSave, which inserts or edits through FunctionOpFactory.getOP() and
 * then resets the form.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.ParameterListCellRenderer;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.FillDataToComponent;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.functionm.op.FunctionManager;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;
import com.milatec.pf.reportcy.object.FunctionTypeBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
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
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The isInsert and functionID fields together decide which id createFuncObj puts on the bean and
 * whether toSave inserts or edits.
 */
public class FunctionNativeDialog extends BaseDialog {
	private static final long serialVersionUID = 219348098606757458L;
	/**
	 * True means the next toSave inserts. fill(null) sets it true, fill with a bean sets it false,
	 * and toSave sets it false right after an insert attempt.
	 */
	private boolean isInsert = true;// 是否添加

	/**
	 * Read by createFuncObj only while isInsert is false; in insert mode an empty id is used
	 * instead.
	 */
	private String functionID = "";// 编辑 function的id

	/**
	 * Left side shows the selected template's parameters and right side the function's own; bijiao
	 * is run after loading to drop from the left what is already on the right.
	 */
	private DoubleList panelDoubleList;

	private JPanel panelFuncMessage;
	
	private JTextArea jtaExlpain = null;

	private JComboBox jcbTemplet;// 父模板
	private JComboBox jcbKind;// 类型

	private JTextField jtfEn;// 英文名字
	private JTextField jtfCh;// 中文名字

	private JButton jbtAdd; // 新增按钮
	private JButton jbtSave;// 修改/保存按钮
	private JButton jbtCancel;// 取消按钮
	private JPanel panelButtons;

	/**
	 * Manual demo: opens the dialog with a parameterless template, then loads a sample function
	 * through fill, which puts the dialog into edit mode. If the parameter query throws, the trace
	 * is printed and setParameters is skipped.
	 */
	public static void main(String[] args) {
		FunctionNativeDialog dialog = new FunctionNativeDialog(new JFrame());
		// function templet
		FunctionTempletBean functioTemplet = new FunctionTempletBean();
		functioTemplet.setTempletChName("中文名称");
		functioTemplet.setParameters(null);
		// function
		String functionID = "";
		String templetID = "";
		dialog.fill(functioTemplet);
		// function
		FunctionBean func = new FunctionBean();
		func.setFuncName("中文名称");
		func.setFuncEName("英文名称");
		func.setFuncID("");
		func.setFuncType("9");
		func.setFuncRemark("remark");
		try {
			func.setParameters(FunctionOpFactory.getOP()
					.queryParametersByFunctionID(functionID, templetID));
		} catch (FunctionMException ex) {
			ex.printStackTrace();
		}
		func.setTempletID("templitID");
		dialog.fill(func);

		// The dialog is made modal in init, so this call blocks until it is closed.
		dialog.show();
	}

	public FunctionNativeDialog(Dialog arg0) {
		super(arg0);
		init();
	}

	public FunctionNativeDialog(Frame arg0) {
		super(arg0);
		init();
	}

	/**
	 * Errors from layout or data loading are only printed; modality, the 600x400 size (the later
	 * setSize wins over 670x400) and the title are still applied. Centering on the owner comes
	 * last so it uses the final size.
	 */
	private void init() {
		this.setSize(670, 400);
		try {
			this.setDefaultCloseOperation(BaseDialog.DISPOSE_ON_CLOSE);
			jbInit();
			initData();
			this.setModal(true);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		this.setModal(true);
		this.setSize(600, 400);
		this.setTitle("自定义函数管理|新增");
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * BorderLayout gives the EAST region its preferred width, so with a 600-wide dialog the
	 * parameter lists take 400 pixels and the form fields share the remaining 200. The buttons sit
	 * along the bottom.
	 */
	protected void jbInit() {
		JPanel root = (JPanel) getContentPane();
		root.setLayout(new BorderLayout());

		JPanel here = new JPanel();
		here.setLayout(new BorderLayout());

		JPanel panelM = new JPanel();
		panelM.setLayout(new BorderLayout());
		panelM.add(getPanelFuncMessage(), BorderLayout.CENTER);
		root.add(panelM, BorderLayout.CENTER);
		JPanel panelDL = new JPanel();
		panelDL.setLayout(new BorderLayout());
		panelDL.add(getPanelDoubleList(), BorderLayout.CENTER);
		panelDL.setPreferredSize(new Dimension(400, 200));
		root.add(panelDL, BorderLayout.EAST);
		root.add(getButtonsOks(), BorderLayout.SOUTH);

		// Centers on the screen for now; init later re-centers the dialog on its owner.
		setLocationRelativeTo(null);
	}

	/**
	 * Fills the kind and template combos, then selects the first template and loads its parameters
	 * into the left list directly. A JComboBox fires its item listener only when the selection
	 * changes, so if item 0 is already selected the listener would not load them.
	 */
	private void initData() {
		try {
			FillDataToComponent.fillCombFunctionType(getJcbKind());
			ComboBoxModel model1 = FillDataToComponent.fillCombFunctionTemplet(getJcbTemplet());

			if (model1 != null && model1.getSize() > 0) {
				getJcbTemplet().setSelectedIndex(0);
				Object item = model1.getElementAt(0);
				if (item instanceof FunctionBean) {
					FunctionBean temp = (FunctionBean) item;
					String func_id = temp.getFuncID();
					IParameter[] param = null;
					FunctionManager modelOp = new FunctionManager();
					Object obj = modelOp.getFactoryBean(func_id);
					if (obj instanceof IFunction) {
						IFunction ifc = (IFunction) obj;
						// The factory lookup may return either an IFunction or a FunctionConfig;
						// for any other result param stays null and null is handed to the left
						// list.
						param = ifc.getParameters();
					} else if (obj instanceof FunctionConfig) {
						param = ((FunctionConfig) obj).getParameters();
					}
					getPanelDoubleList().setLeftResource(param);
				}
			}
		} catch (FunctionMException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建修改/保存 和 返回按钮
	private JPanel getButtonsOks() {
		if (this.panelButtons != null) {
			return this.panelButtons;
		}
		this.panelButtons = new JPanel();
		this.panelButtons.setLayout(new FlowLayout());
		this.panelButtons.add(getJbtSave());
		this.panelButtons.add(getJbtCancel());

		return this.panelButtons;
	}

	// 函数模板
	public JComboBox getJcbTemplet() {
		if (jcbTemplet == null) {
			jcbTemplet = new JComboBox();
			jcbTemplet.setRenderer(new ParameterListCellRenderer());
			jcbTemplet.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent evt) {
					Object item = evt.getItem();
					if (evt.getStateChange() == ItemEvent.SELECTED) {
						if (item instanceof FunctionBean) {
							FunctionBean temp = (FunctionBean) item;
							String func_id = temp.getFuncID();
							FunctionManager modelOp = new FunctionManager();
							IParameter[] param = null;
							try {
								Object obj = modelOp.getFactoryBean(func_id);
								if (obj instanceof IFunction) {
									param = ((IFunction) obj).getParameters();
								} else if (obj instanceof FunctionConfig) {
									param = ((FunctionConfig) obj).getParameters();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// If getFactoryBean throws or returns another type, param is still
							// null here and that null goes to the left list.
							getPanelDoubleList().setLeftResource(param);

							// The kind combo is also pointed at the entry whose id equals this
							// template's classification.
							setCombSelect(temp.getFuncClassify(), getJcbKind());
						} else {
							// A selected item that is not a FunctionBean empties the left list.
							getPanelDoubleList().setLeftResource(
									Collections.EMPTY_LIST);
						}
					} else if (evt.getStateChange() == ItemEvent.DESELECTED) {
					}
				}
			});
		}
		return jcbTemplet;
	}

	// 函数类型
	public JComboBox getJcbKind() {
		if (jcbKind == null) {
			jcbKind = new JComboBox();
		}
		return jcbKind;
	}

	/**
	 * Six rows by six columns is only the preferred size; in the form it grows with the dialog
	 * because its grid cell has weight and fill BOTH.
	 */
	public JTextArea getJtaExlpain() {
		if (this.jtaExlpain == null) {
			int rows = 6;
			int columns = 6;
			this.jtaExlpain = new JTextArea(rows, columns);
		}
		return this.jtaExlpain;
	}

	public JTextField getJtfCh() {
		if (this.jtfCh == null) {
			this.jtfCh = new JTextField(10);
		}
		return this.jtfCh;
	}

	public JTextField getJtfEn() {
		if (this.jtfEn == null) {
			this.jtfEn = new JTextField(10);
			this.jtfEn.setText("");
		}
		return this.jtfEn;
	}

	public JPanel getPanelFuncMessage() {
		if (this.panelFuncMessage == null) {
			this.panelFuncMessage = new JPanel();
			boolean box = false;
			if (box) {
				JPanel pa = new JPanel();
				pa.setLayout(new BoxLayout(pa, BoxLayout.Y_AXIS));
				this.panelFuncMessage.setLayout(new BorderLayout());
				this.panelFuncMessage.add(pa, BorderLayout.NORTH);
				pa.add(BuildPanelTools.makeLabelPair("函数模板", this
						.getJcbTemplet()));
				pa.add(BuildPanelTools.makeLabelPair("函数分类", this.getJcbKind()));
				pa.add(BuildPanelTools.makeLabelPair("英文名称", this.getJtfEn()));
				pa.add(BuildPanelTools.makeLabelPair("中文名称", this.getJtfCh()));
				JScrollPane scp = new JScrollPane(this.getJtaExlpain());
				scp.setBorder(BuildPanelTools.createLineBorder("函数说明"));
				JPanel p = new JPanel();
				p.setLayout(new BorderLayout());
				p.add(scp, BorderLayout.CENTER);
				this.panelFuncMessage.add(scp, BorderLayout.CENTER);
			}
			// Stacks six rows in one GridBag column, using rows 0 to 5 in order via dd(index++):
			// template, kind, English name, Chinese name, the description caption, then the
			// scrolled description.
			if (!box) {
				int index = 0;

				GridBagLayout layout = new GridBagLayout();
				GridBagConstraints gc = null;
				JPanel panel = null;
				this.panelFuncMessage.setLayout(layout);
				// 函数模板
				panel = BuildPanelTools.makeLabelPair("函数模板", this
						.getJcbTemplet(), 60);
				gc = dd(index++);

				panel.setSize(200, 15);
				layout.setConstraints(panel, gc);
				this.panelFuncMessage.add(panel);
				// 函数类别
				panel = BuildPanelTools.makeLabelPair("函数分类", this.getJcbKind(),
						60);
				gc = dd(index++);
				layout.setConstraints(panel, gc);
				this.panelFuncMessage.add(panel);
				// 英文名称
				panel = BuildPanelTools
						.makeLabelPair("英文名称", this.getJtfEn(), 60);
				gc = dd(index++);
				layout.setConstraints(panel, gc);
				this.panelFuncMessage.add(panel);
				// 中文名称
				panel = BuildPanelTools
						.makeLabelPair("中文名称", this.getJtfCh(), 60);
				gc = dd(index++);
				layout.setConstraints(panel, gc);
				this.panelFuncMessage.add(panel);
				// 函数描述
				panel = BuildPanelTools.makeLabelPair("函数描述", null, 60);
				gc = dd(index++);
				layout.setConstraints(panel, gc);
				this.panelFuncMessage.add(panel);
				// 函数描述 使用滚动条
				JScrollPane scp = new JScrollPane(this.getJtaExlpain());
				gc = dd(index++);
				// Only this row has a vertical weight, so all extra height goes to the description
				// area while the other rows keep their preferred height.
				gc.weightx = 1;
				gc.weighty = 1;
				gc.fill = GridBagConstraints.BOTH;
				gc.insets = BuildPanelTools.BOUND;
				layout.setConstraints(scp, gc);
				this.panelFuncMessage.add(scp);
				scp.setBorder(BuildPanelTools.createLineBorder("函数说明 "));
			}
		}
		return this.panelFuncMessage;
	}

	/**
	 * Returns a new constraint for a single full-width row: column 0 spanning 3 columns,
	 * horizontal stretch and no vertical weight. Each call makes a fresh object, so a caller may
	 * change its copy, as the description row does, without touching other rows.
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
	 * One renderer instance is shared by both lists, so both sides display parameters the same
	 * way.
	 */
	public DoubleList getPanelDoubleList() {
		if (panelDoubleList == null) {
			panelDoubleList = new DoubleList();
			panelDoubleList.setBorderLeft(BuildPanelTools
					.createLineBorder("未选择参数"));
			panelDoubleList.setBorderRight(BuildPanelTools
					.createLineBorder("已选择参数"));
			ParameterListCellRenderer parameterListCellRenderer = new ParameterListCellRenderer();
			panelDoubleList.setLeftListCellRenderer(parameterListCellRenderer);
			panelDoubleList.setRightListCellRenderer(parameterListCellRenderer);
		}
		return panelDoubleList;
	}

	/**
	 * Closes the dialog the same way the window close button does, because init sets
	 * DISPOSE_ON_CLOSE.
	 */
	public JButton getJbtCancel() {
		if (null == jbtCancel) {
			jbtCancel = new JButton("返回");
			jbtCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FunctionNativeDialog.this.dispose();
				}
			});

		}

		return jbtCancel;
	}

	/**
	 * Resolves the selected template's id through FunctionManager; a lookup failure is only
	 * printed.
	 */
	public JButton getJbtSave() {
		if (null == jbtSave) {
			jbtSave = new JButton("修改/保存");
			jbtSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String func_id = getTempletID();
					FunctionManager modelOp = new FunctionManager();
					Object obj = null;
					try {
						obj = modelOp.getFactoryBean(func_id);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					FunctionConfig functionConfig = (FunctionConfig) obj;
				}
			});

		}

		return jbtSave;
	}

	/**
	 * Forces insert mode before saving so that toSave calls insertFunction.
	 */
	public JButton getJbtAdd() {
		if (null == jbtAdd) {
			jbtAdd = new JButton("新增");
			jbtAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					FunctionBean func = createFuncObj();
					if (canSave(func)) {
						isInsert = true;
						toSave(func);
					}
				}

			});

		}

		return jbtAdd;
	}

	// 从界面上组装功能函数对象
	private FunctionBean createFuncObj() {
		FunctionBean function = new FunctionBean();
		String funcID = this.isInsert == true ? "" : this.functionID;
		String funcEnName = StringEx.sNullTrim(this.getJtfEn().getText());
		String funcChName = StringEx.sNullTrim(this.getJtfCh().getText());
		String funcKind = getKind();
		String funcRemark = StringEx.sNullTrim(this.getJtaExlpain().getText());
		String templetID = getTempletID();
		List parameters = this.getPanelDoubleList().getRightResource();

		function.setFuncID(funcID);
		function.setFuncName(funcChName);
		function.setFuncEName(funcEnName);
		function.setFuncType(funcKind);
		function.setParameters(parameters);
		function.setFuncRemark(funcRemark);
		function.setTempletID(templetID);
		return function;
	}

	/**
	 * In insert mode a null bean or an empty returned id counts as failure; in edit mode the
	 * boolean from editFunction decides. The finally block runs on every path, including the early
	 * return after a FunctionMException. It reloads the template's parameters and calls
	 * fill(null), so after any save the fields are cleared and insert mode is restored. Other
	 * exceptions propagate after that reset.
	 */
	private void toSave(FunctionBean func) {
		FunctionBean dbBean = null;
		try {

			if (this.isInsert == true) {
				dbBean = FunctionOpFactory.getOP().insertFunction(func);
				this.isInsert = false;
				if (dbBean == null) {
					String message = "添加失败.";
					MessageBox.showErrorMessageDialog(message, this);
				} else {
					// StringEx.sNull is applied before the empty-string test, so a missing id is
					// reported as a failed insert.
					String funcID = StringEx.sNull(dbBean.getFuncID());
					if ("".equalsIgnoreCase(funcID)) {
						String message = "添加失败.";
						MessageBox.showErrorMessageDialog(message, this);
					} else {
						String message = "添加成功.";
						MessageBox.showMessageDialog(message);
					}
				}
			} else {
				boolean isOk = FunctionOpFactory.getOP().editFunction(func);
				if (isOk == true) {
					String message = "修改成功.";
					MessageBox.showMessageDialog(message);
				} else {
					String message = "修改失败.";
					MessageBox.showErrorMessageDialog(message, this);
				}

			}

		} catch (FunctionMException ex) {
			ex.printStackTrace();
			return;
		} finally {
			// The parameters are reloaded from the template bean's own getParameters, not from the
			// factory lookup used by the template combo listener.
			reFillTempletPaarams();
			dbBean = null;
			fill(dbBean);
		}
	}

	/**
	 * Returns null when nothing is selected, the id of a FunctionTypeBean, and an empty string for
	 * any other item type.
	 */
	private String getKind() {
		Object obj = this.getJcbKind().getSelectedItem();
		if (obj == null) {
			return null;
		} else if (obj instanceof FunctionTypeBean) {
			FunctionTypeBean type = (FunctionTypeBean) obj;
			return type.getId();
		}
		return "";
	}

	/**
	 * Returns null when nothing is selected, the FunctionBean's funcID, and an empty string for
	 * any other item type.
	 */
	private String getTempletID() {
		Object obj = this.getJcbTemplet().getSelectedItem();
		if (obj == null) {
			return null;
		} else if (obj instanceof FunctionBean) {
			FunctionBean func = (FunctionBean) obj;
			return func.getFuncID();
		}
		return "";
	}

	// 填充：模板参数
	public void reFillTempletPaarams() {
		Object obj = this.getJcbTemplet().getSelectedItem();
		if (obj == null) {
			this.getPanelDoubleList().clearLeftResource();
		} else if (obj instanceof FunctionBean) {
			FunctionBean func = (FunctionBean) obj;
			// 已有参数
			this.getPanelDoubleList().setLeftResource(func.getParameters());
		} else {
			this.getPanelDoubleList().clearLeftResource();
		}
	}

	private boolean canSave(FunctionBean func) {

		return true;
	}

	/**
	 * A null template empties the left list; either way bijiao then removes left entries already
	 * chosen on the right.
	 */
	public void fill(FunctionTempletBean functioTemplet) {
		// 已有参数
		if (functioTemplet == null) {
			this.getPanelDoubleList().setLeftResource(Collections.EMPTY_LIST);
		} else {
			IParameter[] param = functioTemplet.getParameters();
			this.getPanelDoubleList().setLeftResource(param);
		}
		this.getPanelDoubleList().bijiao();
	}

	private void setFuctionTypeItem(String func_id) {

	}

	/**
	 * With null, the dialog returns to insert mode with empty texts and an empty right list, and
	 * the combos keep their selection. With a bean, edit mode is set, the fields are loaded, and
	 * the kind combo is selected from funcType before the template combo is selected from
	 * templetID.
	 */
	public void fill(FunctionBean function) {
		if (function == null) {
			this.setFunctionID("");
			this.setInsert(true);
			List listParam = Collections.EMPTY_LIST;
			this.getPanelDoubleList().setRightResource(listParam);
			// 说明
			String remark = "";
			this.getJtaExlpain().setText(remark);
			// 中文名称
			String ch = "";
			this.getJtfCh().setText(ch);
			// 英文名称
			String en = "";
			this.getJtfEn().setText(en);
		} else {
			this.setInsert(false);
			this.setFunctionID(function.getFuncID());
			// 含有自己的参数
			List listParam = function.getParameters();
			this.getPanelDoubleList().setRightResource(listParam);
			// 说明
			String remark = function.getFuncRemark();
			this.getJtaExlpain().setText(remark);
			// 中文名称
			String ch = StringEx.sNull(function.getFuncName());
			this.getJtfCh().setText(ch);
			// 英文名称
			String en = function.getFuncEName();
			this.getJtfEn().setText(en);
			// 设置类别
			String kind = function.getFuncType();
			setCombSelect(kind, getJcbKind());
			// 设置模板
			String templetID = function.getTempletID();
			// If this changes the template selection, the combo listener reloads the left list and
			// resets the kind combo to the template's classification, replacing the kind chosen
			// just above. bijiao must therefore come after this step.
			setCombSelect(templetID, this.getJcbTemplet());
		}
		// 把右面的参数和左面的参数比较,清除左面相同的部分
		this.getPanelDoubleList().bijiao();
	}

	// 设置下拉框的某一项被选中
	private void setCombSelect(String id, JComboBox box) {
		String tmp = StringEx.sNull(id);
		ComboBoxModel model = BuildPanelTools.getComboBoxModel(box);
		for (int index = 0; index < model.getSize(); index++) {
			Object obj = model.getElementAt(index);
			if (obj instanceof String) {
				if (tmp.equals(obj)) {
					model.setSelectedItem(obj);
					break;
				}
			} else if (obj instanceof FunctionTypeBean) {
				FunctionTypeBean type = (FunctionTypeBean) obj;
				if (tmp.equals(type.getId())) {
					model.setSelectedItem(obj);
					break;
				}
			} else if (obj instanceof FunctionBean) {
				FunctionBean bean = (FunctionBean) obj;
				if (tmp.equals(bean.getFuncID())) {
					model.setSelectedItem(obj);
					break;
				}
			}
		}
	}

	public void setFunctionID(String functionID) {
		this.functionID = functionID;
	}

	/**
	 * fill sets this flag; setting it directly changes whether createFuncObj uses functionID and
	 * whether toSave inserts or edits.
	 */
	public void setInsert(boolean isInsert) {
		this.isInsert = isInsert;
	}
}
