/*
 * Base for the dictionary clients. It fetches the IDDSet and IDictionary services lazily from the
 * bean factory for dictionary.xml and keeps them in static fields shared by all instances. Table
 * reads are funnelled into IDDSet.getData, with page strings turned into ints by toInt. Reads that
 * take no needCount argument use the instance's totalCount flag instead.
 */
package com.milatec.pf.dictionary.client;

import com.milatec.pf.dictionary.interfaces.IDDSet;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.XMLData;

import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

/**
 * 数据字典客户端的公共操作：按表名分页查询、插入、修改。
 * 页次、每页条数以字符串传入，页次 "0" 为不分页。
 */
public class CommonOperation {

    private static final String DICTIONARY_XML = "com/milatec/pf/dictionary/interfaces/dictionary.xml";

    /**
     * Static, so once fetched the service is reused by every client instance.
     */
    private static IDDSet iddSet = null;

    private static IDictionary dictionary = null;

    /**
     * 未给出是否需要总记录数的查询使用此设置
     */
    protected boolean totalCount = false;

    public CommonOperation() {
    }

    public void setTotalCount(boolean totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 数据字典通用服务(sys.ddSetService)
     */
    public static synchronized IDDSet getIDDSet() {
        // The method is synchronized on the class, so concurrent first calls fetch the bean only
        // once. If getBean throws, the field stays null and the next call tries again.
        if (iddSet == null) {
            BeanFactory cfactory = BeanFactoryUtil.getBeanFactory(DICTIONARY_XML);
            iddSet = (IDDSet) cfactory.getBean("sys.ddSetService");
        }
        return iddSet;
    }

    /**
     * 辞典服务(sys.dictionaryService)
     */
    public static synchronized IDictionary getIDictionary() {
        if (dictionary == null) {
            BeanFactory cfactory = BeanFactoryUtil.getBeanFactory(DICTIONARY_XML);
            dictionary = (IDictionary) cfactory.getBean("sys.dictionaryService");
        }
        return dictionary;
    }

    protected static int toInt(String value) {
        // null, empty or blank text gives 0; " 3 " gives 3; non-numeric text throws
        // NumberFormatException.
        return (value == null || value.trim().length() == 0) ? 0 : Integer.parseInt(value.trim());
    }

    public XMLData getData(String tableName, String pageIndex, boolean needCount) {
        // Page count 0 is passed here whatever the page index.
        return getIDDSet().getData(tableName, null, null, null, null, toInt(pageIndex), 0, needCount);
    }

    public XMLData getDataByDispField(String tableName, String pageIndex, String pageCount,
            String[] displayField) {
        return getIDDSet().getData(tableName, displayField, null, null, null, toInt(pageIndex),
                toInt(pageCount), totalCount);
    }

    public XMLData getDataByCondition(String tableName, String pageIndex, String pageCount,
            String[] displayField, String condition, String order) {
        return getIDDSet().getData(tableName, displayField, condition, null, order, toInt(pageIndex),
                toInt(pageCount), totalCount);
    }

    /**
     * 按单个字段取记录，值作为参数传入
     */
    public XMLData getDataBySingleField(String tableName, String field, String value, boolean needCount) {
        // The field name is concatenated into the condition and the value is bound. Conditions
        // start with " and ", as at the other getData callers.
        return getIDDSet().getData(tableName, null, " and " + field + " = ?", new Object[] { value }, null,
                0, 0, needCount);
    }

    public XMLData insertData(String tableName, Map data) throws Exception {
        return getIDDSet().insertData(tableName, data);
    }

    public XMLData modifyData(String tableName, String keyField, String keyValue, Map data) throws Exception {
        return getIDDSet().modifyData(tableName, keyField, keyValue, data);
    }
}
