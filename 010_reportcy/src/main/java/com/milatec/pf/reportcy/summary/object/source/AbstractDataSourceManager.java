/*
 * Keeps two arrays, data sources and the relations between them, and offers lookup by name, add
 * and remove, XML writing and reading, and deep cloning. Lookups go through getObjectByName, which
 * scans either array for the first element whose getName matches. The ID-based remove methods look
 * an element up first and then remove it at the index ArrayUtils reports. asXML wraps each element
 * with its class name so readXML can rebuild both arrays through ReportIO.
 */
package com.milatec.pf.reportcy.summary.object.source;

import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IGetIDNameAble;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSourceRelations;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.milatec.pf.reportcy.summary.util.ReportIO;
import com.fr.base.FCloneable;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractDataSourceManager implements IDataSourceManager {
    protected IDataSourceRelations[] dataSourceRelationsArray;
    protected IDataSource[] dataSourceArray;
    private static final long serialVersionUID = 5496962070471940189L;

    public AbstractDataSourceManager() {
    }

    public IDataSource[] getDataSourceArray() {
        return this.dataSourceArray;
    }

    public IDataSourceRelations[] getDataSourceRelationsArray() {
        return this.dataSourceRelationsArray;
    }

    /**
     * Matches against getName, not getID; for relations extending AbstractDataSourceRelations that
     * is relationsName, so the argument must be a name rather than the relationsID.
     */
    public IDataSourceRelations getDataSourceRelationsByID(String dataSourceRelationsName) {
        return  (IDataSourceRelations)this.getObjectByName(dataSourceRelationsName, this.dataSourceRelationsArray);
    }

    /**
     * Returns null when the array is null or the name is empty after StringEx.sNull, otherwise the
     * first non-null element whose getName equals the name exactly, case included. Later elements
     * with the same name are never reached.
     */
    protected Object getObjectByName(String name, IGetIDNameAble[] getNameAbleArray) {
        if (getNameAbleArray == null) {
            return null;
        } else {
            String tmpName = StringEx.sNull(name);
            if (StringEx.isEmpty(tmpName)) {
                return null;
            } else {
                int length = getNameAbleArray.length;

                for(int i = 0; i < length; ++i) {
                    if (getNameAbleArray[i] != null && tmpName.equals(getNameAbleArray[i].getName())) {
                        return getNameAbleArray[i];
                    }
                }

                return null;
            }
        }
    }

    /**
     * For AbstractDataSource subclasses getName returns sourceID, so despite the parameter name
     * this matches on the source ID.
     */
    public IDataSource getDataSourceByID(String dataSourceName) {
        return (IDataSource)this.getObjectByName(dataSourceName, this.dataSourceArray);
    }

    public void asXML(StringBuffer buffer) {
        if (buffer != null) {
            IDataSource[] dataSourceArray = this.getDataSourceArray();
            int length;
            if (dataSourceArray != null) {
                length = dataSourceArray.length;
                // Tag names here must match readXML exactly, including the differing
                // capitalisation of DataSourceArray/Datasource and DatasourceRelations/Relation.
                // The length attribute counts null slots that get no element.
                buffer.append("<DataSourceArray length=");
                AsXMLUtil.append(buffer, length).append(">");

                for(int i = 0; i < length; ++i) {
                    IXMLAble xmlAble = dataSourceArray[i];
                    if (xmlAble != null) {
                        buffer.append("<Datasource");
                        AsXMLUtil.appendClass(buffer, xmlAble.getClass().getName()).append(">");
                        xmlAble.asXML(buffer);
                        buffer.append("</Datasource>");
                    }
                }
                buffer.append("</DataSourceArray>");
            }

            IDataSourceRelations[] dataSourceRelationsArray = this.getDataSourceRelationsArray();
            if (dataSourceRelationsArray != null) {
                length = dataSourceRelationsArray.length;
                buffer.append("<DatasourceRelations length=");
                AsXMLUtil.append(buffer, length).append(">");

                for(int i = 0; i < length; ++i) {
                    IXMLAble xmlAble = dataSourceRelationsArray[i];
                    if (xmlAble != null) {
                        buffer.append("<Relation");
                        AsXMLUtil.appendClass(buffer, xmlAble.getClass().getName()).append(">");
                        xmlAble.asXML(buffer);
                        buffer.append("</Relation>");
                    }
                }
                buffer.append("</DatasourceRelations>");
            }

        }
    }

    /**
     * Each recognised child replaces its whole array with what ReportIO built from it. A missing
     * child, or a null result from readXMLAbleArray, leaves the current array as it is. Elements
     * must be IDataSource or IDataSourceRelations, or the cast throws.
     */
    public void readXML(Element element) {
        if (element != null) {
            NodeList nodeList = element.getChildNodes();
            int length = nodeList.getLength();

            for(int i = 0; i < length; ++i) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element childElement = (Element)node;
                    String tmpName = childElement.getNodeName();
                    Object[] xmlArray;
                    if ("DataSourceArray".equals(tmpName)) {
                        xmlArray = ReportIO.readXMLAbleArray(childElement, "Datasource");
                        if (xmlArray != null) {
                            IDataSource[] dataSource = new IDataSource[xmlArray.length];

                            for(int j = 0; j < xmlArray.length; ++j) {
                                dataSource[j] = (IDataSource)xmlArray[j];
                            }

                            this.setDataSourceArray(dataSource);
                        }
                    } else if ("DatasourceRelations".equals(tmpName)) {
                        xmlArray = ReportIO.readXMLAbleArray(childElement, "Relation");
                        if (xmlArray != null) {
                            IDataSourceRelations[] relation = new IDataSourceRelations[xmlArray.length];

                            for(int j = 0; j < xmlArray.length; ++j) {
                                relation[j] = (IDataSourceRelations)xmlArray[j];
                            }

                            this.setDataSourceRelationsArray(relation);
                        }
                    }
                }
            }
        }

    }

    public void writeXML(PrintWriter writer) {
        if (writer != null) {
            StringBuffer buffer = AsXMLUtil.createStringBuffer(1024);
            this.asXML(buffer);
            writer.println(buffer);
        }
    }

    /**
     * The result of super.clone is cast to SummaryDataSourceManagerImpl, so cloning needs the
     * runtime object to be of that type. Both arrays are then rebuilt from clones of their
     * elements. Unlike asXML, these loops do not skip null slots, so every element must be
     * non-null and FCloneable. A refused super.clone is logged and yields null.
     */
    public Object clone() {
        try {
            SummaryDataSourceManagerImpl inst = (SummaryDataSourceManagerImpl)super.clone();
            IDataSourceRelations[] dataSourceRelationsArray = this.getDataSourceRelationsArray();
            IDataSourceRelations[] relationsCopy;
            if (dataSourceRelationsArray != null) {
                relationsCopy = new IDataSourceRelations[dataSourceRelationsArray.length];

                for(int i = 0; i < relationsCopy.length; ++i) {
                    relationsCopy[i] = (IDataSourceRelations)((FCloneable)dataSourceRelationsArray[i]).clone();
                }

                inst.setDataSourceRelationsArray(relationsCopy);
            }

            IDataSource[] dataSourceArray = this.getDataSourceArray();
            IDataSource[] dataSourceCopy;
            if (dataSourceArray != null) {
                dataSourceCopy = new IDataSource[dataSourceArray.length];

                for(int i = 0; i < dataSourceCopy.length; ++i) {
                    dataSourceCopy[i] = (IDataSource)((FCloneable)dataSourceArray[i]).clone();
                }

                inst.setDataSourceArray(dataSourceCopy);
            }

            return inst;
        } catch (CloneNotSupportedException ex) {
            Log.logger.error("", ex);
            return null;
        }
    }

    /**
     * Null arguments are ignored; otherwise the field takes the array ArrayUtils.add returns with
     * the new element appended.
     */
    public void addDataSource(IDataSource dataSource) {
        if (dataSource != null) {
            this.dataSourceArray = (IDataSource[])ArrayUtils.add(this.dataSourceArray, dataSource);
        }
    }

    public void addDataSourceRelations(IDataSourceRelations dataSourceRelations) {
        if (dataSourceRelations != null) {
            this.dataSourceRelationsArray = (IDataSourceRelations[])ArrayUtils.add(this.dataSourceRelationsArray, dataSourceRelations);
        }
    }

    /**
     * Returns false and changes nothing when ArrayUtils.indexOf reports -1; otherwise the field
     * takes the array with the entry at that index removed.
     */
    public boolean remove(IDataSourceRelations dataSourceRelations) {
        int index = ArrayUtils.indexOf(this.dataSourceRelationsArray, dataSourceRelations);
        if (index == -1) {
            return false;
        } else {
            this.dataSourceRelationsArray = (IDataSourceRelations[])ArrayUtils.remove(this.dataSourceRelationsArray, index);
            return true;
        }
    }

    public boolean remove(IDataSource dataSource) {
        int index = ArrayUtils.indexOf(this.dataSourceArray, dataSource);
        if (index == -1) {
            return false;
        } else {
            this.dataSourceArray = (IDataSource[])ArrayUtils.remove(this.dataSourceArray, index);
            return true;
        }
    }

    /**
     * Looks the relation up by name first, as getObjectByName does, then hands the result to
     * remove.
     */
    public boolean removeDataSourceRelationsByID(String dataSourceRelationsName) {
        IDataSourceRelations dataSourceRelations = this.getDataSourceRelationsByID(dataSourceRelationsName);
        return this.remove(dataSourceRelations);
    }

    public boolean removeDataSourceByID(String dataSourceName) {
        IDataSource dataSource = this.getDataSourceByID(dataSourceName);
        return this.remove(dataSource);
    }

    public void setDataSourceArray(IDataSource[] dataSourceArray) {
        this.dataSourceArray = dataSourceArray;
    }

    /**
     * Swaps two positions in the array passed in, in place, and returns that same array;
     * dataSourceArray changes only if that is the array passed. For [A, B, C] with indexes 0 and 2
     * the result is [C, B, A]. An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public IDataSource[] swapDataSourceArray(IDataSource[] dsArray, int index1, int index2) {
        IDataSource temp = dsArray[index1];
        dsArray[index1] = dsArray[index2];
        dsArray[index2] = temp;
        return dsArray;
    }

    public void setDataSourceRelationsArray(IDataSourceRelations[] dataSourceRelationsArray) {
        this.dataSourceRelationsArray = dataSourceRelationsArray;
    }
}
