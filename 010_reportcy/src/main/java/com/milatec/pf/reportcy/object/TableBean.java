/*
 * Describes a table by name, display name and data source together with a list of parameter beans,
 * and round-trips it through a TableBean XML element. writeXML puts the three names as attributes
 * on the opening tag and then lets each parameter write itself as a child; readXML reverses this,
 * turning each child element into a ParameterBean. clone copies each parameter, and
 * equals(TableBean) matches tables by name and data source only.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 表对象
 *
 */
public class TableBean implements XMLable {
    private static final long serialVersionUID = 2304211300043725636L;
    /**
     * 表名
     */
    private String name;
    private String disPlayName; // 表的显示名称.
    /**
     * 表所属的数据源
     */
    private String dataSource;
    /**
     * 输入框参数列表
     */
    private List fieldList;

    /**
     * @return the disPlayName
     */
    public String getDisplayName() {
        return disPlayName;
    }

    /**
     * @param disPlayName the disPlayName to set
     */
    public void setDisplayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        // Always begins with name, which prints as null when unset; the other two parts appear
        // only when set. Example: name T1, no display name, data source DS gives
        // name=T1;dataSource=DS.
        StringBuffer tableStr = new StringBuffer();
        tableStr.append("name=").append(name).append(";");
        if (disPlayName != null) {
            tableStr.append("displayName=").append(disPlayName).append(";");
        }
        if (dataSource != null) {
            tableStr.append("dataSource=").append(dataSource);
        }
        return tableStr.toString();
    }

    /**
     * @return the fieldList
     */
    public List getFieldList() {
        return fieldList;
    }

    /**
     * @param fieldList the fieldList to set
     */
    public void setFieldList(List fieldList) {
        this.fieldList = fieldList;
    }

    /**
     * @param element
     */
    public void readXML(Element element) {
        String name = element.getNodeName();
        // An element with any other name is ignored and the bean keeps every field as it was,
        // including its old fieldList.
        if (!"TableBean".equalsIgnoreCase(name)) {
            return;
        }
        // The list is replaced, not appended to, on each read, and every child element, whatever
        // its tag, is handed to a new ParameterBean.
        fieldList = new ArrayList();
        NodeList nodelist = element.getChildNodes();
        int length = nodelist.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodelist.item(i);
            if (node instanceof Element) {
                Element element1 = (Element) node;
                IParameter bean = new ParameterBean();
                bean.readXML(element1);
                fieldList.add(bean);
            }
        }
        // Attributes are applied after the children; an absent attribute leaves its field
        // unchanged.
        String tmp;
        if ((tmp = BaseUtils.getAttrValue(element, "name")) != null) {
            this.setName(tmp);
        }
        if ((tmp = BaseUtils.getAttrValue(element, "displayName")) != null) {
            this.setDisplayName(tmp);
        }
        if ((tmp = BaseUtils.getAttrValue(element, "dataSource")) != null) {
            this.setDataSource(tmp);
        }
    }

    /**
     * @see XMLable#writeXML(PrintWriter)
     */
    public void writeXML(PrintWriter writer) {
        TextXML.xmlElemBegin(writer, "TableBean");
        if (this.getName() != null) {
            TextXML.appendSyhToBeginEnd(writer, "name", this.getName());// 输出表的名称
        }
        if (this.getDisplayName() != null) {
            TextXML.appendSyhToBeginEnd(writer, "displayName", this.getDisplayName());// 输出表的显示名称
        }
        if (this.getDataSource() != null) {
            TextXML.appendSyhToBeginEnd(writer, "dataSource", this.getDataSource());// 输出表数据源
        }
        TextXML.xmlTagEnd(writer);
        writer.println();
        // Parameters are written after the attributes and before the closing TableBean tag, so
        // readXML finds them as the element's children.
        if (fieldList != null && fieldList.size() > 0) {
            Iterator it = fieldList.iterator();
            while (it.hasNext()) {
                IParameter bean = (IParameter) it.next();
                bean.writeXML(writer);
            }
        }
        TextXML.xmlElemEnd(writer, "TableBean");
        writer.println();
    }

    public Object clone() {
        TableBean bean = null;
        try {
            // Object.clone gives a shallow copy first; the loop then clones each parameter, which
            // must be a Parameter or the cast throws ClassCastException.
            bean = (TableBean) super.clone();
            List list = new ArrayList();
            if (this.fieldList != null) {
                Iterator it = this.fieldList.iterator();
                while (it.hasNext()) {
                    IParameter paramBean = (IParameter) it.next();
                    IParameter cloneBean = (IParameter) ((Parameter) paramBean)
                            .clone();
                    list.add(cloneBean);
                }
            }
            // Only a non-empty result replaces the list; when fieldList is null or empty the copy
            // keeps the reference taken by the shallow copy.
            if (list.size() > 0) {
                bean.fieldList = list;
            }
        } catch (CloneNotSupportedException e) {
            // On CloneNotSupportedException the error is logged and null is returned.
            Log.logger.error("", e);
        }
        return bean;
    }

    /**
     * True only when this bean's name and data source are both non-null and equal to obj's;
     * display name and parameters play no part. Example: two beans named T1 on DS are equal even
     * with different parameter lists, while a bean whose name is null equals nothing.
     */
    public boolean equals(TableBean obj) {
        if (obj == null) {
            return false;
        }
        if (this.getName() != null && this.getDataSource() != null) {
            if (this.getName().equals(obj.getName())
                    && this.getDataSource().equals(obj.getDataSource())) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * @return the dataSource
     */
    public String getDataSource() {
        return dataSource;
    }

    /**
     * @param dataSource the dataSource to set
     */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
