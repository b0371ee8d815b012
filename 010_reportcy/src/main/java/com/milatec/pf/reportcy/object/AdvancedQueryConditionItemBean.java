/*
 * One clause of an advanced query: optional brackets, a column, a comparison operator, an
 * InputValueBean holding the value, an and/or connector, and a readable description. readXML and
 * writeXML round-trip it as an Item element with attributes and a nested value element, and
 * writeXML drops it unless isLegal holds. createFirstConditionItem turns it into an SQL condition
 * fragment, and createConditionItem prefixes that with the connector for a later clause.
 * createConditionDescription builds display text and stores it as the description.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.report.ui.advancedquery.InputValueBean;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 功能描述: 同一配置项目中的每一个条件组成部分
 */
public class AdvancedQueryConditionItemBean implements XMLable {
	
    private static final long serialVersionUID = 2319437204236183392L;
    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Falls back to an empty string until a description is read, set or generated.
        if (this.conditionDescription != null) {
            return this.conditionDescription;
        } 
            return "";       
        
    }    
    
    // 左括号，例如：（
    private String leftBracket = "";

    // 要比较的列名称
    private String columnName;
    
    
    // 如何比较这个列 像等于、大于等等
    private String comparision;
    
    // 输入值封装对象
    private InputValueBean inputValue;
    
    // 右括号，例如：）
    private String rightBracket = "";
    
    // 连接方式：并且 或 或者
    private String connectChar;
    
    // 使用易于理解的描述来说明查询条件的设定项目
    private String conditionDescription ;
    
    public AdvancedQueryConditionItemBean() {}
    
  
    public void readXML(Element element) {
        if (element == null)
            return;
        String temp = "";

        // 左括号 
        temp = BaseUtils.getAttrValue(element, "LeftBracket");
        // Each attribute overrides the current value only when present, so the brackets stay ""
        // and the other fields stay null when absent.
        if (temp != null) {
            this.leftBracket = temp;
        }
        
        // 列名称；
        temp = BaseUtils.getAttrValue(element, "ColumnName");
        if (temp != null) {
            this.columnName = temp;
        }

        // 比较选项,例如："等于 大于" 等等；
        temp = BaseUtils.getAttrValue(element, "Comparision");
        if (temp != null) {
            this.comparision = temp;
        }

        //右括号
        temp = BaseUtils.getAttrValue(element, "RightBracket");
        if (temp != null) {
            this.rightBracket = temp;
        }
        
        //连接符号 (并且 或 或者)
        temp = BaseUtils.getAttrValue(element, "ConnectChar");
        if (temp != null) {
            this.connectChar = temp;
        }
        
        // 描述信息
        temp = BaseUtils.getAttrValue(element, "ConditionDescription");
        if (temp != null) {
            this.conditionDescription = temp;
        }
        
        // 读取具体值
        NodeList subnodeList = element.getChildNodes();
        int subnodeNum = subnodeList.getLength();
        
        // Every child element is parsed as an InputValueBean and set in turn, so with several
        // children only the last one is kept.
        for (int subnodeIndex = 0; subnodeIndex < subnodeNum; subnodeIndex++) {
            Node value = subnodeList.item(subnodeIndex);
            if ( value instanceof Element) {
                Element e = (Element) value;
                InputValueBean inputValueBean = new InputValueBean();
                inputValueBean.readXML(e);
                this.setInputValue(inputValueBean);
                
            }
        }
        
    }

    public void writeXML(PrintWriter writer) {
        // 不合法的条件项不写出
        if (!this.isLegal()) return;
        
        
        // Attribute keys mirror the ones readXML reads, and the value element follows the closed
        // start tag as its only child.
        TextXML.xmlElemBegin(writer, "Item");
        TextXML.appendSyhToBeginEnd(writer, "LeftBracket", this.leftBracket);
        TextXML.appendSyhToBeginEnd(writer, "ColumnName", this.columnName);
        TextXML.appendSyhToBeginEnd(writer, "Comparision", this.comparision);
        TextXML.appendSyhToBeginEnd(writer, "RightBracket", this.rightBracket);

        TextXML.appendSyhToBeginEnd(writer, "ConnectChar", this.connectChar);
        
        TextXML.appendSyhToBeginEnd(writer, "ConditionDescription", this.conditionDescription);
       
        TextXML.xmlTagEnd(writer);

        // 输出参数值
        if (this.getInputValue() != null) {
            this.getInputValue().writeXML(writer);
        }
        
        TextXML.xmlElemEnd(writer, "Item");
    }
    
    /**
     * 功能描述：判断当前条件项目是否合法；
     * 左括号或右括号为null，或列名、比较选项、输入值、连接符号没有值时不合法
     */
    public boolean isLegal(){
        // A fresh bean is illegal until column, comparison, value and connector are all set, while
        // the brackets already pass as "".
        return !(
                this.leftBracket == null ||
                this.rightBracket == null||
                StringEx.isEmpty(this.columnName)||
                StringEx.isEmpty(this.comparision)||
                this.inputValue==null||
                StringEx.isEmpty(this.connectChar) );
                
    }
    
    public String createConditionItem(){
        if (!this.isLegal()){
            return "";
        }
        // 制作首个条件
        String condition = this.createFirstConditionItem();
        // 条件为空时返回空串
        if(StringEx.isEmpty(condition)) return "";
        StringBuffer tempString = new StringBuffer();
        // Only the exact text 并且 yields and; any other connector yields or. E.g. connector 并且 with
        // first item " (NAME = 'x') " gives " and (NAME = 'x') ".
        if(this.connectChar.equals("并且")){
            tempString.append(" and");
        }else{
            tempString.append(" or");
        }
        tempString.append(condition);
        if(Log.isDebugEnabled()){
            Log.logger.debug(tempString.toString());
        }
     
        return tempString.toString();
    }
    
    public String createFirstConditionItem(){
        if (!this.isLegal()){
            return "";
        }
        
        // 取得用于sql的值
        String value = this.inputValue.getValueForSQL();
        StringBuffer tempString = new StringBuffer();
        // The left bracket is trimmed and preceded by a space, and the column follows with no gap,
        // e.g. "(" and NAME give " (NAME".
        tempString.append(" " + this.leftBracket.trim());
        if(this.comparision.equals("like")||this.comparision.equals("not like")){
            
            tempString.append(this.columnName);
            tempString.append(" " + this.comparision);            
            // The first and last characters of the value are stripped and the rest is wrapped in
            // %, so 'abc' with its quotes becomes '%abc%'. A null value or one shorter than two
            // characters gives '%%'.
            tempString.append(" '%" + (value == null || value.length() < 2 ? "" : value.substring(1,value.length()-1)) + "%'");
           
        }
        else if(this.comparision.equals("=")){
            
            // A null value turns = into is null. An empty value matches either an empty string or
            // null, e.g. " (NAME = '' or NAME is null)".
            if(value == null){
                tempString.append(this.columnName + " is null");
            }else if("".equals(value)){
                tempString.append(" (" + this.columnName + " = ''");
                tempString.append(" or " + this.columnName + " is null)");
            }else{
                tempString.append(this.columnName + " = " + value);
            }
        }
        else if(this.comparision.equals("<>")){
            
            // Mirrors the = case: null becomes is not null, and an empty value requires a column
            // that is neither empty nor null.
            if(value == null){
                tempString.append(this.columnName + " is not null");
            }else if("".equals(value)){
                tempString.append(" (" + this.columnName + " <> ''");
                tempString.append(" and " + this.columnName + " is not null)");
            }else{
                tempString.append(this.columnName + " <> " + value);
                
            }
        }else if(this.comparision.equals("包含")){
            // 包含 and 不包含 map to in and not in, with the value appended directly after the keyword.
            tempString.append(this.columnName + " in " + value);
        }else if(this.comparision.equals("不包含")){
            tempString.append(this.columnName + " not"  + " in " + value);
        }else{            
            // Any other operator, such as >, is written between column and value as given.
            tempString.append(this.columnName);
            tempString.append(" " + this.comparision + " " + value);
        }
        // Full example: (, NAME, =, 'x' and ) yield " (NAME = 'x') " with a trailing space.
        tempString.append(this.rightBracket.trim()+ " ");
        if(Log.isDebugEnabled()){
            Log.logger.debug(tempString.toString());
        }
        return tempString.toString();
    }
     
    /**
     * Requires a non-null InputValueBean and brackets. Shows the display value, or 空 when the SQL
     * value is null or empty. E.g. connector 并且, bracket (, table T, field F, = and display x give
     * "并且( T.F = x )". It also overwrites conditionDescription, which changes toString.
     */
    public String createConditionDescription(String tableDisplayName,String paramChName){    
        
        StringBuffer tempString = new StringBuffer();
        tempString.append(this.connectChar).append(this.leftBracket.trim()+ " ");
        tempString.append(tableDisplayName + "." + paramChName);
        tempString.append(" " + this.comparision + " ");
        // 开放给用户的不用解析成sql
        String displayValue = this.inputValue.getDisplayValue();
        String value = this.inputValue.getValueForSQL();
        if(StringEx.isEmpty(value)){
            tempString.append( "空");
        }else{
            tempString.append(displayValue);
        }
        tempString.append(" " + this.rightBracket.trim());
        this.setConditionDescription(tempString.toString());
        return tempString.toString();
    }
    /**
     * 功能描述：需要进行深度克隆
     */   
    public Object clone(){
        AdvancedQueryConditionItemBean returnBean = null;
        try {
            // The String fields are shared by super.clone and the InputValueBean is cloned, so
            // editing the copy's value does not reach the original; inputValue must be non-null
            // here.
            returnBean = (AdvancedQueryConditionItemBean) super.clone();
            InputValueBean newInputVAlue = (InputValueBean)this.inputValue.clone();
            returnBean.setInputValue(newInputVAlue);
        } catch (CloneNotSupportedException e) {
            // If cloning is refused, the error is logged and null is returned.
            Log.logger.error("",e);
        }
        return returnBean;
        
    }

    public String getColumnName() {
        return columnName;
    }


    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }


    public String getComparision() {
        return comparision;
    }


    public void setComparision(String comparision) {
        this.comparision = comparision;
    }


    public String getConditionDescription() {
        return conditionDescription;
    }


    public void setConditionDescription(String conditionDescription) {
        this.conditionDescription = conditionDescription;
    }


    public String getConnectChar() {
        return connectChar;
    }


    public void setConnectChar(String connectChar) {
        this.connectChar = connectChar;
    }


    public String getLeftBracket() {
        return leftBracket;
    }


    public void setLeftBracket(String leftBracket) {
        this.leftBracket = leftBracket;
    }


    public String getRightBracket() {
        return rightBracket;
    }


    public void setRightBracket(String rightBracket) {
        this.rightBracket = rightBracket;
    }

    /**
     * @return the inputValue
     */
    public InputValueBean getInputValue() {
        return inputValue;
    }

    /**
     * @param inputValue the inputValue to set
     */
    public void setInputValue(InputValueBean inputValue) {
        this.inputValue = inputValue;
    }
}
