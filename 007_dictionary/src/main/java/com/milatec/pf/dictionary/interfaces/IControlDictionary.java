package com.milatec.pf.dictionary.interfaces;

import com.milatec.pf.util.FPaginationDTO;

import java.util.List;
import java.util.Map;

/**
 * 控件取要素值的辞典接口（辅助录入、下拉框、参照表）。两个查询的参数与 IDictionary 的同名方法相同.
 */
public interface IControlDictionary {

    /**
     * @param eleCode 要素编码
     * @param fPagination 分页信息，可为null
     * @param filterArg 要取的列，null为全部
     * @param needRight 是否按数据权限过滤
     * @param coaId 科目结构ID
     * @param ctrlElementValues 控制要素的取值
     * @param condition 附加的查询条件（以 and 开头）
     * @return 要素值（XMLData）列表
     */
    public List findEleValues(String eleCode, FPaginationDTO fPagination,
                              String[] filterArg, boolean needRight,
                              String coaId, Map ctrlElementValues, String condition);

    /**
     * 同 findEleValues，但每个要素值装成 objClass 的对象.
     */
    public List findEleValuesAsObj(String eleCode,
                                   FPaginationDTO fPagination, boolean needRight,
                                   String coaId, Map ctrlElementValues, String condition, Class objClass);
}
