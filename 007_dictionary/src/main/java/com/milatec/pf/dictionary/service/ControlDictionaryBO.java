/*
 * Serves element values to controls by building a where fragment and passing it, together with the
 * control-element map, to DDSetBO.getEleByCondition, which turns that map into relation filters.
 * findEleValues adds a chart-of-accounts level filter when coaId is non-blank and appends the
 * caller's condition after it. It pages only when both the page and the row count are positive,
 * and it copies the total back into the pagination object. findEleValuesAsObj reuses findEleValues
 * and fills objects through their String setters by reflection. setDDSet must be called first.
 */
package com.milatec.pf.dictionary.service;

import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 控件取要素值(sys.controlDictionaryService)：要素值表为 sys_element.ele_source，按科目结构
 * (gl_coa_detail 的级次)、控制要素的联动关系及附加条件过滤，查询交 DDSetBO。setDDSet 须先调用。
 */
public class ControlDictionaryBO implements IControlDictionary {

    private DDSetBO ddSet = null;

    public void setDDSet(DDSetBO ddSet) {
        this.ddSet = ddSet;
    }

    public List findEleValues(String eleCode, FPaginationDTO fPagination, String[] filterArg,
            boolean needRight, String coaId, Map ctrlElementValues, String condition) {
        StringBuffer where = new StringBuffer();
        Object[] params = null;
        if (coaId != null && coaId.trim().length() > 0) {
            // The four values match the four placeholders in the text below, in order: coaId then
            // eleCode, twice.
            params = new Object[] { coaId, eleCode, coaId, eleCode };
            // 科目明细的级次：-2任意级，-1底级，0自定义，1至5指定级
            where.append(" and (level_num in (select d.level_num from gl_coa_detail d where d.coa_id = ?")
                    .append(" and upper(d.ele_code) = upper(?))")
                    .append(" or exists (select 1 from gl_coa_detail d where d.coa_id = ?")
                    .append(" and upper(d.ele_code) = upper(?) and (d.level_num in (-2, 0) or (d.level_num = -1 and is_leaf = 1))))");
        }
        if (condition != null) {
            where.append(" ").append(condition);
        }
        // For example, currpage 2 with rows 20 asks for the second page of 20 rows plus a count.
        // Any null pagination or non-positive value passes 0 and 0, which returns every row with
        // no total.
        boolean paged = fPagination != null && fPagination.getCurrpage() > 0 && fPagination.getRows() > 0;
        XMLData data = ddSet.getEleByCondition(eleCode, paged ? fPagination.getCurrpage() : 0,
                paged ? fPagination.getRows() : 0, filterArg, paged, null, ctrlElementValues, where.toString(), params);
        if (paged) {
            // total_count is there because needCount is passed as the same flag. It comes back as
            // a string and is parsed here.
            fPagination.setTotalrows(Integer.parseInt((String) data.get("total_count")));
        }
        return data.getRecordList();
    }

    public List findEleValuesAsObj(String eleCode, FPaginationDTO fPagination, boolean needRight,
            String coaId, Map ctrlElementValues, String condition, Class objClass) {
        // filterArg is null, so every column is read and each setter can find its column.
        List rows = findEleValues(eleCode, fPagination, null, needRight, coaId, ctrlElementValues, condition);
        List objs = new ArrayList();
        try {
            for (int i = 0; i < rows.size(); i++) {
                Map row = (Map) rows.get(i);
                Object obj = objClass.newInstance();
                Method[] methods = objClass.getMethods();
                for (int j = 0; j < methods.length; j++) {
                    String name = methods[j].getName();
                    Class[] types = methods[j].getParameterTypes();
                    // Only public setters with one String parameter are used. The key is the name
                    // after "set" in lower case, so setChr_code reads "chr_code". Absent or null
                    // values leave the setter uncalled, and other values go in through toString().
                    if (name.startsWith("set") && types.length == 1 && types[0] == String.class) {
                        Object value = row.get(name.substring(3).toLowerCase());
                        if (value != null) {
                            methods[j].invoke(obj, new Object[] { value.toString() });
                        }
                    }
                }
                objs.add(obj);
            }
        } catch (Exception e) {
            // Any reflection failure aborts the whole list and is rethrown unchecked, with the
            // cause kept.
            throw new RuntimeException(e.getMessage(), e);
        }
        return objs;
    }
}
