/*
 * Carries the authority filter settings for one table: the filter type, whether the filter's WHERE
 * clause has a CCID, whether missing authority shows no data, and the table name and alias. asXML
 * renders them into a StringBuffer as an Attributes element plus optional Name and TableAlias
 * elements. writeXML prints that rendering, and readXML parses the same three elements back into
 * the fields.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.ifun.IAuthorityByPlatform;
import com.milatec.pf.reportcy.common.util.AuthorityFilterType;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AuthorityByPlatformBean implements IAuthorityByPlatform {
	private static final long serialVersionUID = 8566845342652843272L;
	/**
	 * 权限过滤类型
	 */
	protected int authorityFilterType = -1;
	/**
	 * 权限过滤WHERE子句中是否存在CCID
	 */
	protected boolean hasCCIDWhenAuthorityFilter = false;
	/**
	 * 权限不存在情况下是否显示无数据
	 */
	protected boolean displayNoOrgData = false;
    /**
     * 表名称
     */
    protected String name = null;
	/**
	 * 表别名
	 */
	protected String tableAlias = null;
	public AuthorityByPlatformBean(){

	}
    public AuthorityByPlatformBean(String name, String tableAlias){
        this.name = name;
        this.tableAlias = tableAlias;
    }
	/**
	 * All fields are primitives or immutable Strings, so the shallow copy from Object.clone does
	 * not depend on this instance afterwards; CloneNotSupportedException is passed to the caller.
	 */
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
	public int getAuthorityFilterType() {
		return authorityFilterType;
	}

	public boolean hasCCIDWhenAuthorityFilter() {
		return hasCCIDWhenAuthorityFilter;
	}

	public void setAuthorityFilterType(int authorityFilterType) {
		this.authorityFilterType = authorityFilterType;
	}

	public void setHasCCIDWhenAuthorityFilter(boolean hasCCIDWhenAuthorityFilter) {
		this.hasCCIDWhenAuthorityFilter = hasCCIDWhenAuthorityFilter;
	}


	/**
	 *       <Attributes authorityFilterType="" hasCCIDWhenAuthorityFilter="" displayNoOrgData=""/>
	 *       <Name></Name>
	 *       <TableAlias></TableAlias>
	 * @param buffer
	 */
	public void asXML(StringBuffer buffer){
		// A null buffer makes this a no-op.
		if(buffer == null)
			return;
		// The three flags are always written, while Name and TableAlias appear only when
		// non-empty, so reading back an empty name leaves the reader's name at its previous value,
		// which is null on a fresh bean.
		buffer.append("<Attributes");
		AsXMLUtil.append(buffer, "authorityFilterType",getAuthorityFilterType());
		AsXMLUtil.append(buffer, "hasCCIDWhenAuthorityFilter",hasCCIDWhenAuthorityFilter());
		AsXMLUtil.append(buffer, "displayNoOrgData", isDisplayNoOrgData());
		buffer.append("/>");
		String name = getName();
		if(!StringEx.isEmpty(name)){
			buffer.append("<Name>");
			AsXMLUtil.appendCDATA(buffer, name);
			buffer.append("</Name>");
		}
		String tableAlias = getTableAlias();
		if(!StringEx.isEmpty(tableAlias)){
			buffer.append("<TableAlias>");
			AsXMLUtil.appendCDATA(buffer, tableAlias);
			buffer.append("</TableAlias>");
		}
	}


    /**
     *       <Attributes authorityFilterType="" hasCCIDWhenAuthorityFilter="" displayNoOrgData=""/>
     *       <Name></Name>
     *       <TableAlias></TableAlias>
     * @param element
     */
	public void readXML(Element element){
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		for(int i = 0; i < length; i++){
			Node tmpNode = nodeList.item(i);
			if(tmpNode instanceof Element){
				Element tmpElem = (Element)tmpNode;
				String tmpName = tmpElem.getTagName();
				if("Attributes".equals(tmpName)){
					String tmpVal;
					// Only attributes that are present are applied; boolean flags that fail to
					// parse become false.
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "authorityFilterType")) != null){
						this.setAuthorityFilterType(
							StringEx.parseInt(tmpVal,
								AuthorityFilterType.AUTHORITY_TYPE_FU_1_EMPTY.intValue()));
					}
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "hasCCIDWhenAuthorityFilter")) != null){
						this.setHasCCIDWhenAuthorityFilter(StringEx.parseBoolean(tmpVal, false));
					}
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "displayNoOrgData")) != null){
						this.setDisplayNoOrgData(StringEx.parseBoolean(tmpVal, false));
					}
				} else if ("Name".equals(tmpName)){
					// Unlike the attributes, these elements overwrite the field even when
					// getElementValue returns null.
					String tmpVal = BaseUtils.getElementValue(tmpElem);
					this.setName(tmpVal);
				} else if("TableAlias".equals(tmpName)){
					String tmpVal = BaseUtils.getElementValue(tmpElem);
					this.setTableAlias(tmpVal);
				}
			}
		}
	}
	public void writeXML(PrintWriter writer){
		// Builds the whole fragment in memory first and prints it as one line.
		StringBuffer buffer = new StringBuffer();
		asXML(buffer);
		writer.println(buffer.toString());
	}
	public String getName(){
		return this.name;
	}
	public String getTableAlias(){
		return this.tableAlias;
	}
	public void setName(String name){
		this.name = name;
	}
	public void setTableAlias(String tableAlias){
		this.tableAlias = tableAlias;
	}
	public boolean isDisplayNoOrgData(){
		return displayNoOrgData;
	}
	public void setDisplayNoOrgData(boolean displayNoOrgData){
		this.displayNoOrgData = displayNoOrgData;
	}
}
