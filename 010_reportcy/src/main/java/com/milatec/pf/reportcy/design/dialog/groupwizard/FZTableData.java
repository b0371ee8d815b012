/*
 * Database table data that adds a data source name, a list of authority filter entries, an
 * authority type and a debug cache-row count to DBTableData. readXML and writeXML carry these in
 * an "Attributes" element and an "AuthorityAbleArray" element after the parent's own XML. clone
 * deep-copies the authority entries and parameters into a new instance, while converFormTableData
 * copies only the extra properties and the type from another ITableData. getCacheRow turns the
 * debug setting or the column count into a row count for caching.
 */
package com.milatec.pf.reportcy.design.dialog.groupwizard;

import com.milatec.pf.reportcy.common.ifun.IAuthorityAble;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.AuthorityFilterType;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.object.AuthorityByPlatformBean;
import com.milatec.pf.reportcy.object.ColumnBean;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.FRContext;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.report.core.ParameterHelper;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FZTableData extends DBTableData implements ITableData {
    private static final long serialVersionUID = 6493497708435196281L;
    private String dataSourceName;
    protected IAuthorityAble[] authorityAbleArray = null;
    protected int authorityType = 0;
    protected int cacheRowForDebug = -1;

    public FZTableData(Database database, int type, String sql) {
        super(database, type, sql);
        // The property supplies the debug cache-row count, defaulting to -1, and any value of 0 or
        // less makes getCacheRow work from the column count instead.
        cacheRowForDebug = PropertiesManager.getInt("TABLEDATE_EVERYFILE_ROW_CATCH", -1);
    }

    /**
     * 读取xml
     * @param xmlTag xml文档节点
     */
    public void readXML(Element xmlTag) {
        // The parent reads its own part of the element first; the loop then looks only at child
        // elements and ignores text and other nodes.
        super.readXML(xmlTag);
        NodeList childNodes = xmlTag.getChildNodes();
        int length = childNodes.getLength();

        for (int i = 0; i < length; ++i) {
            Node item = childNodes.item(i);
            if (!(item instanceof Element)) {
                continue;
            }

            Element tmpElem = (Element) item;
            String tmpName = tmpElem.getTagName();
            if (("Attributes".equals(tmpName))) {
                String tmpVal;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "dataSourceName")) != null) {
                    setDataSourceName(tmpVal);
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "cacheRowForDebug")) != null) {
                    setCacheRowForDebug(StringEx.parseInt(tmpVal, -1));
                }
                boolean hasFilter = false;
                // isAuthorityFilter is read here but never written by writeXML: when true it sets
                // type 1 and adds an AuthorityByPlatformBean holding the filter type (-1 if the
                // attribute is absent) and the CCID flag.
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "isAuthorityFilter")) != null) {
                    hasFilter = StringEx.parseBoolean(tmpVal, false);
                    int authorityType = (hasFilter) ? 1 : 0;
                    setAuthorityType(authorityType);
                    if (hasFilter) {
                        int filterType = -1;
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "authorityFilterType")) != null) {
                            // An unparseable authorityFilterType falls back to the
                            // AUTHORITY_TYPE_FU_1_EMPTY value, while a missing one keeps -1.
                            filterType = StringEx.parseInt(tmpVal, AuthorityFilterType.AUTHORITY_TYPE_FU_1_EMPTY.intValue());
                        }
                        boolean hasCCID = false;
                        if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "hasCCIDWhenAuthorityFilter")) != null) {
                            hasCCID = StringEx.parseBoolean(tmpVal, false);
                        }
                        AuthorityByPlatformBean check = new AuthorityByPlatformBean();
                        check.setAuthorityFilterType(filterType);
                        check.setHasCCIDWhenAuthorityFilter(hasCCID);
                        addAuthorityAble(check);
                    }
                }
                // Read after isAuthorityFilter, so an explicit authorityType replaces the 1 or 0
                // set above.
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "authorityType")) != null) {
                    setAuthorityType(StringEx.parseInt(tmpVal, 0));
                }
            } else if (("AuthorityAbleArray".equals(tmpName))) {
                Object[] xmlArray = ReportIO.readXMLAbleArray(tmpElem, "AuthorityAble");
                if (xmlArray != null) {
                    IAuthorityAble[] relation = new IAuthorityAble[xmlArray.length];
                    for (int j = 0; j < xmlArray.length; ++j) {
                        relation[j] = (IAuthorityAble) xmlArray[j];
                    }
                    // This replaces the whole array, dropping any bean that addAuthorityAble added
                    // from an Attributes element read earlier in the loop.
                    setAuthorityAbleArray(relation);
                }
            }
        }
    }

    /**
     * 添加权限判断公式
     * 
     * @param authorityAble 权限判断公式
     */
    public void addAuthorityAble(IAuthorityAble authorityAble) {
        if (authorityAble == null) {
            return;
        }
        // A null entry is ignored; otherwise ArrayUtils.add appends the entry and the array it
        // returns is stored in the field.
        authorityAbleArray = (IAuthorityAble[]) ArrayUtils.add(authorityAbleArray, authorityAble);
    }

    /**
     * 克隆
     * 
     * @return 克隆对象
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // The no-arg constructor looks up the database named "数据源"; the database, type and query
        // are then overwritten. cacheRowForDebug is copied from this table data.
        FZTableData newDBTableData = new FZTableData();
        newDBTableData.setCacheRowForDebug(getCacheRowForDebug());
        newDBTableData.setDatabase(getDatabase());
        newDBTableData.setType(getType());
        newDBTableData.setQuery(getQuery());
        newDBTableData.setDataSourceName(getDataSourceName());
        newDBTableData.setParameters(ParameterHelper.cloneParameters(getParameters()));
        // Each authority entry must implement FCloneable, since it is cloned through that cast; a
        // null array is left unset on the copy.
        IAuthorityAble[] authorityAbleArray = this.getAuthorityAbleArray();
        if (authorityAbleArray != null) {
            IAuthorityAble[] newArray = new IAuthorityAble[authorityAbleArray.length];
            for (int i = 0; i < newArray.length; i++) {
                newArray[i] = (IAuthorityAble) ((FCloneable) authorityAbleArray[i]).clone();
            }
            newDBTableData.setAuthorityAbleArray(newArray);
        }
        newDBTableData.setAuthorityType(this.getAuthorityType());
        return newDBTableData;
    }

    /**
     * 写xml
     * @param writer 输出流
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        TextXML.xmlElemBegin(writer, "Attributes");
        if (getDataSourceName() != null) {
            TextXML.appendSyhToBeginEnd(writer, "dataSourceName", getDataSourceName());
        }
        // authorityType and cacheRowForDebug are always written, while dataSourceName is only
        // written when it is set.
        TextXML.appendSyhToBeginEnd(writer, "authorityType", "" + getAuthorityType());
        TextXML.appendSyhToBeginEnd(writer, "cacheRowForDebug", "" + getCacheRowForDebug());
        TextXML.xmlElemEnd(writer);

        IAuthorityAble[] authorityAbleArray = getAuthorityAbleArray();
        // Entries are saved only when authorityType is non-zero, so with type 0 any entries are
        // lost once the data is written and read back.
        if (getAuthorityType() != 0 && authorityAbleArray != null) {
            int length = authorityAbleArray.length;
            writer.print("<AuthorityAbleArray");
            // The length attribute counts every slot, including null entries that the loop below
            // skips.
            TextXML.append(writer, "length", length);
            writer.print(">");
            for (int i = 0; i < length; i++) {
                IXMLAble xmlAble = authorityAbleArray[i];
                if (xmlAble != null) {
                    writer.print("<AuthorityAble");
                    // Each entry is tagged with its class name, followed by the entry's own XML.
                    TextXML.appendClass(writer, xmlAble.getClass().getName());
                    writer.print(">");
                    authorityAbleArray[i].writeXML(writer);
                    writer.print("</AuthorityAble>");
                }
            }
            writer.print("</AuthorityAbleArray>");
        }
    }

    public FZTableData() {
        // Delegates to the main constructor, so the debug cache-row property is also read here,
        // with type 0 and a fixed default query.
        this(FRContext.getFRContext().getDatasourceManager().getDatabase("数据源"), 0, "select sysdate from dual");
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    /**
     * 从另一数据源复制属性
     * @param iTableData 数据源
     */
    public void converFormTableData(ITableData iTableData) {
        // A null source is ignored; the authority array is stored as returned by the source's
        // getter, without copying, and the query, database and parameters stay unchanged.
        if (iTableData != null) {
            setDataSourceName(iTableData.getDataSourceName());
            setAuthorityAbleArray(iTableData.getAuthorityAbleArray());
            setAuthorityType(iTableData.getAuthorityType());
            setType(iTableData.getType());
            setCacheRowForDebug(iTableData.getCacheRowForDebug());
        }
    }

    public ColumnBean[] getColumnBean() {
        return null;
    }

    public void setColumnBean(ColumnBean[] columnBean) {}

    public IAuthorityAble[] getAuthorityAbleArray() {
        return authorityAbleArray;
    }

    public void setAuthorityAbleArray(IAuthorityAble[] authorityAbleArray) {
        this.authorityAbleArray = authorityAbleArray;
    }

    public int getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(int authorityType) {
        this.authorityType = authorityType;
    }

    /**
     * 根据列数决定缓存行数，未设置调试缓存行数时在 300 到 450 行之间
     */
    public int getCacheRow(int columnCount) {
        // Any positive debug value is returned as is. Otherwise the count starts at 450 and drops
        // by step: up to 10 columns 450, 11–20 440, 21–30 430, 31–60 420, 61–80 410, 81–100 400,
        // and over 100 columns 300; for example, 45 columns give 420.
        if (cacheRowForDebug <= 0) {
            int row = 4 * 100 + 50;
            if (columnCount <= 10) {
                return row;
            }
            if (columnCount <= 20 && columnCount > 10) {
                row -= 10;
            } else if (columnCount <= 30 && columnCount > 20) {
                row -= 20;
            } else if (columnCount <= 60 && columnCount > 30) {
                row -= 30;
            } else if (columnCount <= 80 && columnCount > 60) {
                row -= 40;
            } else if (columnCount <= 100 && columnCount > 80) {
                row -= 50;
            } else {
                row = 300;
            }
            return row;
        } else
            return cacheRowForDebug;
    }

    public int getCacheRowForDebug() {
        return cacheRowForDebug;
    }

    public void setCacheRowForDebug(int cacheRowForDebug) {
        this.cacheRowForDebug = cacheRowForDebug;
    }

    public Class getColumnClass(int columnIndex) {
        // Every column reports Object.
        return Object.class;
    }
}
