package com.milatec.pf.dictionary.interfaces;

import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;

/**
 * 数据字典表的通用操作(分页查询、插入、修改、删除)及元数据枚举值维护，
 * 维度值的按条件查询沿用 IDDElement。
 */
public interface IDDSet extends IDDElement {

    /**
     * 分页查询数据字典表
     * @param tableName 表名
     * @param displayField 要显示的列，为空时取全部列
     * @param condition 以 and 开头的条件，值以 ? 占位
     * @param params 条件中 ? 对应的值
     * @param order 排序子句
     * @param pageIndex 页次，0 为不分页
     * @param pageCount 每页记录条数
     * @param needTotalCount 是否返回总记录数(total_count)
     * @return 记录在 row 下的 xml 数据
     */
    public XMLData getData(String tableName, String[] displayField, String condition, Object[] params,
            String order, int pageIndex, int pageCount, boolean needTotalCount);

    /**
     * 插入一条记录，未给出 chr_id 时生成；返回插入后的记录
     */
    public XMLData insertData(String tableName, Map data) throws Exception;

    /**
     * 按 keyField = keyValue 修改记录，返回修改后的记录
     */
    public XMLData modifyData(String tableName, String keyField, String keyValue, Map data) throws Exception;

    public boolean deleteData(String tableName, String keyField, String keyValue) throws Exception;

    /** 新增联动关系(主表及明细)，返回关系 id */
    public String insertRelation(XMLData relationData) throws Exception;

    public boolean modifyRelation(XMLData relationData) throws Exception;

    public boolean deleteRelation(String relationId) throws Exception;

    public boolean deleteMetaData(String id) throws Exception;

    public String getFieldEnumValueString(String fieldCode);

    public List getFieldEnumValueList(String fieldCode);

    public boolean insertFieldEnumValue(String fieldCode, List value) throws Exception;

    public boolean replaceFieldEnumValue(String fieldCode, List value) throws Exception;

    public boolean deleteFieldEnumValue(String fieldCode, String value) throws Exception;

    public boolean deleteFieldListValue(String fieldCode, List value, String fieldValueSet) throws Exception;
}
