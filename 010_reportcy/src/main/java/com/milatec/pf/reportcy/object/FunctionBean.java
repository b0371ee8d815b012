/*
 * Describes a function (IDs, names, kind, subsystem, classification, remark, SQL, path) together
 * with a list of parameter objects. Only funcName, funcEName, funcID, funcType, funcRemark,
 * templetID and the parameters go through XML. writeXML emits the scalar fields as attributes of a
 * FunctionBean element, with each IParameter as a nested child, and readXML reads the
 * ParameterBean children first and then those attributes. clone gives the copy its own parameter
 * list of cloned parameters, while every other field is shared with the original.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.BaseUtils;
import com.fr.base.CloneableObject;
import com.fr.base.XMLable;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FunctionBean implements Serializable,CloneableObject,XMLable{
		
    private static final long serialVersionUID = 5302823934810249606L;

    public String getIsFuncOrTemplet() {
        return isFuncOrTemplet;
    }

    public void setIsFuncOrTemplet(String isFuncOrTemplet) {
        this.isFuncOrTemplet = isFuncOrTemplet;
    }

    public String getFuncEName() {
        return funcEName;
    }

    public void setFuncEName(String funcEName) {
        this.funcEName = funcEName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getSQL() {
        return SQL;
    }

    public void setSQL(String oracle) {
        SQL = oracle;
    }

    private String funcID;										//函数编号
    private String templetID;									//模板编号
    private String funcEName;									//函数名称
    private String funcName;									//中文名称
    private String funcType;									//财务函数类型(1 纯函数 3 预算类函数 ；48 数据引入类函数 ; 57 枚举取值函数)
	
	public String toString()
	{
		// Returns funcName, which is null until it is set.
		return this.getFuncName();
	}
	
    private String sysId;										//子系统编号
    private String funcClassify = null;							//财务函数分类
    private String funcRemark;									//函数注释
    private String isFuncOrTemplet;								//是否函数
    /**
     * SQL and path start as empty strings rather than null.
     */
    private String SQL = "";
    private String path = "";									//操作类路径 
    /**
     * This is null until it is set, until readXML meets a ParameterBean (which makes a
     * LinkedList), or until clone (which makes an ArrayList).
     */
    private List parameters;									//财务函数参数
	
	/**
	 * Not copied deeply by clone and not written by writeXML.
	 */
	private List nativeFunctionList = null;						//取数函数生成的SQL

    public String getSysId() {
		return sysId;
	}

	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

    public String getFuncID() {
        return funcID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public String getFuncRemark() {
        return funcRemark;
    }

    public void setFuncRemark(String funcRemark) {
        this.funcRemark = funcRemark;
    }

    public String getTempletID() {
        return templetID;
    }

    public void setTempletID(String templetID) {
        this.templetID = templetID;
    }

    public List getParameters() {
        return parameters;
    }

    public void setParameters(List parameters) {
        this.parameters = parameters;
    }

    public String getFuncClassify() {
        return funcClassify;
    }

    public void setFuncClassify(String funcClassify) {
        this.funcClassify = funcClassify;
    }
    
    public String getFuncType() {
		return funcType;
	}

	public void setFuncType(String funcType) {
		this.funcType = funcType;
	}

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

	public List getNativeFunctionList() {
		return nativeFunctionList;
	}

	public void setNativeFunctionList(List nativeFunctionList) {
		this.nativeFunctionList = nativeFunctionList;
	}

	public Object clone() {
		FunctionBean bean = null;
		try {
			// Object.clone copies every field by reference. Only parameters is replaced below.
			bean = (FunctionBean)super.clone();
						
			List list = null;
			if (parameters == null) {
				// A null list becomes a new empty list. The copy's parameters are then
				// non-null and can be added to, including by readXML.
				list = new ArrayList();
			}else {
				int size = parameters.size();
				list = new ArrayList(size);
				for (int i = 0; i < size; i++) {
					Object obj = parameters.get(i);
					// Entries that are not IParameter are dropped from the copy.
					if (obj instanceof IParameter) {
						IParameter p = (IParameter)obj;
						// Each IParameter must also be a Parameter. Otherwise this throws
						// ClassCastException, which the catch below does not handle.
						list.add(((Parameter)p).clone());
					}
				}
			}
			bean.setParameters(list);
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("",ex);
		}
		// This is null when super.clone was refused.
		return bean;
	}

	/**
	 * Parameters are appended to any list already present, so reading twice into one bean
	 * duplicates them.
	 */
	public void readXML(Element element) {
		NodeList nodelist1 = element.getChildNodes();
        int length = nodelist1.getLength();
        for(int i = 0; i < length; i++)
        {
            Node node = nodelist1.item(i);
            if(node instanceof Element)
            {
                Element element1 = (Element)node;
                String name = element1 .getNodeName() ;
                if ("ParameterBean".equals(name)) {
                	// Each ParameterBean child becomes a new ParameterBean that reads itself from
                	// that child.
                	IParameter bean = new ParameterBean();
                	bean.readXML(element1);
                	if (parameters == null)
                		parameters = new LinkedList();
                	parameters.add(bean);
                }
            }
        }
        
    	// These attributes come from the element itself, not from a child. The XML names differ
    	// from the fields: funcChName maps to funcName, funcEnName to funcEName, and funcKind to
    	// funcType. Absent attributes leave fields unchanged.
    	String tmp = null;
    	if ((tmp = BaseUtils.getAttrValue(element, "funcChName")) != null)
    		this.setFuncName(tmp);
    	if ((tmp = BaseUtils.getAttrValue(element, "funcEnName")) != null)
    		this.setFuncEName(tmp);
    	if ((tmp = BaseUtils.getAttrValue(element, "funcID")) != null)
    		this.setFuncID(tmp);
    	if ((tmp = BaseUtils.getAttrValue(element, "funcKind")) != null)
    		this.setFuncType(tmp);
    	if ((tmp = BaseUtils.getAttrValue(element, "funcRemark")) != null)
    		this.setFuncRemark(tmp);
    	if ((tmp = BaseUtils.getAttrValue(element, "templetID")) != null)
    		this.setTempletID(tmp);
	}

	/**
	 * Null fields are left out, and the attribute names match the ones readXML looks for.
	 */
	public void writeXML(PrintWriter writer) {
		TextXML.xmlElemBegin(writer, "FunctionBean");  
		if (this.getFuncName() != null)
			TextXML.appendSyhToBeginEnd(writer, "funcChName", this.getFuncName());
		if (this.getFuncEName() != null)
			TextXML.appendSyhToBeginEnd(writer, "funcEnName", this.getFuncEName());
		if (this.getFuncID() != null)
			TextXML.appendSyhToBeginEnd(writer, "funcID", this.getFuncID());
		if (this.getFuncType() != null)
			TextXML.appendSyhToBeginEnd(writer, "funcKind", this.getFuncType());
		if (this.getFuncRemark() != null)
			TextXML.appendSyhToBeginEnd(writer, "funcRemark", this.getFuncRemark());
		if (this.getTempletID() != null)
			TextXML.appendSyhToBeginEnd(writer, "templetID", this.getTempletID());
        // Closes the opening tag so that the parameters are written inside the FunctionBean
        // element.
        TextXML.xmlTagEnd(writer) ;

		if (this.getParameters() != null){
			int size = this.getParameters().size();
			for (int i = 0; i < size; i++) {
				Object obj = this.getParameters().get(i);
				// Entries that are not IParameter are skipped, so they are lost on a read-back.
				if (obj instanceof IParameter) {
					IParameter bean = (IParameter)obj;
					bean.writeXML(writer);
				}
			}
		}
        TextXML.xmlElemEnd(writer,"FunctionBean");  
	}
}
