/*
 * Modal dialog that edits the "uiconf_value" entry of one configuration row. The constructor
 * stores the row, the editor kind and the owning table, then builds the controls and shows the
 * dialog. Because a modal show blocks, the constructor returns only after the dialog closes.
 * jbInit places three read-only fields and one value editor picked by type: 0 is a yes/no combo, 1
 * a color pane, 2 a size combo and 3 a text field. button_ok reads the editor matching the same
 * type, turns its value into a string, writes it back into the row, refreshes the table and
 * closes.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FEtchedLine;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.design.gui.ToolBarColorSelectionPane;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.core.config.ToolBarDef;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class UIConfigureAdvanceModify extends JDialog {

	private static final long serialVersionUID = -7239573945040428333L;
	private JDialog parentDialog = null;
	private FPanel panel_advance_modi = null; // 建立面板
	private XMLData data = null; // 列数据
	private FTextField atrr_name; // 属性名标签
	private FTextField atrr_ch; // 属性中文名标签
	private FTextField atrr_type; // 属性类型
	private FTextField atrr_type_content = new FTextField(); // 文本类型的属性值
	/**
	 * Taken from the constructor's index argument. jbInit and button_ok both branch on it and must
	 * agree; a value outside 0–3 builds no editor, and OK then stores an empty string.
	 */
	private int type;
	public static final String PATH_COLOR_FOREGROUND = "/images/m_format/foreground.png";
	private FButton btn_ok; // 确定按钮
	private FButton btn_cancel = new FButton(); // 取消按钮
	private ToolBarColorSelectionPane colorPanel = null; // 颜色板
	private FTable dataTable = null; // 数据表格
	private FComboBox size;
	private FComboBox bool = new FComboBox();
	// 字段为一般表格列的框的大小
	private static String ref = "1#1+2#2+3#3+4#4+5#5+6#6+7#7+8#8+9#9+10#10+11#11+12#12+13#13+14#14+15#15+16#16+17#17+18#18";
	
	/**
	 * The data cast runs before the try block, so a non-XMLData argument throws ClassCastException
	 * to the caller. Failures during layout or display are only logged.
	 */
	public UIConfigureAdvanceModify(JDialog parentDialog, Object data,
			int index, FTable table) {
		super(parentDialog, "高级属性设置", true);
		this.parentDialog = parentDialog;
		this.data = (XMLData) data;
		this.type = index;
		this.dataTable = table;
		
		try {
			// 设置界面
			this.setSize(new Dimension(350, 200));
			// The controls must exist before setVisible, since the modal show does not return
			// until the dialog is closed.
			jbInit();
			Tools.centerWindow(this);
			this.setVisible(true);
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	public void jbInit() {
		try {
			// 设置面板
			panel_advance_modi = new FPanel();
			panel_advance_modi.setLayout(null);
			panel_advance_modi.setBounds(0, 0, 350, 200); // 面板的高和宽

			this.getContentPane().add(panel_advance_modi);
			// 控件名称
			atrr_name = new FTextField();
			atrr_name.setTitle("属性名");
			atrr_name.setValue((String) data.get("uiconf_field"));
			atrr_name.setBounds(10, 10, 320, 20);
			atrr_name.setEditable(false);
			panel_advance_modi.add(atrr_name);
			// 控件中文名称
			atrr_ch = new FTextField();
			atrr_ch.setTitle("属性中文名");
			atrr_ch.setValue((String) data.get("uiconf_field_name"));
			atrr_ch.setBounds(10, 40, 320, 20);
			atrr_ch.setEditable(false);
			panel_advance_modi.add(atrr_ch);
			// 控件数据类型
			atrr_type = new FTextField();
			atrr_type.setTitle("属性类");
			atrr_type.setBounds(10, 70, 320, 20);
			atrr_type.setValue((String) data.get("uiconf_field_type"));
			atrr_type.setEditable(false);
			panel_advance_modi.add(atrr_type);

			// 控制为T/F 的内容
			if (type == 0) {
				// 设置数据提供
				bool = new FComboBox();
				bool.setTitle("属性值");
				bool.setBounds(10, 100, 320, 20);
				bool.setRefModel("1#是+2#否");
				// Any stored value other than "true" (case-insensitive), including a missing one,
				// selects the second entry.
				String index = StringEx.sNull(data.get("uiconf_value"));
				if (index.equalsIgnoreCase("true")) {
					bool.setSelectedIndex(0);
				} else {
					bool.setSelectedIndex(1);
				}
				panel_advance_modi.add(bool);
			}
			// 控制为颜色的类型
			if (type == 1) {
				JLabel b3 = new JLabel("属性值");
				b3.setBounds(10, 100, 60, 20);
				panel_advance_modi.add(b3);

				colorPanel = new ToolBarColorSelectionPane(25, 24,
						DesignUtils.getIcon(PATH_COLOR_FOREGROUND));
				colorPanel.setBounds(200, 100, 120, 20);
				panel_advance_modi.add(colorPanel);
			}
			// 控制为大小的类型
			if (type == 2) {
				size = new FComboBox();
				size.setTitle("属性值");
				// ref lists sizes 1 to 18, each with a code equal to its label, so the stored
				// value selects the matching entry.
				size.setRefModel(ref);
				size.setValue((String) data.get("uiconf_value"));
				size.setBounds(10, 100, 320, 20);
				panel_advance_modi.add(size);

			}
			// 控制为文本的类型
			if (type == 3) {
				atrr_type_content.setTitle("属性值");
				atrr_type_content.setValue(data.get("uiconf_value"));
				atrr_type_content.setBounds(10, 100, 320, 20);
				atrr_type_content.setMaxLength(3999);
				panel_advance_modi.add(atrr_type_content);

			}

			// 设置边界
			FEtchedLine line = new FEtchedLine();
			line.setBounds(0, 125, 350, 2);
			panel_advance_modi.add(line);
			// ok 按钮
			btn_ok = new FButton();
			btn_ok.setBounds(160, 130, 80, 25);
			panel_advance_modi.add(btn_ok);
			btn_ok.setText("确定(O)");
			btn_ok.setMnemonic(KeyEvent.VK_O);
			panel_advance_modi.add(btn_ok);
			// 取消按钮
			btn_cancel = new FButton(); // 取消按钮
			btn_cancel.setText("取消(C)");
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			btn_cancel.setBounds(250, 130, 80, 25);
			panel_advance_modi.add(btn_cancel);
			panel_advance_modi.add(btn_cancel);

			// 设置按钮的事件侦听器
			btn_ok.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					button_ok();
				}
			});
			btn_cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					button_cancel();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void button_ok() {
		String uico_value = ""; // 输入的值
		// Each branch reads only the editor that jbInit built for the same type.
		if (type == 0) {
			// t f
			int index = bool.getSelectedIndex();
			if (index == 0) {
				uico_value = "true";
			} else {
				uico_value = "false";
			}
		} else if (type == 1) {
			if(colorPanel != null){
			    // color
			    Color color = colorPanel.getColor();
			    // If the pane returns no color, the value stays empty and an empty string is
			    // stored.
			    if(color != null)
				    uico_value = "#" + toHexEncoding(color); // 得到的颜色
			 }
		} else if (type == 2) {
			// The combo index is zero-based and ref runs from 1 to 18 in order, so adding one
			// gives back the code. For example, index 4 gives "5".
			uico_value =String.valueOf((this.size.getSelectedIndex() + 1)) ; // 输入的值
		} else if (type == 3) {
			uico_value = StringEx.sNull(this.atrr_type_content.getValue()); // 输入的值
		}
		// The row object is the one the caller passed in, so the table shows the new value once
		// updateUI repaints it.
		data.put("uiconf_value", uico_value);
		dataTable.updateUI();
		dispose();
	}

	/**
	 * button cancel
	 */
	public void button_cancel() {
		dispose();
	}

	/**
	 * 获取工具条属性
	 * 
	 * @return ToolBarDef
	 */
	private ToolBarDef getToolBar() {
		ToolBarDef toolBar = new ToolBarDef();
		toolBar.addItem(colorPanel);
		return toolBar;
	}

	/**
	 * 将颜色转换成16进制编码
	 * 
	 * @param color
	 * @return String
	 */
	private String toHexEncoding(Color color) {
		// Each channel is written as lower-case hex and padded to two digits. For example,
		// Color(255, 8, 0) gives "ff", "08" and "00", so the result is "ff0800"; button_ok adds
		// the leading "#".
		String R, G, B;
		StringBuffer sb = new StringBuffer();
		R = Integer.toHexString(color.getRed());
		G = Integer.toHexString(color.getGreen());
		B = Integer.toHexString(color.getBlue());
		R = R.length() == 1 ? "0" + R : R;
		G = G.length() == 1 ? "0" + G : G;
		B = B.length() == 1 ? "0" + B : B;
		sb.append(R);
		sb.append(G);
		sb.append(B);
		return sb.toString();
	}
}
