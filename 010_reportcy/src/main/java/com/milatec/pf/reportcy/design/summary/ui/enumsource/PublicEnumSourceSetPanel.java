/*
 * Panel that loads the public enumeration source manager from the server file emusource.xml into a
 * PublicEnumSourceTable. Each table row is a map keyed by the two COLUMNS_ID entries, a code and a
 * display name. check validates the names, and updateDataToBean turns the rows into a
 * DefaultDictionaryImpl on a given source. Read failures are printed and become null, except in
 * the public dictionary reader, which raises SummaryException.
 */
package com.milatec.pf.reportcy.design.summary.ui.enumsource;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDictionaryImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceManagerImpl;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.object.reportflexbie.ISqlExcute;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * 
 * 描述：公共枚举源的维护界面
 */
public class PublicEnumSourceSetPanel extends BasePane {

    private static final long serialVersionUID = -2520931360139224511L;
    private JPanel columnParameterPanel;
    private PublicEnumSourceTable table;

    private DefaultEnumSourceManagerImpl defaultenum;
    private String[] COLUMNS_ID = { "column", "dispName" };
    Map enumSourceDic = new TreeMap();

    private ISqlExcute exe;

    public void initComponents() {
        super.initComponents();
        columnParameterPanel = createCenterPane();
        columnParameterPanel.setSize(300, 100);
        columnParameterPanel.setLayout(new BorderLayout());

        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new BorderLayout(6, 1));
        JPanel panel = new JPanel();
        panel.add(controlPanel, BorderLayout.WEST);
        columnParameterPanel.add(panel, BorderLayout.NORTH);
        // The table must exist before populate hands it the loaded manager. When loading fails,
        // the manager is null and null is passed on.
        table = new PublicEnumSourceTable();
        defaultenum = initData();
        new DefaultEnumSourceImpl();
        populate(defaultenum);
        // The look and feel is a global setting that affects components created later; where the
        // Windows look and feel is missing the table is still shown.
        try {
            UIManager
                    .setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        columnParameterPanel.add(table.getPluginComponent(),
                BorderLayout.CENTER);
        columnParameterPanel.setSize(300, 300);
    }

    /**
     * 此方法表示把给出的数据填充到table中
     * @param object
     */
    public void populate(Object object) {
        table.populate(object);
    }

    /**
     * 描述：
     * 
     * @param object
     */
    public void update(Object object) {
        super.update(object);
    }

    /**
     * 此方法表示把table中给出的数据转为数据字典
     * @param ienumsource
     */
    public void updateDataToBean(IEnumSource ienumsource) {
        // stopEditing runs before getData, so any cell still being edited is ended before the rows
        // are read.
        table.getTable().stopEditing();
        List list = new ArrayList();
        if (table.getTable().getData() != null) { 
            list = table.getTable().getData();
        }
        // A new dictionary is built on each call. With zero rows, setDictionary is never called
        // and the source keeps its old dictionary. For example, rows {column "1", dispName "Male"}
        // and {column "2", dispName "Female"} give 1→Male and 2→Female.
        DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();

        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            String code = (String) map.get(COLUMNS_ID[0]);
            String name = (String) map.get(COLUMNS_ID[1]);
            dictionary.put(code, name);
            // The same dictionary object is set on every pass, so after the last pass it holds
            // every row.
            ienumsource.setDictionary(dictionary);
        }
    }

    /**
     * 
     * 此方法从服务端读取公共枚举源管理类DefaultEnumSourceManagerImpl
     * @return 公共枚举源管理类，读取失败时为null
     */
    private DefaultEnumSourceManagerImpl initData() {
        DefaultEnumSourceManagerImpl defaultenum = null;
        try {
        	IXMLAble xmlAble = FunctionOpFactory.getOP().getServerFile("emusource.xml");
			// A file of another type makes this cast throw, which is caught like a read failure
			// and also yields null.
			defaultenum = (DefaultEnumSourceManagerImpl) xmlAble;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return defaultenum;
    }

    /** 检验用户输入的枚举名称是否合理 */
    public boolean check() {
        // isEmpty stays true while the input is valid and turns false at the first bad row.
        boolean isEmpty = true;
        table.getTable().stopEditing();
        List list = new ArrayList();
        if (table.getTable().getData() != null) {
            list = table.getTable().getData();
        }
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            String code = (String) map.get(COLUMNS_ID[0]);
            String name = (String) map.get(COLUMNS_ID[1]);

            // Rows are checked in order, and only the first failing row is reported. A
            // 30-character name passes, a 31-character name fails, and an empty table passes.
            if (StringEx.sNull(name).equals("")) {
                String Message = "枚举字段属性设置页面的属性" +
                        code + "对应的名称不能为空！";
                MessageBox.showMessageDialog(Message);
                isEmpty = false;
                break;
            } else if (StringEx.sNull(name).length() > 30) {
                String Message = "枚举字段属性设置页面的属性" +
                        code + "太长,长度不能大于30个字符！";
                MessageBox.showMessageDialog(Message);
                isEmpty = false;
                break;
            }

        }
        return isEmpty;
    }

    /**
     * 描述： 从服务端读取公共数据字典
     * 
     * @return DefaultDictionaryImpl
     */
    private DefaultDictionaryImpl getPublicDefaultDictionaryImpl()
            throws SummaryException {
        DefaultDictionaryImpl publicDefaultDictionaryImpl = null;
        try {
            // importXmlAble returns null on any read failure, so an unreadable file makes this
            // method return null rather than throw.
            IXMLAble xmlAble =  EnumSourceTools.importXmlAble("dictionary.xml");
            if (xmlAble != null) {
                publicDefaultDictionaryImpl = new DefaultDictionaryImpl();
                DefaultDictionaryImpl publicDefaultDictionaryImpl_temp = (DefaultDictionaryImpl) xmlAble;
                Map map_temp = publicDefaultDictionaryImpl_temp
                        .getDictionary();
                Iterator iterator = map_temp.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();

                    String value = publicDefaultDictionaryImpl_temp
                            .getDisplayValue(key);
                    // Values are still looked up with the original key while the stored key is
                    // lowercased. For example, "SEX" is stored as "sex".
                    publicDefaultDictionaryImpl.put(key.toLowerCase(), value);// key 统一转换成小写
                }
            }
            return publicDefaultDictionaryImpl;
        } catch (Exception e) {
            // Other failures, such as a file of another type failing the cast, are wrapped into
            // SummaryException together with the original exception's text.
            throw new SummaryException("读取公共数据字典xml报错，报错信息为：" + e.toString());

        }

    }

    /**
     * 描述：把枚举源数据保存到服务端文件
     */
    private void storageData() {
        // Writes the manager loaded in initComponents back to emusource.xml. Failures are only
        // printed, so callers get no sign that the save failed.
        IXMLAble xmlAble = defaultenum;
        try {
			FunctionOpFactory.getOP().saveServerFile("emusource.xml", xmlAble);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }
}
