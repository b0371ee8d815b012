/*
 * Builds a Swing form for entering one data-dictionary entry, a field name and its display name,
 * and validates it before it is stored. initComponents places the titled two-row form in the
 * pane's north area. populate copies an existing bean's entry into the text fields, and
 * updateDataToBean writes them back as one key/value pair. check validates both fields, then loads
 * the public dictionary from dictionary.xml and asks the user before a name already present there
 * is accepted.
 */
package com.milatec.pf.reportcy.design.summary.ui.dictionary;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDictionaryImpl;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.EnumSourceTools;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.NumberLenghtLimitedDmt;
import com.milatec.pf.reportcy.summary.exception.SummaryException;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 添加数据字典的界面
 */
public class AddDictionaryPanel extends BasePane {

	private static final long serialVersionUID = 542897757915570276L;
	// 字段名
	private static final String NAME = "字段名";
	private static final String NAME_DISP = "字段显示名";

	private JTextField jt_Name = new JTextField();
	private JTextField jt_Name_Disp = new JTextField();
	/**
	 * Grid row counter: each label pair added takes the current value and increments it, so the
	 * name sits in row 0 and the display name in row 1.
	 */
	private int row = 0;
	private JPanel jp;

	private JPanel getAddDictionary() {
		jp = new JPanel();
		jp.setLayout(new GridBagLayout());
		jp.setBorder(BorderFactory.createTitledBorder("数据字典信息"));

		jt_Name.setDocument(new NumberLenghtLimitedDmt(40, false));
		jp.add(BuildPanelTools.makeLabelPair(NAME, jt_Name), BuildPanelTools
				.gbcRowAdded(row++));
		jt_Name_Disp.setDocument(new NumberLenghtLimitedDmt(60, false));
		jp.add(BuildPanelTools.makeLabelPair(NAME_DISP, jt_Name_Disp),
				BuildPanelTools.gbcRowAdded(row++));
		return jp;
	}

	public void initComponents() {
		JPanel jp1 = createNorthPane();
		jp1.setLayout(new BorderLayout());
		jp1.add(getAddDictionary());
	}

	/**
	 * 从bean中获取数据，显示到界面上
	 */
	public void populate(Object bean) {
		// 初始化数据信息
		if (bean == null) {
			return;
		} else {
			DefaultDictionaryImpl defaultdictionary = (DefaultDictionaryImpl) bean;
			Iterator iter = defaultdictionary.keySet().iterator();
			// Each key overwrites both text fields, so only the last key iterated stays visible.
			// For a one-entry bean this shows that entry.
			while (iter.hasNext()) {
				String code = (String) iter.next();
				String name = defaultdictionary.getDisplayValue(code);
				jt_Name.setText(code);
				jt_Name_Disp.setText(name);
			}
		}

	}

	public void update(Object bean) {

	}

	/**
	 * 更新字典数据
	 */
	public void updateDataToBean(DefaultDictionaryImpl bean) {
		if (bean == null) {
			return;
		}
		// Both texts are stored exactly as typed; check is what enforces non-empty, length and
		// character rules before this is called.
		bean.put(jt_Name.getText(), jt_Name_Disp.getText());
	}

	/**
	 * Tests run in a fixed order, and the first failure shows its message, focuses the offending
	 * field and returns false. For example, "user-id" passes the empty and 42-character tests but
	 * fails the letters/digits/underscore pattern because of the hyphen.
	 */
	public boolean check() throws Exception {
		String message = "";

		if (StringEx.sNull(jt_Name.getText()).equals("")) {
			message = "请输入字段名称!";
			MessageBox.showMessageDialog(message);
			jt_Name.requestFocus();
			return false;
		}else if (StringEx.sNull(jt_Name.getText()).length() > 42) {
			message = "字段名称过长,长度不能超过42！";
			MessageBox.showMessageDialog(message);
			jt_Name.requestFocus();
			return false;
		}else if (!StringEx.sNull(jt_Name.getText()).matches("^[A-Za-z0-9_]+$")) {
			message = "数据字典的名称只能是数字和字母和下划线的组合！";
			MessageBox.showMessageDialog(message);
			jt_Name.requestFocus();
			return false;
		}

		if (StringEx.sNull(jt_Name_Disp.getText()).equals("")) {
			message = "请输入字段显示名!";
			MessageBox.showMessageDialog(message);
			jt_Name_Disp.requestFocus();
			return false;
		}
        
		if (StringEx.sNull(jt_Name_Disp.getText()).length() > 60) {
			message = "字段显示名过长,长度不能超过60！";
			MessageBox.showMessageDialog(message);
			jt_Name_Disp.requestFocus();
			return false;
		}

		String key = jt_Name.getText();

		// 判断当前添加的字典名和公共字典数据名要是有相同的名字，提示是否覆盖
		DefaultDictionaryImpl dictionaryMap = getPublicDefaultDictionaryImpl();
		// With no public dictionary loaded there is nothing to collide with, so the entry is
		// accepted.
		if (dictionaryMap == null) {
			return true;
		}
		Map map = dictionaryMap.getDictionary();

		// Public keys were lowercased when loaded, so the lowercase lookup catches any case
		// variant: "UserId" becomes "userid" and matches.
		if (map.containsKey(key.toLowerCase())
				|| map.containsKey(key.toUpperCase())) {

			message = "数据字典已经存在是否覆盖?";
			int i = MessageBox.showConfirmDialogYES_NO_OPTION(message);
			// Only an explicit Yes accepts the overwrite; No or closing the dialog rejects it.
			if (i == JOptionPane.YES_OPTION) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/*
	 * 读取公共数据字典信息
	 */
	private DefaultDictionaryImpl getPublicDefaultDictionaryImpl()
			throws SummaryException {
		// 从xml读取信息
		DefaultDictionaryImpl dictionaryMap = null;
		// Any failure while importing or copying is rethrown as a SummaryException carrying the
		// original exception's text. If the import returns null, the method returns null.
		try {
				// 这里读取之前保存的输入字典
				IXMLAble ixmlAble = EnumSourceTools
						.importXmlAble("dictionary.xml");
				if (ixmlAble != null) {
					dictionaryMap = new DefaultDictionaryImpl();
					DefaultDictionaryImpl dic = (DefaultDictionaryImpl) ixmlAble;
					Map map = dic.getDictionary();
					Iterator it = map.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next().toString();
						String value = dic.getDisplayValue(key);
						// Keys are stored lowercased so the duplicate check in check can compare
						// names case-insensitively.
						dictionaryMap.put(key.toLowerCase(), value);
					}
				}
		} catch (Exception ex) {
			throw new SummaryException("读取公共数据字典xml报错，报错信息为："
					+ ex.toString());
		}
		return dictionaryMap;
	}
}
