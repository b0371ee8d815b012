/*
 * Paged table lookup model for dictionary controls. getinitialData fixes the key, name, parent and
 * leaf fields and three display columns, and excuteQuery fetches one page from the control
 * dictionary service and returns the overall row count. Both constructors run getinitialData, the
 * second after storing the data source.
 */
package com.milatec.pf.dictionary.control;

import com.milatec.pf.control.TableAssistRefModel;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.HashMap;

import org.springframework.beans.factory.BeanFactory;

/**
 * Default Table 辅助模型。
 */
public class DefaultTableAssistRefModel extends TableAssistRefModel {
    public DefaultTableAssistRefModel() {
        super();

        getinitialData();
    }

    public DefaultTableAssistRefModel(String dataSource) {
        super();

        setDataSource(dataSource);

        getinitialData();
    }

    protected void getinitialData() {
        pkField = "chr_id";
        // 获取时的顺序不要改变
        nameField = new String[2];
        nameField[0] = "chr_code"; // 下面有地方用到这个字段，所以这里不要随意改变顺序
        nameField[1] = "chr_name";
        parentLevelField = "parent_id";
        isLeafField = "is_leaf"; // 这里字段名不能修改
        // 初始化列名称
        columnTitle = new String[3];
        // columnTitle and columnId are parallel arrays: each title labels the column with the same
        // index.
        columnTitle[0] = "ID";
        columnTitle[1] = "编码";
        columnTitle[2] = "名称";

        columnId = new String[3];
        columnId[0] = "chr_id";
        columnId[1] = "chr_code";
        columnId[2] = "chr_name";

    }

    /**
     * A non-empty searchStr becomes a prefix match over every column in columnId.
     */
    public int excuteQuery(int pageIndex, int pageRows, String searchStr) {
        FPaginationDTO pHandler = null;
        IControlDictionary service = null;
        String seachString = "";
        String strC = "";
        if (null != searchStr && searchStr.length() > 0) {
            StringBuffer tmpSeach = new StringBuffer();
            for (int m = 0; m < columnId.length; m++) {
                tmpSeach.append(" ");
                tmpSeach.append(columnId[m]);
                tmpSeach.append(" like '");
                // 单引号转义，防止拼接进SQL
                tmpSeach.append(searchStr.replace("'", "''"));
                tmpSeach.append("%' or");
            }
            // Removing the last three characters cuts the trailing ' or'; for 01 the filter
            // becomes ' and ( chr_id like '01%' or chr_code like '01%' or chr_name like '01%')'.
            strC = tmpSeach.substring(0, tmpSeach.length() - 3);
            seachString = " and (" + strC + ")";
        }
        // Same service choice as the combo model: Spring bean in login mode 0, SessionUtil
        // off-server bean otherwise.
        if (Global.loginmode == 0) {
            BeanFactory cfactory = BeanFactoryUtil
                    .getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
            service = (IControlDictionary) cfactory
                    .getBean("sys.controlDictionaryService");
        } else {
            service = (IControlDictionary) SessionUtil
                    .getOffServerBean("sys.controlDictionaryService");
        }
        pHandler = new FPaginationDTO();
        pHandler.setCurrpage(pageIndex);
        pHandler.setPagecount(pageRows);
        // The search filter goes before the caller's condition, and enabled=1 plus ordering by
        // chr_code are always added.
        data = service.findEleValues(this.getDataSource(), pHandler, columnId,
                true, (this.getCoaId()==null)?"":this.getCoaId(), this.getCtrlElementValues(), seachString
                        + this.getSearchCondition()
                        + " and enabled=1 order by chr_code");

        // The total comes from the total_count value of the first returned row, read as a String;
        // an empty page gives 0.
        int totalSize = 0;
        if (data.size() > 0) {
            totalSize = Integer.valueOf(
                    (String) ((HashMap) data.get(0)).get("total_count"))
                    .intValue();
        }

        return totalSize;
    }
}
