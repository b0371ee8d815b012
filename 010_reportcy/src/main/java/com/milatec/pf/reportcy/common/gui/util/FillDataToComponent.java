/*
 * Fills Swing combo boxes with fixed key/label tables or with lists loaded from the code, function
 * and report-operation factories. Every filler ends in one of the two fillDataToModel overloads,
 * which build a model through BuildPanelTools, install it on the box and return it. A null box
 * makes those overloads return null before any model is built. Some fillers check for null
 * themselves first, which also skips their factory lookups. fillIntger builds a numeric range, and
 * main exercises it.
 */
package com.milatec.pf.reportcy.common.gui.util;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.op.FunctionAllFactory;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.fr.base.KeyValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * 用来填充JComboBox
 * <pre>
 * 用来填充JComboBox
 * </pre>
 * 
 */
public class FillDataToComponent {
	/**
	 * Input-type choices keyed by InputTypeConstants values, each paired with its Chinese label.
	 */
	public static final KeyValuePair[] INPUT_TYPE = new KeyValuePair[] { 
		new KeyValuePair(InputTypeConstants.INPUT_TYPE_OBJ_10_TEXT, "文本框"),
	    new KeyValuePair(InputTypeConstants.INPUT_TYPE_OBJ_0_SINGON_SEL, "单选"),
	    new KeyValuePair(InputTypeConstants.INPUT_TYPE_OBJ_1_MUILT_SEL, "多选"),
	    new KeyValuePair(InputTypeConstants.INPUT_TYPE_OBJ_2_ITERATER, "枚举下拉框"),
	    new KeyValuePair(InputTypeConstants.INPUT_TYPE_OBJ_11_DATE, "日期"),
	    new KeyValuePair(InputTypeConstants.INPUT_TYPE_OBJ_12_NUMBER, "数字")};
	
	/**
	 * Same as INPUT_TYPE without the multi-select entry, and with a shorter label for the
	 * enumeration entry.
	 */
	public static final KeyValuePair[] INPUT_TYPE_IGNORE_MULTIPLE = new KeyValuePair[] { 
		new KeyValuePair(InputTypeConstants.INPUT_TYPE_OBJ_10_TEXT, "文本框"),
	    new KeyValuePair(InputTypeConstants.INPUT_TYPE_OBJ_0_SINGON_SEL, "单选"),
	    new KeyValuePair(InputTypeConstants.INPUT_TYPE_OBJ_2_ITERATER, "枚举"),
	    new KeyValuePair(InputTypeConstants.INPUT_TYPE_OBJ_11_DATE, "日期"),
	    new KeyValuePair(InputTypeConstants.INPUT_TYPE_OBJ_12_NUMBER, "数字")};
	
	public static final KeyValuePair[] SORT_TYPE = new KeyValuePair[] { 
			new KeyValuePair("ASC", "正序"),
		    new KeyValuePair("DESC", "倒序")};
	
	/**
	 * Report kinds keyed by code strings, each paired with its display label.
	 */
	public static final KeyValuePair[] REPORT_TYPE = new KeyValuePair[] { 
			new KeyValuePair("FIX_PRINT", "单据套打报表"),
		    new KeyValuePair("GROUP_REPORT_BOTH", "简单明细分组报表"),
		    new KeyValuePair("RSTATIC", "动态扩展自定义报表"),
		    new KeyValuePair("FUNC_FILL", "函数填充报表")};
    
	/**
	 * Comparison operators used as both key and label; the last entry is one combined key, not two
	 * separate operators.
	 */
	public static final KeyValuePair[] COMPARE_TYPE = new KeyValuePair[] { 
			new KeyValuePair("=", "="),
		    new KeyValuePair("!=", "!="),
		    new KeyValuePair(">=", ">="),
		    new KeyValuePair("<=", "<="),
		    new KeyValuePair(">", ">"),
		    new KeyValuePair("<", "<"),
		    new KeyValuePair("IN", "IN"),
		    new KeyValuePair("LIKE", "LIKE"),
		    new KeyValuePair(">=<=", ">=<=")};
	
	/**
	 * fillCombInputType
	 *
	 * @param       comboBox
	 * @return  <br><b>ComboBoxModel</b>
	 * 
	 */
	public static ComboBoxModel fillCombInputType(JComboBox comboBox) {
		return fillDataToModel(comboBox, INPUT_TYPE);
	}
	
	
	
	/**
	 * fillCombInputTypeIgnoreMultiple
	 *
	 * @param       comboBox 
	 * @return  <br><b>ComboBoxModel</b>
	 * 
	 */
	public static ComboBoxModel fillCombInputTypeIgnoreMultiple(JComboBox comboBox) {
		return fillDataToModel(comboBox, INPUT_TYPE_IGNORE_MULTIPLE);
	}

	/**
	 * fillCombCompareType
	 *
	 * @param       comboBox 
	 * @return  <br><b>ComboBoxModel</b>
	 * 
	 */
	public static ComboBoxModel fillCombCompareType(JComboBox comboBox) {
		return fillDataToModel(comboBox, COMPARE_TYPE);
	}
	
	/**
	 * fillCombSourceType
	 *
	 * @param       comboBox 
	 * @return  <br><b>ComboBoxModel</b>
	 * 
	 */
	public static ComboBoxModel fillCombSourceType(JComboBox comboBox) {
		// The source list is rebuilt from LocalCodeMemoryManager on every call, not kept between
		// calls.
		KeyValuePair[] sourcePair = getSourceTypeValue();
		return fillDataToModel(comboBox, sourcePair);
	}
	
	/**
	 * 
	 * getSourceTypeValue
	 *
	 * @return  <br><b>KeyValuePair[]</b>
	 * 
	 */
	private static KeyValuePair[] getSourceTypeValue(){
		// Builds "code(name)" labels keyed by element code. Any exception ends the loop and is logged,
		// so only the pairs collected so far are returned, possibly none.
		List sourceList = new ArrayList();
		try{
			Map sourceValue = LocalCodeMemoryManager.findAllSysElement();
			KeyValuePair keyValuePair = null;
			StringBuffer sourceSb = null;
			SysElementDataBean sysElementDataBean = null;
			String eleSource = null;
			Object sourceKey = null;
			Object sourceObject = null;
			String eleName = null;
			
			for(Iterator keyIterator = sourceValue.keySet().iterator(); keyIterator.hasNext();){
				sourceKey = keyIterator.next();
				sysElementDataBean = null;
				sourceObject = sourceValue.get(sourceKey);
				if(sourceObject instanceof SysElementDataBean){
					sysElementDataBean = (SysElementDataBean)sourceObject;
				}
				
				eleSource = sysElementDataBean.getEleCode();
				eleName = sysElementDataBean.getEleName();
				
				sourceSb = new StringBuffer(eleSource);
				sourceSb.append("(").append(eleName).append(")");
				// The key is the element code and the label is a StringBuffer rather than a
				// String, for example "001(Cash)" for code 001 and name Cash.
				keyValuePair = new KeyValuePair(eleSource, sourceSb);
				sourceList.add(keyValuePair);
			}
		}catch(Exception e){
			Log.logger.error("Failed to load system elements for the source type list", e);
			
		}
		// Copying into an array sized to the list keeps the shared fillDataToModel(Object[]) path;
		// an empty list yields an empty array, not null.
		KeyValuePair[] sourcePair = new KeyValuePair[sourceList.size()];
		sourceList.toArray(sourcePair);
		return sourcePair; 
	}
	
	public static ComboBoxModel fillDataToModel(JComboBox comboBox, Object[] data) {
		if (comboBox == null) {
			return null;
		}

		// The model is installed before it is returned, so the box shows the new entries even if
		// the caller ignores the result.
		ComboBoxModel model = BuildPanelTools.createComboBoxModel(data);
		comboBox.setModel(model);

		return model;
	}

	public static ComboBoxModel fillDataToModel(JComboBox comboBox, List data) {
		if (comboBox == null) {
			return null;
		}

		// List counterpart of the overload above, used for factory results such as the function
		// class list.
		ComboBoxModel model = BuildPanelTools.createComboBoxModel(data);
		comboBox.setModel(model);

		return model;
	}
	
	/**
	 * fillCombFunctionType
	 *
	 * @param       comboxFunctionType
	 * @return  <br><b>ComboBoxModel</b>
	 * 
	 */
	public static ComboBoxModel fillCombFunctionType(JComboBox comboxFunctionType) throws FunctionMException {
		if (comboxFunctionType == null) {
			return null;
		}

		List listData = null;
		// Function classes are looked up with a null system id, and a FunctionMException from the
		// factory propagates to the caller.
		listData = FunctionAllFactory.getFunc().findAllFunctionClassFatifyBySysId(null);
		return fillDataToModel(comboxFunctionType, listData);
	}

	/**
	 * fillCombFunctionTemplet
	 *
	 * @param       comboxFunctionTemplet
	 * @return  <br><b>ComboBoxModel</b>
	 * 
	 */
	public static ComboBoxModel fillCombFunctionTemplet(JComboBox comboxFunctionTemplet) throws FunctionMException {
		if (comboxFunctionTemplet == null) {
			return null;
		}

		// The entries are the FunctionBean objects themselves, as returned by the function
		// factory.
		FunctionBean[] array = FunctionAllFactory.getFunc().getAllFunctionBeanList();

		return fillDataToModel(comboxFunctionTemplet, array);
	}
    
    /**
     * fillCombReportType
     *
     * @param       cmbReportType
     * @return  <br><b>ComboBoxModel</b>
     * 
     */
    public static ComboBoxModel fillCombReportType(JComboBox cmbReportType) {
        if (cmbReportType == null) {
            return null;
        }

        return fillDataToModel(cmbReportType, REPORT_TYPE);
    }
    
    /**
     * fillCombReportSort<br>
     * 如果是套打用套打选择的组数据，否则用默认数据
     *
     * @param       cmbReportSort
     * @return  <br><b>ComboBoxModel</b>
     * 
     */
    public static ComboBoxModel fillCombReportSort(JComboBox cmbReportSort) throws Exception {
        if (cmbReportSort == null) {
            return null;
        }

        String[] listData = null;
        // The designer frame's own sorts are used only when its design type is "1" and it has at
        // least one sort; in every other case the sorts come from FunctionOpFactory.
        if(DesignerContext.getDesignerFrame().getDesignType().equals("1")
        		&& DesignerContext.getDesignerFrame().getReportSorts() != null 
        		&& DesignerContext.getDesignerFrame().getReportSorts().length > 0){
        	listData = DesignerContext.getDesignerFrame().getReportSorts();
        }else{
        	listData = FunctionOpFactory.getOP().findAllReportSorts();
        }

        // Whichever source was used, a null or empty result becomes a single default category, so
        // a non-null box never ends up empty.
        if(listData == null || listData.length == 0){
        	listData = new String[] { "默认分类"};
        }

        return fillDataToModel(cmbReportSort, listData);
    }
    
    /**
     * fillCombSysYear
     *
     * @param       cmbSysYear
     * @return  <br><b>ComboBoxModel</b>
     * 
     */
    public static ComboBoxModel fillCombSysYear(JComboBox cmbSysYear) throws Exception {
        if (cmbSysYear == null) {
            return null;
        }

        // Year pairs come straight from the factory; an exception there propagates and leaves the
        // box's model unchanged.
        KeyValuePair[] year = FunctionOpFactory.getOP().findSysYear();

        return fillDataToModel(cmbSysYear, year);
    }
    
    /**
     * fillCombSort
     *
     * @param       cmbSort
     * @return  <br><b>ComboBoxModel</b>
     * 
     */
    public static ComboBoxModel fillCombSort(JComboBox cmbSort) {
        if (cmbSort == null) {
            return null;
        }

        return fillDataToModel(cmbSort, SORT_TYPE);
    }
    
    /**
     * fillIntger<br>
     * 如果from to 中有0，那么则会将其变为1<br>
     * 用from与to之间的整数从小到大填充
     *
     * @param       from 起始值
     *              to   结束值
     * @return  <br><b>ComboBoxModel</b>
     * 
     */
    public static ComboBoxModel fillIntger(int from, int to, JComboBox cmbBox){
    	if(from == 0){
    		from = 1;
    	}
    	if(to == 0){
    		to = 1;
    	}
    	
    	// Equal bounds skip the loop and give a one-entry box, and after the zero rule, from 0 and
    	// to 1 also land here as 1.
    	if(from == to){
    		Object[] data = { new Integer(from) };
    		return fillDataToModel(cmbBox, data);
    	}
    	
		// The order of the arguments does not matter: from 56 and to 20 give 20 to 56 ascending,
		// 37 entries, the same as from 20 and to 56. Zero is swapped for 1 first, so from -2 and
		// to 0 give -2, -1, 0 and 1.
		int i = Math.min(from, to);
		int max = Math.max(from, to);

		List list = new LinkedList();
		for (; i <= max; i++) {
			list.add(new Integer(i));
		}
		
		Integer[] data = new Integer[list.size()];
		list.toArray(data);

		return fillDataToModel(cmbBox, data);
    }
    
    /**
     * Demonstration run over ascending, equal, reversed and one-based ranges that reuses one combo
     * box, so each call replaces its model; each model is logged only when debug logging is
     * enabled.
     */
    public static void main(String[] args){
    	int from = 20;
    	int to = 56;
    	
    	JComboBox cmbBox = new JComboBox();
    	ComboBoxModel model = fillIntger(from, to, cmbBox);
    	if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append(model).append("\n");
			Log.logger.debug(txt1.toString());
		}
    	
    	from = 1;
    	to = 1;
    	model = fillIntger(from, to, cmbBox);
    	if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append(model).append("\n");
			Log.logger.debug(txt1.toString());
		}
    	
    	from = 56;
    	to = 20;
    	model = fillIntger(from, to, cmbBox);
    	if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append(model).append("\n");
			Log.logger.debug(txt1.toString());
		}
    	
    	from = 20;
    	to = 20;
    	model = fillIntger(from, to, cmbBox);
    	if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append(model).append("\n");
			Log.logger.debug(txt1.toString());
		}
    	
    	from = 1;
    	to = 10;
    	model = fillIntger(from, to, cmbBox);
    	if (Log.isDebugEnabled()) {
			StringBuffer txt1 = new StringBuffer();
			txt1.append("").append(model).append("\n");
			Log.logger.debug(txt1.toString());
		}
    }
    
    
}
