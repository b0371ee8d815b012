/*
 * Named set of advanced-query conditions, grouped by table name in a MapList of
 * AdvancedQueryConditionItemBean entries, that persists itself as XML. readXML fills the map from
 * child elements carrying a TableName attribute and keeps only items that report themselves legal.
 * writeXML emits the reverse nesting, with one table group per name. clone rebuilds the map with
 * cloned items, so the copy can be edited without touching the original.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdvancedQueryConditionBean implements XMLable {
    
    private static final long serialVersionUID = -6822189476088426038L;

	/**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // The condition name is the text form, so a bean with no name read or set shows as an
        // empty string.
        return this.conditionName;
    }
    
    // 查询条件的命名名称，例如： A 方案、B方案
    private String conditionName = "";
    
    // 一个查询条件下的每一项内容，每一项的字眼以表的说明划分,例如： 表1的条件项 表2的条件项....
    private MapList conditonItemMap = new MapList();
    
    // 合法性
    private boolean isLegal = true;    
        
    /**
     * 功能描述：从配置文件中读取，装入内存
     */
    public void readXML(Element element) {
        
        if (element == null)
            return;
        
        String temp = "";

        // 查询名称
        temp = BaseUtils.getAttrValue(element, "ConditionName");
        // Without the attribute, the existing name (empty by default) is kept.
        if (temp != null) {
            this.conditionName = temp;
        }
        
        // 读取表的信息
        NodeList subnodeList = element.getChildNodes();
        int subnodeNum = subnodeList.getLength();

        // Each child element is one table group, and its nested elements are parsed as items and
        // appended under its TableName. Nothing is cleared first, so a second readXML call adds to
        // the current map rather than replacing it.
        for (int subnodeIndex = 0; subnodeIndex < subnodeNum; subnodeIndex++) {
            Node table = subnodeList.item(subnodeIndex);
            if (table instanceof Element) {
                Element e = (Element) table;
                String tableName = BaseUtils.getAttrValue(e, "TableName");
                // 没有表名就不处理
                if (StringEx.isEmpty(tableName)) continue;
                // 所有的列值
                NodeList subDeepList = e.getChildNodes();
                int subDeepNum = subDeepList.getLength();
                for (int subDeepIndex = 0; subDeepIndex < subDeepNum; subDeepIndex++) {
                    Node conditionItemNode = subDeepList.item(subDeepIndex);
                    if (conditionItemNode instanceof Element) {
                        Element conditionItemElement = (Element) conditionItemNode;
                        AdvancedQueryConditionItemBean item = new AdvancedQueryConditionItemBean();
                        item.readXML(conditionItemElement);
                        // 只保留合法的条件项
                        if(item.isLegal()){
                            this.conditonItemMap.add(tableName, item);
                        }                        
                    }
                }
            }
        }

    }
    
    public void writeXML(PrintWriter writer) {    
        
	   
	    // With no table groups nothing is written, not even the condition name, so such a
	    // condition is lost on a save and reload.
	    if ((this.conditonItemMap == null)||(this.conditonItemMap.size() < 1)) return;
	    
        // The name is written via appendSyhToBeginEnd under the same ConditionName key that
        // readXML reads, before the start tag is closed.
        TextXML.xmlElemBegin(writer, "AdvanceQueryCondition");
        TextXML.appendSyhToBeginEnd(writer, "ConditionName",
                this.conditionName);
        TextXML.xmlTagEnd(writer);
        Set keySet = this.conditonItemMap.keySet();
        Iterator keyIter = keySet.iterator();
        while (keyIter.hasNext()) {
            String tableName = (String) keyIter.next();
            List conditionItemList = this.conditonItemMap.getList(tableName);
            // 如果表条件下没有条件项或表名称为''则不导出
            if ("".equals(tableName)||conditionItemList.size() < 1) continue;
            TextXML.xmlElemBegin(writer, "TableCondition");
            TextXML.appendSyhToBeginEnd(writer, "TableName", tableName);
            TextXML.xmlTagEnd(writer);

            Iterator conditionItemIter = conditionItemList.iterator();
            
            while (conditionItemIter.hasNext()) {
                Object obj = conditionItemIter.next();
                // Non-item entries are skipped here, and item writeXML skips illegal items itself,
                // so a table group can still be written with no Item children.
                if (obj instanceof AdvancedQueryConditionItemBean) {
                    AdvancedQueryConditionItemBean item = (AdvancedQueryConditionItemBean) obj;
                    item.writeXML(writer);
                }
            }
            TextXML.xmlElemEnd(writer, "TableCondition");
        }

        TextXML.xmlElemEnd(writer, "AdvanceQueryCondition");
    }
    
    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the map reference, so the map is replaced below with one holding
        // cloned items; a null map stays null.
        AdvancedQueryConditionBean obj = (AdvancedQueryConditionBean) super.clone();
        if (this.conditonItemMap != null) {
            MapList newMap = new MapList();
            Iterator keyIter = this.conditonItemMap.keySet().iterator();
            while (keyIter.hasNext()) {
                String tableName = (String) keyIter.next();
                Iterator itemIter = this.conditonItemMap.getList(tableName).iterator();
                while (itemIter.hasNext()) {
                    // Every entry is cast to AdvancedQueryConditionItemBean, so the map must hold
                    // only items, as readXML ensures.
                    newMap.add(tableName, ((AdvancedQueryConditionItemBean) itemIter.next()).clone());
                }
            }
            obj.conditonItemMap = newMap;
        }
        
        return obj;
    }


	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	public MapList getConditonItemMap() {
		return conditonItemMap;
	}

	public void setConditonItemMap(MapList conditonItemMap) {
		this.conditonItemMap = conditonItemMap;
	}

	/**
	 * @return isLegal
	 */
	public boolean isLegal() {
		// Defaults to true and changes only through setLegal; neither readXML nor writeXML
		// consults it.
		return isLegal;
	}

	/**
	 * @param isLegal 要设置的 isLegal
	 */
	public void setLegal(boolean isLegal) {
		this.isLegal = isLegal;
	}
}
