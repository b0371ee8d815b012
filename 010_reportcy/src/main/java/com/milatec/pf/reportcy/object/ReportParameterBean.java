/*
 * Holds the settings saved with a report's parameters and converts them to and from XML: identity
 * and dates, the parameter and extended-attribute lists, the group, display and sort column
 * indexes, export and editing flags, several runtime beans and an ID generator. writeXML writes
 * scalar settings as attributes of a ReportParameterBean element, then child elements, and tags
 * each nested object with its concrete class name. readXML hands each child element of its
 * argument to readXMLArray, which recreates those objects by class name through newInstanceOf and
 * then applies the element's attributes. clone, the updateFromBean overloads and
 * updateDbDataFromBean copy state between instances, and asXML writes a narrower form into a
 * StringBuffer.
 */
package com.milatec.pf.reportcy.object;

import com.milatec.pf.reportcy.common.ifun.IReportBasicAttr;
import com.milatec.pf.reportcy.common.ifun.id.IDGenerator;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.common.util.TextXML;
import com.milatec.pf.reportcy.object.id.IDGeneratorImpl;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.util.AsXMLUtil;
import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;
import com.fr.data.core.define.SelectionColumn;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * 报表参数需要保存的项
 * </p>
 * 报表参数列表、扩展报表属性、群组字段、显示字段、排序字段、导出设置、简要明细、统计字段、回写、枚举类型、方案扩展属性及ID生成器等,
 * 支持XML读写与克隆.
 */
@SuppressWarnings("unchecked")
public class ReportParameterBean implements XMLable, IReportBasicAttr {

    /**
     * Combines element hashes with the multiplier 31 and counts null elements as 0. A null array
     * gives 0 and an empty one gives 1. Used for groupColumnName, so arrays that Arrays.equals in
     * equals() treats as equal produce the same hash.
     */
    private static int hashCode(Object[] a) {
        final int PRIME = 31;
        if (a == null)
            return 0;
        int result = 1;
        for (int index = 0; index < a.length; index++) {
            result = PRIME * result + ((a[index] == null) ? 0 : a[index].hashCode());
        }
        return result;
    }

    /**
     * Applies the same 31-based fold to int values. For {2, 3}: 31*1+2 = 33, then 31*33+3 = 1026.
     * A null array gives 0, and Arrays.equals treats two nulls as equal, so the two stay
     * consistent.
     */
    private static int hashCode(int[] a) {
        final int PRIME = 31;
        if (a == null)
            return 0;
        int result = 1;
        for (int index = 0; index < a.length; index++) {
            result = PRIME * result + a[index];
        }
        return result;
    }

    /**
     * Set through setDataChanged and the updateFromBean overloads. It is compared in equals and
     * hashed, but writeXML and readXMLArray do not carry it, so a bean read from XML keeps its
     * initial false.
     */
    private boolean isDataChanged = false;// 标识参数值是否发生变化的属性

    /**
     * Read through getOldReportID, which falls back to reportID while this field is empty. Neither
     * writeXML nor asXML writes it.
     */
    private String oldReportID;// 原报表ID

    /**
     * 1 means usable and 0 not, per the accessor comments. It starts at 1, and
     * updateDbDataFromBean with a null source sets it to 0.
     */
    private int enable = 1;// 用来标识报表是否可用
    private int sysYear;// 年度

    /**
     * Holds system codes, one entry per code. The constructor starts it as an empty LinkedList;
     * writeXML and asXML write it only when it has entries.
     */
    private List sysidList;// 该报表所要在哪些群组下面显示(系统编码)

    /**
     * Allocated during reading only when the groupColumnIndex element carries a length attribute.
     * It is written back through TextXML.writeIntArrays and compared by content in equals.
     */
    private int[] groupColumnIndex;// 报表群组的字段索引

    private String[] groupColumnName;// 报表群组的字段名称

    // 显示字段索引
    private int[] displayColumnIndexArrays = null;
    /**
     * Both lists are meant to hold IParameter entries. When read, each list object is created from
     * the class attribute of its XML element, and writeXML and clone process only the entries that
     * are IParameter instances.
     */
    private List extendReportAttrsList = null;
    private List list = null;

    // 是否可以从本地打开一个报表打开文件目录的权限
    private boolean isOpenFilesFromTheLocal = false;

    // 要排序的列信息
    private int[] sortColumnIndexArrays;

    // 是否导出
    private boolean isSupportExportToExcel = false;

    // 根据报表头尾的设置(True 表示必须要)设置每页的第一页与最后一页显示只显示页头或页尾.
    private boolean isExportOnceByReportHeaderFotter = true;

    // 数据表默认名称
    private String defaultTableDataName;

    // 简要明细就是在订制的数据集定制窗口上的所有数据
    private SimpleDetialRuntimeBean simpleDetialRuntimeBean;

    // 客户端内容是否可编辑
    private boolean isEditAbleOfClientContent = false;

    // 显示统计数据设置的属性
    private DisplayColumnNamesRuntimeBean displayColumnNamesRuntimeBean = null;

    /**
     * Like simpleDetialRuntimeBean and displayColumnNamesRuntimeBean, these runtime beans are
     * created from a class attribute when read. They are written back inside an element named
     * after the field, and updateFromBean assigns them by reference.
     */
    private TraceBackRuntimeBean traceBackRuntimeBean;

    private EnumerateTypeRuntimeBean enumerateTypeRuntimeBean;

    private AssistExtendAttributes assistExtendAttributes;

    /**
     * Written as the hideBorder attribute by both writeXML and asXML, and read back through
     * StringEx.parseBoolean with false as the second argument.
     */
    private boolean hideBorder = false;// 统计图是否有边框,默认无

    private static final long serialVersionUID = -8027555213526382563L;

    /**
     * 克隆参数对象,参数列表与扩展报表属性列表中的参数逐个克隆
     */
    public Object clone() {
        // super.clone() here is Object.clone, which copies field by field. Arrays, sysidList,
        // idGenerator and the runtime beans other than the two cloned below therefore stay shared
        // between the original and the copy.
        try {
            ReportParameterBean reporParameterBean = (ReportParameterBean) super.clone();

            List tmp_parameterList = null;
            // Rebuilds the parameter list as a new ArrayList whatever the original list class was,
            // cloning each IParameter entry. Entries that are not IParameter are left out of the
            // copy, and a null list stays null on the copy.
            if (null != this.list) {
                tmp_parameterList = new ArrayList();
                Iterator it = this.list.iterator();
                Object parameterBean = null;
                while (it.hasNext()) {
                    parameterBean = it.next();
                    if (parameterBean instanceof IParameter) {
                        tmp_parameterList.add(((IParameter) parameterBean).clone());
                    }
                    parameterBean = null;
                }
            }
            reporParameterBean.setList(tmp_parameterList);

            // Only assistExtendAttributes and simpleDetialRuntimeBean, of all the runtime beans,
            // get their own copies. Each is cloned only when non-null.
            if (getAssistExtendAttributes() != null) {
                AssistExtendAttributes assistExtendAttributes = (AssistExtendAttributes) this
                        .getAssistExtendAttributes().clone();
                reporParameterBean.setAssistExtendAttributes(assistExtendAttributes);
            }

            if (getSimpleDetialRuntimeBean() != null) {
                SimpleDetialRuntimeBean simpleDetialRuntimeBean = (SimpleDetialRuntimeBean) this
                        .getSimpleDetialRuntimeBean().clone();
                reporParameterBean.setSimpleDetialRuntimeBean(simpleDetialRuntimeBean);
            }

            // 扩展报表属性信息
            List extendReportAttrsList_clone = null;
            // Extended report attributes follow the same rule as the parameter list: a new
            // ArrayList, IParameter entries cloned, other entries dropped, and null kept as null.
            if (null != this.extendReportAttrsList) {
                extendReportAttrsList_clone = new ArrayList();
                Iterator it = this.extendReportAttrsList.iterator();
                Object parameterBean = null;
                while (it.hasNext()) {
                    parameterBean = it.next();
                    if (parameterBean instanceof IParameter) {
                        extendReportAttrsList_clone.add(((IParameter) parameterBean).clone());
                    }
                    parameterBean = null;
                }
            }
            reporParameterBean.setExtendReportAttrsList(extendReportAttrsList_clone);

            // These three settings are set again explicitly through the setters after the
            // field-by-field copy.
            reporParameterBean.setExpandByHappen(this.isExpandByHappen());
            reporParameterBean.setMaxCol(this.getMaxCol());
            if (this.isFillIndex())
                reporParameterBean.setFillIndex(true);
            else
                reporParameterBean.setFillIndex(false);
            return reporParameterBean;
        } catch (Exception e) {
            // Any exception makes the method return null instead of a partial copy, so callers
            // must check for null. This includes CloneNotSupportedException from Object.clone and
            // any exception thrown by an entry's clone.
            return null;
        }
    }

    /**
     * <p>
     * 默认构造函数
     * </p>
     */
    public ReportParameterBean() {
        // Field initializers have already run, so enable is 1, maxCol is 250 and
        // eachLineNumberOfDisplayParam is 3 before this body. Because sysidList starts empty,
        // getSysIDArray on a new bean returns an empty array rather than null.
        this.sysidList = new LinkedList();

        // A new bean gets an IDGeneratorImpl, which writeXML and asXML then serialise under
        // idGenerator. Reading an idGenerator element whose class implements IDGenerator replaces
        // it.
        this.idGenerator = new IDGeneratorImpl();
    }

    /**
     * 按类名创建指定类型的实例,类名不属于该类型时返回null
     */
    private static Object newInstanceOf(String className, Class<?> type) throws Exception {
        // Resolves the class through FRCoreContext.classForName and instantiates it only if it is
        // the requested type or a subtype. For example, a class attribute naming a non-List class
        // where a List is expected yields null, and the caller then leaves its field unchanged.
        Class<?> clazz = FRCoreContext.classForName(className);
        if (clazz == null || !type.isAssignableFrom(clazz))
            return null;
        // Uses the public no-argument constructor. Instantiation failures propagate to the caller,
        // which logs them and continues with the next child element.
        return clazz.newInstance();
    }

    /**
     * 读取报表参数的列表
     * 
     * @param tag_list
     *            xml标签值(就是节点)
     */
    private void readXMLArray(Element tag_list) {
        // Treats its argument as one ReportParameterBean element. Child elements are dispatched by
        // tag name first, then the element's own attributes are applied.
        if (tag_list == null)
            return;

        NodeList tagChildList = tag_list.getChildNodes();
        int nodeCount = tagChildList.getLength();
        for (int i = 0; i < nodeCount; i++) {
            Node node = tagChildList.item(i);
            if (node instanceof Element) {
                Element tagElement = (Element) node;
                String tagElement_name = tagElement.getNodeName();

                // The two parameter-list tag names are matched case-sensitively, while every other
                // branch below uses equalsIgnoreCase.
                if ("ExtendReportAttrsList".equals(tagElement_name)) {
                    String tagElement_class;
                    if ((tagElement_class = BaseUtils.getAttrValue(tagElement,
                            "class")) != null) {

                        try {
                            Object tagElement_list = newInstanceOf(tagElement_class, List.class);

                            if (tagElement_list instanceof List) {
                                // The field must be assigned before readExtendAttrsXMLParameters
                                // runs, because that method appends into
                                // this.extendReportAttrsList. Without a class attribute the
                                // previous list stays in place.
                                this.extendReportAttrsList = (List) tagElement_list;
                                readExtendAttrsXMLParameters(tagElement);
                            }
                        } catch (Exception e) {
                            // A failure while creating or filling a list is logged at error level,
                            // and reading continues with the next child element.
                            Log.logger.error("", e);
                        }
                    }
                } else if ("ParameterBeanList".equals(tagElement_name)) {
                    String tagElement_class;
                    if ((tagElement_class = BaseUtils.getAttrValue(tagElement,
                            "class")) != null) {

                        try {
                            Object tagElement_list = newInstanceOf(tagElement_class, List.class);

                            if (tagElement_list instanceof List) {
                                // The same ordering applies here: readXMLParameters appends into
                                // this.list, so the new list must be installed first.
                                this.list = (List) tagElement_list;
                                readXMLParameters(tagElement);
                            }
                        } catch (Exception e) {
                            Log.logger.error("", e);
                        }
                    }
                } else if ("groupColumnIndex".equalsIgnoreCase(tagElement_name)) {
                    String tagElement_length;
                    if ((tagElement_length = BaseUtils.getAttrValue(tagElement,
                            "length")) != null) {
                        // The length attribute sizes the array. Without it, the existing array,
                        // possibly null, is handed to TextXML.readIntArraysByXML as it is.
                        int tagElement_count = StringEx.parseInt(tagElement_length);
                        this.groupColumnIndex = new int[tagElement_count];
                    }
                    // 读入XML标签中的内容
                    TextXML.readIntArraysByXML(tagElement, this.groupColumnIndex, -1,
                            "columnIndex");
                } else if ("groupColumnName".equalsIgnoreCase(tagElement_name)) {
                    String tagElement_length;
                    if ((tagElement_length = BaseUtils.getAttrValue(tagElement,
                            "length")) != null) {
                        int tagElement_count = StringEx.parseInt(tagElement_length);
                        this.groupColumnName = new String[tagElement_count];
                    }
                    // 读入XML标签中的内容
                    TextXML.readStringArraysByXML(tagElement, this.groupColumnName,
                            "columnName");
                } else if ("sysidList".equalsIgnoreCase(tagElement_name)) {
                    // A fresh list is created before reading, so entries are not appended to the
                    // constructor's list or to codes read from an earlier element.
                    this.sysidList = new LinkedList();
                    readSysIDByXML(tagElement);
                } else if ("selectionColumnIndex".equalsIgnoreCase(tagElement_name)) {
                    String tagElement_length;
                    if ((tagElement_length = BaseUtils.getAttrValue(tagElement,
                            "length")) != null) {
                        int tagElement_count = StringEx.parseInt(tagElement_length);
                        // Both the selectionColumnIndex and displayColumnIndexArrays tags fill
                        // displayColumnIndexArrays. writeXML uses the displayColumnIndexArrays
                        // name, and whichever tag appears later in the document wins.
                        this.displayColumnIndexArrays = new int[tagElement_count];
                    }
                    // 读入XML标签中的内容
                    TextXML.readIntArraysByXML(tagElement, this.displayColumnIndexArrays,
                            -1, "columnIndex");
                } else if ("sortColumnIndexArrays".equalsIgnoreCase(tagElement_name)) {
                    String tagElement_length;
                    if ((tagElement_length = BaseUtils.getAttrValue(tagElement,
                            "length")) != null) {
                        // Here 0 is passed as a second argument to StringEx.parseInt, unlike the
                        // groupColumnIndex and selectionColumnIndex branches, which call the
                        // one-argument form.
                        int tagElement_count = StringEx.parseInt(tagElement_length, 0);
                        this.sortColumnIndexArrays = new int[tagElement_count];
                    }
                    // 读入XML标签中的内容
                    TextXML.readIntArraysByXML(tagElement, this.sortColumnIndexArrays, -1,
                            "columnIndex");
                } else if ("displayColumnIndexArrays".equalsIgnoreCase(tagElement_name)) {
                    String tagElement_length;
                    if ((tagElement_length = BaseUtils.getAttrValue(tagElement,
                            "length")) != null) {
                        int tagElement_count = StringEx.parseInt(tagElement_length, 0);
                        this.displayColumnIndexArrays = new int[tagElement_count];
                    }
                    // 读入XML标签中的内容
                    TextXML.readIntArraysByXML(tagElement, this.displayColumnIndexArrays,
                            -1, "columnIndex");
                }

                else if ("simpleDetialRuntimeBean".equalsIgnoreCase(tagElement_name)) {
                    String tagElement_class;
                    if ((tagElement_class = BaseUtils.getAttrValue(tagElement,
                            "class")) != null) {

                        try {
                            // Each runtime bean is created from its class attribute and then reads
                            // its own content from the same element. A class of the wrong type
                            // leaves the field as it was.
                            Object tagElement_list = newInstanceOf(tagElement_class,
                                    SimpleDetialRuntimeBean.class);

                            if (tagElement_list instanceof SimpleDetialRuntimeBean) {
                                this.simpleDetialRuntimeBean = (SimpleDetialRuntimeBean) tagElement_list;

                                this.simpleDetialRuntimeBean.readXML(tagElement);
                            }
                        } catch (Exception ex) {
                            // Runtime-bean failures are logged only at debug level, unlike the
                            // parameter-list failures above.
                            Log.logger.debug("", ex);
                        }
                    }
                } else if ("displayColumnNamesRuntimeBean"
                        .equalsIgnoreCase(tagElement_name)) {
                    String tagElement_class;
                    if ((tagElement_class = BaseUtils.getAttrValue(tagElement,
                            "class")) != null) {

                        try {
                            Object tagElement_list = newInstanceOf(tagElement_class,
                                    DisplayColumnNamesRuntimeBean.class);

                            if (tagElement_list instanceof DisplayColumnNamesRuntimeBean) {
                                this.displayColumnNamesRuntimeBean = (DisplayColumnNamesRuntimeBean) tagElement_list;

                                this.displayColumnNamesRuntimeBean.readXML(tagElement);
                            }
                        } catch (Exception ex) {
                            Log.logger.debug("", ex);
                        }
                    }
                } else if ("traceBackRuntimeBean".equalsIgnoreCase(tagElement_name)) {
                    String tagElement_class;
                    if ((tagElement_class = BaseUtils.getAttrValue(tagElement,
                            "class")) != null) {

                        try {
                            Object tagElement_list = newInstanceOf(tagElement_class,
                                    TraceBackRuntimeBean.class);

                            if (tagElement_list instanceof TraceBackRuntimeBean) {
                                this.traceBackRuntimeBean = (TraceBackRuntimeBean) tagElement_list;

                                this.traceBackRuntimeBean.readXML(tagElement);
                            }
                        } catch (Exception ex) {
                            Log.logger.debug("", ex);
                        }
                    }
                } else if ("enumerateTypeRuntimeBean".equalsIgnoreCase(tagElement_name)) {
                    String tagElement_class;
                    if ((tagElement_class = BaseUtils.getAttrValue(tagElement,
                            "class")) != null) {

                        try {
                            Object tagElement_list = newInstanceOf(tagElement_class,
                                    EnumerateTypeRuntimeBean.class);

                            if (tagElement_list instanceof EnumerateTypeRuntimeBean) {
                                this.enumerateTypeRuntimeBean = (EnumerateTypeRuntimeBean) tagElement_list;

                                this.enumerateTypeRuntimeBean.readXML(tagElement);
                            }
                        } catch (Exception ex) {
                            Log.logger.debug("", ex);
                        }
                    }
                } else if ("assistExtendAttributes".equalsIgnoreCase(tagElement_name)) {
                    String tagElement_class;
                    if ((tagElement_class = BaseUtils.getAttrValue(tagElement,
                            "class")) != null) {

                        try {
                            Object tagElement_list = newInstanceOf(tagElement_class,
                                    AssistExtendAttributes.class);

                            if (tagElement_list instanceof AssistExtendAttributes) {
                                this.assistExtendAttributes = (AssistExtendAttributes) tagElement_list;

                                this.assistExtendAttributes.readXML(tagElement);
                            }
                        } catch (Exception ex) {
                            Log.logger.debug("", ex);
                        }
                    }
                } else if ("idGenerator".equalsIgnoreCase(tagElement_name)) {
                    String tagElement_class;
                    if ((tagElement_class = BaseUtils.getAttrValue(tagElement,
                            "class")) != null) {

                        try {
                            // Replaces the constructor's IDGeneratorImpl only when the named class
                            // implements IDGenerator.
                            Object obj = newInstanceOf(tagElement_class, IDGenerator.class);
                            if (obj instanceof IDGenerator) {
                                IDGenerator idGenerator = (IDGenerator) obj;
                                this.idGenerator = idGenerator;
                                this.idGenerator.readXML(tagElement);
                            }
                        } catch (Exception ex) {
                            Log.logger.debug("", ex);
                        }
                    }
                }
            }
        }

        // Attributes are applied after all child elements, so the values set here are final for
        // this element. Each attribute is applied only if present; absent ones keep the current
        // value.
        String attrName = null;
        if ((attrName = BaseUtils.getAttrValue(tag_list, "reportName")) != null) {
            this.setReportName(attrName);
        }

        // 产生索引情况;
        if ((attrName = BaseUtils.getAttrValue(tag_list, "isFillIndex")) != null) {
            // The second argument false is passed to StringEx.parseBoolean, the same as the
            // field's initial value.
            this.setFillIndex(StringEx.parseBoolean(attrName, false));
        }

        if ((attrName = BaseUtils.getAttrValue(tag_list, "reportType")) != null) {
            this.setReportType(attrName);
        }
        if ((attrName = BaseUtils.getAttrValue(tag_list, "reportID")) != null) {
            this.setReportID(attrName);
        }
        if ((attrName = BaseUtils.getAttrValue(tag_list, "reportSort")) != null) {
            this.setReportSort(attrName);
        }

        // Any value other than a case-insensitive "true", for example "yes" or "1", sets the flag
        // to false.
        if ((attrName = BaseUtils.getAttrValue(tag_list, "isExpandByHappen")) != null) {
            if (attrName.equalsIgnoreCase("true"))
                this.setExpandByHappen(true);
            else
                this.setExpandByHappen(false);
        }

        // 读取最大列
        if ((attrName = BaseUtils.getAttrValue(tag_list, "maxCol")) != null) {
            // Integer.parseInt is not inside a try block. A non-numeric maxCol therefore throws
            // NumberFormatException out of readXML, and the attributes after it are not applied.
            this.setMaxCol(Integer.parseInt(attrName));
        }

        if ((attrName = BaseUtils.getAttrValue(tag_list, "createDate")) != null) {
            this.setCreateDate(attrName);
        }

        if ((attrName = BaseUtils.getAttrValue(tag_list, "modifyDate")) != null) {
            this.setModifyDate(attrName);
        }
        if ((attrName = BaseUtils.getAttrValue(tag_list, "enable")) != null) {
            // 1 is passed as the second argument, the same as the field's initial value.
            this.setEnable(StringEx.parseInt(attrName, 1));
        }

        if ((attrName = BaseUtils.getAttrValue(tag_list, "sysYear")) != null) {
            this.setSysYear(StringEx.parseInt(attrName));
        }
        if ((attrName = BaseUtils.getAttrValue(tag_list, "isOpenFilesFromTheLocal")) != null) {
            this.setOpenFilesFromTheLocal(StringEx.parseBoolean(attrName, false));
        }
        if ((attrName = BaseUtils.getAttrValue(tag_list, "isSupportExportToExcel")) != null) {
            this.setSupportExportToExcel(StringEx.parseBoolean(attrName, false));
        }
        if ((attrName = BaseUtils.getAttrValue(tag_list, "isExportOnceByReportHeaderFotter")) != null) {
            // false is passed to StringEx.parseBoolean here although the field starts as true.
            this.setExportOnceByReportHeaderFotter(StringEx.parseBoolean(attrName, false));
        }
        if ((attrName = BaseUtils.getAttrValue(tag_list, "defaultTableDataName")) != null) {
            this.setDefaultTableDataName(attrName);
        }

        // 数据表的内容是否可编辑
        if ((attrName = BaseUtils.getAttrValue(tag_list, "isEditAbleOfClientContent")) != null) {
            this.setEditAbleOfClientContent(StringEx.parseBoolean(attrName, false));
        }

        // 每行最大参数个数
        if ((attrName = BaseUtils.getAttrValue(tag_list, "eachLineNumberOfDisplayParam")) != null) {
            // 3 is passed as the second argument. That is the field's initial value and also the
            // value restored when updateFromBean receives null.
            this.setEachLineNumberOfDisplayParam(StringEx.parseInt(attrName, 3));
        }

        // 执行类型
        if ((attrName = BaseUtils.getAttrValue(tag_list, "executeType")) != null) {
            // setExecuteType accepts only 0 or 1. An attribute value of 2 throws
            // IllegalArgumentException out of readXML, so dispType, createVersion and hideBorder
            // are not read.
            this.setExecuteType(StringEx.parseInt(attrName, 0));
        }
        // 显示类型
        if ((attrName = BaseUtils.getAttrValue(tag_list, "dispType")) != null) {
            this.setDispType(StringEx.parseInt(attrName, 0));
        }

        // 给出创建版本
        if ((attrName = BaseUtils.getAttrValue(tag_list, "createVersion")) != null) {
            this.setCreateVersion(attrName);
        }

        // The last attribute applied. writeXML writes it unconditionally, as the text produced by
        // concatenating the boolean.
        if ((attrName = BaseUtils.getAttrValue(tag_list, "hideBorder")) != null) {
            this.setHideBorder(StringEx.parseBoolean(attrName, false));
        }
    }

    /***************************************************************************
     * 读取报表列选择的信息
     * 
     * @param tag_selectionColumnArray
     *            列选择字段数组(标签元素)
     */
    private void readSelectionColumnArrayByXML(Element tag_selectionColumnArray) {
        try {
            NodeList tagSelectionChildList = tag_selectionColumnArray.getChildNodes();
            int nodeCount = tagSelectionChildList.getLength();
            for (int i = 0; i < nodeCount; i++) {
                Node selectionColumn_node = tagSelectionChildList.item(i);
                if (selectionColumn_node instanceof Element
                        && selectionColumn_node != null) {
                    SelectionColumn selectionColumn = new SelectionColumn();
                    Element tagSelectionColumn_element = (Element) selectionColumn_node;

                    selectionColumn.readXML(tagSelectionColumn_element);
                }
            }
        } catch (RuntimeException ex) {
            Log.logger.debug("", ex);
        }
    }

    /**
     * 根据xml标签读取系统编码列表
     * 
     * @param tag_sysidList
     */
    private void readSysIDByXML(Element tag_sysidList) {
        // Appends the sysid attribute of each Attribute child, matched case-insensitively, to
        // sysidList in document order. Children without a sysid attribute are skipped, and a
        // RuntimeException is logged at debug level and ends the loop.
        try {
            NodeList tagSelectionChildList = tag_sysidList.getChildNodes();
            int nodeCount = tagSelectionChildList.getLength();
            for (int i = 0; i < nodeCount; i++) {
                Node selectionColumn_node = tagSelectionChildList.item(i);
                if (selectionColumn_node instanceof Element) {
                    Element tagSelectionColumn_element = (Element) selectionColumn_node;
                    String tmp_tagName = tagSelectionColumn_element.getNodeName();

                    if ("Attribute".equalsIgnoreCase(tmp_tagName)) {
                        String tmp_infor;
                        if ((tmp_infor = BaseUtils.getAttrValue(
                                tagSelectionColumn_element, "sysid")) != null) {
                            this.sysidList.add(tmp_infor);
                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            Log.logger.debug("", ex);
        }
    }

    /**
     * 读入群组列字段名称(放到groupColumnName 列表中)
     * 
     * @param tag_groupColumnName
     *            当前标签元素对象
     */
    private void readGroupColumnNameByXML(Element tag_groupColumnName) {
        // Stores each columnName child's value attribute into groupColumnName at the position
        // given by its index attribute. The index defaults to 0 and the value to null when absent,
        // so two children without an index both write slot 0 and the later one wins.
        try {
            NodeList tagSelectionChildList = tag_groupColumnName.getChildNodes();
            int nodeCount = tagSelectionChildList.getLength();
            for (int i = 0; i < nodeCount; i++) {
                Node selectionColumn_node = tagSelectionChildList.item(i);

                if (selectionColumn_node instanceof Element) {
                    Element tagSelectionColumn_element = (Element) selectionColumn_node;
                    String tmp_tagName = tagSelectionColumn_element.getNodeName();

                    if ("columnName".equalsIgnoreCase(tmp_tagName)) {
                        // 序号
                        int index = 0;
                        String tmp_infor;
                        if ((tmp_infor = BaseUtils.getAttrValue(
                                tagSelectionColumn_element, "index")) != null) {
                            index = StringEx.parseInt(tmp_infor);
                        }
                        // 值
                        String value = null;
                        if ((tmp_infor = BaseUtils.getAttrValue(
                                tagSelectionColumn_element, "value")) != null) {
                            value = tmp_infor;
                        }
                        // The array must already be allocated. A null array or an index outside it
                        // raises a RuntimeException, which is logged below and ends the loop;
                        // values already placed are kept.
                        this.groupColumnName[index] = value;
                    }
                }
            }
        } catch (RuntimeException ex) {
            Log.logger.debug("", ex);
        }
    }

    /**
     * 读取报表的参数(使用ParameterBean)
     * 
     * @param tag_parameterBean
     *            xml标签值
     */
    private void readXMLParameters(Element tag_parameterBean) {
        // Appends into this.list, which the caller has just created from the class attribute.
        // Children named exactly ParameterBean become ParameterBean instances. Any other element
        // must name an IParameter class in its class attribute or it is skipped.
        try {
            if (tag_parameterBean == null)
                return;

            NodeList tagParameterChildList = tag_parameterBean.getChildNodes();
            int nodeCount = tagParameterChildList.getLength();

            for (int i = 0; i < nodeCount; i++) {
                Node parameter_node = tagParameterChildList.item(i);

                if (parameter_node instanceof Element) {
                    Element tagParameter_element = (Element) parameter_node;
                    String tagParameter_name = tagParameter_element.getNodeName();

                    // 对ParameterBean的相关操作方式
                    if ("ParameterBean".equals(tagParameter_name)) {
                        IParameter parameterBean = new ParameterBean();
                        parameterBean.readXML(tagParameter_element);

                        list.add(parameterBean);
                    } else {
                        // writeXML wraps each parameter in a Parameter element with a class
                        // attribute, so data written by writeXML is read through this branch
                        // rather than the ParameterBean one.
                        String tagElement_class;
                        if ((tagElement_class = BaseUtils.getAttrValue(
                                tagParameter_element, "class")) != null) {

                            try {
                                Object tagElement_list = newInstanceOf(tagElement_class,
                                        IParameter.class);

                                if (tagElement_list instanceof IParameter) {
                                    IParameter parameter_tmp = (IParameter) tagElement_list;

                                    parameter_tmp.readXML(tagParameter_element);// 对参数值进行的处理
                                    list.add(parameter_tmp);
                                }
                            } catch (Exception e) {
                                // A failing entry is logged and skipped, and the loop moves on.
                                Log.logger.error("", e);
                            }

                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            // A RuntimeException outside the per-entry try, such as one from
            // ParameterBean.readXML, stops reading the remaining entries but keeps those already
            // added.
            Log.logger.debug("", ex);
        }
    }

    /**
     * 读取扩展报表属性参数(使用ParameterBean)
     * 
     * @param tag_parameterBean
     *            xml标签值
     */
    private void readExtendAttrsXMLParameters(Element tag_parameterBean) {
        // Follows the same steps as readXMLParameters but appends into extendReportAttrsList
        // instead of list.
        try {
            if (tag_parameterBean == null)
                return;

            NodeList tagParameterChildList = tag_parameterBean.getChildNodes();
            int nodeCount = tagParameterChildList.getLength();

            for (int i = 0; i < nodeCount; i++) {
                Node parameter_node = tagParameterChildList.item(i);

                if (parameter_node instanceof Element) {
                    Element tagParameter_element = (Element) parameter_node;
                    String tagParameter_name = tagParameter_element.getNodeName();

                    // 对ParameterBean的相关操作方式
                    if ("ParameterBean".equals(tagParameter_name)) {
                        IParameter parameterBean = new ParameterBean();
                        parameterBean.readXML(tagParameter_element);

                        this.extendReportAttrsList.add(parameterBean);
                    } else {
                        String tagElement_class;
                        if ((tagElement_class = BaseUtils.getAttrValue(
                                tagParameter_element, "class")) != null) {

                            try {
                                Object tagElement_list = newInstanceOf(tagElement_class,
                                        IParameter.class);

                                if (tagElement_list instanceof IParameter) {
                                    IParameter parameter_tmp = (IParameter) tagElement_list;

                                    parameter_tmp.readXML(tagParameter_element);// 对参数值进行的处理
                                    this.extendReportAttrsList.add(parameter_tmp);
                                }
                            } catch (Exception e) {
                                Log.logger.error("", e);
                            }

                        }
                    }
                }
            }
        } catch (RuntimeException ex) {
            Log.logger.debug("", ex);
        }
    }

    /**
     * 读取 报表每个对应属性值
     */
    public void readXML(Element element) {

        // Expects the parent of ReportParameterBean elements. Each child element is passed to
        // readXMLArray, which reads that child's own children and attributes. With several child
        // elements, later ones can overwrite fields set by earlier ones. A null element returns
        // without changes.
        if (element == null)
            return;

        NodeList tagChildList = element.getChildNodes();
        int nodeCount = tagChildList.getLength();
        for (int i = 0; i < nodeCount; i++) {
            Node node = tagChildList.item(i);
            if (node instanceof Element) {
                Element tagElement = (Element) node;
                String tagElement_name = tagElement.getNodeName();

                readXMLArray(tagElement);

            }
        }
    }

    /**
     * Written and read as the isFillIndex attribute. clone sets it on the copy explicitly.
     */
    private boolean isFillIndex = false;

    // 报表名称
    private String reportName;

    // 报表类别
    private String reportType;

    // 报表ID
    private String reportID;

    // 报表组名(报表的分类)
    private String reportSort;

    // 创建日期
    private String createDate;
    // 修改日期
    private String modifyDate;

    /**
     * Writes one ReportParameterBean element. Scalar settings go out as attributes, then xmlTagEnd
     * closes the start tag, then child elements follow for the lists, arrays, runtime beans and ID
     * generator. Each complex object carries its concrete class name so readXMLArray can recreate
     * it. Lists that are null or empty are not written, so a later read leaves those fields as
     * they were.
     */
    public void writeXML(PrintWriter writer) {

        TextXML.xmlElemBegin(writer, "ReportParameterBean");

        // String attributes that are null are omitted. The numeric and boolean settings below are
        // written unconditionally.
        if (this.getReportName() != null) {
            TextXML.appendSyhToBeginEnd(writer, "reportName", this.getReportName());
        }

        if (this.getReportType() != null) {
            TextXML.appendSyhToBeginEnd(writer, "reportType", this.getReportType());
        }
        if (this.getReportID() != null) {
            TextXML.appendSyhToBeginEnd(writer, "reportID", this.getReportID());
        }

        // 报表组名(报表的分类)
        if (this.getReportSort() != null) {
            // getReportSort returns 默认分类 in place of a value StringEx.isEmpty treats as empty. In
            // that case the default is written, and a later read stores it literally.
            TextXML.appendSyhToBeginEnd(writer, "reportSort", this.getReportSort());
        }

        if (this.getModifyDate() != null) {
            TextXML.appendSyhToBeginEnd(writer, "modifyDate", this.getModifyDate());
        }

        if (this.getCreateDate() != null) {
            TextXML.appendSyhToBeginEnd(writer, "createDate", this.getCreateDate());
        }

        // 是否可用
        TextXML.appendSyhToBeginEnd(writer, "enable", this.getEnable() + "");
        // 年度值
        TextXML.appendSyhToBeginEnd(writer, "sysYear", this.getSysYear() + "");

        // 是否可以从本地打开一个报表打开文件目录的权限
        TextXML.appendSyhToBeginEnd(writer, "isOpenFilesFromTheLocal", this
                .isOpenFilesFromTheLocal()
                + "");

        // 产生索引开关
        TextXML.appendSyhToBeginEnd(writer, "isFillIndex", this.isFillIndex() + "");

        // 是否导出
        TextXML.appendSyhToBeginEnd(writer, "isSupportExportToExcel", this
                .isSupportExportToExcel()
                + "");

        // 根据报表头尾的设置(True 表示必须要)设置每页的第一页与最后一页显示只显示页头或页尾.
        TextXML.appendSyhToBeginEnd(writer, "isExportOnceByReportHeaderFotter", this
                .isExportOnceByReportHeaderFotter()
                + "");

        // 数据表的内容是否可编辑!
        TextXML.appendSyhToBeginEnd(writer, "isEditAbleOfClientContent", this
                .isEditAbleOfClientContent()
                + "");

        // 每行最大参数个数
        TextXML.appendSyhToBeginEnd(writer, "eachLineNumberOfDisplayParam",
                this.getEachLineNumberOfDisplayParam());

        if (this.getDefaultTableDataName() != null) {
            TextXML.appendSyhToBeginEnd(writer, "defaultTableDataName", this
                    .getDefaultTableDataName());
        }

        // 方案运行类型
        TextXML.appendSyhToBeginEnd(writer, "executeType", this.getExecuteType());
        // 方案显示类型
        TextXML.appendSyhToBeginEnd(writer, "dispType", this.getDispType());
        // 方案创建版本
        TextXML.appendSyhToBeginEnd(writer, "createVersion", this.getCreateVersion());

        TextXML.appendSyhToBeginEnd(writer, "isExpandByHappen", this
                .isExpandByHappen()
                + "");
        // 最大列
        TextXML.appendSyhToBeginEnd(writer, "maxCol", this.maxCol + "");

        TextXML.appendSyhToBeginEnd(writer, "hideBorder", this.isHideBorder()+"");

        // 对标签进行收尾
        TextXML.xmlTagEnd(writer);

        // 扩展报表属性信息
        if (null != this.extendReportAttrsList) {
            // Extended attributes are written first, then the parameter list, each only when it
            // has at least one entry.
            int size = this.extendReportAttrsList.size();
            if (size > 0) {
                // The class attribute records the list's concrete class, which readXMLArray
                // instantiates when reading.
                TextXML.xmlElemBegin(writer, "ExtendReportAttrsList");
                TextXML.appendSyhToBeginEnd(writer, "class", this.extendReportAttrsList
                        .getClass().getName());

                TextXML.xmlTagEnd(writer);

                // Each IParameter is wrapped in a Parameter element carrying its own class name.
                // Other entries are skipped, so the list read back can be shorter than this one.
                for (int i = 0; i < size; i++) {
                    Object tmp = this.extendReportAttrsList.get(i);
                    if (tmp instanceof IParameter) {
                        IParameter parameterProperty = (IParameter) tmp;
                        TextXML.xmlElemBegin(writer, "Parameter");

                        TextXML.appendSyhToBeginEnd(writer, "class",
                                parameterProperty.getClass().getName());
                        TextXML.xmlTagEnd(writer);

                        // The parameter writes its own content inside the Parameter element. On
                        // reading, its readXML receives that same element.
                        parameterProperty.writeXML(writer);

                        TextXML.xmlElemEnd(writer, "Parameter");
                    }
                }

                TextXML.xmlElemEnd(writer, "ExtendReportAttrsList");
            }
        }

        // 报表参数List队列
        if (null != this.list) {
            int size = this.list.size();
            if (size > 0) {
                TextXML.xmlElemBegin(writer, "ParameterBeanList");
                TextXML.appendSyhToBeginEnd(writer, "class", this.list.getClass()
                        .getName());

                TextXML.xmlTagEnd(writer);

                for (int i = 0; i < size; i++) {
                    Object tmp = this.list.get(i);

                    if (tmp instanceof IParameter) {
                        IParameter parameterProperty = (IParameter) tmp;
                        TextXML.xmlElemBegin(writer, "Parameter");

                        TextXML.appendSyhToBeginEnd(writer, "class",
                                parameterProperty.getClass().getName());
                        TextXML.xmlTagEnd(writer);

                        parameterProperty.writeXML(writer);

                        TextXML.xmlElemEnd(writer, "Parameter");
                    }
                }

                TextXML.xmlElemEnd(writer, "ParameterBeanList");
            }
        }

        // The class attribute is written here too, but readXMLArray always recreates sysidList as
        // a LinkedList.
        if (null != this.sysidList) {
            int size = this.sysidList.size();
            if (size > 0) {
                TextXML.xmlElemBegin(writer, "sysidList");
                TextXML.appendSyhToBeginEnd(writer, "class", this.sysidList.getClass()
                        .getName());
                TextXML.xmlTagEnd(writer);

                for (int i = 0; i < size; i++) {
                    // Entries pass through StringEx.sNull and are written as the sysid attribute
                    // of an Attribute element, which readSysIDByXML reads back.
                    String tmp = StringEx.sNull(this.sysidList.get(i));
                    TextXML.xmlElemBegin(writer, "Attribute");
                    TextXML.appendSyhToBeginEnd(writer, "sysid", tmp);
                    TextXML.xmlElemEnd(writer);
                }
                TextXML.xmlElemEnd(writer, "sysidList");
            }
        }

        // Arrays are written under the tag names readXMLArray checks, with columnName entries for
        // the group column names. The display indexes are written under displayColumnIndexArrays,
        // not selectionColumnIndex.
        TextXML.writeIntArrays(writer, "groupColumnIndex", this.groupColumnIndex);
        // 显示字段索引
        TextXML.writeIntArrays(writer, "displayColumnIndexArrays",
                this.displayColumnIndexArrays);
        TextXML.writeStringArrays(writer, "groupColumnName", "columnName",
                this.groupColumnName);
        TextXML.writeIntArrays(writer, "sortColumnIndexArrays",
                this.sortColumnIndexArrays);

        // The wrapping element name matches the field name, which readXMLArray compares
        // case-insensitively.
        if (null != this.simpleDetialRuntimeBean) {

            TextXML.xmlElemBegin(writer, "simpleDetialRuntimeBean");
            TextXML.appendSyhToBeginEnd(writer, "class", this.simpleDetialRuntimeBean
                    .getClass().getName());
            TextXML.xmlTagEnd(writer);
            this.simpleDetialRuntimeBean.writeXML(writer);
            TextXML.xmlElemEnd(writer, "simpleDetialRuntimeBean");
        }

        // 统计字段的帮助属性
        DisplayColumnNamesRuntimeBean displayColumnNamesRuntimeBean2 = this
                .getDisplayColumnNamesRuntimeBean();
        if (null != displayColumnNamesRuntimeBean2) {
            TextXML.xmlElemBegin(writer, "displayColumnNamesRuntimeBean");
            TextXML.appendSyhToBeginEnd(writer, "class",
                    displayColumnNamesRuntimeBean2.getClass().getName());
            TextXML.xmlTagEnd(writer);
            displayColumnNamesRuntimeBean2.writeXML(writer);
            TextXML.xmlElemEnd(writer, "displayColumnNamesRuntimeBean");
        }

        TraceBackRuntimeBean traceBackRuntimeBean2 = this.getTraceBackRuntimeBean();
        if (null != traceBackRuntimeBean2) {
            TextXML.xmlElemBegin(writer, "traceBackRuntimeBean");
            TextXML.appendSyhToBeginEnd(writer, "class", traceBackRuntimeBean2
                    .getClass().getName());
            TextXML.xmlTagEnd(writer);
            traceBackRuntimeBean2.writeXML(writer);
            TextXML.xmlElemEnd(writer, "traceBackRuntimeBean");
        }

        EnumerateTypeRuntimeBean enumerateTypeRuntimeBean2 = this
                .getEnumerateTypeRuntimeBean();
        if (null != enumerateTypeRuntimeBean2) {
            // These println calls only add whitespace between elements.
            writer.println("\n");
            TextXML.xmlElemBegin(writer, "enumerateTypeRuntimeBean");
            TextXML.appendSyhToBeginEnd(writer, "class", enumerateTypeRuntimeBean2
                    .getClass().getName());
            TextXML.xmlTagEnd(writer);
            enumerateTypeRuntimeBean2.writeXML(writer);
            TextXML.xmlElemEnd(writer, "enumerateTypeRuntimeBean");
        }

        AssistExtendAttributes assistExtendAttributes2 = this
                .getAssistExtendAttributes();
        if (null != assistExtendAttributes2) {
            // 方案扩展属性
            writer.println("\n");
            TextXML.xmlElemBegin(writer, "assistExtendAttributes");
            TextXML.appendSyhToBeginEnd(writer, "class", assistExtendAttributes2
                    .getClass().getName());
            TextXML.xmlTagEnd(writer);
            assistExtendAttributes2.writeXML(writer);
            TextXML.xmlElemEnd(writer, "assistExtendAttributes");
        }

        // Written last. A bean still holding the constructor's IDGeneratorImpl always has this
        // element, unless setIDGenerator(null) or an update with a null source has cleared it.
        IDGenerator gen = getIDGenerator();
        if(null != gen) {
            writer.println("\n");
            TextXML.xmlElemBegin(writer, "idGenerator");
            TextXML.appendSyhToBeginEnd(writer, "class", gen.getClass().getName());
            TextXML.xmlTagEnd(writer);
            gen.writeXML(writer);
            TextXML.xmlElemEnd(writer, "idGenerator");
        }

        // 直接结束标签
        TextXML.xmlElemEnd(writer, "ReportParameterBean");
    }

    /**
     * 返回报表名称与报表ID
     */
    public String toString() {
        // A null name or ID appears as the text "null".
        return this.reportName + " " +
                this.reportID;
    }

    /**
     * 返回报表参数信息List
     * 
     * @return
     */
    public List getList() {
        // Returns the live list rather than a copy, so adding to it changes what writeXML and
        // clone see.
        return this.list;
    }

    /**
     * 设置报表List对象属性值
     * 
     * @param list
     *            报表List对象
     */
    public void setList(List list) {
        // Stores the reference as given. Null is accepted and makes writeXML skip the
        // ParameterBeanList element.
        this.list = list;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportID() {
        return reportID;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public String getReportSort() {
        // Returns the default category 默认分类 when StringEx.isEmpty treats the stored value as
        // empty. equals and hashCode read the raw field, so they and this getter can disagree.
        return StringEx.isEmpty(reportSort) ? "默认分类" : reportSort;
    }

    public void setReportSort(String reportSort) {
        this.reportSort = reportSort;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    /**
     * 以新对象属性值更新旧对象属性值
     * 
     * @param inter
     *            新对象
     */
    public void updateFromBean(IReportBasicAttr inter) {
        // A ReportParameterBean passed through this IReportBasicAttr overload gets only the
        // database-facing fields from updateDbDataFromBean, not the fuller copy done by the
        // ReportParameterBean overload. Which overload runs depends on the argument's compile-time
        // type.
        if (inter instanceof ReportParameterBean) {
            this.updateDbDataFromBean((ReportParameterBean) inter);
            return;
        }

        // A null source clears the runtime settings to null, false or 3.
        // isExportOnceByReportHeaderFotter becomes false, although a new bean starts with true.
        if (inter == null) {
            this.setDataChanged(false);
            this.setGroupColumnIndex(null);
            this.setGroupColumnName(null);
            this.setList(null);
            this.setOpenFilesFromTheLocal(false);
            this.setDisplayColumnIndexArrays(null);
            this.setSupportExportToExcel(false);
            this.setExportOnceByReportHeaderFotter(false);
            this.setDefaultTableDataName(null);
            this.setSimpleDetialRuntimeBean(null);
            this.setDisplayColumnIndexArrays(null);
            this.setEditAbleOfClientContent(false);
            this.setEachLineNumberOfDisplayParam(3);
            this.setDisplayColumnNamesRuntimeBean(null);
            this.setTraceBackRuntimeBean(null);
            this.setEnumerateTypeRuntimeBean(null);
            this.setAssistExtendAttributes(null);

            this.setIDGenerator(null);

            return;
        }
        // Any other IReportBasicAttr implementation contributes only these two flags.
        this.setDataChanged(inter.isDataChanged());
        this.setOpenFilesFromTheLocal(inter.isOpenFilesFromTheLocal());
    }

    /**
     * 以新对象属性值更新旧对象属性值
     * 
     * @param newReportParameterBean
     *            新对象
     */
    public void updateFromBean(ReportParameterBean newReportParameterBean) {
        // A null source clears the same runtime settings as the IReportBasicAttr overload and also
        // clears createVersion.
        if (newReportParameterBean == null) {
            this.setDataChanged(false);
            this.setGroupColumnIndex(null);
            this.setGroupColumnName(null);
            this.setList(null);
            this.setOpenFilesFromTheLocal(false);
            this.setDisplayColumnIndexArrays(null);
            this.setSupportExportToExcel(false);
            this.setExportOnceByReportHeaderFotter(false);
            this.setDefaultTableDataName(null);
            this.setSimpleDetialRuntimeBean(null);
            this.setDisplayColumnIndexArrays(null);
            this.setEditAbleOfClientContent(false);
            this.setEachLineNumberOfDisplayParam(3);
            this.setDisplayColumnNamesRuntimeBean(null);
            this.setTraceBackRuntimeBean(null);
            this.setEnumerateTypeRuntimeBean(null);
            this.setAssistExtendAttributes(null);
            this.setCreateVersion(null);

            this.setIDGenerator(null);
        } else {
            // Values are assigned by reference, so the arrays, parameter list, runtime beans and
            // ID generator end up shared with the source bean. Identity fields such as reportID
            // are copied only by updateDbDataFromBean.
            this.setDataChanged(newReportParameterBean.isDataChanged());
            this.setGroupColumnIndex(newReportParameterBean.getGroupColumnIndex());
            this.setGroupColumnName(newReportParameterBean.getGroupColumnName());
            this.setList(newReportParameterBean.getList());
            this.setOpenFilesFromTheLocal(newReportParameterBean
                    .isOpenFilesFromTheLocal());
            this.setDisplayColumnIndexArrays(newReportParameterBean
                    .getDisplayColumnIndexArrays());
            this.setSortColumnIndexArrays(newReportParameterBean
                    .getSortColumnIndexArrays());
            this.setSupportExportToExcel(newReportParameterBean.isSupportExportToExcel());
            this.setExportOnceByReportHeaderFotter(newReportParameterBean
                    .isExportOnceByReportHeaderFotter());
            this.setDefaultTableDataName(newReportParameterBean.getDefaultTableDataName());
            this.setSimpleDetialRuntimeBean(newReportParameterBean
                    .getSimpleDetialRuntimeBean());
            this.setEditAbleOfClientContent(newReportParameterBean
                    .isEditAbleOfClientContent());
            this.setEachLineNumberOfDisplayParam(newReportParameterBean
                    .getEachLineNumberOfDisplayParam());
            this.setDisplayColumnNamesRuntimeBean(newReportParameterBean
                    .getDisplayColumnNamesRuntimeBean());
            this.setTraceBackRuntimeBean(newReportParameterBean.getTraceBackRuntimeBean());
            this.setEnumerateTypeRuntimeBean(newReportParameterBean
                    .getEnumerateTypeRuntimeBean());
            this.setAssistExtendAttributes(newReportParameterBean
                    .getAssistExtendAttributes());

            this.setDispType(newReportParameterBean.getDispType());

            this.setCreateVersion(newReportParameterBean.getCreateVersion());

            this.setIDGenerator(newReportParameterBean.getIDGenerator());
        }
    }

    /**
     * 以新对象属性值更新数据库属性值
     * 
     * @param newReportParameterBean
     *            新对象
     */
    public void updateDbDataFromBean(ReportParameterBean newReportParameterBean) {
        // Copies the identity and storage fields. A null source clears them, sets sysYear to 0 and
        // enable to 0 (not usable), and removes the ID generator.
        if (newReportParameterBean == null) {
            this.setCreateDate(null);
            this.setModifyDate(null);
            this.setReportID(null);
            this.setReportName(null);
            this.setReportSort(null);
            this.setReportType(null);
            this.setSysidList(null);
            this.setSysYear(0);
            this.setEnable(0);

            this.setOldReportID(null);

            this.setIDGenerator(null);
        } else {
            this.setCreateDate(newReportParameterBean.getCreateDate());
            this.setModifyDate(newReportParameterBean.getModifyDate());
            this.setReportID(newReportParameterBean.getReportID());
            this.setReportName(newReportParameterBean.getReportName());
            // Copying through getters carries over their substitutions. A source with an empty
            // reportSort stores 默认分类 here, and one with an empty oldReportID stores its reportID
            // at the setOldReportID call below.
            this.setReportSort(newReportParameterBean.getReportSort());
            this.setReportType(newReportParameterBean.getReportType());
            this.setSysidList(newReportParameterBean.getSysidList());
            this.setSysYear(newReportParameterBean.getSysYear());
            this.setEnable(newReportParameterBean.getEnable());

            this.setOldReportID(newReportParameterBean.getOldReportID());

            // isSavedReport, expandByHappen and maxCol are copied only in this non-null branch;
            // the null branch leaves them unchanged.
            this.setSavedReport(newReportParameterBean.isSavedReport());

            this.setIDGenerator(newReportParameterBean.getIDGenerator());

            this.setExpandByHappen(newReportParameterBean.isExpandByHappen());
            this.setMaxCol(newReportParameterBean.getMaxCol());
        }
    }

    /**
     * Compared in equals and hashed, but neither written to nor read from XML.
     */
    private boolean isSavedReport = false; // 参数是否经过保存

    /**
     * 报表是否做过保存
     * 
     * @return isSavedReport属性值
     */
    public boolean isSavedReport() {
        return isSavedReport;
    }

    /**
     * 返回报表群组索引列
     * 
     * @return
     */
    public int[] getGroupColumnIndex() {
        return groupColumnIndex;
    }

    /**
     * @param groupColumnIndex
     *            设置报表群组索引列
     */
    public void setGroupColumnIndex(int[] groupColumnIndex) {
        this.groupColumnIndex = groupColumnIndex;
    }

    /**
     * 返回报表群组字段名称(显示的)
     * 
     * @return
     */
    public String[] getGroupColumnName() {
        return groupColumnName;
    }

    /**
     * 设置报表的群组字段名称值
     * 
     * @param groupColumnName
     *            报表群组字段名称值
     */
    public void setGroupColumnName(String[] groupColumnName) {
        this.groupColumnName = groupColumnName;
    }

    /**
     * 返回该报表对应的系统编码列表
     * 
     * @return
     */
    public List getSysidList() {
        return sysidList;
    }

    /**
     * 设置报表对应的系统编码列表
     * 
     * @param sysidList
     *            系统编码信息
     */
    public void setSysidList(List sysidList) {
        this.sysidList = sysidList;
    }

    /**
     * 获取年度
     * 
     * @return
     */
    public int getSysYear() {
        return sysYear;
    }

    /**
     * 设置年度
     * 
     * @param sysYear
     *            年度值
     */
    public void setSysYear(int sysYear) {
        this.sysYear = sysYear;
    }

    /**
     * 获取表示是否可用标识值 0 不可用 1 可用
     * 
     * @return
     */
    public int getEnable() {
        return enable;
    }

    /**
     * 设置可用 标识值 0 不可用 1 可用
     * 
     * @param enable
     *            可用标识值
     */
    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * true 参数内容改变了 , false 参数内容没有改变
     * 
     * @return
     */
    public boolean isDataChanged() {
        return isDataChanged;
    }

    /**
     * 设置参数内容是否改变
     * 
     * @param isDataChanged
     */
    public void setDataChanged(boolean isDataChanged) {
        this.isDataChanged = isDataChanged;
    }

    /**
     * 获取原报表ID,未设置时返回当前报表ID
     * 
     * @return 原报表ID
     */
    public String getOldReportID() {
        // Example: with oldReportID null or empty and reportID "R1", this returns "R1".
        return StringEx.isEmpty(oldReportID) ? getReportID() : oldReportID;
    }

    /**
     * 设置原报表ID
     * 
     * @param oldReportID
     *            原报表ID
     */
    public void setOldReportID(String oldReportID) {
        this.oldReportID = oldReportID;
    }

    /**
     * 设置参数是否经过保存 是/否 保存
     * 
     * @param isSavedReport
     *            设置isSavedReport属性值
     */
    public void setSavedReport(boolean isSavedReport) {
        this.isSavedReport = isSavedReport;
    }

    /**
     * 获取是否可以从本地打开一个报表打开文件目录
     * 
     * @return isOpenFilesFromTheLocal
     */
    public boolean isOpenFilesFromTheLocal() {
        return isOpenFilesFromTheLocal;
    }

    /**
     * 设置是否可以从本地打开一个报表打开文件目录 true 是 false 否
     * 
     * @param isOpenFilesFromTheLocal
     */
    public void setOpenFilesFromTheLocal(boolean isOpenFilesFromTheLocal) {
        this.isOpenFilesFromTheLocal = isOpenFilesFromTheLocal;
    }

    /**
     * 生成报表参数的hash散列码值
     */
    public int hashCode() {
        // Hashes the same sixteen fields that equals compares, using the raw fields rather than
        // the getters, with the same 31-based fold as the static helpers. Changing any of them,
        // including the isDataChanged flag, changes the hash.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + ((createDate == null) ? 0 : createDate.hashCode());
        result = PRIME * result + enable;
        result = PRIME * result + (hashCode(groupColumnIndex));
        result = PRIME * result + (hashCode(groupColumnName));
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = PRIME * result + (isDataChanged ? 1231 : 1237);
        result = PRIME * result + (isOpenFilesFromTheLocal ? 1231 : 1237);
        result = PRIME * result + (isSavedReport ? 1231 : 1237);
        result = PRIME * result + ((list == null) ? 0 : list.hashCode());
        result = PRIME * result + ((modifyDate == null) ? 0 : modifyDate.hashCode());
        result = PRIME * result + ((oldReportID == null) ? 0 : oldReportID.hashCode());
        result = PRIME * result + ((reportID == null) ? 0 : reportID.hashCode());
        result = PRIME * result + ((reportName == null) ? 0 : reportName.hashCode());
        result = PRIME * result + ((reportSort == null) ? 0 : reportSort.hashCode());
        result = PRIME * result + ((reportType == null) ? 0 : reportType.hashCode());
        result = PRIME * result + sysYear;
        result = PRIME * result + ((sysidList == null) ? 0 : sysidList.hashCode());
        return result;
    }

    /**
     * @param obj
     *            Object
     * @return boolean
     */
    public boolean equals(Object obj) {
        // Fields outside the hashed set do not affect equality. These include maxCol, the display
        // and sort index arrays, the extended attribute list and the runtime beans.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires exactly the same runtime class, so a subclass instance never equals a plain
        // ReportParameterBean.
        if (getClass() != obj.getClass())
            return false;
        final ReportParameterBean other = (ReportParameterBean) obj;
        if (createDate == null) {
            if (other.createDate != null)
                return false;
        } else if (!createDate.equals(other.createDate))
            return false;
        if (enable != other.enable)
            return false;
        // Arrays.equals treats two null arrays as equal and otherwise compares element by element,
        // matching the static hashCode helpers.
        if (!Arrays.equals(groupColumnIndex, other.groupColumnIndex))
            return false;
        if (!Arrays.equals(groupColumnName, other.groupColumnName))
            return false;
        if (isDataChanged != other.isDataChanged)
            return false;
        if (isOpenFilesFromTheLocal != other.isOpenFilesFromTheLocal)
            return false;
        if (isSavedReport != other.isSavedReport)
            return false;
        // The parameter lists are compared through List.equals, which depends on the entries' own
        // equals.
        if (list == null) {
            if (other.list != null)
                return false;
        } else if (!list.equals(other.list))
            return false;
        if (modifyDate == null) {
            if (other.modifyDate != null)
                return false;
        } else if (!modifyDate.equals(other.modifyDate))
            return false;
        if (oldReportID == null) {
            if (other.oldReportID != null)
                return false;
        } else if (!oldReportID.equals(other.oldReportID))
            return false;
        if (reportID == null) {
            if (other.reportID != null)
                return false;
        } else if (!reportID.equals(other.reportID))
            return false;
        if (reportName == null) {
            if (other.reportName != null)
                return false;
        } else if (!reportName.equals(other.reportName))
            return false;
        // reportSort is compared raw. A field that StringEx.isEmpty treats as empty and one
        // holding 默认分类 are unequal, even though getReportSort returns the same string for both.
        if (reportSort == null) {
            if (other.reportSort != null)
                return false;
        } else if (!reportSort.equals(other.reportSort))
            return false;
        if (reportType == null) {
            if (other.reportType != null)
                return false;
        } else if (!reportType.equals(other.reportType))
            return false;
        if (sysYear != other.sysYear)
            return false;
        if (sysidList == null) {
            if (other.sysidList != null)
                return false;
        } else if (!sysidList.equals(other.sysidList))
            return false;
        return true;
    }

    /**
     * 获取 用户指定显示字段的索引 int[]值
     * 
     * @return displayColumnIndexArrays
     */
    public int[] getDisplayColumnIndexArrays() {
        return displayColumnIndexArrays;
    }

    /**
     * 设置用户指定显示字段的索引值 int[]值
     * 
     * @param selectionColumnIndex
     */
    public void setDisplayColumnIndexArrays(int[] selectionColumnIndex) {
        this.displayColumnIndexArrays = selectionColumnIndex;
    }

    /**
     * 要排序的列信息
     * 
     * @return sortColumnIndexArrays
     */
    public int[] getSortColumnIndexArrays() {
        return sortColumnIndexArrays;
    }

    /**
     * 要排序的列信息
     */
    public void setSortColumnIndexArrays(int[] sortColumnIndexArrays) {
        this.sortColumnIndexArrays = sortColumnIndexArrays;
    }

    /**
     * 是否导出
     * 
     * @return isSupportExportToExcel
     */
    public boolean isSupportExportToExcel() {
        return isSupportExportToExcel;
    }

    /**
     * 是否导出
     * 
     * @param isSupportExportToExcel
     */
    public void setSupportExportToExcel(boolean isSupportExportToExcel) {
        this.isSupportExportToExcel = isSupportExportToExcel;
    }

    /**
     * 根据报表头尾的设置(True 表示必须要)设置每页的第一页与最后一页显示只显示页头或页尾.
     * 
     * @return isExportOnceByReportHeaderFotter
     */
    public boolean isExportOnceByReportHeaderFotter() {
        return isExportOnceByReportHeaderFotter;
    }

    /**
     * 根据报表头尾的设置(True 表示必须要)设置每页的第一页与最后一页显示只显示页头或页尾.
     * 
     * @param isExportOnceByReportHeaderFotter
     */
    public void setExportOnceByReportHeaderFotter(boolean isExportOnceByReportHeaderFotter) {
        this.isExportOnceByReportHeaderFotter = isExportOnceByReportHeaderFotter;
    }

    /**
     * 数据表默认名称
     * 
     * @return defaultTableDataName
     */
    public String getDefaultTableDataName() {
        return defaultTableDataName;
    }

    /**
     * 数据表默认名称
     * 
     * @param defaultTableDataName
     */
    public void setDefaultTableDataName(String defaultTableDataName) {
        this.defaultTableDataName = defaultTableDataName;
    }

    /**
     * 返回方案简要明细设置属性
     * 
     * @return simpleDetialRuntimeBean SimpleDetialRuntimeBean
     */
    public SimpleDetialRuntimeBean getSimpleDetialRuntimeBean() {
        return simpleDetialRuntimeBean;
    }

    /**
     * 设置方案简要明细属性值
     * 
     * @param simpleDetialRuntimeBean
     */
    public void setSimpleDetialRuntimeBean(SimpleDetialRuntimeBean simpleDetialRuntimeBean) {
        this.simpleDetialRuntimeBean = simpleDetialRuntimeBean;
    }

    /**
     * 获取客户端内容是否可编辑
     * 
     * @return isEditAbleOfClientContent
     */
    public boolean isEditAbleOfClientContent() {
        return isEditAbleOfClientContent;
    }

    /**
     * 设置数据表的内容是否可编辑 是/否
     * 
     * @param isEditAbleOfClientContent
     */
    public void setEditAbleOfClientContent(boolean isEditAbleOfClientContent) {
        this.isEditAbleOfClientContent = isEditAbleOfClientContent;
    }

    // 多帮轴时候每行显示多少各参数
    private int eachLineNumberOfDisplayParam = 3;// 默认是3

    /**
     * 返回多帮轴时候每行显示多少个参数 3为默认.
     * 
     * @return eachLineNumberOfDisplayParam
     */
    public int getEachLineNumberOfDisplayParam() {
        return eachLineNumberOfDisplayParam;
    }

    /**
     * 设置多帮轴时候每行显示多少各参数 3为默认.
     * 
     * @param eachLineNumberOfDisplayParam
     */
    public void setEachLineNumberOfDisplayParam(int eachLineNumberOfDisplayParam) {
        this.eachLineNumberOfDisplayParam = eachLineNumberOfDisplayParam;
    }

    public DisplayColumnNamesRuntimeBean getDisplayColumnNamesRuntimeBean() {
        return displayColumnNamesRuntimeBean;
    }

    /**
     * 设置统计字段的相关帮助属性
     * 
     * @param displayColumnNamesRuntimeBean
     */
    public void setDisplayColumnNamesRuntimeBean(
            DisplayColumnNamesRuntimeBean displayColumnNamesRuntimeBean) {
        this.displayColumnNamesRuntimeBean = displayColumnNamesRuntimeBean;
    }

    public TraceBackRuntimeBean getTraceBackRuntimeBean() {
        return traceBackRuntimeBean;
    }

    /**
     * 设置回写相关属性
     * 
     * @param traceBackRuntimeBean
     *            回写相关属性值
     */
    public void setTraceBackRuntimeBean(TraceBackRuntimeBean traceBackRuntimeBean) {
        this.traceBackRuntimeBean = traceBackRuntimeBean;
    }

    /**
     * 获取枚举类型属性值
     * 
     * @return EnumerateTypeRuntimeBean
     */
    public EnumerateTypeRuntimeBean getEnumerateTypeRuntimeBean() {
        return enumerateTypeRuntimeBean;
    }

    /**
     * 设置枚举类型属性值
     * 
     * @param enumerateTypeRuntimeBean
     */
    public void setEnumerateTypeRuntimeBean(
            EnumerateTypeRuntimeBean enumerateTypeRuntimeBean) {
        this.enumerateTypeRuntimeBean = enumerateTypeRuntimeBean;
    }

    public AssistExtendAttributes getAssistExtendAttributes() {
        return assistExtendAttributes;
    }

    /**
     * 设置方案扩展属性
     * 
     * @param assistExtendAttributes
     *            方案扩展属性值
     */
    public void setAssistExtendAttributes(AssistExtendAttributes assistExtendAttributes) {
        this.assistExtendAttributes = assistExtendAttributes;
    }

    // 获取方案所在的系统编码
    public String[] getSysIDArray() {
        // Returns null when sysidList is null. Otherwise it returns one element per entry after
        // StringEx.sNullTrim, in list order, and a new bean yields an empty array.
        if (this.sysidList == null)
            return null;

        int size = this.sysidList.size();
        String[] id = new String[size];
        for (int i = 0; i < size; i++) {
            id[i] = StringEx.sNullTrim(this.sysidList.get(i));
        }

        return id;
    }

    /**
     * 写出对象成为xml格式
     * 
     * @param buffer
     *            容器对象
     */
    public void asXML(StringBuffer buffer) {
        // Appends a compact form to the buffer: the scalar attributes of writeXML except
        // isFillIndex, executeType, dispType, isExpandByHappen and maxCol, then sysidList, the
        // four index and name arrays, and the ID generator. The parameter lists and runtime beans
        // are not included. A null buffer returns without writing.
        if (buffer == null)
            return;

        // The start tag is left open so AsXMLUtil.append can add attributes; the ">" below closes
        // it before the child elements.
        buffer.append("<ReportParameterBean");
        if (this.getReportID() != null) {
            AsXMLUtil.append(buffer, "reportID", this.getReportID());
        }
        if (this.getReportType() != null) {
            AsXMLUtil.append(buffer, "reportType", this.getReportType());
        }
        if (this.getReportName() != null) {
            AsXMLUtil.append(buffer, "reportName", this.getReportName());
        }
        // 报表组名(报表的分类)
        if (this.getReportSort() != null) {
            // As in writeXML, the getter's substituted default is written when the stored value is
            // empty.
            AsXMLUtil.append(buffer, "reportSort", this.getReportSort());
        }
        if (this.getModifyDate() != null) {
            AsXMLUtil.append(buffer, "modifyDate", this.getModifyDate());
        }
        if (this.getCreateDate() != null) {
            AsXMLUtil.append(buffer, "createDate", this.getCreateDate());
        }
        // 是否可用
        AsXMLUtil.append(buffer, "enable", this.getEnable());
        // 年度值
        AsXMLUtil.append(buffer, "sysYear", this.getSysYear());

        // 是否可以从本地打开一个报表打开文件目录的权限
        AsXMLUtil.append(buffer, "isOpenFilesFromTheLocal", this
                .isOpenFilesFromTheLocal());

        // 是否导出
        AsXMLUtil.append(buffer, "isSupportExportToExcel", this.isSupportExportToExcel());

        AsXMLUtil.append(buffer, "isExportOnceByReportHeaderFotter", this
                .isExportOnceByReportHeaderFotter());
        // 数据表的内容是否可编辑!
        AsXMLUtil.append(buffer, "isEditAbleOfClientContent", this
                .isEditAbleOfClientContent());

        // 每行最大参数个数
        AsXMLUtil.append(buffer, "eachLineNumberOfDisplayParam", this
                .getEachLineNumberOfDisplayParam());

        if (null != this.getDefaultTableDataName()) {
            AsXMLUtil.append(buffer, "defaultTableDataName", this
                    .getDefaultTableDataName());
        }

        // 给出创建版本
        String _createVersion = this.getCreateVersion();
        if (null != _createVersion) {
            AsXMLUtil.append(buffer, "createVersion", _createVersion);
        }
        
        AsXMLUtil.append(buffer, "hideBorder", this.isHideBorder());

        // 对标签属性进行收尾
        buffer.append(">");

        // Written only when the list has entries, using the same Attribute/sysid layout as
        // writeXML, so readSysIDByXML reads either form.
        if (null != this.sysidList) {
            int size = this.sysidList.size();
            if (size > 0) {
                buffer.append("<sysidList");
                AsXMLUtil.appendClass(buffer, this.sysidList.getClass().getName());
                buffer.append(">");

                for (int i = 0; i < size; i++) {
                    String tmp = StringEx.sNull(this.sysidList.get(i));
                    buffer.append("<Attribute");
                    AsXMLUtil.append(buffer, "sysid", tmp);
                    buffer.append("/>");
                }
                buffer.append("</sysidList>");
            }
        }

        // Unlike TextXML.writeIntArrays in writeXML, AsXMLUtil.writeIntArrays takes the entry tag
        // name columnIndex explicitly.
        AsXMLUtil.writeIntArrays(buffer, "groupColumnIndex", "columnIndex",
                this.groupColumnIndex);
        // 显示字段索引
        AsXMLUtil.writeIntArrays(buffer, "displayColumnIndexArrays", "columnIndex",
                this.displayColumnIndexArrays);
        AsXMLUtil.writeArrays(buffer, "groupColumnName", "columnName",
                this.groupColumnName);

        AsXMLUtil.writeIntArrays(buffer, "sortColumnIndexArrays", "columnIndex",
                this.sortColumnIndexArrays);

        // The generator appends its own content through asXML, inside an idGenerator element that
        // carries its class name.
        IDGenerator gen = getIDGenerator();
        if(null != gen) {
            buffer.append("<idGenerator");
            AsXMLUtil.appendClass(buffer, gen.getClass().getName()).append(">");
            gen.asXML(buffer);
            buffer.append("</idGenerator>");
        }

        // 直接结束标签
        buffer.append("</ReportParameterBean>");
    }

    /**
     * 以新对象的数据库属性值更新本对象
     * 
     * @param inter
     */
    public void updateDbDataFromBean(IReportBasicAttr inter) {
        // Only a ReportParameterBean argument has any effect; null or another implementation
        // leaves this bean unchanged.
        if (inter instanceof ReportParameterBean) {
            this.updateDbDataFromBean((ReportParameterBean) inter);
            return;
        }
    }

    /**
     * Written and read as the isExpandByHappen attribute, and copied by clone and by
     * updateDbDataFromBean.
     */
    private boolean expandByHappen = false;

    public boolean isExpandByHappen() {
        return expandByHappen;
    }

    public void setExpandByHappen(boolean ExpandByHappen) {
        expandByHappen = ExpandByHappen;
    }

    // 最大列,默认250
    private int maxCol = 250;

    public int getMaxCol() {
        return maxCol;
    }

    public void setMaxCol(int maxCol) {
        this.maxCol = maxCol;
    }

    public String getCreateVersion() {
        return createVersion;
    }

    public void setCreateVersion(String createVersion) {
        this.createVersion = createVersion;
    }

    /**
     * Restricted to 0 or 1 by setExecuteType. Because the field is protected, a subclass can
     * assign it directly and bypass that check.
     */
    protected int executeType = 0;

    public int getExecuteType() {
        return executeType;
    }

    public void setExecuteType(int executeType) {
        // Example: setExecuteType(1) stores 1, while setExecuteType(2) throws
        // IllegalArgumentException and keeps the previous value.
        switch (executeType) {
        case 0:
        case 1:
            this.executeType = executeType;
            break;
        default:
            throw new IllegalArgumentException("executeType类型=" + executeType
                    + "不正确,必须是0或者1");
        }

    }

    /**
     * dispType has no range check, so any int read from the dispType attribute is stored.
     */
    protected int dispType = 0;
    protected String createVersion;

    public int getDispType() {
        return dispType;
    }

    public void setDispType(int dispType) {
        this.dispType = dispType;
    }

    /**
     * Set to an IDGeneratorImpl by the constructor. It can be replaced from XML or by the update
     * methods, which can also set it to null, and then writeXML and asXML leave out the
     * idGenerator element.
     */
    protected IDGenerator idGenerator;

    public IDGenerator getIDGenerator() {
        return idGenerator;
    }

    public void setIDGenerator(IDGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    public List getExtendReportAttrsList() {
        return extendReportAttrsList;
    }

    public void setExtendReportAttrsList(List extendReportAttrsList) {
        this.extendReportAttrsList = extendReportAttrsList;
    }

    public boolean isFillIndex() {
        return isFillIndex;
    }

    public void setFillIndex(boolean isFillIndex) {
        this.isFillIndex = isFillIndex;
    }
    
    public boolean isHideBorder() {
        return hideBorder;
    }

    public void setHideBorder(boolean hideBorder) {
        this.hideBorder = hideBorder;
    }
}
