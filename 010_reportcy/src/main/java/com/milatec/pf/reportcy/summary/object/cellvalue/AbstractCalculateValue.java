/*
 * Base for cell values that are computed: it extends the report Formula cell type and adds a
 * pluggable IFormula, several int fields, measure attributes and statistic calibers, plus a
 * runtime cell ID and column. asXML writes an Attributes element with the int fields, then
 * optional Formula, MeasureArray and StatisticCaliberArray elements, each tagged with its
 * implementation class. readXML reverses this, creating the formula by reflection from its class
 * attribute. The content and display-content accessors forward to the held IFormula and do
 * nothing, or return null, when none is set. clone gives the copy its own cloned formula and
 * arrays.
 */
package com.milatec.pf.reportcy.summary.object.cellvalue;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.cell.ICalculateValueAble;
import com.milatec.pf.reportcy.summary.iface.cell.IFormula;
import com.milatec.pf.reportcy.summary.iface.cell.IMeasureAttr;
import com.milatec.pf.reportcy.summary.iface.cell.IStatisticCaliber;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.core.FRCoreContext;
import com.fr.report.cellElement.Formula;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractCalculateValue extends Formula implements
        ICalculateValueAble {
    private static final long serialVersionUID = -786314683141636376L;

    public Object clone() {
        try {
            // Shallow copy first: the formula and both arrays still point at this instance's
            // objects until they are replaced below, while the int fields and runtime fields are
            // copied as they are.
            AbstractCalculateValue inst = (AbstractCalculateValue) super
                    .clone();

            IFormula formula = getFormula();
            if (formula != null) {
                // A formula that is not FCloneable throws ClassCastException, which the catch
                // below does not handle; a CloneNotSupportedException from it makes the whole
                // clone return null.
                IFormula cloneVal = (IFormula) ((FCloneable) formula)
                        .clone();
                inst.setFormula(cloneVal);
            }

            IMeasureAttr[] measureArray = getMeasureArray();
            if (measureArray != null) {
                IMeasureAttr[] tmpArray = new IMeasureAttr[measureArray.length];
                for (int i = 0; i < tmpArray.length; i++) {
                    // Each measure entry is cloned directly, so this requires every entry in the
                    // array to be non-null.
                    tmpArray[i] = (IMeasureAttr) ((FCloneable) measureArray[i])
                            .clone();
                }
                inst.setMeasureArray(tmpArray);
            }

            IStatisticCaliber[] statisticCaliberArray = getStatisticCaliberArray();
            if (statisticCaliberArray != null) {
                IStatisticCaliber[] tmpArray = new IStatisticCaliber[statisticCaliberArray.length];
                for (int i = 0; i < tmpArray.length; i++) {
                    // Null caliber entries are allowed and stay null at the same index in the
                    // copy.
                    if (statisticCaliberArray[i] != null) {
                        tmpArray[i] = (IStatisticCaliber) ((FCloneable) statisticCaliberArray[i])
                                .clone();
                    }

                }
                inst.setStatisticCaliberArray(tmpArray);
            }

            return inst;
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
            // A CloneNotSupportedException from super.clone or from any nested clone is logged and
            // turns the whole result into null, so callers must check for it.
            return null;
        }
    }

    /**
     * Starts null; getContent, setContent, getDispContent and setDispContent all forward to it and
     * do nothing, or return null, until one is set.
     */
    protected IFormula formula = null; // 公式
    protected int intNumber; // 数值
    protected IMeasureAttr[] measureArray; // 度量属性
    protected IStatisticCaliber[] statisticCaliberArray; // 统计口径属性
    protected int isCorss; // 是否交叉计算
    /**
     * Like the other int fields, it is only stored, copied, written by asXML and parsed back with
     * StringEx.parseInt by this class.
     */
    protected int isMbSummary;
    protected int isVisual;
    /**
     * Starts at 0, as the other int fields do by default; readXML leaves each one unchanged when
     * its attribute is missing.
     */
    protected int columnType = 0;

    // ------------------------- 以下为运行时使用的附加属性
    // 用于标识运行时所属单元格ID
    protected String runtimeCellID;
    // 用于标识运行时所属单元格的列
    protected int runtimeColumn;

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public IFormula getFormula() {
        return formula;
    }

    public void setFormula(IFormula formula) {
        this.formula = formula;
    }

    public int getIntNumber() {
        return intNumber;
    }

    public void setIntNumber(int intNumber) {
        this.intNumber = intNumber;
    }

    /**
     * @return 度量属性数组
     */
    public IMeasureAttr[] getMeasureArray() {
        return measureArray;
    }

    public void setMeasureArray(IMeasureAttr[] measureArray) {
        this.measureArray = measureArray;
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

    public IStatisticCaliber[] getStatisticCaliberArray() {
        return statisticCaliberArray;
    }

    public void setStatisticCaliberArray(
            IStatisticCaliber[] statisticCaliberArray) {
        this.statisticCaliberArray = statisticCaliberArray;
    }

    public void asXML(StringBuffer buffer) {
        if (buffer == null)
            return;

        // All five int fields become attributes of one self-closing element; readXML parses each
        // back with StringEx.parseInt.
        buffer.append("<Attributes");
        AsXMLUtil.append(buffer, "intNumber", intNumber);
        AsXMLUtil.append(buffer, "isCorss", isCorss);
        AsXMLUtil.append(buffer, "isMbSummary", isMbSummary);
        AsXMLUtil.append(buffer, "isVisual", isVisual);
        AsXMLUtil.append(buffer, "columnType", columnType);
        buffer.append("/>");

        IFormula formula = getFormula();
        if (formula != null) {
            // The formula's class name is written on the element, and readXML uses this class
            // attribute to create the same IFormula type before passing it the element.
            buffer.append("<Formula");
            AsXMLUtil.appendClass(buffer, formula.getClass().getName()).append(
                    ">");
            formula.asXML(buffer);
            buffer.append("</Formula>");
        }

        IMeasureAttr[] measureArray = getMeasureArray();
        if (measureArray != null) {
            int length = measureArray.length;
            // Every entry is written without a null check, so length equals the number of
            // MeasureAttr children, and every entry must be non-null.
            buffer.append("<MeasureArray");
            AsXMLUtil.append(buffer, "length", length);
            buffer.append(">");
            for (int i = 0; i < length; i++) {
                IMeasureAttr attr = measureArray[i];
                buffer.append("<MeasureAttr");
                AsXMLUtil.appendClass(buffer, attr.getClass().getName()).append(
                        ">");
                attr.asXML(buffer);
                buffer.append("</MeasureAttr>");
            }
            buffer.append("</MeasureArray>");
        }

        IStatisticCaliber[] statisticCaliberArray = getStatisticCaliberArray();
        if (statisticCaliberArray != null) {
            int length = statisticCaliberArray.length;
            // Here length still counts null entries, but the loop skips them, so there can be
            // fewer StatisticCaliber children than length says.
            buffer.append("<StatisticCaliberArray");
            AsXMLUtil.append(buffer, "length", length);
            buffer.append(">");
            for (int i = 0; i < length; i++) {
                IXMLAble attr = statisticCaliberArray[i];
                if (attr == null) {
                    continue;
                }
                buffer.append("<StatisticCaliber");
                AsXMLUtil.appendClass(buffer, attr.getClass().getName()).append(
                        ">");
                attr.asXML(buffer);
                buffer.append("</StatisticCaliber>");
            }
            buffer.append("</StatisticCaliberArray>");
        }
    }

    /**
     * Only direct element children are read, in document order; a field whose element or attribute
     * is absent keeps its current value.
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element child = (Element) node;
                String tmpName = child.getNodeName();
                if ("Attributes".equals(tmpName)) {
                    String tmpVal;
                    if ((tmpVal = BaseUtils.getAttrValue(child, "intNumber")) != null)
                        setIntNumber(StringEx.parseInt(tmpVal));
                    if ((tmpVal = BaseUtils.getAttrValue(child, "isCorss")) != null)
                        setIsCorss(StringEx.parseInt(tmpVal));
                    if ((tmpVal = BaseUtils.getAttrValue(child, "isMbSummary")) != null)
                        setIsMbSummary(StringEx.parseInt(tmpVal));
                    if ((tmpVal = BaseUtils.getAttrValue(child, "isVisual")) != null)
                        setIsVisual(StringEx.parseInt(tmpVal));
                    if ((tmpVal = BaseUtils.getAttrValue(child, "columnType")) != null)
                        setColumnType(StringEx.parseInt(tmpVal));
                } else if ("MeasureArray".equals(tmpName)) {
                    // If readXMLAbleArray returns null, the measure array is left as it was; each
                    // returned entry is cast, so an entry that is not an IMeasureAttr throws
                    // ClassCastException out of readXML.
                    Object[] xmlArray = ReportIO.readXMLAbleArray(child,
                            "MeasureAttr");
                    if (xmlArray != null) {
                        IMeasureAttr[] measure = new IMeasureAttr[xmlArray.length];
                        for (int j = 0; j < xmlArray.length; j++) {
                            measure[j] = (IMeasureAttr) xmlArray[j];
                        }
                        setMeasureArray(measure);
                    }
                } else if ("Formula".equals(tmpName)) {
                    String tmpVal;
                    // A Formula element without a class attribute is ignored, and any existing
                    // formula is kept.
                    if ((tmpVal = BaseUtils.getAttrValue(child, "class")) != null) {
                        try {
                            // The class is loaded by name through FRCoreContext and created with
                            // its no-argument constructor, then reads its own settings from the
                            // same element; any failure in loading, creating or reading is logged
                            // and leaves the current formula in place.
                            Class formulaClass = FRCoreContext
                                    .classForName(tmpVal);
                            Object value = formulaClass.newInstance();
                            // An instance that is not an IFormula is dropped without any log
                            // entry.
                            if (value instanceof IFormula) {
                                IFormula formula = (IFormula) value;
                                formula.readXML(child);
                                setFormula(formula);
                            }
                        } catch (Exception e) {
                            Log.logger.error("", e);
                        }
                    }
                } else if ("StatisticCaliberArray".equals(tmpName)) {
                    // The same null and cast handling as for the measure array applies to the
                    // calibers.
                    Object[] xmlArray = ReportIO.readXMLAbleArray(child,
                            "StatisticCaliber");
                    if (xmlArray != null) {
                        IStatisticCaliber[] array = new IStatisticCaliber[xmlArray.length];
                        for (int j = 0; j < xmlArray.length; j++) {
                            array[j] = (IStatisticCaliber) xmlArray[j];
                        }
                        setStatisticCaliberArray(array);
                    }
                }
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        if (writer == null)
            return;

        StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
        asXML(buffer);
        // A null writer makes the method do nothing; otherwise the whole fragment is printed as
        // one line.
        writer.println(buffer);
    }

    // getFormula 的代理
    public String getContent() {
        // Returns whatever the formula's own getContent gives; for AbstractFormula, that is the
        // text with a leading "=".
        IFormula formula = getFormula();
        if (formula == null) {
            return null;
        }
        return formula.getContent();
    }

    // getFormula 的代理
    public void setContent(String content) {
        // When no formula is set, the new content is discarded rather than stored, so a formula
        // must be set before content is.
        IFormula formula = getFormula();
        if (formula == null) {
            return;
        }
        formula.setContent(content);
    }

    public String getRuntimeCellID() {
        return runtimeCellID;
    }

    public void setRuntimeCellID(String runtimeCellID) {
        this.runtimeCellID = runtimeCellID;
    }

    public int getRuntimeColumn() {
        return runtimeColumn;
    }

    public void setRuntimeColumn(int runtimeColumn) {
        this.runtimeColumn = runtimeColumn;
    }

    public String getDispContent() {
        // Same null handling as getContent: the result is null when no formula is set.
        IFormula formula = getFormula();
        if (formula == null) {
            return null;
        }
        return formula.getDispContent();
    }

    public void setDispContent(String dispContent) {
        // The value is discarded when no formula is set.
        IFormula formula = getFormula();
        if (formula == null) {
            return;
        }
        formula.setDispContent(dispContent);
    }
}
