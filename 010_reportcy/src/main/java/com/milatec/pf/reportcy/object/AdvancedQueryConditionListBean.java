/*
 * Ordered list of AdvancedQueryConditionBean entries that reads and writes itself as one
 * AdvanceQueryConditionList element, passing each entry to the bean's own XML methods.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdvancedQueryConditionListBean implements XMLable {
	
    private static final long serialVersionUID = -8464047079224746128L;

	// 多项查询条件组成列表 
    private List conditionBeanList = new ArrayList();
    
    public AdvancedQueryConditionListBean() {}
    
    /**
     * 功能描述：导入功能
     */
    public void readXML(Element element) {
        // A null element leaves the current list. Otherwise the list is replaced, and every child
        // element becomes a condition, even one whose items were all dropped as illegal.
        if (element == null)
            return;
        // 查询列表
        this.conditionBeanList = new ArrayList();
        NodeList subnodeList = element.getChildNodes();
        int subnodeNum = subnodeList.getLength();

        for (int subnodeIndex = 0; subnodeIndex < subnodeNum; subnodeIndex++) {
            Node item = subnodeList.item(subnodeIndex);
            if(item instanceof Element ){
                Element e = (Element)item;
                AdvancedQueryConditionBean condition = new AdvancedQueryConditionBean();
                condition.readXML(e);
                this.conditionBeanList.add(condition);
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        if(this.conditionBeanList == null) return;
        TextXML.xmlElemBegin(writer, "AdvanceQueryConditionList");
        TextXML.xmlTagEnd(writer);
        
        Iterator conditionIter = this.conditionBeanList.iterator();
        while (conditionIter.hasNext()) {
            // Entries must be AdvancedQueryConditionBean. A condition with no table groups writes
            // nothing, so it disappears after a save and reload.
            AdvancedQueryConditionBean condition = (AdvancedQueryConditionBean) conditionIter.next();
            condition.writeXML(writer);

        }

        TextXML.xmlElemEnd(writer, "AdvanceQueryConditionList");
    }
    


    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        AdvancedQueryConditionListBean obj = (AdvancedQueryConditionListBean) super.clone();
        // Copies the list only: the clone holds the same condition beans, so editing a condition
        // through either copy shows in both, while adding or removing entries does not.
        if (this.conditionBeanList != null)
            obj.conditionBeanList = new ArrayList(this.conditionBeanList);
        return obj;
    }

    public List getConditionBeanList() {
        return conditionBeanList;
    }

    public void setConditionBeanList(List conditionBeanList) {
        this.conditionBeanList = conditionBeanList;
    }
}
