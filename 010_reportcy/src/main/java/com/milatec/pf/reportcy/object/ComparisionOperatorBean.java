/*
 * Records which comparison operators a query parameter offers, as ten boolean flags, and moves
 * that choice between XML, Swing check boxes and string arrays. readXML and writeXML share
 * attribute names, and writeXML emits only the flags that are set, so a written bean reads back
 * the same. The static helpers choose an operator list from the data type and input type, build
 * one check box per operator named by its symbol, and tick the ones a stored bean allows.
 * setComparisionByCheckBox maps ticked boxes back onto the flags, and getSelectableComparisions
 * turns the flags into the symbols offered.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;

import org.w3c.dom.Element;

public class ComparisionOperatorBean implements XMLable {
	private static final long serialVersionUID = 4915819698185085100L;
	// 在XML解析，是否可见
	private boolean equalMark = false;
	private boolean notEqualMark = false;
	private boolean greaterMark = false;
	private boolean greaterOrEqualMark = false;
	private boolean lessMark = false;
	private boolean lessOrEqualMark = false;
	private boolean likeMark = false;
	private boolean notLikeMark = false;
	private boolean containMark = false;
	private boolean notContainMark = false;

	/**
	 * Every field is a primitive boolean, so the shallow copy from super.clone is fully
	 * independent of this bean; if cloning is refused, the error is logged and null is returned.
	 */
	public Object clone() {
		ComparisionOperatorBean bean = null;
		try {
			bean = (ComparisionOperatorBean) super.clone();
		} catch (CloneNotSupportedException e) {
			Log.logger.error("", e);
		}
		return bean;
	}

	/**
	 * Only the presence of each attribute matters: any value turns its flag on, and an absent
	 * attribute leaves the flag as it was rather than clearing it. On a fresh bean, whose flags
	 * all start false, this rebuilds exactly what writeXML wrote.
	 */
	public void readXML(Element element) {
		String tmp = null;
		if ((tmp = BaseUtils.getAttrValue(element, "equalMark")) != null) {
			setEqualMark(true);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "notEqualMark")) != null) {
			setNotEqualMark(true);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "greaterMark")) != null) {
			setGreaterMark(true);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "greaterOrEqualMark")) != null) {
			setGreaterOrEqualMark(true);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "lessMark")) != null) {
			setLessMark(true);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "lessOrEqualMark")) != null) {
			setLessOrEqualMark(true);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "likeMark")) != null) {
			setLikeMark(true);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "notLikeMark")) != null) {
			setNotLikeMark(true);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "containMark")) != null) {
			setContainMark(true);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "notContainMark")) != null) {
			setNotContainMark(true);
		}
	}

	/**
	 * False flags are written as nothing at all, which is why readXML can treat a missing
	 * attribute as false. Example: a bean with only equalMark and likeMark set yields an element
	 * carrying just those two names.
	 */
	public void writeXML(PrintWriter writer) {
		TextXML.xmlElemBegin(writer, "ComparisionOperatorBean");

		if (isEqualMark()) {
			TextXML.appendSyhToBeginEnd(writer, "equalMark", "true");
		}
		if (isNotEqualMark()) {
			TextXML.appendSyhToBeginEnd(writer, "notEqualMark", "true");
		}
		if (isGreaterMark()) {
			TextXML.appendSyhToBeginEnd(writer, "greaterMark", "true");
		}
		if (isGreaterOrEqualMark()) {
			TextXML.appendSyhToBeginEnd(writer, "greaterOrEqualMark", "true");
		}
		if (isLessMark()) {
			TextXML.appendSyhToBeginEnd(writer, "lessMark", "true");
		}
		if (isLessOrEqualMark()) {
			TextXML.appendSyhToBeginEnd(writer, "lessOrEqualMark", "true");
		}
		if (isLikeMark()) {
			TextXML.appendSyhToBeginEnd(writer, "likeMark", "true");
		}
		if (isNotLikeMark()) {
			TextXML.appendSyhToBeginEnd(writer, "notLikeMark", "true");
		}
		if (isContainMark()) {
			TextXML.appendSyhToBeginEnd(writer, "containMark", "true");
		}
		if (isNotContainMark()) {
			TextXML.appendSyhToBeginEnd(writer, "notContainMark", "true");
		}

		TextXML.xmlElemEnd(writer);
	}

	/**
	 * 按字段类型输出默认的比较运算符，字段类型为空时不输出
	 * 
	 * @param writer
	 * @param dataType
	 */
	public static void writeXMLForNull(PrintWriter writer, String dataType) {
		// With no data type nothing is written, not even an empty element. Otherwise the defaults
		// match getComparisionsByDataType: the six ordering operators for dates and numbers, plus
		// like and not like for anything else; the contain operators are never switched on here.
		if(StringEx.isEmpty(dataType)){
			return;
		}
		TextXML.xmlElemBegin(writer, "ComparisionOperatorBean");
		// DATE must match the whole type ignoring case, while NUMBER is searched for anywhere in
		// the type and only in upper case: NUMBER(10,2) takes the numeric branch, but a lowercase
		// number falls through to the text default.
		if ("DATE".equalsIgnoreCase(dataType)) {
			TextXML.appendSyhToBeginEnd(writer, "equalMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "notEqualMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "greaterMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "greaterOrEqualMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "lessMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "lessOrEqualMark", "true");
		} else if (dataType.indexOf("NUMBER") != -1) {
			TextXML.appendSyhToBeginEnd(writer, "equalMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "notEqualMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "greaterMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "greaterOrEqualMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "lessMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "lessOrEqualMark", "true");
		} else {
			TextXML.appendSyhToBeginEnd(writer, "equalMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "notEqualMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "greaterMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "greaterOrEqualMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "lessMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "lessOrEqualMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "likeMark", "true");
			TextXML.appendSyhToBeginEnd(writer, "notLikeMark", "true");
		}

		TextXML.xmlElemEnd(writer);
	}

	public boolean isContainMark() {
		return containMark;
	}

	public void setContainMark(boolean containMark) {
		this.containMark = containMark;
	}

	public boolean isEqualMark() {
		return equalMark;
	}

	public void setEqualMark(boolean equalMark) {
		this.equalMark = equalMark;
	}

	public boolean isGreaterMark() {
		return greaterMark;
	}

	public void setGreaterMark(boolean greaterMark) {
		this.greaterMark = greaterMark;
	}

	public boolean isGreaterOrEqualMark() {
		return greaterOrEqualMark;
	}

	public void setGreaterOrEqualMark(boolean greaterOrEqualMark) {
		this.greaterOrEqualMark = greaterOrEqualMark;
	}

	public boolean isLessMark() {
		return lessMark;
	}

	public void setLessMark(boolean lessMark) {
		this.lessMark = lessMark;
	}

	public boolean isLessOrEqualMark() {
		return lessOrEqualMark;
	}

	public void setLessOrEqualMark(boolean lessOrEqualMark) {
		this.lessOrEqualMark = lessOrEqualMark;
	}

	public boolean isLikeMark() {
		return likeMark;
	}

	public void setLikeMark(boolean likeMark) {
		this.likeMark = likeMark;
	}

	public boolean isNotEqualMark() {
		return notEqualMark;
	}

	public void setNotEqualMark(boolean notEqualMark) {
		this.notEqualMark = notEqualMark;
	}

	/**
	 * The symbols double as check-box text and names, and setComparisionByName and
	 * setCheckBoxSelected compare them ignoring case.
	 */
	public static final String EQUAL_MARK = "=";
	public static final String NOT_EQUAL_MARK = "<>";
	public static final String GREATER_MARK = ">";
	public static final String GREATER_OR_EQUAL_MARK = ">=";
	public static final String LESS_MARK = "<";
	public static final String LESS_OR_EQUAL_MARK = "<=";
	public static final String LIKE_MARK = "like";
	public static final String NOT_LIKE_MARK = "not like";
	public static final String CONTAIN_MARK = "包含";
	public static final String NOT_CONTAIN_MARK = "不包含";

	// 操作符
	public static final String[] COMPARISION_OPRATIONS = { EQUAL_MARK, NOT_EQUAL_MARK, GREATER_MARK,
			GREATER_OR_EQUAL_MARK, LESS_MARK, LESS_OR_EQUAL_MARK, LIKE_MARK, NOT_LIKE_MARK, CONTAIN_MARK,
			NOT_CONTAIN_MARK };
	/**
	 * getComparisionsByDataType returns these arrays directly, not copies, so a caller that writes
	 * into one changes it for every later caller.
	 */
	public static final String[] COMPARISION_OPRATIONS_FOR_DEFAULT = { EQUAL_MARK, NOT_EQUAL_MARK, GREATER_MARK,
			GREATER_OR_EQUAL_MARK, LESS_MARK, LESS_OR_EQUAL_MARK, LIKE_MARK, NOT_LIKE_MARK };
	public static final String[] COMPARISION_OPRATIONS_FOR_DATE_OR_NUMBER = { EQUAL_MARK, NOT_EQUAL_MARK,
			GREATER_MARK, GREATER_OR_EQUAL_MARK, LESS_MARK, LESS_OR_EQUAL_MARK };
	// 多选参照的选择
	public static final String[] COMPARISION_OPRATIONS_FOR_MUTIPLE = { EQUAL_MARK, NOT_EQUAL_MARK, CONTAIN_MARK,
			NOT_CONTAIN_MARK };
	public static final String COMPARISION_OPRATIONS_IS_FOR_NULL = "为";
	public static final String COMPARISION_OPRATIONS_ISNOT_FOR_NULL = "不为";
	public static final String[] COMPARISION_OPRATIONS_FOR_NULL = { COMPARISION_OPRATIONS_IS_FOR_NULL,
			COMPARISION_OPRATIONS_ISNOT_FOR_NULL };

	/**
	 * 
	 * 得到指定DataType的关系运算符
	 * 
	 * @param dataType
	 * @param inputType
	 * @return
	 */
	public static String[] getComparisionsByDataType(String dataType, String inputType) {
		// 这里，得到多选界面的关系运算符号
		if (!StringEx.isEmpty(inputType) && inputType.equalsIgnoreCase(InputTypeConstants.INPUT_TYPE_1_MUILT_SEL_S)) {
			// The multi-select input type takes precedence over any data type and offers only
			// equality and contain operators.
			return COMPARISION_OPRATIONS_FOR_MUTIPLE;
		}
		// An empty data type gets the text list of eight operators, including like and not like.
		if (StringEx.isEmpty(dataType)) {
			return COMPARISION_OPRATIONS_FOR_DEFAULT;
		}
		// Same rule as writeXMLForNull: DATE is matched whole, NUMBER as an upper-case substring,
		// so a type of NUMBER(18) gets the six ordering operators.
		if ("DATE".equalsIgnoreCase(dataType)) {
			return COMPARISION_OPRATIONS_FOR_DATE_OR_NUMBER;
		} else if (dataType.indexOf("NUMBER") != -1) {
			return COMPARISION_OPRATIONS_FOR_DATE_OR_NUMBER;
		} else {
			return COMPARISION_OPRATIONS_FOR_DEFAULT;
		}
	}

	/**
	 * 
	 * 得到CheckBox List
	 * 
	 * @param dataType
	 * @param inputType
	 * @param bean
	 * @return
	 */
	public static List getComparisionCheckBox(String dataType, String inputType, IParameter bean) {
		// Only the operator list is chosen here; which boxes come ticked depends on the
		// parameter's stored bean.
		String[] comparision = getComparisionsByDataType(dataType, inputType);
		return getComparisionCheckBoxFromArray(comparision, bean);
	}

	/**
	 * 
	 * 得到CheckBox List
	 * 
	 * @param comparision
	 * @param paramBean
	 * @return
	 */
	public static List getComparisionCheckBoxFromArray(String[] comparision, IParameter paramBean) {

		// A list is returned on every path, so callers get an empty list rather than null when
		// there are no operators or the parameter is not a ParameterBean.
		List list = new ArrayList();
		if (comparision == null) {
			return list;
		}
		ComparisionOperatorBean bean = null;
		if (paramBean == null || !(paramBean instanceof ParameterBean)) {
			return list;
		} else {
			bean = ((ParameterBean) paramBean).getComparisionOperators();
		}
		int length = comparision.length;
		for (int i = 0; i < length; i++) {
			// Each box carries its symbol as its name, which setComparisionByCheckBox later reads
			// back to set the matching flag.
			JCheckBox checkBox = new JCheckBox(comparision[i]);
			checkBox.setName(comparision[i]);
			// A new JCheckBox starts unticked; with a stored bean only its set flags tick boxes,
			// while a parameter with no stored operators gets every box ticked. Example: a DATE
			// field whose bean holds only equalMark gets six boxes with just = ticked.
			if (bean != null) {
				setCheckBoxSelected(checkBox, bean);
			} else {
				checkBox.setSelected(true);
			}
			list.add(checkBox);
		}
		return list;
	}

	
	/**
	 * 
	 * @param list
	 */
	public void setComparisionByCheckBox(List list) {
		// Flags are cleared first, so the boxes fully replace the previous choice, and a null or
		// empty list leaves every operator off.
		setAllMarkFalse();
		if (list == null || list.size() < 1) {
			return;
		}
		Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			// Each element must be a JCheckBox or the cast throws; unticked boxes are skipped,
			// leaving their flags false.
			JCheckBox checkBox = (JCheckBox) iterator.next();
			if (!checkBox.isSelected()) {
				continue;
			}
			String name = checkBox.getName();
			setComparisionByName(name);

		}
	}

	/**
	 * Empty names and names matching no symbol change nothing; since the symbols all differ, the
	 * order of the tests does not matter.
	 */
	private void setComparisionByName(String name) {
		if (StringEx.isEmpty(name)) {
			return;
		}
		if (EQUAL_MARK.equalsIgnoreCase(name)) {
			setEqualMark(true);
		} else if (NOT_EQUAL_MARK.equalsIgnoreCase(name)) {
			setNotEqualMark(true);
		} else if (GREATER_MARK.equalsIgnoreCase(name)) {
			setGreaterMark(true);
		} else if (GREATER_OR_EQUAL_MARK.equalsIgnoreCase(name)) {
			setGreaterOrEqualMark(true);
		} else if (LESS_MARK.equalsIgnoreCase(name)) {
			setLessMark(true);
		} else if (LESS_OR_EQUAL_MARK.equalsIgnoreCase(name)) {
			setLessOrEqualMark(true);
		} else if (LIKE_MARK.equalsIgnoreCase(name)) {
			setLikeMark(true);
		} else if (CONTAIN_MARK.equalsIgnoreCase(name)) {
			setContainMark(true);
		} else if (NOT_LIKE_MARK.equalsIgnoreCase(name)) {
			setNotLikeMark(true);
		} else if (NOT_CONTAIN_MARK.equalsIgnoreCase(name)) {
			setNotContainMark(true);
		}
	}

	/**
	 * 
	 * 
	 * @param check
	 * @param bean
	 */
	public static void setCheckBoxSelected(JCheckBox check, ComparisionOperatorBean bean) {
		// This only ever ticks a box, never unticks it, so an already selected box stays selected
		// even when the bean lacks its flag; a box whose name is no operator is left alone.
		if (bean == null || check == null) {
			return;
		}
		String name = check.getName();
		if (EQUAL_MARK.equalsIgnoreCase(name)) {
			if (bean.isEqualMark()) {
				check.setSelected(true);
			}
		} else if (NOT_EQUAL_MARK.equalsIgnoreCase(name)) {
			if (bean.isNotEqualMark()) {
				check.setSelected(true);
			}
		} else if (GREATER_MARK.equalsIgnoreCase(name)) {
			if (bean.isGreaterMark()) {
				check.setSelected(true);
			}
		} else if (GREATER_OR_EQUAL_MARK.equalsIgnoreCase(name)) {
			if (bean.isGreaterOrEqualMark()) {
				check.setSelected(true);
			}
		} else if (LESS_MARK.equalsIgnoreCase(name)) {
			if (bean.isLessMark()) {
				check.setSelected(true);
			}
		} else if (LESS_OR_EQUAL_MARK.equalsIgnoreCase(name)) {
			if (bean.isLessOrEqualMark()) {
				check.setSelected(true);
			}
		} else if (LIKE_MARK.equalsIgnoreCase(name)) {
			if (bean.isLikeMark()) {
				check.setSelected(true);
			}
		} else if (CONTAIN_MARK.equalsIgnoreCase(name)) {
			if (bean.isContainMark()) {
				check.setSelected(true);
			}
		} else if (NOT_LIKE_MARK.equalsIgnoreCase(name)) {
			if (bean.isNotLikeMark()) {
				check.setSelected(true);
			}
		} else if (NOT_CONTAIN_MARK.equalsIgnoreCase(name)) {
			if (bean.isNotContainMark()) {
				check.setSelected(true);
			}
		}
	}

	/**
	 * 获得当前可选的比较关系
	 * 
	 * @return
	 */
	public String[] getSelectableComparisions() {
		// Symbols come out in the fixed order of COMPARISION_OPRATIONS, whatever order the flags
		// were set in.
		List operatorList = new ArrayList();
		if (isEqualMark()) {
			operatorList.add(EQUAL_MARK);
		}
		if (isNotEqualMark()) {
			operatorList.add(NOT_EQUAL_MARK);
		}
		if (isGreaterMark()) {
			operatorList.add(GREATER_MARK);
		}
		if (isGreaterOrEqualMark()) {
			operatorList.add(GREATER_OR_EQUAL_MARK);
		}
		if (isLessMark()) {
			operatorList.add(LESS_MARK);
		}
		if (isLessOrEqualMark()) {
			operatorList.add(LESS_OR_EQUAL_MARK);
		}
		if (isLikeMark()) {
			operatorList.add(LIKE_MARK);
		}
		if (isNotLikeMark()) {
			operatorList.add(NOT_LIKE_MARK);
		}
		if (isContainMark()) {
			operatorList.add(CONTAIN_MARK);
		}
		if (isNotContainMark()) {
			operatorList.add(NOT_CONTAIN_MARK);
		}

		// With no flag set the result is null, not an empty array, so callers must check for null.
		if (operatorList.size() < 1) {
			return null;
		}
		String[] result = new String[operatorList.size()];
		operatorList.toArray(result);
		return result;
	}

	
	/**
	 * setComparisionByCheckBox depends on this reset to drop operators whose boxes are now
	 * unticked.
	 */
	private void setAllMarkFalse(){
		setContainMark(false);
		setEqualMark(false);
		setGreaterMark(false);
		setGreaterOrEqualMark(false);
		setLessMark(false);
		setLessOrEqualMark(false);
		setLikeMark(false);
		setNotEqualMark(false);
		setNotLikeMark(false);
		setNotContainMark(false);
	}
	
	public boolean isNotContainMark() {
		return notContainMark;
	}

	public void setNotContainMark(boolean notContainMark) {
		this.notContainMark = notContainMark;
	}

	public boolean isNotLikeMark() {
		return notLikeMark;
	}

	public void setNotLikeMark(boolean notLikeMark) {
		this.notLikeMark = notLikeMark;
	}

}
