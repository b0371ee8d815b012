package com.milatec.pf.dictionary.client;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;

/**
 * 实现常用数据字典操作
 * 
 */
public class CDD_MetaData extends CommonOperation {

    /**
     * No fields. Every operation goes through the CommonOperation helpers or getIDDSet().
     */
    public CDD_MetaData() {
    }

    /**
     * 获取梓元数据记录，并按页返回
     * 
     * @param pageIndex
     *            页次
     * @return 梓元数据信息的xml数据
     */
    public XMLData getMD(int pageIndex) {
        // The table name is rebuilt on every call, so whatever Tools.addDbLink() returns at that
        // moment is appended to SYS_METADATA. Every table-based method in this class follows the
        // same pattern.
        String sql_select_analog_info = "SYS_METADATA"
                + Tools.addDbLink();
        // The page index is sent as a string, so page 3 becomes "3".
        return getData(sql_select_analog_info, String.valueOf(pageIndex),
                false);
    }

    /**
     * 获取梓元数据记录，并按页返回
     * 
     * @param pageIndex
     *            页次
     * @param pageCount
     *            每页记录条数
     * @param displayField
     *            要显示的列
     * @return 梓元数据信息的xml数据
     */
    public XMLData getMD(int pageIndex, int pageCount, String[] displayField) {
        String sql_select_analog_info = "SYS_METADATA"
                + Tools.addDbLink();
        // Page size is also sent as a string, so 20 rows per page becomes "20". displayField
        // limits the columns returned.
        return getDataByDispField(sql_select_analog_info, String
                .valueOf(pageIndex), String.valueOf(pageCount), displayField);
    }

    /**
     * 获取梓元数据记录，并按页返回，返回记录集满足指定的选择条件
     * 
     * @param pageIndex
     *            页次
     * @param pageCount
     *            每页记录条数
     * @param displayField
     *            要显示的列
     * @param condition
     *            选择条件
     * @return 梓元数据信息的xml数据
     */
    public XMLData getMD(int pageIndex, int pageCount, String[] displayField,
            String condition) {
        String sql_select_analog_info = "SYS_METADATA"
                + Tools.addDbLink();
        // The condition is passed through as given. The trailing empty string fills the last
        // argument of getDataByCondition.
        return getDataByCondition(sql_select_analog_info, String
                .valueOf(pageIndex), String.valueOf(pageCount), displayField,
                condition, "");
    }

    /**
     * 根据梓元数据id获取梓元数据信息记录
     * 
     * @param id
     *            梓元数据id
     * @return 梓元数据信息记录
     */
    public XMLData getMDById(String id) {
        String sql_select_analog_info = "SYS_METADATA"
                + Tools.addDbLink();
        // CHR_ID is the same key column that modifyMD updates by, so an id read here can be passed
        // straight to modifyMD.
        return getDataBySingleField(sql_select_analog_info, "CHR_ID", id,
                false);
    }

    /**
     * 根据梓元编码获取梓元数据信息记录
     * 
     * @param code
     *            梓元编码
     * @return 梓元数据信息记录
     */
    public XMLData getMDByCode(String code) {
        String sql_select_analog_info = "SYS_METADATA"
                + Tools.addDbLink();
        return getDataBySingleField(sql_select_analog_info, "FIELD_CODE",
                code, false);
    }

    /**
     * 根据梓元名称获取梓元数据信息记录
     * 
     * @param name
     *            梓元名称
     * @return 梓元数据信息记录
     */
    public XMLData getMDByName(String name) {
        String sql_select_analog_info = "SYS_METADATA"
                + Tools.addDbLink();
        return getDataBySingleField(sql_select_analog_info, "FIELD_NAME",
                name, false);
    }

    /**
     * 向梓元数据表中插入梓元数据信息记录
     * 
     * @param fieldInfo
     *            梓元数据信息
     * @return 插入结果
     * @exception Exception
     *                插入失败时抛出
     */
    public XMLData insertMD(Map fieldInfo) throws Exception {
        return insertData("SYS_METADATA" + Tools.addDbLink(), fieldInfo);
    }

    /**
     * 按照梓元数据id修改梓元数据信息
     * 
     * @param id
     *            梓元数据id
     * @param fieldInfo
     *            更新信息
     * @return 修改结果
     * 
     */
    public XMLData modifyMD(String id, Map fieldInfo) throws Exception {
        // Rows are matched on CHR_ID, the same column getMDById reads.
        return modifyData("SYS_METADATA" + Tools.addDbLink(), "CHR_ID",
                id, fieldInfo);
    }

    /**
     * 根据id删除一项梓元数据
     * 
     * @param id
     *            梓元数据id
     * @return boolean 若删除成功则返回true，否则返回false
     */
    public boolean deleteMD(String id) throws Exception {
        // Deletion goes through getIDDSet() instead of the table helpers, so the SYS_METADATA name
        // with its Tools.addDbLink() suffix is not used here.
        return getIDDSet().deleteMetaData(id);
    }

    /**
     * 获取字段枚举值
     * 
     * @param field_code
     *            字段编码
     * @return 字段枚举值
     * 
     */
    public String getFieldEnumValueString(String field_code) {
        return getIDDSet().getFieldEnumValueString(field_code);
    }

    /**
     * 获取字段枚举值
     * 
     * @param field_code
     *            字段编码
     * @return 字段枚举值列表
     * 
     */
    public List getFieldEnumValueList(String field_code) {
        return getIDDSet().getFieldEnumValueList(field_code);
    }

    /**
     * 插入字段枚举值
     * 
     * @param fieldCode
     *            字段编码
     * @param value
     *            枚举值
     * @return 是否成功
     * @throws Exception
     * 
     */
    public boolean insertFieldEnumValue(String fieldCode, List value)
            throws Exception {
        return getIDDSet().insertFieldEnumValue(fieldCode, value);
    }

    /**
     * 重新设置字段枚举值
     * 
     * @param fieldCode
     *            字段编码
     * @param value
     *            枚举值
     * @return 是否成功
     * @throws Exception
     * 
     */
    public boolean replaceFieldEnumValue(String fieldCode, List value)
            throws Exception {
        return getIDDSet().replaceFieldEnumValue(fieldCode, value);
    }

    /**
     * 删除字段枚举值
     * 
     * @param fieldCode
     *            字段编码
     * @param value
     *            枚举值
     * @return 是否成功
     * @throws Exception
     * 
     */
    public boolean deleteFieldEnumValue(String fieldCode, String value)
            throws Exception {
        return getIDDSet().deleteFieldEnumValue(fieldCode, value);
    }

    /**
     * Same delegation to getIDDSet() as the other enum-value methods. fieldValueSet is handed on
     * unchanged.
     */
    public boolean deleteFieldListValue(String fieldCode, List value,
            String fieldValueSet) throws Exception {
        return getIDDSet().deleteFieldListValue(fieldCode, value, fieldValueSet);
    }

}
