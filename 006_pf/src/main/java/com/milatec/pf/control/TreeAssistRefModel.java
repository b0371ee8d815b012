/*
 * Resolves a value to a record of a tree reference model. When the loaded data lacks the key and
 * the model is not limited to existing data, it runs the query, rebuilds the key index and tries
 * the key again, then the name.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.assist.AbstractAssistSourceRefModel;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;

/**
 * 树参照模型：界面直接给输入框的值，可能是模型尚未载入的主键（如无数据源、打开对话框时才载入数据的
 * 用户树），也可能是输入框显示的"编码 名称"文字（如补录凭证按存下的编码、名称设单位）。当前数据中
 * 找不到时，载入模型的全部数据，按主键、再按"编码 名称"查找。
 */
public abstract class TreeAssistRefModel extends AbstractAssistSourceRefModel {
    public TreeAssistRefModel() {
        super();
    }

    protected Object getRecordByKey(Object keyValue) {
        Object recordObj = super.getRecordByKey(keyValue);
        if (recordObj == null && !isSetValueByExistingData()) {
            this.excuteQuery();
            // The index must be rebuilt after excuteQuery so that dataIndexesByKey covers the
            // freshly loaded data before the second lookup.
            super.createKeyIndexes(this.data, true);
            recordObj = dataIndexesByKey.get(keyValue);
            if (recordObj == null) {
                recordObj = getRecordByName(keyValue.toString());
            }
        }
        return recordObj;
    }

    /**
     * 值对应的记录，按 getRecordByKey 查找
     */
    public XMLData getDataByValue(Object value) {
        // For an array value, only its first element is used as the key.
        if (value instanceof Object[]) {
            value = ((Object[]) value)[0];
        }
        return value == null ? null : MapBeanWrapper.changeObj2XMLData(getRecordByKey(value));
    }
}
