/*
 * Holds the settings of one summary grouping column: whether it is enabled, the fill direction
 * used when the grouping tree is dropped, whether the column takes part in paging, and the
 * aggregate function name, which defaults to SumOf. writeXML emits a single
 * SummayColumnDrogAttribute element that carries all four values as attributes. readXML looks for
 * that element among the children of the element it is given, so a caller must wrap it, as
 * SimpleDetialRuntimeBean does.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 汇总表字段设置
 *
 */
public class SummayColumnDrogAttributeBean  implements Serializable, XMLable{
	//当前单元格方向
	public static final int DIRECTION_CURRENT_CELL=0;
	//从上向下填充同样字段
	public static final int DIRECTION_UP_TO_BOTTOM=1;
	//从下向上填充同样字段
	public static final int DIRECTION_BOTTOM_TO_UP=2;
	/**
	 * 填充设置默认值
	 */
	public static final int DIRECTION_DEFAULT=0;

	private static final long serialVersionUID = 5726844133920250062L;

	//汇总分组字段可使用标志
	private boolean enable = false;

	//汇总分组树被拖放时填充的方向
	//0：当前单元格
	//1：从上向下填充同样字段
	//2：从下向上填充同样字段
	private int fillDirection=DIRECTION_DEFAULT;

	//当前字段是否参与翻页
	private boolean isPage = false;

	//汇总方式
	private String functionType = "SumOf";

	/**
	 * @return the enable
	 */
	public boolean isEnable() {
		return enable;
	}

	/**
	 * @param enable the enable to set
	 */
	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * @return the fillDirection
	 */
	public int getFillDirection() {
		return fillDirection;
	}

	/**
	 * @param fillDirection the fillDirection to set
	 */
	public void setFillDirection(int fillDirection) {
		this.fillDirection = fillDirection;
	}

	public void readXML(Element element) {
		String tmpName=null;
		Element tmpElem=null;
		Node tmpNode=null;
		NodeList nodes=element.getChildNodes();
		int length=nodes.getLength();
		String tmpVal=null;
		for (int i = 0; i < length; i++) {
			tmpNode=nodes.item(i);
			if(tmpNode instanceof Element){
				tmpElem=(Element)tmpNode;
				tmpName=tmpElem.getTagName();

				//SummayColumnDrogAttribute
				if("SummayColumnDrogAttribute".equals(tmpName)){
					//enable
					if((tmpVal=BaseUtils.getAttrValue(tmpElem, "enable"))!=null){
						this.setEnable(StringEx.parseBoolean(tmpVal, false));
					}
					//fillDirection
					if((tmpVal=BaseUtils.getAttrValue(tmpElem, "fillDirection"))!=null){
						// fillDirection is not range-checked, so any integer is kept; 0, the
						// DIRECTION_CURRENT_CELL value, is passed as the fallback for parsing.
						this.setFillDirection(StringEx.parseInt(tmpVal, 0));
					}
					//functionType
					if((tmpVal=BaseUtils.getAttrValue(tmpElem, "functionType"))!=null){
						this.setFunctionType(tmpVal);
					}
					//isPage
					if((tmpVal=BaseUtils.getAttrValue(tmpElem, "isPage"))!=null){
						this.setPage(StringEx.parseBoolean(tmpVal, false));
					}
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		//<SummayColumnDrogAttribute enable="true" fillDirection="2" isPage="false" functionType="SumOf"></SummayColumnDrogAttribute>
		TextXML.xmlElemBegin(writer, "SummayColumnDrogAttribute");
		TextXML.appendSyhToBeginEnd(writer, "enable", isEnable()+"");
		TextXML.appendSyhToBeginEnd(writer, "fillDirection", getFillDirection());
		TextXML.appendSyhToBeginEnd(writer, "isPage", isPage()+"");
		TextXML.appendSyhToBeginEnd(writer, "functionType", getFunctionType());
		TextXML.xmlElemEnd(writer);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return the functionType
	 */
	public String getFunctionType() {
		return functionType;
	}

	/**
	 * @param functionType the functionType to set
	 */
	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	/**
	 * @return the isPage
	 */
	public boolean isPage() {
		return isPage;
	}

	/**
	 * @param isPage the isPage to set
	 */
	public void setPage(boolean isPage) {
		this.isPage = isPage;
	}
}
