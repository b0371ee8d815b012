package com.milatec.pf.report.systemmanager.reportmanager.model;

import com.milatec.pf.report.systemmanager.glquery.util.UUIDRandom;

import java.io.Serializable;

/**
 * One report column definition. Each int flag has a paired *Name display text: "否" for 0, "是" for
 * any other value. The pair stays in step only when the flag is set through its setter. Writing
 * the public fields directly leaves the name stale.
 */
public class ReportColItem implements Serializable {
	public String ColID; // 列ID GUID
	public int colIndex; // 列索引
	public int refIndex; // 参照列索引
	public String colCode; // 列编号
	public String colDispName; // 列显示名称
	public String colField; // 列取值字段 或 公式
	public int dispWidth; // 显示宽度
	public int orderIndex; // 显示顺序号
	public int bLevel; // 开始层次
	public int eLevel; // 结束层次
	public String refDataSource; // 参照类型
	public int intNumber; // 小数位数
	public String remark; // 备注
	public int isCross; // 跨页显示
    public String isCrossName; // 跨页显示
	public String colAlign; // 对齐方式
    public String colAlignName; // 对齐方式
	public int isTotal; // 合计显示
    public String isTotalName; // 合计显示
	public int isMultiLevel; // 多层次
    public String isMultiLevelName; // 多层次
	public int isNumber; // 是否数值型
    public String isNumberName; // 是否数值型
	public int isEnable; // 是否启用
    public String isEnableName; // 是否启用
	/**
	 * Column type codes: 1 simple, 2 element, 3 summary, 11 reference, 12 calculated. Only these
	 * get a colTypeName.
	 */
	public int colType; // 列类型 1=简单列，2=要素列，3=汇总列，11=参照列， 12=计算列
    public String  colTypeName; // 列类型
	public String ReportID; // 报表ID GUID
	public int isVisual; // 是否可见
    public String isVisualName; // 是否可见
    public String eleDispMode; // 要素列在取数时的显示方式
    public String unionName; // 联动名称
    public int isDispOther; // 是否查询所有
	
	
	/**
	 * @return Returns the reportID.
	 */
	public String getReportID() {
		return ReportID;
	}
	/**
	 * @param reportID The reportID to set.
	 */
	public void setReportID(String reportID) {
		ReportID = reportID;
	}
    public String getUnionName() {
        return this.unionName;
    }
    public void setUnionName(String unionName) {
        this.unionName = unionName;
    }
	/**
	 * @return the colID
	 */
	public String getColID() {
		return ColID;
	}
	/**
	 * @param colID the colID to set
	 */
	public void setColID(String colID) {
		ColID = colID;
	}
	
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the isEnable
	 */
	public int getIsEnable() {
		return isEnable;
	}
    public void setEleDispMode(String eleDispMode) {
        this.eleDispMode = eleDispMode;
    }
    public String getEleDispMode() {
        return this.eleDispMode;
    }
    public int getIsDispOther() {
        return isDispOther;
    }
    public void setIsDispOther(int isDispOther) {
        this.isDispOther = isDispOther;
    }
	/**
	 * @param iEnable the isEnable to set
	 */
	public void setIsEnable(int iEnable) {
		this.isEnable = iEnable;
        // Keeps isEnableName in step with the flag. Any nonzero value, negatives included, counts
        // as "是".
        setIsEnableName(iEnable);
	}
    /**
     * @param iEnable the value the isEnableName is derived from
     */
    public void setIsEnableName(int iEnable) {
        if(iEnable==0){
        	this.isEnableName = "否";
        }else{
        	this.isEnableName = "是";
        }
    }    
    /**
     * @return the isEnableName
     */
    public String getIsEnableName() {
        return isEnableName;
    }

	/**
	 * @return the colType
	 */
	public int getColType() {
		return colType;
	}
	/**
	 * @param colType the colType to set
	 */
	public void setColType(int colType) {
		this.colType = colType;
        setColTypeName(colType);
	}
    /**
     * @return the colTypeName
     */
    public String getColTypeName() {
        return colTypeName;
    }
    /**
     * @param colType the value the colTypeName is derived from
     */
    public void setColTypeName(int colType) {
       
        // Codes other than 1, 2, 3, 11 and 12 match no case. colTypeName then keeps its previous
        // value, which is null on a fresh item.
        switch(colType){
        case 1: colTypeName = "简单列";break;
        case 2: colTypeName = "要素列";break;
        case 3: colTypeName = "汇总列";break;
        case 11: colTypeName = "参照列";break;
        case 12: colTypeName = "计算列";break;
        }      
    }
    
	/**
	 * @return the isVisual
	 */
	public int getIsVisual() {
		return isVisual;
	}
	/**
	 * @param iVisual the isVisual to set
	 */
	public void setIsVisual(int iVisual) {
		this.isVisual = iVisual;
        // Passes the field just assigned, so the name is built from the same value as iVisual.
        setIsVisualName(isVisual);
	}
    /**
     * @param iVisual the value the isVisualName is derived from
     */
    public void setIsVisualName(int iVisual) {
        if(iVisual==0){
        	this.isVisualName = "否";
        }else{
        	this.isVisualName = "是";
        }
    }   
    /**
     * @return the isVisualName
     */
    public String getIsVisualName() {
        return isVisualName;
    }
	/**
	 * @return the colIndex
	 */
	public int getColIndex() {
		return colIndex;
	}
	/**
	 * @param colIndex the colIndex to set
	 */
	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}
	/**
	 * @return the colCode
	 */
	public String getColCode() {
		return colCode;
	}
	/**
	 * @param colCode the colCode to set
	 */
	public void setColCode(String colCode) {
		this.colCode = colCode;
	}
	/**
	 * @param colDispName the colDispName to set
	 */
	public void setColDispName(String colDispName) {
		this.colDispName = colDispName;
	}
	/**
	 * @return the colDispName
	 */
	public String getColDispName() {
		return colDispName;
	}
	/**
	 * @param colField the colField to set
	 */
	public void setColField(String colField) {
		this.colField = colField;
	}
	/**
	 * @return the colField
	 */
	public String getColField() {
		return colField;
	}
	/**
	 * @param dispWidth the dispWidth to set
	 */
	public void setDispWidth(int dispWidth) {
		this.dispWidth = dispWidth;
	}
	/**
	 * @return the dispWidth
	 */
	public int getDispWidth() {
		return dispWidth;
	}
	/**
	 * @param colAlign the colAlign to set
	 */
	public void setColAlign(String colAlign) {
		this.colAlign = colAlign;		
        setColAlignName(colAlign);
	}
	/**
	 * @return the colAlign
	 */
	public String getColAlign() {
		return colAlign;
	}
    /**
     * @param colAlign the value the colAlignName is derived from
     */
    public void setColAlignName(String colAlign) {
    	// Only the exact upper-case codes "L", "R" and "M" set a name. Any other value, including
    	// null, leaves colAlignName unchanged. Calling equals on the literal keeps null from
    	// throwing.
    	if("L".equals(colAlign)) 
    		colAlignName = "左对齐";
    	if("R".equals(colAlign)) 
    		colAlignName = "右对齐";
    	if("M".equals(colAlign)) 
    		colAlignName = "居中";
    }   
    /**
     * @return the colAlignName
     */
    public String getColAlignName() {
        return colAlignName;
    }
	/**
	 * @param orderIndex the orderIndex to set
	 */
	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}
	/**
	 * @return the orderIndex
	 */
	public int getOrderIndex() {
		return orderIndex;
	}
	/**
	 * @param iTotal the isTotal to set
	 */
	public void setIsTotal(int iTotal) {
		this.isTotal = iTotal;
        setIsTotalName(iTotal);
	}
	/**
	 * @return the isTotal
	 */
	public int getIsTotal() {
		return isTotal;
	}
	/**
	 * @return the isTotalName
	 */
	public String getIsTotalName() {
		return isTotalName;
	}
    /**
     * @param iTotal the value the isTotalName is derived from
     */
    public void setIsTotalName(int iTotal) {
        if(iTotal==0){
        	this.isTotalName = "否";
        }else{
        	this.isTotalName = "是";            
        }
    }
	/**
	 * @param iMulti the isMultiLevel to set
	 */
	public void setIsMultiLevel(int iMulti) {
		this.isMultiLevel = iMulti;
        setisMultiLevelName(iMulti);
	}
	/**
	 * @return the isMultiLevel
	 */
	public int getIsiMulti() {
		return isMultiLevel;
	}
	
	/**
	 * @return the isMultiLevelName
	 */
	public String getIsMultiLevelName() {
		return isMultiLevelName;
	}
    /**
     * @param iMulti the value the isMultiLevelName is derived from
     */
    public void setisMultiLevelName(int iMulti) {
        if(iMulti==0){
        	this.isMultiLevelName = "否";
        }else{
        	this.isMultiLevelName = "是";            
        }
    }
	/**
	 * @return the bLevel
	 */
	public int getBLevel() {
		return bLevel;
	}
	/**
	 * @param bLevel the bLevel to set
	 */
	public void setBLevel(int bLevel) {
		this.bLevel = bLevel;
	}
	/**
	 * @return the eLevel
	 */
	public int getELevel() {
		return eLevel;
	}
	/**
	 * @param eLevel the eLevel to set
	 */
	public void setELevel(int eLevel) {
		this.eLevel = eLevel;
	}
	
	/**
	 * @param iCross the isCross to set
	 */
	public void setIsCross(int iCross) {
		this.isCross = iCross;
		setisCrossName(iCross);
	}
	/**
	 * @return the isCross
	 */
	public int  getIsCross() {
		return isCross;
	}
    
    public String  getIsCrossName() {
        return isCrossName;
    }
    /**
     * @param iCross the value the isCrossName is derived from
     */
    public void setisCrossName(int iCross) {
        if(iCross==0){
        	this.isCrossName = "否";
        }else{
        	this.isCrossName = "是";            
        }
    }
	/**
	 * @param refData the refData to set
	 */
	public void setRefData(String refData) {
		// Property name refData maps to the refDataSource field.
		this.refDataSource = refData;
	}
	/**
	 * @return the refData
	 */
	public String getRefData() {
		return refDataSource;
	}
	/**
	 * @return the refIndex
	 */
	public int getRefIndex() {
		return refIndex;
	}
	/**
	 * @param index the refIndex to set
	 */
	public void setRefIndex(int index) {
		refIndex = index;
	}
	/**
	 * @param iNumber the isNumber to set
	 */
	public void setIsNumber(int iNumber) {
		this.isNumber = iNumber;
		setisNumberName(isNumber);
	}
	/**
	 * @return the isNumber
	 */
	public int getIsNumber() {
		return isNumber;
	}	
	/**
	 * @return the isNumberName
	 */
	public String getIsNumberName() {
		return isNumberName;
	}
    /**
     * @param iNumber the value the isNumberName is derived from
     */
    public void setisNumberName(int iNumber) {
        if(iNumber==0){
        	this.isNumberName = "否";
        }else{
        	this.isNumberName = "是";            
        }
    }
	/**
	 * @param intNumber the intNumber to set
	 */
	public void setIntNumber(int intNumber) {
		this.intNumber = intNumber;			
	}
	/**
	 * @return the intNumber
	 */
	public int getIntNumber() {
		return intNumber;
	}
	
	/**
	 * Leaves ColID, ReportID and every *Name field null, and every int at 0. Use the setters to
	 * get the display names filled.
	 */
	public ReportColItem() {
		
	}

	/**
	 * Positional parameters. Their order differs from the field order: refIndex follows
	 * refDataSource, and isDispOther comes before unionName. Keep calls aligned with this list.
	 */
	public ReportColItem(
			String reportID,        // 报表ID 
			int colIndex,           // 列索引 
			String colCode,         // 列编号 
			String colDispName,     // 列显示名称 
			String colField,        // 列取值字段 或 公式 
			int dispWidth,          // 显示宽度 
			int orderIndex,         // 显示顺序号 
			int bLevel,             // 开始层次 
			int eLevel,             // 结束层次 
			String refDataSource,   // 参照类型 
			int refIndex,           // 参照列索引 
			int intNumber,          // 小数位数 
			String remark,          // 备注 
			int isNumber,           // 是否数值型 
			int isCross,            // 跨页显示 
			int isMultiLevel,       // 多层次 
			int isTotal,            // 合计显示 
			String colAlign,        // 对齐方式 
			int isEnable,           // 是否启用 
			int colType,            // 列类型 1=简单列，2=要素列，3=汇总列，11=参照列， 12=计算列 
			int isVisual,           // 是否可见 
			String eleDispMode,     // 要素列在取数时的显示方式
            int isDispOther,        // 显示所有
            String unionName        //联动名称           
			) {
		setReportID(reportID);
		// Every construction generates a new ColID. Two items built from the same arguments
		// therefore never share an ID.
		setColID(UUIDRandom.generate());
		// Flag setters are used instead of plain assignment so each *Name display text is filled
		// too.
		setIsEnable(isEnable);
		setColType(colType);
		setColAlign(colAlign);
		setIsVisual(isVisual);
		setIsTotal(isTotal);
		setIsMultiLevel(isMultiLevel);
		setIsCross(isCross);
		setIsNumber(isNumber);
		setRemark(remark);
		setIntNumber(intNumber);
		setRefData(refDataSource);
		setRefIndex(refIndex);
		setBLevel(bLevel);
		setELevel(eLevel);
		setOrderIndex(orderIndex);
		setDispWidth(dispWidth);
		setColCode(colCode);
		setColDispName(colDispName);
		setColField(colField);		
		setColIndex(colIndex);
		setEleDispMode(eleDispMode);
        setIsDispOther(isDispOther);
        setUnionName(unionName);
	}

	

}
