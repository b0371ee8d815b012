/*
 * Models a report column bound to a base-table element: it holds the element's code, ID column,
 * source, a maximum level, a flag for taking part in level summaries and an int array of summary
 * levels, on top of what ColumnBean holds. The state arrives by one of two paths:
 * updateFormColumnBean copies it from an IFZSysElement, or readXML rebuilds it from the Attributes
 * element that writeXML produces. writeXML and readXML mirror each other, each running the
 * ColumnBean version first and then handling the Attributes child, so a change to one must be
 * matched in the other.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.gui.util.GraphicsTools;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElement;
import com.milatec.pf.reportcy.common.ifun.column.IFZSysElementIcon;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.fr.base.BaseUtils;
import com.fr.base.Style;

import java.awt.Color;
import java.awt.Graphics;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 基础表固定列Bean
 *
 */
public class SysElementColumnBean extends ColumnBean implements IFZSysElementIcon {
    private static final long serialVersionUID = 4344780493831164172L;
    /**
     * 固定码类型的代码，基础表的一个主码，如单位，金融机构来源为两个主码，唯一确定
     */
    private String code; // 代码列.
    private String codeID; // 如果基础表有ID，则为ID列
    private String eleSource; // 代码来源

    public SysElementColumnBean() {
        super();
    }

    public static void main(String[] args) {
    }

    private int maxLevel = 0; // 最大级次.为0 或 -1 表示不控制级次范围.

    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        // The copy is whatever ColumnBean.clone returns, with its own copy of totalLevels.
        Object oobj = super.clone();
        // When totalLevels is null the copy also keeps null; otherwise the copy gets a new int
        // array of the same length, so editing a level in one bean leaves the other untouched.
        if (oobj instanceof SysElementColumnBean && this.totalLevels != null) {
            ((SysElementColumnBean) oobj).totalLevels = this.totalLevels.clone();
        }
        return oobj;
    }

    /**
     *
     * @return the code of this <code>ColumnBean</code>
     */
    public String getCode() {
        return code;
    }

    /**
     *
     * @return the code ID of this <code>ColumnBean</code>
     */
    public String getCodeID() {
        return codeID;
    }

    /**
     * @return the eleSource
     */
    public String getEleSource() {
        return eleSource;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Each of these three builds a suffixed name from the current code through ReportTools; they
     * read code at call time, so the result follows any later setCode or readXML.
     */
    public String getSysElementOfAddCodeSuffix() {
        return ReportTools.getSysElementOfAddCodeSuffix(getCode());
    }

    public String getSysElementOfAddIdSuffix() {
        return ReportTools.getSysElementOfAddIdSuffix(getCode());
    }

    public String getSysElementOfAddNameSuffix() {
        return ReportTools.getSysElementOfAddNameSuffix(getCode());
    }

    /**
     * @param g
     * @param zoom
     */
    public void paint(Graphics g, double Zoom, double paintHeight,
                      Style formatStyle) {
        // Draws the same fixed label in green whatever the bean holds; of the arguments, only the
        // Graphics and Zoom are passed on.
        GraphicsTools.dwawString(g, Zoom, "层级汇总列", Color.GREEN, 10);
    }

    public void readXML(Element element) {
        // ColumnBean reads its own part of the element first; then only direct children tagged
        // exactly Attributes are used, a case-sensitive match unlike the totalLevels match below.
        super.readXML(element);
        NodeList nodeList = element.getChildNodes();
        int nodeLength = nodeList.getLength();
        for (int i = 0; i < nodeLength; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element tmpElem = (Element) node;
                String tmpName = tmpElem.getTagName();
                if ("Attributes".equals(tmpName)) {
                    NodeList nodelist1 = tmpElem.getChildNodes();
                    int length1 = nodelist1.getLength();
                    for (int j = 0; j < length1; j++) {
                        Node node1 = nodelist1.item(j);
                        if (node1 instanceof Element) {
                            Element el1 = (Element) node1;
                            String name1 = el1.getTagName();
                            // A totalLevels child is matched ignoring case. Its length attribute
                            // allocates a fresh zeroed array before the Level children fill it; if
                            // length is absent, the Level entries are written into whatever array
                            // the bean already holds.
                            if("totalLevels".equalsIgnoreCase(name1)){
                                String tmp;
                                if ((tmp = BaseUtils.getAttrValue(el1, "length")) != null) {
                                    int length = StringEx.parseInt(tmp);
                                    this.totalLevels = new int[length];
                                }
                                this.readSelectionColumnIndexByXML(el1);
                            }
                        }
                    }
                    // The Attributes element's own attributes are applied after its children, and
                    // each changes its field only when present, so a missing attribute keeps the
                    // value the bean already had. displayMode is read here, while writeXML in this
                    // class emits no displayMode.
                    String tmp;
                    if ((tmp = BaseUtils.getAttrValue(tmpElem, "code")) != null) {
                        this.setCode(tmp);
                    }
                    if ((tmp = BaseUtils.getAttrValue(tmpElem, "codeID")) != null) {
                        this.setCodeID(tmp);
                    }
                    if ((tmp = BaseUtils.getAttrValue(tmpElem, "displayMode")) != null) {
                        this.setDisplayMode(StringEx.parseInt(tmp, 1));
                    }
                    if ((tmp = BaseUtils.getAttrValue(tmpElem, "maxLevel")) != null) {
                        this.setMaxLevel(StringEx.parseInt(tmp, 0));
                    }
                    if ((tmp = BaseUtils.getAttrValue(tmpElem, "isLevels")) != null) {
                        this.setLevels(StringEx.parseBoolean(tmp, false));
                    }
                    if ((tmp = BaseUtils.getAttrValue(tmpElem, "eleSource")) != null) {
                        this.setEleSource(tmp);
                    }
                }
            }
        }
    }

    /**
     * 读取各个 Level 节点，按 index 填入 totalLevels
     *
     * @param element
     */
    private void readSelectionColumnIndexByXML(Element element) {
        // Relies on totalLevels having been sized by the length attribute just before; each Level
        // child stores value at position index, and a missing index or value attribute counts as
        // 0. Example: Level index 1 value 4 read into a new int[2] gives {0, 4}.
        NodeList nodelist1 = element.getChildNodes();
        int length = nodelist1.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodelist1.item(i);
            if (node instanceof Element) {
                Element element2 = (Element) node;
                String name2 = element2.getNodeName();
                if("Level".equalsIgnoreCase(name2)){
                    int index = 0;
                    String tmp;
                    if ((tmp = BaseUtils.getAttrValue(element2, "index")) != null) {
                        index = StringEx.parseInt(tmp);
                    }
                    int intValue = 0;
                    if ((tmp = BaseUtils.getAttrValue(element2, "value")) != null) {
                        intValue = StringEx.parseInt(tmp);
                    }
                    this.totalLevels[index] = intValue;
                }
            }
        }
    }

    /**
     * @param code
     *            The code to be set.
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @param codeID
     *            The codeID to set.
     */
    public void setCodeID(String codeID) {
        this.codeID = codeID;
    }

    /**
     * @param eleSource
     *            the eleSource to set
     */
    public void setEleSource(String eleSource) {
        this.eleSource = eleSource;
    }

    /**
     * @param maxLevel
     *            The maxLevel to set.
     */
    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    /**
     * @see XMLable#writeXML(PrintWriter)
     */
    public void writeXML(PrintWriter writer) {
        // ColumnBean writes its part first, in the same order readXML reads it back.
        super.writeXML(writer);
        try {
            // code, codeID and eleSource are written only when non-null, while maxLevel and
            // isLevels are always written, so reading back restores those two even when they hold
            // their defaults.
            TextXML.xmlElemBegin(writer, "Attributes");
            if (this.getCode() != null) {
                TextXML.appendSyhToBeginEnd(writer, "code", this.getCode());
            }
            if (this.getCodeID() != null) {
                TextXML.appendSyhToBeginEnd(writer, "codeID", this.getCodeID());
            }
            if (this.getEleSource() != null) {
                TextXML.appendSyhToBeginEnd(writer, "eleSource", this.getEleSource());
            }
            TextXML.appendSyhToBeginEnd(writer, "maxLevel", this.getMaxLevel());
            TextXML.appendSyhToBeginEnd(writer, "isLevels",this.isLevels()+"");
            TextXML.xmlTagEnd(writer);
            // A null or empty array writes no totalLevels element, so a later read keeps whatever
            // totalLevels the bean had. Example: {2, 4} writes length 2 and Level entries index 0
            // value 2 and index 1 value 4, which readXML turns back into a new int[2] holding 2
            // and 4.
            if(null!=this.getTotalLevels() && this.getTotalLevels().length>0){
                TextXML.xmlElemBegin(writer, "totalLevels");
                TextXML.appendSyhToBeginEnd(writer, "length", this.getTotalLevels().length+"");
                TextXML.xmlTagEnd(writer);
                for (int i = 0; i < this.getTotalLevels().length; i++) {
                    TextXML.xmlElemBegin(writer, "Level");
                    TextXML.appendSyhToBeginEnd(writer,"index",i+"");
                    TextXML.appendSyhToBeginEnd(writer,"value",this.getTotalLevels()[i]+"");
                    TextXML.xmlElemEnd(writer);
                }
                TextXML.xmlElemEnd(writer,"totalLevels");
            }
            // Attributes is closed only after totalLevels, so totalLevels sits inside Attributes,
            // which is where readXML looks for it.
            TextXML.xmlElemEnd(writer,"Attributes");
        } catch (RuntimeException ex) {
            Log.logger.debug("", ex);
        }
    }

    /**
     * A null argument leaves the bean unchanged. Otherwise ColumnBean copies its share first and
     * the element-specific fields then overwrite name and column text among others; setTotalLevels
     * keeps the very array reference it is handed.
     */
    public void updateFormColumnBean(IFZSysElement fzSysElement) {
        if (null == fzSysElement)
            return;
        super.updateFormColumnBean(fzSysElement);
        this.setCode(fzSysElement.getCode());
        this.setCodeID(fzSysElement.getCodeID());
        this.setEleSource(fzSysElement.getEleSource());
        this.setMaxLevel(fzSysElement.getMaxLevel());
        this.setName(fzSysElement.getName());
        this.setColumnCh(fzSysElement.getColumnCh());
        this.setEleSource(fzSysElement.getEleSource());
        this.setLevels(fzSysElement.isLevels());
        this.setTotalLevels(fzSysElement.getTotalLevels());
        // The data-source flag is copied only from an IFZSysElementIcon; for any other
        // IFZSysElement the bean keeps its current flag.
        if (fzSysElement instanceof IFZSysElementIcon){
            this.setColumnExistsInDataSource(((IFZSysElementIcon)fzSysElement).isColumnExistsInDataSource());
        }
    }

    /**
     * Summary levels, serialised as Level entries under a totalLevels element; may be null.
     */
    private int[] totalLevels;

    public int[] getTotalLevels() {
        return totalLevels;
    }

    public void setTotalLevels(int[] totalLevels) {
        this.totalLevels = totalLevels;
    }

    public String toString() {
        // Uses the display name kept by ColumnBean, so any list that renders beans through
        // toString shows that name.
        return this.getDisplayName();
    }

    public boolean isColumnExistsInDataSource()
    {
        return isColumnExistsInDataSource;
    }

    public void setColumnExistsInDataSource(boolean isColumnExistsInDataSource)
    {
        this.isColumnExistsInDataSource = isColumnExistsInDataSource;
    }
    
    /**
     * Starts false and changes only through its setter or updateFormColumnBean; readXML and
     * writeXML neither read nor write it.
     */
    private boolean isColumnExistsInDataSource = false;
    /**
     * 是否需要参与分层汇总
     */
    private boolean isLevels = false;

    public boolean isLevels() {
        return isLevels;
    }

    public void setLevels(boolean isLevels) {
        this.isLevels = isLevels;
    }


}
