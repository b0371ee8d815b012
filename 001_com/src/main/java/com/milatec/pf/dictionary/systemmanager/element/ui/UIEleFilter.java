/*
 * Collects filter choices for an element list in a dialog and turns them into an SQL condition
 * fragment. initize picks a layout XML by element code, builds the panel, finds its controls by id
 * and shows the dialog. For a modal dialog, setVisible(true) blocks, so the constructor returns
 * only after the dialog is hidden. Enter or OK runs actionPerformed, which reads only the controls
 * that element has, stores the fragment in condition and sets check to 1. Cancel sets check to 0,
 * and callers then read getConditon and getCheck.
 */
package com.milatec.pf.dictionary.systemmanager.element.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import org.springframework.beans.factory.BeanFactory;

public class UIEleFilter extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Element code from the caller. It decides the layout file, which optional combos are looked
	 * up and which clauses actionPerformed adds; the empty default uses UIEleFilter.xml.
	 */
	private String element = "";
	private FTextField chr_code = null;
	private FTextField chr_name = null;
	private FTextField address = null;
	private FComboBox level_num = null;
	private FComboBox enabled = null;
	private FComboBox is_deleted = null;
	private FComboBox is_leaf = null;
	/**
	 * secret_degree and isbudget are set only for EN or ENMANAGER, type_id only for IN_BS, BS or
	 * BSI, subitem_type only for IN_BS or BSI, and is_sichar and projectused only for BSI;
	 * otherwise they stay null and are never read.
	 */
	private FComboBox secret_degree = null;
	private FComboBox isbudget = null;
	private FComboBox type_id = null;
	private FComboBox subitem_type = null;
	private FComboBox is_sichar = null;
	private FComboBox projectused= null;
	/**
	 * Built in code rather than taken from the layout, and only for element FSBAP.
	 */
	private FComboBox accTypeCom = null;
	private FButton btn_ok = null;

	private String condition = "";
	/**
	 * 1 after OK or Enter, 0 after Cancel or when the dialog was never confirmed.
	 */
	private int check = 0;
	private String columnXml = "";

	/**
	 * Builds no controls and shows nothing; only the other constructors run initize.
	 */
	public UIEleFilter() {

	}

	public UIEleFilter(String title, boolean modal) {
		super(Global.mainFrame, title, modal);
		initize();
	}

	public UIEleFilter(String element, String title, boolean modal) {
		super(Global.mainFrame, title, modal);
		this.element = element;
		initize();
	}

	public void initize() {
		try {
			columnXml = "enManagerTemplateColumn.xml";
			// Codes compare ignoring case, so "bs" and "BS" pick the same file; "FSBAP" is not
			// listed and falls through to UIEleFilter.xml.
			if (element.equalsIgnoreCase("EN") || element.equalsIgnoreCase("ENMANAGER")) {
				// enterprise elements keep the enterprise template
			} else if (element.equalsIgnoreCase("IN_BS")) {
				columnXml = "inbsFilterColumn.xml";
			} else if (element.equalsIgnoreCase("BS")) {
				columnXml = "bsFilterColumn.xml";
			} else if (element.equalsIgnoreCase("BSI")) {
				columnXml = "bsiFilterColumn.xml";
			} else {
				columnXml = "UIEleFilter.xml";
			}
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/dictionary/systemmanager/element/xml/"
							+ columnXml);
			getContentPane().add((FPanel) factory.createControl());

			chr_code = (FTextField) UITools
					.getFirstControlById(this, "chr_code");
			chr_name = (FTextField) UITools
					.getFirstControlById(this, "chr_name");
			address = (FTextField) UITools.getFirstControlById(this, "address");
			level_num = (FComboBox) UITools.getFirstControlById(this,
					"level_num");
			enabled = (FComboBox) UITools.getFirstControlById(this, "enabled");
			is_deleted = (FComboBox) UITools.getFirstControlById(this,
					"is_deleted");
			is_leaf = (FComboBox) UITools.getFirstControlById(this, "is_leaf");
			// These lookups mirror the layout choice above, and actionPerformed reads the same
			// set, so adding a field means changing the XML, this lookup and the clause builder
			// together.
			if (element.equalsIgnoreCase("EN") || element.equalsIgnoreCase("ENMANAGER")) {
				secret_degree = (FComboBox) UITools.getFirstControlById(this,
						"secret_degree");
				isbudget = (FComboBox) UITools
						.getFirstControlById(this, "isbudget");
			}
			if (element.equalsIgnoreCase("IN_BS") || element.equalsIgnoreCase("BS")
					|| element.equalsIgnoreCase("BSI")) {
				type_id = (FComboBox) UITools.getFirstControlById(this,
						"type_id");
			}
			if (element.equalsIgnoreCase("IN_BS")
					|| element.equalsIgnoreCase("BSI")) {
				subitem_type = (FComboBox) UITools.getFirstControlById(this,
						"subitem_type");
			}
			if (element.equalsIgnoreCase("BSI")) {
				is_sichar = (FComboBox) UITools
						.getFirstControlById(this, "is_sichar");
				projectused  = (FComboBox) UITools
				.getFirstControlById(this, "projectused");
			}
			btn_ok = (FButton) UITools.getFirstControlById(this, "btn_ok");
			// WHEN_IN_FOCUSED_WINDOW makes Enter work from any field of the dialog, not only when
			// OK has focus.
			btn_ok.registerKeyboardAction(new RefActionListener(this),
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			// Unlike the checks above, this match is case-sensitive. The combo is filled from the
			// ACCOUNT_TYPE enumeration of the dictionary service and added to the layout's
			// account_type panel.
			if("FSBAP".equals(element)){
				accTypeCom = new FComboBox();
				BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
				IDictionary dictionary = (IDictionary) cfactory.getBean("sys.dictionaryService");	
				accTypeCom.setRefModel(dictionary.findFieldEnumValueString("ACCOUNT_TYPE"));
				accTypeCom.setTitle("账户类型：");
				((FPanel) UITools.getFirstControlById(this, "account_type"))
				.add(accTypeCom);
			}
			// Every button gets the same adapter so clicks reach mouseClicked, which tells OK from
			// Cancel by id.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
		} catch (Exception e) {
			// If any step throws, only the message is logged; the dialog is still sized and shown,
			// and controls after the failing step stay null.
			Log.error(e.getMessage());
		}
		this.setResizable(false);
		// BSI looks up two more combos than the other elements and gets 60 pixels more height.
		if (element.equalsIgnoreCase("BSI")) {
			this.setSize(300, 360);
		} else {
			this.setSize(300, 300);
		}
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	// Doubles single quotes so typed text stays inside the SQL literal.
	private static String escapeSql(String value) {
		// Example: a'b becomes a''b. The value must not be null, since replace is called on it
		// directly.
		return value.replace("'", "''");
	}

	/**
	 * Enter-key path, also taken by the OK button through mouseClicked.
	 */
	public void actionPerformed(ActionEvent e) {
		// Each clause starts with " and " so it can follow an existing WHERE. Code "01" with
		// enabled "1" gives " and chr_code like '%01%' and enabled='1'".
		StringBuffer condStr = new StringBuffer();
		// Text fields match as substrings and are not trimmed, so surrounding spaces become part
		// of the pattern; combo values below are trimmed and matched exactly.
		String chr_code_str = (String) chr_code.getValue();
		if (!chr_code_str.equalsIgnoreCase("")) {
			condStr.append(" and chr_code like '%" + escapeSql(chr_code_str) + "%'");
		}
		String chr_name_str = (String) chr_name.getValue();
		if (!chr_name_str.equalsIgnoreCase("")) {
			condStr.append(" and chr_name like '%" + escapeSql(chr_name_str) + "%'");
		}
		String unit_address = (String) address.getValue();
		if (!unit_address.equalsIgnoreCase("")) {
			condStr.append(" and address like '%" + escapeSql(unit_address) + "%'");
		}
		String level_num_str = ((String) level_num.getValue()).trim();
		if (!level_num_str.equalsIgnoreCase("")) {
			condStr.append(" and level_num='" + escapeSql(level_num_str) + "'");
		}
		String enabled_str = ((String) enabled.getValue()).trim();
		if (!enabled_str.equalsIgnoreCase("")) {
			condStr.append(" and enabled='" + escapeSql(enabled_str) + "'");
		}
		String is_deleted_str = ((String) is_deleted.getValue()).trim();
		if (!is_deleted_str.equalsIgnoreCase("")) {
			condStr.append(" and is_deleted='" + escapeSql(is_deleted_str) + "'");
		}
		String is_leaf_str = ((String) is_leaf.getValue()).trim();
		if (!is_leaf_str.equalsIgnoreCase("")) {
			condStr.append(" and is_leaf='" + escapeSql(is_leaf_str) + "'");
		}
		// Each branch repeats an element test from initize, so it reads only a combo that was
		// looked up for that element.
		if (element.equalsIgnoreCase("EN") || element.equalsIgnoreCase("ENMANAGER")) {
			String secret_degree_level = ((String) secret_degree.getValue())
					.trim();
			if (!secret_degree_level.equalsIgnoreCase("")) {
				condStr.append(" and secret_degree='"
						+ escapeSql(secret_degree_level) + "'");
			}
			String is_budget_unit = ((String) isbudget.getValue()).trim();
			if (!is_budget_unit.equalsIgnoreCase("")) {
				condStr.append(" and isbudget='" + escapeSql(is_budget_unit) + "'");
			}
		}
		if (element.equalsIgnoreCase("IN_BS")
				|| element.equalsIgnoreCase("BS")
				|| element.equalsIgnoreCase("BSI")) {
			String type_id_filter = ((String) type_id.getValue()).trim();
			if (!type_id_filter.equalsIgnoreCase("")) {
				condStr.append(" and type_id='" + escapeSql(type_id_filter) + "'");
			}
		}
		if (element.equalsIgnoreCase("IN_BS")
				|| element.equalsIgnoreCase("BSI")) {
			String subitem_type_filter = ((String) subitem_type.getValue())
					.trim();
			if (!subitem_type_filter.equalsIgnoreCase("")) {
				condStr.append(" and subitem_type='"
						+ escapeSql(subitem_type_filter) + "'");
			}
		}
		if (element.equalsIgnoreCase("BSI")) {
			String is_sichar_filter = ((String) is_sichar.getValue())
					.trim();
			if (!is_sichar_filter.equalsIgnoreCase("")) {
				condStr.append(" and is_sichar='" + escapeSql(is_sichar_filter) + "'");
			}
			String projectused_filter = ((String) projectused.getValue())
			.trim();
			if (!projectused_filter.equalsIgnoreCase("")) {
				condStr.append(" and projectused='" + escapeSql(projectused_filter) + "'");
			}
		}
		if("FSBAP".equals(element)){
			String account_type_str = ((String) accTypeCom.getValue()).trim();
			if (!account_type_str.equalsIgnoreCase("")) {
				condStr.append(" and account_type='" + escapeSql(account_type_str) + "'");
			}
		}
		// The fragment replaces any earlier one; an empty form gives an empty fragment with check
		// 1.
		this.setCodition(condStr.toString());
		this.setCheck(1);
		// Hiding ends the blocking show in initize when the dialog is modal, returning control to
		// the caller.
		this.setVisible(false);
	}

	public void mouseClicked(MouseEvent e) {
		String id = "";
		try {
			// getId is found by reflection on the event source; if that fails, id stays empty and
			// the click does nothing.
			Method m = e.getSource().getClass().getMethod(
					"getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			Log.error(e1.getMessage());
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			// actionPerformed never reads its event argument, so null is passed.
			actionPerformed(null);
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			// Cancel leaves condition as set by any earlier confirm.
			this.setCheck(0);
			this.setVisible(false);
		}
	}

	public void setCodition(String s) {
		this.condition = s;
	}

	public String getConditon() {
		return condition;
	}

	public void setCheck(int check) {
		this.check = check;
	}

	public int getCheck() {
		return check;
	}
}
