/*
 * Combo box model for dictionary controls. initial fixes the record keys, excuteQuery loads
 * enabled records from the control dictionary service into data, and resetComboBoxData turns data
 * into indented code-name labels keyed by chr_id. The dataSource constructor runs both initial and
 * excuteQuery, while the no-argument one only sets keys.
 */
package com.milatec.pf.dictionary.control;

import com.milatec.pf.control.AbstractFAssistComboBoxModel;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.Map;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

/**
 * 字典控件的默认ComboBox辅助模型。
 *
 */
public class DefaultFAssistComboBoxModel extends AbstractFAssistComboBoxModel {
    // //////////////////////////////////////////////////////////////////////////
    // 构造函数

    /**
     * 默认的构造函数。
     */
    public DefaultFAssistComboBoxModel() {
        // 将初始化放在这里
        initial();
    }

    /**
     * 构造函数。
     *
     * @param dataSource
     *            FBaseType或者chrBaseType节点值
     */
    public DefaultFAssistComboBoxModel(String dataSource) {
        // 将初始化放在前面
        this.dataSource = dataSource;

        // initial must run before the query because excuteQuery builds its column list from
        // nameField and pkField.
        initial();
        excuteQuery();
    }

    // //////////////////////////////////////////////////////////////////////////
    // 私有方法
    /**
     * 初始化。
     */
    private void initial() {
        // 下面的字段值是由平台预先规定的，不允许修改。
        pkField = "chr_id";

        // 获取时的顺序不要改变
        nameField = new String[2];
        nameField[0] = "chr_code"; // 下面有地方用到这个字段，所以这里不要随意改变顺序
        nameField[1] = "chr_name";

        level = "level_num";
    }

    public void excuteQuery() {
        // Columns are the name fields, then the key, then the level, giving chr_code, chr_name,
        // chr_id, level_num.
        String[] columns = new String[nameField.length + 2];
        int i = 0;
        for (; i < nameField.length; i++)
            columns[i] = nameField[i];
        columns[i] = pkField;
        columns[i + 1] = "level_num"; // 存放级别
        IControlDictionary service = null;
        // Login mode 0 takes the service from the Spring bean factory file; any other mode asks
        // SessionUtil for the off-server bean.
        if (Global.loginmode == 0) {
            BeanFactory cfactory = BeanFactoryUtil
                    .getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
            service = (IControlDictionary) cfactory
                    .getBean("sys.controlDictionaryService");
        } else {
            service = (IControlDictionary) SessionUtil
                    .getOffServerBean("sys.controlDictionaryService");
        }
        FPaginationDTO pHandler = new FPaginationDTO();
        pHandler.setCurrpage(-1);
        pHandler.setPagecount(10);
        // A null coaId is sent as an empty string; the caller's search condition goes first, and
        // enabled=1 plus ordering by chr_code are always appended.
        data = service.findEleValues(this.getDataSource(), pHandler, columns, false, (this.getCoaId()==null)?"":this.getCoaId(),
                this.getCtrlElementValues(), this.getSearchCondition() + " and enabled=1 order by chr_code");
    }

    public void resetComboBoxData() {
        Vector itemRealValues = new Vector();
        String[] showValues = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            Map recordMap = (Map) data.get(i);

            // Records without level_num count as level 0 and get no indent.
            int iLevel = 0;
            if (recordMap.get(level) != null) {
                iLevel = Integer.valueOf(recordMap.get(level).toString())
                        .intValue();
            }

            itemRealValues.add(recordMap.get(pkField));

            StringBuffer showValue = new StringBuffer();
            // Each level above 1 adds four spaces, so level 3 gets eight spaces and levels 0 and 1
            // get none.
            for (int m = iLevel; m > 1; m--) {
                showValue.append("    ");
            }

            for (int j = 0; j < nameField.length; j++) {
                showValue.append(recordMap.get(nameField[j]));
                showValue.append(" ");
            }

            // Dropping the last character removes the space after the final name field, so code
            // 0101 and name Cash at level 2 give '    0101 Cash'.
            showValues[i] = showValue.substring(0, showValue.length() - 1);
        }

        // Real values and labels stay index-aligned, one pair per record of data.
        setRefModel(itemRealValues, showValues);
    }

}
