/*
 * Holds the settings of one grouping or summary column and converts them to and from an XML
 * fragment. The settings include source object and column references, ordering and display values,
 * integer flags and an optional formula. asXML writes an Attributes element, then a Formula
 * element tagged with the formula's class name, then a Level element. readXML walks the child
 * elements of the element it is given and restores each part, so the caller supplies the enclosing
 * element. Content and display content pass straight through to the formula, and clone copies the
 * formula so copies can be edited apart. The toSelect values and the runtime fields live only in
 * memory and are never written.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IGroupAble;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.core.FRCoreContext;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractGroupBean implements IGroupAble {

    private static final long serialVersionUID = -2594982883112285634L;

	public AbstractGroupBean() {
	}

	/**
	 * Returns null when no formula is set, so callers must treat null as "no formula" rather than
	 * as empty text.
	 */
	public String getContent(){
		IFormula formula = getFormula();
		if(formula==null){
			return null;
		}
		return formula.getContent();
	}
	
	/**
	 * The content is silently dropped when no formula is set, so setFormula has to be called
	 * first.
	 */
	public void setContent(String content){
		IFormula formula = getFormula();
		if(formula==null){
			return;
		}
		formula.setContent(content);
	}
	
	/**
	 * super.clone copies every field, so Strings and ints end up as equal values in both objects.
	 * The formula is then replaced by its own clone; without that step both beans would edit one
	 * shared formula object. If cloning is refused, the error is logged and null is returned.
	 */
	public Object clone() {
		try {
			AbstractGroupBean inst = (AbstractGroupBean) super.clone();
			IFormula formula = this.getFormula();
			if (formula != null) {
				// The formula must also implement FCloneable for this cast to succeed.
				IFormula cloneVal = (IFormula) ((FCloneable) formula).clone();
				inst.setFormula(cloneVal);
			}
			return inst;
		} catch (CloneNotSupportedException ex) {
			Log.logger.error("", ex);
			return null;
		}
	}

	/**
	 * 列类型
	 */
	protected String colType;

	/**
	 * 显示类型
	 */
	protected String dispType;

	/**
	 * 公式
	 */
	protected IFormula formula = null;

	/**
	 * 是否合计列
	 */
	protected String isTotal;

	/**
	 * 取值等级
	 */
	protected String level;

	/**
	 * 排序顺序
	 */
	protected String orderIndex;

	/**
	 * 次序计算唯一编号
	 */
	protected String summaryIndex;

	/**
	 * 排序类型
	 */
	protected String orderType;

	/**
	 * 源列引用
	 */
	protected String sourceColID;

	/**
	 * 源对象引用
	 */
	protected String sourceID;

	/**
	 * 归属汇总表主对象引用
	 */
	protected String summaryID;

	/**
	 * 是否交叉合计列
	 * */
	protected int isCorss;

	/**
	 * 是否明细表汇总列
	 * */
	protected int isMbSummary;

	/**
	 * 是否继承通配汇总选项
	 * */
	protected int isVisual;

	public String getColType() {
		return colType;
	}

	public void setColType(String colType) {
		this.colType = colType;
	}

	public String getDispType() {
		return dispType;
	}

	public void setDispType(String dispType) {
		this.dispType = dispType;
	}

	public IFormula getFormula() {
		return formula;
	}

	public void setFormula(IFormula formula) {
		this.formula = formula;
	}

	public String getIsTotal() {
		return isTotal;
	}

	public void setIsTotal(String isTotal) {
		this.isTotal = isTotal;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(String orderIndex) {
		this.orderIndex = orderIndex;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getSourceColID() {
		return sourceColID;
	}

	public void setSourceColID(String sourceColID) {
		this.sourceColID = sourceColID;
	}

	public String getSourceID() {
		return sourceID;
	}

	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}

	public String getSummaryID() {
		return summaryID;
	}

	public void setSummaryID(String summaryID) {
		this.summaryID = summaryID;
	}

	public String getSummaryIndex() {
		return summaryIndex;
	}

	public void setSummaryIndex(String summaryIndex) {
		this.summaryIndex = summaryIndex;
	}

	public int getIsCorss() {
		return isCorss;
	}

	public void setIsCorss(int isCorss) {
		this.isCorss = isCorss;
	}

	public int getIsMbSummary() {
		return isMbSummary;
	}

	public void setIsMbSummary(int isMbSummary) {
		this.isMbSummary = isMbSummary;
	}

	public int getIsVisual() {
		return isVisual;
	}

	public void setIsVisual(int isVisual) {
		this.isVisual = isVisual;
	}

	/**
	 * Writes sibling elements with no wrapper: an Attributes element carrying every String and int
	 * setting, then Formula and Level only when they are non-null. A null buffer makes this a
	 * no-op.
	 */
	public void asXML(StringBuffer buffer) {
		if (buffer == null) {
			return;
		}
		//Attributes
		buffer.append("<Attributes");
		AsXMLUtil.append(buffer, "summaryID", summaryID);
		AsXMLUtil.append(buffer, "sourceID", sourceID);
		AsXMLUtil.append(buffer, "sourceColID", sourceColID);
		AsXMLUtil.append(buffer, "isTotal", isTotal);
		AsXMLUtil.append(buffer, "colType", colType);
		AsXMLUtil.append(buffer, "dispType", dispType);
		AsXMLUtil.append(buffer, "orderIndex", orderIndex);
		AsXMLUtil.append(buffer, "summaryIndex", summaryIndex);
		AsXMLUtil.append(buffer, "orderType", orderType);
		AsXMLUtil.append(buffer, "isCorss", isCorss);
		AsXMLUtil.append(buffer, "isMbSummary", isMbSummary);
		AsXMLUtil.append(buffer, "isVisual", isVisual);
		// isMax is declared further down, but it is written and read along with the other
		// attributes.
		AsXMLUtil.append(buffer, "isMax", isMax);
		buffer.append("/>");
		//Formula
		IFormula formula = this.getFormula();
		if (formula != null) {
			buffer.append("<Formula");
			// The class name is recorded so that readXML can build the same formula type by
			// reflection before the formula reads its own XML.
			AsXMLUtil.appendClass(buffer, formula.getClass().getName()).append(
					">");
			formula.asXML(buffer);
			buffer.append("</Formula>");
		}
		//Level
		String level = this.getLevel();
		if (level != null) {
			buffer.append("<Level>");
			// Level is written as element text in CDATA rather than as an attribute, so it may
			// hold markup characters.
			AsXMLUtil.appendCDATA(buffer, level);
			buffer.append("</Level>");
		}
	}

	/**
	 * Only child elements are examined; text and other nodes are skipped, and unknown element
	 * names are ignored. Within Attributes each setter runs only when its attribute is present, so
	 * missing attributes keep the bean's current values. The int flags are converted through
	 * StringEx.parseInt.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		int length = nodeList.getLength();
		Node node;
		Element element1;
		String tmpName;
		String tmpVal;
		for (int i = 0; i < length; i++) {
			node = nodeList.item(i);
			if (node instanceof Element) {
				element1 = (Element) node;
				tmpName = element1.getNodeName();
				if ("Attributes".equals(tmpName)) {
					//Attributes
					if ((tmpVal = BaseUtils.getAttrValue(element1, "summaryID")) != null) {
						setSummaryID(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "sourceID")) != null) {
						setSourceID(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "sourceColID")) != null) {
						setSourceColID(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "isTotal")) != null) {
						setIsTotal(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "colType")) != null) {
						setColType(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "dispType")) != null) {
						setDispType(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "orderIndex")) != null) {
						setOrderIndex(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "summaryIndex")) != null) {
						setSummaryIndex(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "orderType")) != null) {
						setOrderType(tmpVal);
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "isCorss")) != null) {
						setIsCorss(StringEx.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "isMbSummary")) != null) {
						setIsMbSummary(StringEx.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "isVisual")) != null) {
						setIsVisual(StringEx.parseInt(tmpVal));
					}
					if ((tmpVal = BaseUtils.getAttrValue(element1, "isMax")) != null) {
						setIsMax(StringEx.parseInt(tmpVal));
					}
				} else if ("Level".equals(tmpName)) {
					//Level
					tmpVal = BaseUtils.getElementValue(element1);
					// Unlike the attributes, Level is set even when the element yields null, which
					// overwrites any earlier level.
					this.setLevel(tmpVal);
				} else if ("Formula".equals(tmpName)) {
					//Formula
					tmpVal = BaseUtils.getAttrValue(element1, "class");
					// A Formula element without a class attribute is skipped, leaving any existing
					// formula in place.
					if (tmpVal == null){
						continue;
					}
					try {
						Class formulaClass = FRCoreContext.classForName(tmpVal);
						// newInstance needs an accessible no-argument constructor. Any reflection
						// or formula readXML failure is logged, and the current formula is kept
						// because setFormula runs last.
						Object value = formulaClass.newInstance();
						// A class that is not an IFormula is dropped without any message.
						if (value instanceof IFormula) {
							IFormula formula = (IFormula) value;
							formula.readXML(element1);
							this.setFormula(formula);
						}
					} catch (Exception ex) {
						Log.logger.error("", ex);
					}
				}
			}
		}
	}

	/**
	 * Wraps asXML for stream output: the whole fragment is built in memory and then printed as one
	 * line. A null writer does nothing.
	 */
	public void writeXML(PrintWriter writer) {
		if (writer == null) {
			return;
		}
		StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
		this.asXML(buffer);
		writer.println(buffer);
	}

	/**
	 * 是否最大值最小值行
	 * */
	protected int isMax;

	public int getIsMax() {
		return isMax;
	}

	public void setIsMax(int isMax) {
		this.isMax = isMax;
	}

	/**
	 * 汇总数据获取sql
	 */
	protected String toSelect1;

	/**
	 * 汇总数据合计sql（结果无分组，但有其他与汇总无关分组）
	 */
	protected String toSelect2;

	public String getToSelect1() {
		return toSelect1;
	}

	public void setToSelect1(String toSelect1) {
		this.toSelect1 = toSelect1;
	}

	public String getToSelect2() {
		return toSelect2;
	}

	public void setToSelect2(String toSelect2) {
		this.toSelect2 = toSelect2;
	}

	/**
	 * Kept in memory only: asXML does not write it, so it does not survive an XML round trip.
	 */
	protected String runtimeRollUpInfo;

	public String getRuntimeRollUpInfo() {
		return runtimeRollUpInfo;
	}

	public void setRuntimeRollUpInfo(String runtimeRollUpInfo) {
		this.runtimeRollUpInfo = runtimeRollUpInfo;
	}

	/**
	 * 对应模板中的单元格
	 */
	protected String runtimeCellID;

	public String getRuntimeCellID() {
		return runtimeCellID;
	}

	public void setRuntimeCellID(String runtimeCellID) {
		this.runtimeCellID = runtimeCellID;
	}

	/**
	 * Like runtimeCellID, this is not part of the XML written by asXML.
	 */
	protected int runtimeColumn;

	public int getRuntimeColumn() {
		return runtimeColumn;
	}

	public void setRuntimeColumn(int runtimeColumn) {
		this.runtimeColumn = runtimeColumn;
	}

	/**
	 * Reads the formula's display content, which the setter below writes.
	 */
	public String getDispContent(){
		IFormula formula = this.getFormula();
		if(formula==null){
			return null;
		}
		return formula.getDispContent();
	}
	
	/**
	 * Like setContent, the value is discarded when no formula is set.
	 */
	public void setDispContent(String dispContent){
		IFormula formula = this.getFormula();
		if(formula==null){
			return;
		}
		formula.setDispContent(dispContent);
	}
}
