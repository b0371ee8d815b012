/*
 * Holds the settings of one data source and converts them to and from an XML fragment: source
 * text, name, type, id, alias, authority-filter flag, optional dictionary and authority objects,
 * and a column array. asXML writes the fragment that readXML parses back, and writeXML prints it.
 * Nested dictionary, authority and column objects are written with their class name, so readXML
 * can instantiate that class by reflection and let it read its own child element. clone copies the
 * object and then replaces the nested objects with their own clones.
 */
package com.milatec.pf.reportcy.summary.object.source;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.IAuthority;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.core.FRCoreContext;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractDataSource implements IDataSource {
    /**
     * Columns of the source; null slots are allowed and are skipped both when writing XML and when
     * cloning.
     */
    protected ISourceCol[] colArray;
    protected IDictionary dictionary;
    protected IAuthority authority;
    protected String source;
    protected String dataSourceName;
    protected boolean isAuthorityFilter = false;
    protected int sourceType;
    /**
     * Returned by both getName and getID, so a lookup by name in the data source manager matches
     * on this value.
     */
    protected String sourceID;
    protected String sourceAlais;

    public AbstractDataSource() {
    }

    /**
     * Emits the Attributes element first, then Source, Dictionary, Authority and ColArray, each
     * only when its value is non-null; a null buffer makes this do nothing. readXML matches on
     * these exact element names, so renaming one here stops it from being read back.
     */
    public void asXML(StringBuffer buffer) {
        if (buffer != null) {
            buffer.append("<Attributes");
            AsXMLUtil.append(buffer, "dataSourceName", this.dataSourceName);
            AsXMLUtil.append(buffer, "isAuthorityFilter", this.isAuthorityFilter);
            AsXMLUtil.append(buffer, "sourceType", this.sourceType);
            AsXMLUtil.append(buffer, "sourceID", this.sourceID);
            AsXMLUtil.append(buffer, "sourceAlais", this.sourceAlais);
            buffer.append("/>");
            String source = this.getSource();
            if (source != null) {
                buffer.append("<Source>");
                AsXMLUtil.appendCDATA(buffer, source);
                buffer.append("</Source>");
            }

            IDictionary dictionary = this.getDictionary();
            if (dictionary != null) {
                buffer.append("<Dictionary");
                AsXMLUtil.appendClass(buffer, dictionary.getClass().getName()).append(">");
                dictionary.asXML(buffer);
                buffer.append("</Dictionary>");
            }

            IAuthority authority = this.getAuthority();
            if (authority != null) {
                buffer.append("<Authority");
                AsXMLUtil.appendClass(buffer, authority.getClass().getName()).append(">");
                authority.asXML(buffer);
                buffer.append("</Authority>");
            }

            ISourceCol[] colArray = this.getColArray();
            if (colArray != null) {
                int length = colArray.length;
                buffer.append("<ColArray length=");
                // The length attribute counts every slot, including null ones that produce no Col
                // element; with three slots of which one is null, length is 3 but only two Col
                // children follow.
                AsXMLUtil.append(buffer, length).append(">");

                for(int i = 0; i < length; ++i) {
                    if (colArray[i] != null) {
                        buffer.append("<Col");
                        AsXMLUtil.appendClass(buffer, colArray[i].getClass().getName()).append(">");
                        colArray[i].asXML(buffer);
                        buffer.append("</Col>");
                    }
                }
                buffer.append("</ColArray>");
            }

        }
    }

    /**
     * Walks direct child elements only and applies each one it recognises; absent attributes leave
     * the current field values untouched, and unknown elements are ignored. Order of children does
     * not matter, but a repeated element overwrites what an earlier one set.
     */
    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();

        for(int i = 0; i < length; ++i) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element childElement = (Element)node;
                String tmpName = childElement.getNodeName();
                String tmpVal;
                Class valueClass;
                Object value;
                if ("Attributes".equals(tmpName)) {
                    if ((tmpVal = BaseUtils.getAttrValue(childElement, "dataSourceName")) != null) {
                        this.setDataSourceName(tmpVal);
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(childElement, "isAuthorityFilter")) != null) {
                        this.setAuthorityFilter(StringEx.parseBoolean(tmpVal));
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(childElement, "sourceType")) != null) {
                        this.setSourceType(StringEx.parseInt(tmpVal));
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(childElement, "sourceID")) != null) {
                        this.setSourceID(tmpVal);
                    }

                    if ((tmpVal = BaseUtils.getAttrValue(childElement, "sourceAlais")) != null) {
                        this.setSourceAlais(tmpVal);
                    }
                } else {
                    String elementValue;
                    if ("Source".equals(tmpName)) {
                        elementValue = BaseUtils.getElementValue(childElement);
                        this.setSource(elementValue);
                    } else if ("Dictionary".equals(tmpName)) {
                        if ((tmpVal = BaseUtils.getAttrValue(childElement, "class")) != null) {
                            try {
                                // The class attribute names the implementation, which is loaded
                                // and built with its no-argument constructor. Any failure there or
                                // in its readXML is logged and leaves the dictionary unchanged,
                                // and an instance that is not an IDictionary is dropped without
                                // notice.
                                valueClass = FRCoreContext.classForName(tmpVal);
                                value = valueClass.newInstance();
                                if (value instanceof IDictionary) {
                                    IDictionary dictionary = (IDictionary)value;
                                    dictionary.readXML(childElement);
                                    this.setDictionary(dictionary);
                                }
                            } catch (Exception e) {
                                Log.logger.error("", e);
                            }
                        }
                    } else if ("Authority".equals(tmpName)) {
                        if ((tmpVal = BaseUtils.getAttrValue(childElement, "class")) != null) {
                            try {
                                // Same reflective path as Dictionary, for the IAuthority.
                                valueClass = FRCoreContext.classForName(tmpVal);
                                value = valueClass.newInstance();
                                if (value instanceof IAuthority) {
                                    IAuthority authority = (IAuthority)value;
                                    authority.readXML(childElement);
                                    this.setAuthority(authority);
                                }
                            } catch (Exception e) {
                                Log.logger.error("", e);
                            }
                        }
                    } else if ("ColArray".equals(tmpName)) {
                        // ColArray replaces the whole column array; each element returned must be
                        // an ISourceCol or the cast throws ClassCastException.
                        Object[] xmlArray = ReportIO.readXMLAbleArray(childElement, "Col");
                        if (xmlArray != null) {
                            ISourceCol[] columnArray = new ISourceCol[xmlArray.length];

                            for(int j = 0; j < xmlArray.length; ++j) {
                                columnArray[j] = (ISourceCol)xmlArray[j];
                            }

                            this.setColArray(columnArray);
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds the complete fragment in memory first and prints it with one println; a null writer
     * writes nothing.
     */
    public void writeXML(PrintWriter writer) {
        if (writer != null) {
            StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
            this.asXML(buffer);
            writer.println(buffer);
        }
    }

    public String getName() {
        return this.getSourceID();
    }

    /**
     * super.clone gives a field-by-field copy, so strings and primitives are shared. The column
     * array, dictionary and authority are then replaced by fresh clones, so changing them on the
     * copy does not reach this object. Each non-null column, the dictionary and the authority must
     * implement FCloneable, or the cast throws ClassCastException. If super.clone refuses, the
     * error is logged and null is returned.
     */
    public Object clone() {
        try {
            AbstractDataSource inst = (AbstractDataSource)super.clone();
            ISourceCol[] colArray = this.getColArray();
            ISourceCol[] tmpArray;
            int i;
            if (colArray != null) {
                tmpArray = new ISourceCol[colArray.length];

                for(i = 0; i < tmpArray.length; ++i) {
                    if (colArray[i] != null) {
                        // Null columns stay null in the copied array, so indexes line up with the
                        // original.
                        tmpArray[i] = (ISourceCol)((FCloneable)colArray[i]).clone();
                    }
                }

                inst.setColArray(tmpArray);
            }

            IDictionary dictionary = this.getDictionary();
            IDictionary dictionaryClone;
            if (dictionary != null) {
                dictionaryClone = (IDictionary)((FCloneable)dictionary).clone();
                inst.setDictionary(dictionaryClone);
            }

            IAuthority authority = this.getAuthority();
            IAuthority authorityClone;
            if (authority != null) {
                authorityClone = (IAuthority)((FCloneable)authority).clone();
                inst.setAuthority(authorityClone);
            }

            return inst;
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
            return null;
        }
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDataSourceName() {
        return this.dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public boolean isAuthorityFilter() {
        return this.isAuthorityFilter;
    }

    public void setAuthorityFilter(boolean isAuthorityFilter) {
        this.isAuthorityFilter = isAuthorityFilter;
    }

    public String getSourceID() {
        return this.sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public IAuthority getAuthority() {
        return this.authority;
    }

    public void setAuthority(IAuthority authority) {
        this.authority = authority;
    }

    public IDictionary getDictionary() {
        return this.dictionary;
    }

    public void setDictionary(IDictionary dictionary) {
        this.dictionary = dictionary;
    }

    public String getID() {
        return this.getSourceID();
    }

    public ISourceCol[] getColArray() {
        return this.colArray;
    }

    public void setColArray(ISourceCol[] colArray) {
        this.colArray = colArray;
    }

    public String getSourceAlais() {
        return this.sourceAlais;
    }

    public void setSourceAlais(String sourceAlais) {
        this.sourceAlais = sourceAlais;
    }

    /**
     * This query text is not part of asXML or readXML, so it does not survive an XML round trip;
     * clone carries it over by reference.
     */
    private String newQuerySql = "";

    public String getNewQuery() {
        return newQuerySql;
    }

    public void setNewQuery(String newQuerySql) {
        this.newQuerySql = newQuerySql;
    }
}
