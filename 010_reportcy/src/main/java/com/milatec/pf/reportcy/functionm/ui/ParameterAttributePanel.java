/*
 * Edits one report parameter: a basic attribute panel on top, then check boxes for character
 * processing, must-input, show on panel, show in the query result area and one-row display.
 * populate copies an IParameter into the controls, or clears them when given null, and
 * updateDataToBean writes the controls back into a parameter. Two links between boxes are kept
 * both by listeners and again in populate. Must-input ticks and locks show-on-panel, and one-row
 * display is usable only while query-result display is ticked. When the designer's design type is
 * "1", system default report parameters get most of their controls disabled.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.object.EnumerateTypeRuntimeBean;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/*
 * 参数属性面板，在ParameterBasicAttributePanel
 * 的属性页面基础上增加了有关参数的其他属性.
 */
public class ParameterAttributePanel extends JPanel
{
	private static final String TXT_SHOW_AT_QUERY_RESULT = "查询结果区中显示";

	private static final String TXT_IS_SHOW_AT_PANEL = "在界面中显示";

	// 参数值是否需要进行字符处理
	public static final String TXT_EDIT_STR = "参数值是否需要进行字符处理";

	// 枚举对象
	private EnumerateTypeRuntimeBean enumerateTypeRuntimeBean;

	/** 当前参数对象 */
	private IParameter paramBean;

	private static final long serialVersionUID = 5296588252149914181L;

	/** 参数基本属性面板 */
	ParameterBasicAttributePanel basicPanel;

	/** 参数值是否需要进行字符处理 */
	private JCheckBox characterCheckBox;

	/** 是否在高级查询中显示 */
	private JCheckBox whetherShowInAdvancedCheckBox;

	/** 查询结果区中显示参数值 */
	private JCheckBox displayParamToQueryResultAreaOfClientCheckBox;

	/** 查询结果区中显示参数值 时，单行显示选择 */
	private JCheckBox displayInOneRow;

	/**
	 * Standalone demo that shows the panel in an AWT Frame and ends the JVM when the window is
	 * closed.
	 */
	public static void main(String[] args)
	{
		ParameterAttributePanel applet = new ParameterAttributePanel();
		Frame frame = new Frame()
		{
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e)
			{
				super.processWindowEvent(e);
				if (e.getID() == WindowEvent.WINDOW_CLOSING)
				{
					System.exit(0);
				}
			}

			public synchronized void setTitle(String title)
			{
				super.setTitle(title);
				// 不带这一句执行上面那句不能产生WINDOW_CLOSING事件
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};

		frame.setTitle("");
		frame.add(applet, BorderLayout.CENTER);
		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame: on a 1920x1080 screen the 500x546 frame goes to x = (1920 - 500) / 2
		// = 710 and y = (1080 - 546) / 2 = 267.
		frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}

	/** 哪些组件需要根据是否可编辑而设定enable，将所有组件存储在该列表中，进行统一设置。 */
	private List listComponetns = null;

	private JCheckBox checkBoxMustInput = null;

	/** 是否为系统报表参数 */
	boolean isForSystemDefaultReportParas = false;

	/**
	 * Constructor
	 */
	public ParameterAttributePanel()
	{
		basicPanel = new ParameterBasicAttributePanel();
		jbInit();
	}

	/**
	 * The flag picks the basic panel variant, and with design type "1" it also makes that panel
	 * read-only before jbInit builds the rest.
	 */
	public ParameterAttributePanel(boolean isForSystemDefaultReportParas)
	{
		this.isForSystemDefaultReportParas = isForSystemDefaultReportParas;
		if (this.isForSystemDefaultReportParas)
		{
			basicPanel = new ParameterBasicAttributePanel(true);
		}
		else
		{
			basicPanel = new ParameterBasicAttributePanel();
		}
        // The design type is read before the flag is tested, so the designer frame is consulted on
        // every call.
        if (DesignerContext.getDesignerFrame().getDesignType().equals("1") && this.isForSystemDefaultReportParas)
        {
            basicPanel.setEditable(false);
		}
		jbInit();
	}

	private void jbInit()
	{
		characterCheckBox = new JCheckBox(TXT_EDIT_STR);
		whetherShowInAdvancedCheckBox = new JCheckBox(TXT_IS_SHOW_AT_PANEL);

		checkBoxMustInput = new JCheckBox("必须输入值");

		displayParamToQueryResultAreaOfClientCheckBox = new JCheckBox(TXT_SHOW_AT_QUERY_RESULT);
		// The listener reads displayInOneRow, which is only assigned further down, but it runs
		// only on a later state change, after jbInit has finished. Unticking also clears one-row
		// display, so it is never left ticked while disabled.
		displayParamToQueryResultAreaOfClientCheckBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				JCheckBox checkBox = (JCheckBox) e.getSource();
				if (checkBox.isSelected())
				{
					displayInOneRow.setEnabled(true);
				}
				else
				{
					displayInOneRow.setSelected(false);
					displayInOneRow.setEnabled(false);
				}
			}
		});
		displayInOneRow = new JCheckBox("查询结果区中单行显示");
		// Starts disabled because the query-result box starts unticked.
		displayInOneRow.setEnabled(false);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(basicPanel);

		JPanel panelPV = new JPanel(new GridLayout(1, 2));
		panelPV.add(characterCheckBox);
		panelPV.add(checkBoxMustInput);

		panel.add(BuildPanelTools.makeLabelPair(" 参数值处理:", panelPV));

		// Must-input forces show-on-panel ticked and locked. Unticking only unlocks it and leaves
		// it ticked. An ActionListener fires on clicks, not on setSelected, so populate applies
		// this lock itself.
		checkBoxMustInput.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (checkBoxMustInput.isSelected())
				{
					whetherShowInAdvancedCheckBox.setSelected(true);
					whetherShowInAdvancedCheckBox.setEnabled(false);
				}
				else
				{
					whetherShowInAdvancedCheckBox.setEnabled(true);
				}

			}

		});
		JPanel panelTmp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		panelTmp.add(whetherShowInAdvancedCheckBox);

		panelTmp.add(displayParamToQueryResultAreaOfClientCheckBox);
		panelTmp.add(displayInOneRow);

		panel.add(BuildPanelTools.makeLabelPair(" 参数显示:", panelTmp));

		setLayout(new BorderLayout());
		add(panel, BorderLayout.NORTH);
		// setEditable walks this list, so a check box added here follows the panel's editable
		// state.
		listComponetns = new LinkedList();
		listComponetns.add(characterCheckBox);
		listComponetns.add(whetherShowInAdvancedCheckBox);
		listComponetns.add(displayParamToQueryResultAreaOfClientCheckBox);
		listComponetns.add(checkBoxMustInput);
		listComponetns.add(displayInOneRow);

        // 系统默认参数在设计类型为"1"时不可编辑
        if (DesignerContext.getDesignerFrame().getDesignType().equals("1") && isForSystemDefaultReportParas)
        {
            // whetherShowInAdvancedCheckBox is left out here, so populate's must-input rule alone
            // sets whether it is enabled.
            characterCheckBox.setEnabled(false);
            displayParamToQueryResultAreaOfClientCheckBox.setEnabled(false);
            checkBoxMustInput.setEnabled(false);
            displayInOneRow.setEnabled(false);
		}
	}

	/**
	 * 初始化数据对象.
	 */
	public void populate(IParameter parameterBean)
	{
		// The basic panel is filled even for null, so it can reset its own fields.
		paramBean = parameterBean;
		basicPanel.populate(parameterBean);
		if (parameterBean == null)
		{
			clear();
		}
		else
		{
			characterCheckBox.setSelected(parameterBean.isNeedCharacterOperator());
			whetherShowInAdvancedCheckBox.setSelected(parameterBean.isShowInAdvanced());
			// setSelected fires the item listener when the state changes, which also enables or
			// clears and disables one-row display.
			displayParamToQueryResultAreaOfClientCheckBox.setSelected(parameterBean
					.isDisplayParamToQueryResultAreaOfClient());
			if (parameterBean.isDisplayParamToQueryResultAreaOfClient())
			{
				displayInOneRow.setEnabled(true);
				displayInOneRow.setSelected(parameterBean.isDisplayInOneRow());
			}
			checkBoxMustInput.setSelected(parameterBean.isMustInput());
			// Repeats the must-input lock from the click listener, because setSelected does not
			// fire ActionListeners.
			if (parameterBean.isMustInput())
			{
				whetherShowInAdvancedCheckBox.setSelected(true);
			}
			whetherShowInAdvancedCheckBox.setEnabled(!parameterBean.isMustInput());
		}
        // Runs last, so it overrides any enabling done above or by the item listener.
        if (DesignerContext.getDesignerFrame().getDesignType().equals("1") && isForSystemDefaultReportParas)
        {
			displayInOneRow.setEnabled(false);
		}
	}

	/**
	 * 初始化数据对象-枚举时,和动态参数形式。
	 * 
	 * @param enumerateTypeRuntimeBean  EnumerateTypeRuntimeBean
	 */
	public void populate(EnumerateTypeRuntimeBean enumerateTypeRuntimeBean)
	{
		this.enumerateTypeRuntimeBean = enumerateTypeRuntimeBean;
		basicPanel.populate(enumerateTypeRuntimeBean);
	}

	/**
	 * 更新EnName对象可编辑状态.
	 * 
	 * @param enable  boolean
	 */
	public void updateEnNameEnable(boolean enable)
	{
		basicPanel.updateEnNameEnable(enable);
	}

	/**
	 * 更新属性到数据对象.
	 */
	public void updateDataToBean(IParameter parameterBean)
	{
		// A null bean is ignored and nothing is written, not even by the basic panel.
		if (parameterBean == null)
			return;
		basicPanel.updateDataToBean(parameterBean);
		parameterBean.setNeedCharacterOperator(characterCheckBox.isSelected());
		parameterBean.setShowInAdvanced(whetherShowInAdvancedCheckBox.isSelected());
		parameterBean.setDisplayParamToQueryResultAreaOfClient(displayParamToQueryResultAreaOfClientCheckBox
				.isSelected());
		// When one-row display is disabled, the bean keeps its previous one-row value rather than
		// receiving false.
		if (displayInOneRow.isEnabled())
		{
			parameterBean.setDisplayInOneRow(displayInOneRow.isSelected());
		}
		parameterBean.setMustInput(checkBoxMustInput.isSelected());
	}

	public void clear()
	{
		// Only selection is reset here, and the enabled states stay as they were.
		characterCheckBox.setSelected(false);
		whetherShowInAdvancedCheckBox.setSelected(false); // 清除是否在高级查询中显示。
		displayParamToQueryResultAreaOfClientCheckBox.setSelected(false);
		displayInOneRow.setSelected(false);
		checkBoxMustInput.setSelected(false);
	}

	/**
	 * 检查中文名和英文名.
	 * 
	 * @return boolean
	 */
	public boolean check()
	{
		return basicPanel.check();
	}

	public void setEditable(boolean editable)
	{
		basicPanel.setEditable(editable);
		// A null list counts as empty.
		int size = listComponetns == null ? 0 : listComponetns.size();
		for (int i = 0; i < size; i++)
		{
			JComponent comp = (JComponent) listComponetns.get(i);
			if (comp == null)
			{
				continue;
			}
			if (comp instanceof JTextComponent)
			{
				JTextComponent text = (JTextComponent) comp;
				text.setEditable(editable);
			}
			if (comp instanceof JComboBox)
			{
				JComboBox combo = (JComboBox) comp;
				combo.setEditable(editable);
			}
			// Every listed box is enabled or disabled together, which replaces any lock set
			// earlier until the next populate.
			comp.setEnabled(editable);
		}
	}

	public void setExistParameterNames(String[] existParameterNames)
	{
		this.basicPanel.setExistParameterNames(existParameterNames);
	}
}
