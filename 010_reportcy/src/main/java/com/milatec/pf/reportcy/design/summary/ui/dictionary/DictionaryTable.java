/*
 * Builds a Swing panel whose table lists every column of every data source in a report query
 * source, with its display name, column type, enum source, matching enum column and join type.
 * populate works on clones of the query source: it strips columns and dictionaries, lets
 * DataDictionaryPanel regenerate defaults, and re-reads each source's columns from its SQL. It
 * then overlays the stored columns and dictionaries and fills the table through loadData. update
 * runs the same rebuild and writes the table's rows back into dictionaries and RefEnumSource
 * settings, replacing sources in the manager by ID. Combo cells hold short string codes, and
 * paired helper methods convert between these codes and stored values.
 */
package com.milatec.pf.reportcy.design.summary.ui.dictionary;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.ifun.io.IXMLAble;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDictionaryImpl;
import com.milatec.pf.reportcy.design.summary.bean.DefaultEnumSourceManagerImpl;
import com.milatec.pf.reportcy.design.summary.ui.datasource.DataSourceTool;
import com.milatec.pf.reportcy.design.summary.ui.enumsource.EnumSourceTools;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IDictionary;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.source.RefEnumSource;
import com.fr.base.FCloneable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class DictionaryTable extends BasePane {

    /**
     * Data sources whose columns become table rows. populate and update assign it, loadData reads
     * it, and compareToIDataSource treats it as the stored side when merging.
     */
    private IDataSource[] iDataSources;

    private static final long serialVersionUID = 5946770533230377167L;

    // 数据字典参照表的标题
    String[] COLUMNS = { "数据源", "字段", "显示名", "字段类型", "枚举源", "对应枚举源字段", "与枚举源的关系" };

    /**
     * Keys of each row map, in the same order as COLUMNS. Keys 0 and 1 (source name and column id)
     * identify a row, and update and getData match rows back to columns by them.
     */
    String[] COLUMNS_ID = { "dataSource", "column", "dispName", "colType", "enumSource", "reEnumColCode",
            "joinType" };

    private FTable table = new FTable();

    /**
     * Combo model written as code#label pairs joined by '+'. Codes "0" and "1" are the values that
     * getColTypeId produces and getColType reads.
     */
    private String colType = "0#数字型+1#字符型";

    /**
     * Codes "0" and "1" pair with getJoinType and getJoinTypeByCode, for example "0" with "left
     * join".
     */
    private String joinRelation = "0#左连接+1#右连接";

    /**
     * Codes "0" to "2" pair with getReEnumCol and getCodeByReEnumCol, for example "1" with
     * "chr_code".
     */
    private String reEnumColCode = "0#chr_id+1#chr_code+2#chr_name";

    /**
     * Enum source combo model, built by getEnumSource before initTable creates the combo. It is
     * empty until then.
     */
    private String enumSourceName = "";

    /**
     * getPublicIEnumSources sets this to the manager read from emusource.xml, and populate sets it
     * to the query source's own manager. loadData calls getPublicIEnumSources before its lookups,
     * so those lookups use the public manager whenever the XML loads.
     */
    private IEnumSourceManager enumSourceManager = null;

    /**
     * Used only for defaultSet, which fills in default dictionaries and columns on a scratch query
     * source.
     */
    private DataDictionaryPanel dataDictionary = new DataDictionaryPanel();

    /**
     * Manager of the kept query source. populate and update remove and re-add its sources by ID.
     */
    private IDataSourceManager iDataSourceManager = null;

    /**
     * Snapshot cloned at the end of update. getDataSourceByName searches it.
     */
    private IDataSourceManager iDataSourceManagerColne = null;

    /**
     * Enum source name to its index in the public array, as a string. loadData uses this index as
     * the enum combo's cell value.
     */
    private TreeMap enumMap = new TreeMap();

    /**
     * Index string to enum name, filled by getEnumSource together with enumMap and codeToEnumMap.
     */
    private TreeMap codeToEnumNameMap = new TreeMap();

    /**
     * Index string to IEnumSource. update uses it to turn a combo code back into an enum ID.
     */
    private TreeMap codeToEnumMap = new TreeMap();

    /**
     * Query parameters that refreshDataSourceManager passes to DataSourceTool when it builds each
     * source's SQL. They must be set before that call.
     */
    private IParameter[] iParameters;

    private IReportQuerySource reportQuerySource;

    private ISourceCol[] colArray = null;

    /**
     * Row maps keyed by a running row number that continues across sources. For example, a source
     * with 3 columns followed by one with 2 gives keys "0" to "4".
     */
    private TreeMap dataMap = new TreeMap();

    /**
     * Column id to display name for the source currently being loaded. loadData replaces it with
     * each source's dictionary in turn.
     */
    private TreeMap dictionaryMap = new TreeMap();

    /**
     * Editor of the display-name column; its edits are stored under the "dispName" key.
     */
    FTextField text;

    private boolean isNeedDefault = false;

    /**
     * Only builds the columns and the enum lookups. Rows appear once populate runs.
     */
    public DictionaryTable() {
        initTable();
    }

    // 定义数据源的表头、字段属性
    private void initTable() {
        // Any exception is printed and swallowed. If reading the enum XML fails, the remaining
        // columns and the scroll pane are never added.
        try {
            // 根据枚举值信息XML所保存的枚举值信息文件创建枚举源
            this.getEnumSource();
            boolean isCheck = false;
            FBaseTableColumn[] cols = new FBaseTableColumn[7];
            this.table.setIsCheck(isCheck);
            this.table.setCellSelectionEnabled(true);
            // 数据源
            FBaseTableColumn column1 = new FBaseTableColumn();
            column1.setId(this.COLUMNS_ID[0]);
            column1.setBackground("#F0F0F0");
            column1.setTitle(COLUMNS[0]);
            column1.setEditable(false);

            // 列名
            FBaseTableColumn column2 = new FBaseTableColumn();
            column2.setId(this.COLUMNS_ID[1]);
            column2.setTitle(COLUMNS[1]);
            column2.setBackground("#F0F0F0");
            column2.setEditable(false);

            // 联合标题
            FBaseTableColumn column01 = new FBaseTableColumn();
            // Group header over the source and column sub-columns. Both sub-columns are read-only,
            // so the keys that update uses to match rows cannot be edited.
            column01.setId("chr_name");
            column01.setTitle("单位");

            column01.addControl(column1);
            column01.addControl(column2);
            this.table.addControl(column01);

            cols[0] = column01;

            // 显示名
            FBaseTableColumn column02 = new FBaseTableColumn();
            column02.setId(this.COLUMNS_ID[2]);
            column02.setTitle(COLUMNS[2]);
            column02.setEditable(true);
            text = new FTextField();
            column02.addControl(text);
            this.table.addControl(column02);

            cols[1] = column02;

            // 字段类型
            FBaseTableColumn column03 = new FBaseTableColumn();
            column03.setId(this.COLUMNS_ID[3]);
            column03.setTitle(COLUMNS[3]);
            column03.setEditable(true);
            FComboBox com1 = new FComboBox();
            // A non-editable combo limits the stored value to the codes in colType.
            com1.setEditable(false);
            com1.setRefModel(this.colType);
            column03.addControl(com1);
            this.table.addControl(column03);

            cols[2] = column03;

            // 枚举源/对应字段
            FBaseTableColumn column04 = new FBaseTableColumn();
            column04.setId(this.COLUMNS_ID[4]);
            column04.setTitle(COLUMNS[4]);
            column04.setEditable(true);
            FComboBox com2 = new FComboBox();
            com2.setEditable(false);
            com2.setId(COLUMNS_ID[4]);
            // The model has a leading entry with an empty code. Choosing it stores "", which
            // update turns into an empty enum ID.
            com2.setRefModel(this.enumSourceName);
            column04.addControl(com2);
            this.table.addControl(column04);

            cols[4] = column04;
            // 枚举源/对应字段
            FBaseTableColumn column05 = new FBaseTableColumn();
            column05.setId(this.COLUMNS_ID[5]);
            column05.setTitle(COLUMNS[5]);
            FComboBox com3 = new FComboBox();
            // The matching-field and join-type combos below are not set non-editable, unlike the
            // two above.
            com3.setRefModel(this.reEnumColCode);
            column05.addControl(com3);
            column05.setEditable(true);
            this.table.addControl(column05);

            cols[5] = column05;
            // 与枚举源的关系
            FBaseTableColumn column06 = new FBaseTableColumn();
            column06.setId(this.COLUMNS_ID[6]);
            column06.setTitle(COLUMNS[6]);
            FComboBox textRalation = new FComboBox();
            textRalation.setRefModel(this.joinRelation);
            column06.addControl(textRalation);
            column06.setEditable(true);
            this.table.addControl(column06);

            cols[6] = column06;

            JScrollPane scp = new JScrollPane(this.table);

            scp.setPreferredSize(new Dimension(200, 100));

            // The scroll pane goes into the plugin component from BasePane, which is the part that
            // main and the host place on screen.
            this.getPluginComponent().setLayout(new BorderLayout());

            this.getPluginComponent().add(scp, BorderLayout.CENTER);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据枚举值信息XML所保存的枚举值信息文件创建枚举源
    private void getEnumSource() throws Exception {
        // 根据配置的公共枚举源读取并生成公共枚举源
        IEnumSource[] iEnumSources = getPublicIEnumSources();
        // The model starts with "#+", an entry with an empty code. For public sources A and B it
        // grows to "#+0#A+1#B+", and the trailing '+' is cut to give "#+0#A+1#B". With no sources
        // it becomes "#".
        String model = "#+";

        for (int i = 0; iEnumSources != null && i < iEnumSources.length; i++) {
            IEnumSource enumSource = iEnumSources[i];
            // The same index string keys all three lookup maps, so a combo code can be resolved to
            // a name or to an IEnumSource.
            enumMap.put(enumSource.getEnumName(), String.valueOf(i));
            this.codeToEnumNameMap.put(String.valueOf(i), enumSource
                    .getEnumName());
            this.codeToEnumMap.put(String.valueOf(i), enumSource);
            String enumName = enumSource.getEnumName();
            model = model + String.valueOf(i)
                    + "#" + enumName + "+";
        }
        this.enumSourceName = model.substring(0, model.length() - 1);
    }

    // 表格加载数据
    private void loadData() throws Exception {
        int count = 0;
        int length = 0;

        // Existing rows are removed first, so each call rebuilds the table from iDataSources
        // alone.
        this.table.removeData();

        if (this.iDataSources != null) {
            length = iDataSources.length;
        }

        // 根据配置的公共枚举源读取并生成公共枚举源
        IEnumSource[] iEnumSources = getPublicIEnumSources();
        // Refreshes name-to-index entries. This is needed because the preceding call also resets
        // enumSourceManager to the public manager used in the lookup below.
        for (int t = 0; iEnumSources != null && t < iEnumSources.length; t++) {
            IEnumSource enumSource = iEnumSources[t];
            enumMap.put(enumSource.getEnumName(), String.valueOf(t));
        }

        for (int i = 0; i < length; i++) {
            IDataSource source = iDataSources[i];
            String sourceName = source.getDataSourceName();
            ISourceCol[] colArray = source.getColArray();
            // The cast needs the dictionary's map to be a TreeMap, or a ClassCastException ends
            // the load.
            this.dictionaryMap = (TreeMap) source.getDictionary()
                    .getDictionary();

            if (colArray != null) {
                for (int j = 0; j < colArray.length; j++) {
                    HashMap map = new HashMap();
                    ISourceCol sourceCol = colArray[j];

                    RefEnumSource enumSouuce = null;
                    if (sourceCol != null) {
                        enumSouuce = sourceCol.getRefEnumSource();
                    }

                    // 枚举源——对应枚举源字段
                    String reEnumColCode = "";
                    // 枚举源——与枚举源关系
                    String joinType = "";
                    if (enumSouuce != null) {
                        joinType = StringEx.sNull(enumSouuce.getJoinType());
                        reEnumColCode = StringEx.sNull(enumSouuce
                                .getRefEnumColCode());
                    }

                    // 字段类型(字符或数字型)、字段
                    String colType = "";
                    String colId = "";
                    if (sourceCol != null) {
                        colType = StringEx.sNull(sourceCol.getColType());
                        // Column ids are lowercased, so the row key and the dictionary lookup use
                        // the lowercase form. Stored columns are matched back case-insensitively.
                        colId = StringEx.sNull(sourceCol.getSourceColID()
                                .toLowerCase());
                    }

                    // 数据源
                    map.put(this.COLUMNS_ID[0], sourceName);
                    // 列名
                    map.put(this.COLUMNS_ID[1], colId);
                    // 显示名
                    map.put(this.COLUMNS_ID[2], StringEx
                            .sNull(this.dictionaryMap.get(colId)));

                    // 字段类型
                    map.put(this.COLUMNS_ID[3], getColTypeId(colType));
                    // 枚举源
                    if (enumSouuce != null) {
                        String enumId = "";
                        if ((sourceCol != null)
                                && (sourceCol.getRefEnumSource() != null)) {
                            enumId = StringEx.sNull(sourceCol
                                    .getRefEnumSource().getEnumID());
                        }
                        // The enum ID is resolved through the manager, and its name through
                        // enumMap, to get the combo index. If the ID is not found, the row gets no
                        // enum-source key at all.
                        if (enumSourceManager.getEnumSourceByID(enumId) != null) {
                            map.put(this.COLUMNS_ID[4], this.enumMap
                                    .get(enumSourceManager.getEnumSourceByID(
                                            enumId).getEnumName()));
                        }
                    } else {
                        map.put(this.COLUMNS_ID[4], "");
                    }

                    // 对应枚举源字段

                    if (!reEnumColCode.equals(""))
                        map.put(this.COLUMNS_ID[5], getReEnumCol(reEnumColCode));

                    // 与枚举源的关系
                    if (enumSouuce != null) {
                        // For example, a stored "left join" becomes "0". A join type that is
                        // neither left nor right becomes "".
                        map.put(
                                this.COLUMNS_ID[6],
                                getJoinType(StringEx.sNull(sourceCol
                                        .getRefEnumSource().getJoinType())));
                    } else {
                        map.put(this.COLUMNS_ID[6], "");
                    }

                    this.dataMap.put(String.valueOf(count), map);

                    count++;
                    this.table.addRow(map);
                }

            }
        }

        // Repaints the table after all rows are added.
        this.table.updateUI();

    }

    // 字段类型转换(字符型或数字型)
    private String getColTypeId(String colType) {
        // Matching ignores case, and the second check runs even after the first matches. Only
        // "number" and "char" produce a code.
        String coltypeId = "";
        if (colType.equalsIgnoreCase("number")) {
            coltypeId = "0";
        }
        if (colType.equalsIgnoreCase("char")) {
            coltypeId = "1";
        }
        return coltypeId;
    }

    // 字段类型转换（编码到对应字符或数字型)
    private String getColType(String code) {
        // Inverse of getColTypeId, but it needs an exact "0" or "1". A null code throws
        // NullPointerException.
        String colType = "";
        if (code.equals("0")) {
            colType = "number";
        }
        if (code.equals("1")) {
            colType = "char";
        }
        return colType;
    }

    // 对应枚举源字段转换
    private String getReEnumCol(String Col) {
        // Turns a matching-field name into its combo code, ignoring case. An unknown name gives
        // "".
        String code = "";
        if (Col.equalsIgnoreCase("chr_id")) {
            code = "0";
        }
        if (Col.equalsIgnoreCase("chr_code")) {
            code = "1";
        }
        if (Col.equalsIgnoreCase("chr_name")) {
            code = "2";
        }
        return code;
    }

    // 根据对应枚举源字段所对应的编码获取显示值
    private String getCodeByReEnumCol(String Col) {
        // The literals are on the left, so a null code gives "" instead of throwing.
        String code = "";
        if ("0".equalsIgnoreCase(Col)) {
            code = "chr_id";
        }
        if ("1".equalsIgnoreCase(Col)) {
            code = "chr_code";
        }
        if ("2".equalsIgnoreCase(Col)) {
            code = "chr_name";
        }
        return code;
    }

    // 主方法-测试
    public static void main(String[] args) {
        // Tries the Windows look and feel. On failure it prints the error and keeps the default.
        try {
            UIManager
                    .setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows an empty panel in a frame; no query source is populated.
        JFrame frame = new JFrame();
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(new DictionaryTable().getPluginComponent(),
                BorderLayout.CENTER);
        frame.setSize(800, 600);
        frame.setVisible(true);
    }

    // 数据字典数据初始化加载
    public void populate(Object object) {
        // The base class populate runs first, then the panel's own loading.
        super.populate(object);
        IReportQuerySource report = null;
        try {
            // Two clones are taken. reportQuerySource keeps the merged result, and report is a
            // scratch copy that receives the default-generated sources.
            if ((object != null) && (object instanceof IReportQuerySource)) {
                this.reportQuerySource = (IReportQuerySource) ((IReportQuerySource) object)
                        .clone();

                report = (IReportQuerySource) ((IReportQuerySource) object)
                        .clone();

                // 获取缓存在数据字典参照table里的数据源
                this.iDataSourceManager = reportQuerySource
                        .getDataSourceManager();

                // 获取查询对象的本地数据字典
                if (iDataSourceManager != null) {
                    this.iDataSources = iDataSourceManager.getDataSourceArray();
                }
                // 获取参数集合
                this.iParameters = reportQuerySource.getParameterArray();

                // 获取查询对象的本地枚举源
                enumSourceManager = reportQuerySource.getEnumSourceManager();

                IDataSourceManager listAllColsIDataSourceManager = null;
                if (iDataSourceManager != null) {

                    // 所有的源列集合（把缓存在数据字典参照table里的公共源列替换）
                    listAllColsIDataSourceManager = (IDataSourceManager) ((FCloneable) iDataSourceManager)
                            .clone();

                    // 清空源列以及本地字典里的中文显示内容
                    listAllColsIDataSourceManager = setDefaultDataSource(listAllColsIDataSourceManager);
                    report
                            .setDataSourceManager(listAllColsIDataSourceManager);
                    // 获取默认生成的字典对象（没有中文显示内容的字典对象）、获取默认的源列信息
                    this.dataDictionary.defaultSet(report);
                    listAllColsIDataSourceManager = report
                            .getDataSourceManager();

                    // 刷新listAllColsIDataSourceManager
                    refreshDataSourceManager(listAllColsIDataSourceManager);
                    IDataSource[] iDataSource = listAllColsIDataSourceManager
                            .getDataSourceArray();

                    // 如果本地有，把本地的替换上来
                    if (iDataSource != null) {
                        // Pairs stored and fresh sources by array position, and returns stored
                        // values laid over fresh ones.
                        iDataSources = this.compareToIDataSource(iDataSource);
                    }

                    if (iDataSources != null) {
                        for (int i = 0; i < iDataSources.length; i++) {
                            // A source is added only if its ID was removed first, so the manager
                            // never gains sources it did not already hold.
                            boolean bool = iDataSourceManager
                                    .removeDataSourceByID(iDataSources[i]
                                            .getID());
                            if (bool) {
                                iDataSourceManager
                                        .addDataSource(iDataSources[i]);
                            }
                        }
                        reportQuerySource
                                .setDataSourceManager(iDataSourceManager);
                        // getDictionaryMap and loadData run only after the merged sources are back
                        // in the manager and iDataSources.
                        getDictionaryMap();
                        loadData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 新增加的源列信息及本地字典执行默认信息
    private IDataSourceManager setDefaultDataSource(IDataSourceManager ds)
            throws Exception {
        // Each source is removed, has its columns and dictionary set to null, and is re-added only
        // if removal succeeded. The loop walks the array fetched before any removal.
        IDataSource[] ds_No = null;
        try {
            ds_No = ds.getDataSourceArray();
            if (ds_No != null) {
                for (int i = 0; i < ds_No.length; i++) {
                    IDataSource dataSource = ds_No[i];
                    boolean bool = ds.remove(dataSource);
                    dataSource.setColArray(null); // 清空新源列信息
                    dataSource.setDictionary(null); // 清空字典信息
                    if (bool) {
                        ds.addDataSource(dataSource);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the same manager object it was given, now holding the cleared sources.
        return ds;
    }

    // 新增加的源列信息与本地数据字典比较
    private IDataSource[] compareToIDataSource(IDataSource[] ds_No)
            throws Exception {
        // The result has the fresh array's length. A null stored array returns all nulls, and any
        // slot whose pair has a null side also stays null.
        IDataSource[] dataCopy = new IDataSource[ds_No.length];

        try {
            if (this.iDataSources == null) {
                return dataCopy;
            }

            // 比较本地字典和缓存字典中是否有相同的数据源，如有，将本地存在的字典的值代替缓存的值
            for (int i = 0; i < this.iDataSources.length; i++) {
                IDataSource data = this.iDataSources[i];
                // Stored and fresh sources are paired by index, not by ID or name.
                IDataSource iData = ds_No[i];
                if ((data == null) || (iData == null)) {
                    continue;
                }

                // data源为公共字典（没有修改过中文显示内容的字典），iData为本地字典（修改过中文显示内容的字典）
                if (data.getDictionary() != null) {
                    // 比较本地字典和公共字典中字段编码是否能够匹配
                    DefaultDictionaryImpl dictionary = comparePublicDictionary(
                            data, iData);
                    data.setDictionary(dictionary);
                } else {
                    data.setDictionary(iData.getDictionary());
                }

                if (data.getColArray() != null) {
                    ISourceCol[] sourceCols = data.getColArray();
                    ISourceCol[] iCols = iData.getColArray();
                    for (int j = 0; j < sourceCols.length; j++) {
                        ISourceCol sourceCol = sourceCols[j];
                        for (int k = 0; k < iCols.length; k++) {
                            ISourceCol iCol = iCols[k];
                            if ((iCol == null) || (sourceCol == null)) {
                                continue;
                            }
                            String s1 = StringEx.sNull(sourceCol
                                    .getSourceColID().toLowerCase());
                            String s2 = StringEx.sNull(iCol.getSourceColID()
                                    .toLowerCase());
                            if (s1.equalsIgnoreCase(s2)) {
                                // Where the ids match ignoring case, the fresh slot takes the
                                // stored column. For stored [a] and fresh [a, b], the result is
                                // [stored a, fresh b], so the fresh order and set are kept.
                                iCols[k] = sourceCol;
                            }
                        }
                    }
                    data.setColArray(iCols);
                } else {
                    data.setColArray(iData.getColArray());
                }
                // The stored source object itself is modified and placed in the result.
                dataCopy[i] = data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataCopy;
    }

    // 比较缓存字典和公共字典中字段编码是否能够匹配
    private DefaultDictionaryImpl comparePublicDictionary(IDataSource data,
            IDataSource pubData) throws Exception {
        // Entries of data stay as they are, and only keys missing from data are copied from
        // pubData. For example, {a=Amount} merged with {a=a, b=b} gives {a=Amount, b=b}.
        Map dataMap = new TreeMap();
        Map iDataMap = new TreeMap();

        if (data.getDictionary() != null) {
            // Additions go into the map object returned by data's dictionary, not into a new map.
            dataMap = data.getDictionary().getDictionary();
        }
        if (pubData.getDictionary() != null) {
            iDataMap = pubData.getDictionary().getDictionary();
        }

        Iterator iter = iDataMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            if (!dataMap.containsKey(key)) {
                // The cast needs every value in the added dictionary to be a String.
                dataMap.put(key, (String) iDataMap.get(key));
            }
        }
        DefaultDictionaryImpl dictionary = new DefaultDictionaryImpl();
        dictionary.setDictionary(dataMap);

        return dictionary;
    }

    // 读取并配置公共枚举填充方法
    private IEnumSource[] getPublicIEnumSources() throws SummaryException {
        // Reads emusource.xml and, when it loads, stores it as enumSourceManager as a side effect.
        // A null import leaves the manager unchanged and returns null.
        IEnumSource[] publicIEnumSources = null;

        try {
            IXMLAble xmlAble = EnumSourceTools
                    .importXmlAble("emusource.xml");

            if (xmlAble != null) {
                // If the imported object has another type, the ClassCastException is wrapped into
                // the SummaryException below.
                this.enumSourceManager = (DefaultEnumSourceManagerImpl) xmlAble;
                publicIEnumSources = enumSourceManager.getEnumSourceArray();
            }
        } catch (Exception e) {
            throw new SummaryException("读取公共枚举源xml报错，报错信息为：" + e.toString());
        }

        return publicIEnumSources;
    }

    //刷新源列信息
    public void refreshDataSourceManager(IDataSourceManager listAllColsIDataSourceManager)
            throws SummaryException {
        // 刷新参照的字段集合
        try {
            // Needs iParameters to be set first. Each non-null source gets a new column array
            // built from the column map of its current query.
            if (listAllColsIDataSourceManager == null) {
                return;
            }
            IDataSource[] iDataSources = listAllColsIDataSourceManager
                    .getDataSourceArray();
            if (iDataSources == null) {
                return;
            }

            for (int i = 0; i < iDataSources.length; i++) {
                IDataSource iDataSource = iDataSources[i];
                if (iDataSource != null) {
                    ISourceCol[] iSourceCols = iDataSource.getColArray();
                    Map colNameMap = new LinkedHashMap();

                    String sql = DataSourceTool
                            .dataSourceGetNewQuery(iDataSource,
                                    iParameters);
                    // 查询到sql
                    colNameMap = FunctionOpFactory.getOP().getTableColMap(sql);
                    // 取得原先该数据源中定义的源列的设置结果
                    if (iSourceCols != null) {
                        for (int j = 0; j < iSourceCols.length; j++) {
                            ISourceCol iSourceCol = iSourceCols[j];
                            if (iSourceCol != null) {
                                // Ids are matched exactly. A stored column whose id is still
                                // returned replaces its map value, so its settings survive.
                                if (colNameMap.containsKey(iSourceCol
                                        .getSourceColID())) {
                                    colNameMap.put(iSourceCol.getSourceColID(),
                                            iSourceCol);
                                } else {
                                    // A stored column whose id is no longer returned is nulled in
                                    // the source's own array.
                                    iSourceCols[j] = null;
                                }
                            }
                        }
                    }
                    ISourceCol[] newISourceCols = DataSourceTool
                            .getOneDataSourceAllCols(colNameMap);

                    // Writes back through the manager's array at the same index as the loop.
                    listAllColsIDataSourceManager
                            .getDataSourceArray()[i]
                            .setColArray(newISourceCols);
                }
            }
        } catch (Exception e) {
            // Any failure, including query errors, is reported as a SummaryException carrying the
            // original message.
            throw new SummaryException("刷新数据源的列信息时报错，错误信息为：" + e.toString());
        }
    }
    // 枚举源关系转换成编码
    private String getJoinType(String code) {
        // Ignores case, so "LEFT JOIN" also gives "0". Unknown text gives "".
        String joinType = "";
        if (code.equalsIgnoreCase("left join")) {
            joinType = "0";
        }
        if (code.equalsIgnoreCase("right join")) {
            joinType = "1";
        }
        return joinType;
    }

    // 枚举源关系编码转换成内容
    private String getJoinTypeByCode(String code) {
        // Exact codes only. A null code throws NullPointerException.
        String joinType = "";
        if (code.equals("0")) {
            joinType = "left join";
        }
        if (code.equals("1")) {
            joinType = "right join";
        }
        return joinType;
    }

    // 更新后的数据获取并存储
    public void update(Object object) {
        super.update(object);
        if (object instanceof IReportQuerySource) {
            // Unlike populate, this keeps the argument itself, so replacing sources changes the
            // caller's own manager.
            this.reportQuerySource = (IReportQuerySource) object;

            IReportQuerySource newreportQuerySource = null;

            IDataSourceManager listAllColsIDataSourceManager = null;

            // 获取参数集合
            iParameters = reportQuerySource.getParameterArray();

            // 所有源列信息以及数据字典
            iDataSources = reportQuerySource.getDataSourceManager()
                    .getDataSourceArray();

            // 获取查询对象的本地数据字典
            iDataSourceManager = reportQuerySource.getDataSourceManager();

            try {
                // 每次克隆一个临时对象
                newreportQuerySource = (IReportQuerySource) ((FCloneable) reportQuerySource)
                        .clone();

                // 所有的源列集合（把缓存在数据字典参照table里的公共源列替换）
                listAllColsIDataSourceManager = newreportQuerySource
                        .getDataSourceManager();

                // 清空源列以及本地字典里的中文显示内容
                listAllColsIDataSourceManager = setDefaultDataSource(listAllColsIDataSourceManager);

                newreportQuerySource
                        .setDataSourceManager(listAllColsIDataSourceManager);

                // 获取默认生成的字典对象（没有中文显示内容的字典对象）、获取默认的源列信息
                this.dataDictionary.defaultSet(newreportQuerySource);

                listAllColsIDataSourceManager = newreportQuerySource
                        .getDataSourceManager();

                // 刷新listAllColsIDataSourceManager
                refreshDataSourceManager(listAllColsIDataSourceManager);

                List data = table.getData(); // 获取表格对象的所有数据

                IDataSource[] sources = null;
                if (listAllColsIDataSourceManager.getDataSourceArray() != null) {
                    // Uses iDataSources, set from the argument above, as the stored side of the
                    // merge.
                    sources = this.compareToIDataSource(listAllColsIDataSourceManager
                            .getDataSourceArray());
                }

                if (sources != null) {
                    for (int j = 0; j < sources.length; j++) {
                        // A null merged source gets the id "" for the removal attempt.
                        String id = "";
                        if (sources[j] != null) {
                            id = StringEx.sNull(sources[j].getID());
                        }
                        boolean bool = reportQuerySource
                                .getDataSourceManager()
                                .removeDataSourceByID(id);
                        if (bool) {
                            reportQuerySource.getDataSourceManager()
                                    .addDataSource(sources[j]);
                        }
                    }
                }

                // 更新字段字典的中文并把新源列信息添加到reportQuerySource对象中
                this.table.stopEditing();
                data = this.table.getData();

                if ((data != null)
                        && (listAllColsIDataSourceManager != null)) {

                    // Keeps only the sources that have rows in the table, in the order of sources.
                    IDataSource[] dataSourceArray = this
                            .getFTableDataSourceArray(sources);
                    // 遍历数据源集合
                    for (int j = 0; j < dataSourceArray.length; j++) {
                        IDataSource Source = dataSourceArray[j];
                        if (Source == null) {
                            continue;
                        }
                        String sourceName;
                        ISourceCol[] colArrayByDataSource = Source.getColArray();
                        int length = colArrayByDataSource.length;
                        ISourceCol[] colArrayCopy = new ISourceCol[length];
                        sourceName = Source.getDataSourceName();
                        DefaultDictionaryImpl dictionary = (DefaultDictionaryImpl) dataSourceArray[j]
                                .getDictionary();

                        // 遍历每条字段
                        for (int k = 0; k < data.size(); k++) {
                            HashMap map = (HashMap) data.get(k);
                            // Every row for this source writes column id to display name into the
                            // dictionary. A later row for the same id overwrites an earlier one.
                            if (map.get(this.COLUMNS_ID[0]).equals(sourceName)) {
                                dictionary.put(map.get(this.COLUMNS_ID[1]), map
                                        .get(this.COLUMNS_ID[2]));
                            }
                        }

                        // If no rows were written, the source's own dictionary map is used.
                        if (dictionary.size() == 0) {
                            dictionary.setDictionary(Source.getDictionary()
                                    .getDictionary());
                        }

                        for (int i = 0; i < length; i++) {
                            // 每项的字段
                            ISourceCol col = colArrayByDataSource[i];
                            RefEnumSource reEnum = col.getRefEnumSource();
                            // Looks up the row for this source and column id, ignoring case. A
                            // column without a row is kept unchanged.
                            HashMap map = this.getData(data, sourceName, col
                                    .getSourceColID());
                            if (map.size() == 0) {
                                colArrayCopy[i] = col;
                                continue;
                            }// 源列有值则取源列，否则取更改以后的参照的内容作为源列
                            if (reEnum == null) {
                                reEnum = new RefEnumSource();
                            }

                            // 设置源列的枚举枚ID
                            // 从codeToEnumMap中获取修改后的枚举源名称
                            IEnumSource enumSource = (IEnumSource) this.codeToEnumMap
                                    .get(StringEx.sNull((String) map
                                            .get(this.COLUMNS_ID[4])));
                            if (enumSource != null) {
                                reEnum.setEnumID(enumSource.getEnumID());
                            } else {
                                reEnum.setEnumID("");
                            }

                            // 如果对应枚举源字段有内容，则设置源列的对应枚举源字段，编码转换成内容
                            String reEnmuColId = StringEx.sNull((String) map
                                    .get(this.COLUMNS_ID[5]));
                            if (!reEnmuColId.equals("")) {
                                reEnum
                                        .setRefEnumColCode(this
                                                .getCodeByReEnumCol(reEnmuColId));
                            }

                            // "chr_code" contains "_code" at index 3, so the ref type is 0.
                            // chr_id, chr_name and an empty code all give 1.
                            if (StringEx.sNull(
                                    this.getCodeByReEnumCol(reEnmuColId))
                                    .indexOf("_code") > 0) {
                                reEnum.setRefType(0);
                            } else {
                                reEnum.setRefType(1);
                            }

                            // 如果与枚举源的关系有内容，则设置源列的与枚举源的关系，编码转换成内容
                            String joinTyep = StringEx.sNull((String) map
                                    .get(this.COLUMNS_ID[6]));
                            // 如果字段类型有内容，则设置源列的字段类型，编码转换成内容
                            String colType = StringEx.sNull((String) map
                                    .get(this.COLUMNS_ID[3]));
                            if (!colType.equals("")) {
                                col.setColType(this.getColType(colType));
                            }

                            if (!joinTyep.equals("")) {
                                reEnum
                                        .setJoinType(this
                                                .getJoinTypeByCode(joinTyep));
                            }

                            // When the enum ID and join type are empty and the enum column code is
                            // empty, the column keeps no enum reference at all.
                            if ((StringEx.sNull(reEnum.getEnumID())
                                    .equalsIgnoreCase(""))
                                    && (StringEx.sNull(reEnum.getJoinType())
                                            .equalsIgnoreCase(""))
                                    && (reEnum.getRefEnumColCode()
                                            .equals("")))
                                col.setRefEnumSource(null);
                            else {
                                // 创建源列的对象的枚举源属性
                                col.setRefEnumSource(reEnum);
                            }
                            colArrayCopy[i] = col;
                        }

                        // Copies each entry into a new dictionary, passing each value through
                        // StringEx.sNull.
                        DefaultDictionaryImpl dicMap = new DefaultDictionaryImpl();
                        Iterator iter = dictionary.getDictionary().keySet()
                                .iterator();
                        while (iter.hasNext()) {
                            String code = (String) iter.next();
                            String name = StringEx.sNull(dictionary
                                    .getDisplayValue(code));
                            dicMap.put(code, name);
                        }

                        Source.setDictionary(dicMap);
                        Source.setColArray(colArrayCopy);
                        // The source is added back only if its ID was removed, so sources absent
                        // from the manager are skipped.
                        boolean bool = iDataSourceManager
                                .removeDataSourceByID(Source.getID());
                        if (bool) {
                            iDataSourceManager.addDataSource(Source);

                            reportQuerySource
                                    .setDataSourceManager(iDataSourceManager);
                        }
                    }
                }
                // Snapshot used by getDataSourceByName in the loop below.
                iDataSourceManagerColne = (IDataSourceManager) ((FCloneable) iDataSourceManager)
                        .clone();
                // With more than one source, slot i of the manager's array is set to the
                // snapshot's source with the same name as sources[i]. A single source is left as
                // it is.
                if ((sources != null) && (sources.length > 1)) {
                    for (int i = 0; i < sources.length; i++) {
                        IDataSource dataSource = sources[i];
                        String sourceName = dataSource.getDataSourceName();
                        IDataSource[] dataSource_No = iDataSourceManager
                                .getDataSourceArray();
                        dataSource_No[i] = getDataSourceByName(sourceName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 根据数据源的名称获取数据源
    private IDataSource getDataSourceByName(String sourceName) {

        // Searches the snapshot taken in update for the first exact name match. It returns null
        // when none matches.
        IDataSource dataSource = null;
        IDataSource[] dataSourceArray = this.iDataSourceManagerColne
                .getDataSourceArray();
        for (int i = 0; i < dataSourceArray.length; i++) {
            if (dataSourceArray[i].getDataSourceName().equals(sourceName)) {
                dataSource = dataSourceArray[i];
                break;
            }
        }
        return dataSource;
    }

    // 根据FTable里面数据源的名称获取数据源数组
    private IDataSource[] getFTableDataSourceArray(IDataSource[] sources)
            throws Exception {
        // Collects distinct source names from the rows in first-seen order. Then it fills an array
        // of that size from sources, in sources' order, leaving trailing slots null for any name
        // without a source.
        List data = this.table.getData();
        List list = new ArrayList();
        for (int i = 0; i < data.size(); i++) {
            HashMap map = (HashMap) data.get(i);
            String dataSourceName = (String) map.get(this.COLUMNS_ID[0]);
            if (!list.contains(dataSourceName)) {
                list.add(dataSourceName);
            }
        }
        IDataSource[] dataSourceArray = new IDataSource[list.size()];

        int k = 0;

        for (int j = 0; j < sources.length; j++) {
            IDataSource iDataSource = sources[j];
            if (list.contains(iDataSource.getDataSourceName())) {
                dataSourceArray[k] = iDataSource;
                k++;
            }
        }
        return dataSourceArray;
    }

    // 根据FTable里面数据源的名称获取数据源数组
    private IDataSource[] getSubSourceArray(IDataSource[] sources)
            throws Exception {
        // Collects distinct values stored under COLUMNS_ID[1] and keeps the sources whose name is
        // among them. The result array has length sources.length minus that count.
        List data = this.table.getData();
        List list = new ArrayList();
        for (int i = 0; i < data.size(); i++) {
            HashMap map = (HashMap) data.get(i);
            String dataSourceName = (String) map.get(this.COLUMNS_ID[1]);
            if (!list.contains(dataSourceName)) {
                list.add(dataSourceName);
            }
        }
        int subLength = sources.length - list.size();
        IDataSource[] dataSourceArray = new IDataSource[subLength];
        int k = 0;
        for (int j = 0; j < sources.length; j++) {
            IDataSource iDataSource = sources[j];
            if (list.contains(iDataSource.getDataSourceName())) {
                dataSourceArray[k] = iDataSource;
                k++;
            }
        }
        return dataSourceArray;
    }

    // 根据数据源的名称获取对应FTable数据源的集合数据
    private HashMap getData(List data, String name, String colId)
            throws Exception {
        // The last matching row wins. The returned map is the table's own row object, and an empty
        // map means there was no match.
        HashMap map = new HashMap();
        for (int i = 0; i < data.size(); i++) {
            HashMap dm = (HashMap) data.get(i);
            String sourceName = (String) dm.get(this.COLUMNS_ID[0]);
            String col = (String) dm.get(this.COLUMNS_ID[1]);

            // The source name must match exactly, while the column id match ignores case.
            if (sourceName.equals(name) && col.equalsIgnoreCase(colId)) {
                map = dm;
            }
        }

        return map;
    }

    private void getDictionaryMap() throws Exception {
        for (int i = 0; i < this.iDataSources.length; i++) {
            IDataSource Source = this.iDataSources[i];
            // The map is recreated on each pass, so after the loop it holds only the entries of
            // the last source that has a dictionary.
            this.dictionaryMap = new TreeMap();
            IDictionary dictionary = Source.getDictionary();
            if (dictionary == null) {
                continue;
            }
            Map map = dictionary.getDictionary();
            Iterator iter = map.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String value = map.get(key).toString();
                this.dictionaryMap.put(key, value);
            }
        }
    }

    public FTable getTable() {
        return table;
    }

    public boolean isNeedDefault() {
        return this.isNeedDefault;
    }

    public void setNeedDefault(boolean isNeedDefault) {
        this.isNeedDefault = isNeedDefault;
    }

    /**
     * populate and update overwrite this array, and loadData reads whatever is set when it runs.
     */
    public void setDataSource(IDataSource[] dataSource) {
        this.iDataSources = dataSource;
    }

    public void setTable(FTable table) {
        this.table = table;
    }

    /**
     * loadData replaces this map with each source's dictionary, so a map set here lasts only until
     * the next load.
     */
    public void setDictionaryMap(TreeMap dictionaryMap) {
        this.dictionaryMap = dictionaryMap;
    }

}
