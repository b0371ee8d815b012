/*
 * A filter dialog that builds a query condition string for basic-information elements. The
 * constructor picks a layout XML by element code, builds the panel through UIControlFactory, binds
 * the controls that layout holds, and shows the dialog. OK, by button or Enter, turns each
 * non-empty field into an " and column…" clause with single quotes doubled, stores the string and
 * sets check to 1. Cancel sets check to 0, and both hide the dialog. When the dialog is modal,
 * setVisible(true) blocks until then, so callers read getConditon and getCheck once the
 * constructor returns.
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
	 * Element code that chooses the layout and which controls are bound and read; the empty
	 * default selects UIEleFilter.xml.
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
     * These combos from secret_degree to projectused stay null unless initize binds them for a
     * matching element code; actionPerformed reads each one only under the same tests.
     */
    private FComboBox secret_degree = null;
    private FComboBox isbudget = null;
    private FComboBox type_id = null;
    private FComboBox subitem_type = null;
    private FComboBox is_sichar = null;
    private FComboBox projectused = null;
    private FComboBox accTypeCom=null; //账户类型
    
    private FButton btn_ok = null;
    private String condition = "";
    /**
     * 1 after OK and 0 after Cancel; only those two paths change it.
     */
    private int check = 0;
    private String columnXml = "";

    /**
     * Builds and shows nothing, since only the other two constructors call initize.
     */
    public UIEleFilter() {
    }


    /**
     * With no element code, element stays empty, so initize uses UIEleFilter.xml and binds only
     * the common controls.
     */
    public UIEleFilter(String title, boolean modal) {
        super(Global.mainFrame, title, modal);
        initize();
    }

    public UIEleFilter(String element, String title,
                       boolean modal) {
        super(Global.mainFrame, title, modal);
        // element is set before initize because initize reads it to choose the layout and the
        // controls.
        this.element = element;

        initize();
    }

    //单引号转义，避免输入内容破坏查询条件
    private static String escapeQuote(String value) {
        // Null is returned as is; actionPerformed only passes values it has already compared with
        // the empty string.
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

    public void initize() {
        try {
            columnXml = "enManagerTemplateColumn.xml";
            // "EN" and "ENMANAGER" are matched in any case, as where the controls are bound. Both
            // keep the enManagerTemplateColumn.xml template.
            if (!element.equalsIgnoreCase("EN") && !element.equalsIgnoreCase("ENMANAGER")) {
                // IN_BS, BS and BSI each have their own layout; any other code, the empty one
                // included, falls to UIEleFilter.xml.
                if (element.equalsIgnoreCase("IN_BS")) {
                    columnXml = "inbsFilterColumn.xml";
                } else if (element.equalsIgnoreCase("BS")) {
                    columnXml = "bsFilterColumn.xml";
                } else if (element.equalsIgnoreCase("BSI")) {
                    columnXml = "bsiFilterColumn.xml";
                }else{
                    columnXml = "UIEleFilter.xml";
                }
            }

            UIControlFactory factory = new
                    UIControlFactory(
                            "com/milatec/pf/dictionary/systemmanager/element/xml/" +
                            columnXml);
            // The layout's root must be an FPanel, and it is added before the lookups below
            // because they search this dialog's components by id.
            this.getContentPane().add( (FPanel) factory.createControl());
            // These seven common controls are read unconditionally in actionPerformed, so every
            // layout is expected to contain them.
            chr_code = (FTextField) UITools.getFirstControlById(this, "chr_code");
            chr_name = (FTextField) UITools.getFirstControlById(this, "chr_name");
            address = (FTextField) UITools.getFirstControlById(this,
                    "address");
            level_num = (FComboBox) UITools.getFirstControlById(this,
                    "level_num");
            enabled = (FComboBox) UITools.getFirstControlById(this, "enabled");
            is_deleted = (FComboBox) UITools.getFirstControlById(
                    this, "is_deleted");
            is_leaf = (FComboBox) UITools.getFirstControlById(this, "is_leaf");
            //如果是单位，则才需要的密级与预算单位属性
            if (element.equalsIgnoreCase("EN") || element.equalsIgnoreCase("ENMANAGER")) {
                secret_degree = (FComboBox) UITools.getFirstControlById(
                        this, "secret_degree");
                isbudget = (FComboBox) UITools.getFirstControlById(this,
                        "isbudget");
            }
            // type_id is bound for IN_BS, BS and BSI, subitem_type for IN_BS and BSI, and
            // is_sichar and projectused only for BSI.
            if (element.equalsIgnoreCase("IN_BS") || element.equalsIgnoreCase("BS") || element.equalsIgnoreCase("BSI")) {
                type_id = (FComboBox) UITools.getFirstControlById(this,
                        "type_id");
            }
            if (element.equalsIgnoreCase("IN_BS") || element.equalsIgnoreCase("BSI")) {
                subitem_type = (FComboBox) UITools.getFirstControlById(this,
                        "subitem_type");
            }
            if(element.equalsIgnoreCase("BSI")){
                is_sichar = (FComboBox) UITools.getFirstControlById(this,
                        "is_sichar");
                projectused = (FComboBox) UITools.getFirstControlById(this,
                        "projectused");
            }
            btn_ok = (FButton) UITools.getFirstControlById(this, "btn_ok");
            // Enter anywhere in the focused window triggers the listener, so the filter can be
            // applied without clicking OK.
            btn_ok.registerKeyboardAction(new RefActionListener(this),

                                          KeyStroke.getKeyStroke(KeyEvent.
                    VK_ENTER, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
            //添加账户类型选择
            if("FSBAP".equals(element)){
            	// Only the exact, case-sensitive code FSBAP adds this combo. It is filled with the
            	// dictionary service's ACCOUNT_TYPE enum values and placed in the layout's
            	// account_type panel.
            	accTypeCom = new FComboBox();
            	BeanFactory cfactory=BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
            	IDictionary dictionary = (IDictionary)cfactory.getBean("sys.dictionaryService");
            	accTypeCom.setRefModel(dictionary.findFieldEnumValueString("ACCOUNT_TYPE"));
            	accTypeCom.setTitle("账户类型：");
            	((FPanel)UITools.getFirstControlById(this,"account_type")).add(accTypeCom);
            }
            //将所有button注册事件监听器
            List list = UITools.getControlByType(this, "button");
            // Every button gets the same adapter, and mouseClicked then tells OK from Cancel by
            // the button's id.
            for (int i = 0; i < list.size(); i++) {
                ((FButton) list.get(i)).addMouseListener(new
                        RefMouseAdapter(this));
            }
        } catch (Exception ex) {
            // A failure is only logged; the dialog is still sized and shown, possibly with some
            // controls left unbound.
            Log.error(ex.getMessage());
        }

        this.setResizable(false);
        // BSI is the only code that binds is_sichar and projectused, and it gets the taller
        // 360-pixel height.
        if(element.equalsIgnoreCase("BSI")){
            setSize(300,360);
        }
        else {
            setSize(300,300);
        }
        Tools.centerWindow(this);
        // For a modal dialog this call blocks until OK or Cancel hides it, so the constructor
        // returns only after the user's choice.
        this.setVisible(true);
    }

    /**
     * Enter-key path, also taken by the OK button through mouseClicked.
     */
    public void actionPerformed(ActionEvent e) {
        // The event argument is never used, which lets mouseClicked pass null.
        StringBuffer condStr = new StringBuffer();
        String chr_code_str = (String) chr_code.getValue();
        if (!chr_code_str.equalsIgnoreCase("")) {
            // For example, the input ab'c gives " and chr_code like '%ab''c%'".
            condStr.append(" and chr_code like '%" + escapeQuote(chr_code_str) + "%'");
        }
        String chr_name_str = (String) chr_name.getValue();
        if (!chr_name_str.equalsIgnoreCase("")) {
            condStr.append(" and chr_name like '%" + escapeQuote(chr_name_str) + "%'");
        }
        String unit_address = (String) address.getValue();
        if (!unit_address.equalsIgnoreCase("")) {
            condStr.append(" and address like '%" + escapeQuote(unit_address) +
                           "%'");
        }
        // Combo values are trimmed but text-field values are not. An empty value adds no clause,
        // so with nothing filled the condition is the empty string.
        String level_num_str = ( (String) level_num.getValue()).trim();
        if (!level_num_str.equalsIgnoreCase("")) {
            condStr.append(" and level_num='" + escapeQuote(level_num_str) + "'");
        }
        // For example, level_num "2" and enabled "1", with all else empty, give " and
        // level_num='2' and enabled='1'".
        String enabled_str = ( (String) enabled.getValue()).trim();
        if (!enabled_str.equalsIgnoreCase("")) {
            condStr.append(" and enabled='" + escapeQuote(enabled_str) + "'");
        }
        String is_deleted_str = ( (String) is_deleted.getValue()).trim();
        if (!is_deleted_str.equalsIgnoreCase("")) {
            condStr.append(" and is_deleted='" + escapeQuote(is_deleted_str) + "'");
        }
        String is_leaf_str = ( (String) is_leaf.getValue()).trim();
        if (!is_leaf_str.equalsIgnoreCase("")) {
            condStr.append(" and is_leaf='" + escapeQuote(is_leaf_str) + "'");
        }
        //如果是单位，则才需要的密级与预算单位属性
        if (element.equalsIgnoreCase("EN") || element.equalsIgnoreCase("ENMANAGER")) {
            // Guarded by the same element tests as in initize, because these combos are null for
            // any other code.
            String secret_degree_level = ( (String) secret_degree.getValue()).
                    trim();
            if (!secret_degree_level.equalsIgnoreCase("")) {
                condStr.append(" and secret_degree='" + escapeQuote(secret_degree_level) +
                               "'");
            }

            String is_budget_unit = ( (String) isbudget.getValue()).trim();
            if (!is_budget_unit.equalsIgnoreCase("")) {
                condStr.append(" and isbudget='" + escapeQuote(is_budget_unit) + "'");
            }
        }
        if (element.equalsIgnoreCase("IN_BS") || element.equalsIgnoreCase("BS") || element.equalsIgnoreCase("BSI")) {
            String type_id_filter = ( (String) type_id.getValue()).trim();
            if (!type_id_filter.equalsIgnoreCase("")) {
                condStr.append(" and type_id='" + escapeQuote(type_id_filter) + "'");
            }
        }
        if (element.equalsIgnoreCase("IN_BS") || element.equalsIgnoreCase("BSI")) {
            String subitem_type_filter = ( (String) subitem_type.getValue()).
                    trim();
            if (!subitem_type_filter.equalsIgnoreCase("")) {
                condStr.append(" and subitem_type='" + escapeQuote(subitem_type_filter) +
                               "'");
            }
        }
        if(element.equalsIgnoreCase("BSI")){
            String is_sichar_filter = ( (String) is_sichar.getValue()).
                    trim();
            if (!is_sichar_filter.equalsIgnoreCase("")) {
                condStr.append(" and is_sichar='" + escapeQuote(is_sichar_filter) + "'");
            }
            String projectused_filter = ( (String) projectused.getValue()).
                    trim();
            if (!projectused_filter.equalsIgnoreCase("")) {
                condStr.append(" and projectused='" + escapeQuote(projectused_filter) +
                               "'");
            }
        }
        // 账户类型
        if("FSBAP".equals(element)){
        	 // accTypeCom exists only when element is exactly FSBAP, which is the same test used
        	 // here.
        	 String account_type_str = ( (String) accTypeCom.getValue()).trim();
             if (!account_type_str.equalsIgnoreCase("")) {
                 condStr.append(" and account_type='" + escapeQuote(account_type_str) + "'");
             }
        }
        // The condition is stored before check becomes 1 and the dialog is hidden, so a caller
        // resuming after setVisible sees both values.
        setCodition(condStr.toString());
        setCheck(1);
        setVisible(false);

    }

    public void mouseClicked(MouseEvent e) {
        String id = "";
        try {
            // getId is found on the clicked source by reflection. If the lookup or the call fails,
            // the error is logged and id stays empty, so neither button branch runs.
            Method m = e.getSource().getClass()
                       .getMethod("getId",
                                  null);
            id = (String) m.invoke(e.getSource(), null);
        } catch (Exception e1) {
            Log.error(e1.getMessage());
        }
        //确定
        if (id.equalsIgnoreCase("btn_ok")) {
            actionPerformed(null);
            //取消
        } else if (id.equalsIgnoreCase("btn_cancel")) {
            // Cancel leaves the previous condition in place and only sets check to 0, so check,
            // not the condition, tells a cancel from an OK.
            setCheck(0);
            setVisible(false);
        }
    }

    public void setCodition(String condition) {
        this.condition = condition;
    }

    /**
     * Returns the empty string until OK has been pressed once.
     */
    public String getConditon() {
        return this.condition;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    /**
     * Stays 0 until OK is pressed; closing the window without either button leaves it unchanged.
     */
    public int getCheck() {
        return this.check;
    }

}
