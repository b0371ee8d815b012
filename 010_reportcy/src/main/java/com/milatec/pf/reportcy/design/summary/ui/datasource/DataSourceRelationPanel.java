/*
 * Lets a user link columns of two data sources of a report query source, and stores those links as
 * that source's data source relations. populate clones the query source, turns its data sources
 * into the "index#name" model of both combo boxes, and rebuilds the relation tree and relationList
 * from the stored relations; initComponents must run first, since populate fills the combos and
 * tree it creates. Choosing a source in either combo loads that side's table from a refreshed
 * clone of the manager, and the B combo also drops its source from A's list. Add checks column
 * types and appends a link to relationList and the tree, Delete removes a leaf, and update writes
 * relationList back to a manager. defaultSet separately derives relations from each pair of
 * sources when a query source has none.
 */
package com.milatec.pf.reportcy.design.summary.ui.datasource;

import com.milatec.pf.control.DefaultFComboBoxModel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FComboBoxItem;
import com.milatec.pf.control.FFlowLayoutPanel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.summary.bean.DefaultDataSourceRelationsImpl;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.summary.exception.SummaryException;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.ISourceCol;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.iface.source.IDataSourceRelations;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.milatec.pf.reportcy.summary.object.source.RefSource;
import com.fr.base.FCloneable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class DataSourceRelationPanel extends BasePane {

  private JPanel repationParameterPanel;

  /**
   * populate stores a clone here, so edits stay off the caller's object; update replaces it with
   * its argument when given one and writes the relations into its manager.
   */
  private IReportQuerySource iReportQuerySource;

  private IDataSourceManager iDataSourceManager = null;

  /**
   * Read in populate and used only to build the tree and relationList; update does not write to
   * this array.
   */
  private IDataSourceRelations[] iDataSourceRelations = null;

  private static final String message = "自动设置完成";

  private FComboBox fcbxDataSourceA = null;

  private FComboBox fcbxDataSourceB = null;

  private FTable ftabDataSourceA = null;

  private FTable ftabDataSourceB = null;

  List compareList = new ArrayList();

  String sSourceNameA = "";

  String sSourceNameB = "";

  String sSourceIdA = "";

  String sSourceIdB = "";

  /**
   * Filled by getADataSource from the chosen source's dictionary. AddActionListener and the table
   * rows look names up in it by the lower-cased column ID.
   */
  Map mapA = new HashMap(); // 数据源A(字段id,字段名称)

  /**
   * Counterpart of mapA, filled by getBDataSource and read by AddActionListener for the B column's
   * display name.
   */
  Map mapB = new HashMap(); // 数据源B(字段id,字段名称)

  /**
   * Built by populateModel as "index#name" entries joined with "+"; the B listener reloads A's
   * combo from it before removing B's entry.
   */
  private String sDataSourceRef = "";// 数据源模型引用关系（选中的进行删除）

  private String sOldSourceIDA = null;

  /**
   * Value of the B selection last removed from A's list; the B listener returns early when the
   * same value comes in again.
   */
  private String sOldSourceIDB = null;

  /**
   * A's combo value, read by the B listener before A's list is rebuilt, so the same item can be
   * selected again afterwards.
   */
  private String sCurSourceIDA = null;

  private String sCurSourceIDB = null;

  private FPanel fpnlMain;

  /**
   * Taken from the query source in populate; refreshDataSourceManager builds each source's query
   * with it, so populate must run before any source is picked.
   */
  private IParameter[] iParameters;

  /**
   * Same order as the rows of the A table, because getADataSource builds the rows from this array;
   * AddActionListener indexes it by the selected row.
   */
  ISourceCol[] sourceACols = null;

  ISourceCol[] sourceBCols = null;

  // 表头
  String COLUMNS[] = { "字段名称", "显示名称" };

  /**
   * IDs of the two table columns and also the keys of each row map built by getADataSource and
   * getBDataSource, which is how the table finds its cell values.
   */
  String COLUMNS_ID[] = { "column", "dispName" };

  /**
   * Flat list of MyNodeObject links, one per column pair; update turns exactly this list into
   * relations, and containsRelation checks new links against it.
   */
  List relationList = new ArrayList();// 数据源关联集合

  /**
   * The tree has one root, one child per ordered source pair, and under each such child one leaf
   * per column link.
   */
  MyTree treRela;

  
  public static void main(String[] args) {
		
	}
  
  
  /**
   * sDataSourceRef is still empty here, so both combos start with an empty model until
   * populateModel sets the real one.
   */
  public void initComponents() {
    super.initComponents();

    repationParameterPanel = createCenterPane();
    repationParameterPanel.setLayout(new BorderLayout());

    // The item listener goes on child 1 of the FComboBox cast to JComboBox, so it gets Swing's
    // DESELECTED and SELECTED events for each change.
    fcbxDataSourceA = new FComboBox("数据源1：");
    fcbxDataSourceA.setRefModel(sDataSourceRef);
    fcbxDataSourceA.setSelectedIndex(-1);
    ((JComboBox) fcbxDataSourceA.getComponent(1)).addItemListener(new SelectAItemListener());

    fcbxDataSourceB = new FComboBox("数据源2：");
    fcbxDataSourceB.setRefModel(sDataSourceRef);
    fcbxDataSourceB.setSelectedIndex(-1);
    ((JComboBox) fcbxDataSourceB.getComponent(1)).addItemListener(new SelectBItemListener());

    // 添加数据源A中的Table
    ftabDataSourceA = new FTable();
    // The column IDs match the row-map keys, so the first column shows the column ID and the
    // second its display name; neither can be edited.
    FBaseTableColumn column = new FBaseTableColumn();
    column.setId(this.COLUMNS_ID[0]);
    column.setTitle(this.COLUMNS[0]);
    column.setEditable(false);
    ftabDataSourceA.addColumn(column);
    FBaseTableColumn column2 = new FBaseTableColumn();
    column2.setId(this.COLUMNS_ID[1]);
    column2.setTitle(this.COLUMNS[1]);
    column2.setEditable(false);
    ftabDataSourceA.addColumn(column2);

    // 添加数据源B中的Table
    ftabDataSourceB = new FTable();
    FBaseTableColumn columnB = new FBaseTableColumn();
    columnB.setId(this.COLUMNS_ID[0]);
    columnB.setTitle(this.COLUMNS[0]);
    columnB.setEditable(false);
    ftabDataSourceB.addColumn(columnB);
    FBaseTableColumn column2B = new FBaseTableColumn();
    column2B.setId(this.COLUMNS_ID[1]);
    column2B.setTitle(this.COLUMNS[1]);
    column2B.setEditable(false);
    ftabDataSourceB.addColumn(column2B);

    // 数据源关联Tree
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("关联关系");
    // Parent nodes for source pairs are added under this root by pupolateNode and
    // AddActionListener.
    DefaultTreeModel treeModel = new DefaultTreeModel(root);
    treRela = new MyTree(treeModel);
    JScrollPane fpnltalRela = new JScrollPane(treRela);

    // 操作按钮的panelButton；
    FButton addBtn = new FButton("addBtn", "增加");
    addBtn.addActionListener(new AddActionListener());
    FButton delBtn = new FButton("delBtn", "删除");
    delBtn.addActionListener(new DelActionListener());
    FFlowLayoutPanel operBtnPnl = new FFlowLayoutPanel();// 放操作按钮的panel
    operBtnPnl.addControl(addBtn, new TableConstraints(1, 1, true, false));
    operBtnPnl.addControl(delBtn, new TableConstraints(1, 1, true, false));
    FPanel fpnlTable = new FPanel();
    RowPreferedLayout rLay = new RowPreferedLayout(2);
    rLay.setColumnWidth(60);
    rLay.setColumnGap(1);
    fpnlTable.setLayout(rLay);
    fpnlTable.add(fpnltalRela, new TableConstraints(1, 1, true, true));
    fpnlTable.addControl(operBtnPnl, new TableConstraints(1, 1, true, false));

    fpnlMain = new FPanel();
    fpnlMain.setTitle("数据源关联关系设置");
    fpnlMain.setLayout(new RowPreferedLayout(2));
    fpnlMain.addControl(fcbxDataSourceA, new TableConstraints(1, 1, false, true));
    fpnlMain.addControl(fcbxDataSourceB, new TableConstraints(1, 1, false, true));
    fpnlMain.addControl(ftabDataSourceA, new TableConstraints(10, 1, false, true));
    fpnlMain.addControl(ftabDataSourceB, new TableConstraints(10, 1, false, true));
    fpnlMain.addControl(fpnlTable, new TableConstraints(1, 2, true, true));

    FPanel fpnlPane = new FPanel();
    RowPreferedLayout rLayPanel = new RowPreferedLayout(1);
    rLayPanel.setRowHeight(35);
    fpnlPane.setLayout(rLayPanel);
    fpnlPane.addControl(fpnlMain, new TableConstraints(1, 1, true, true));

    repationParameterPanel.add(fpnlPane);
  }

  public void populate(Object object) {

    try {
      if (object instanceof IReportQuerySource) {
        // The cast to ReportQuerySource means a clone of another class throws here; the catch
        // prints it and the panel stays unfilled.
        iReportQuerySource = (ReportQuerySource) ((IReportQuerySource) object).clone();
        // 获取系统下参数集合
        iParameters = iReportQuerySource.getParameterArray();
        iDataSourceManager = iReportQuerySource.getDataSourceManager();
        if (iDataSourceManager != null) {
          IDataSource[] iDataSourceArray = iDataSourceManager.getDataSourceArray();
          iDataSourceRelations = iDataSourceManager.getDataSourceRelationsArray();
          // The combo model is set before the tree is filled; pupolateNode then reads the manager
          // again to look up source names.
          populateModel(iDataSourceArray);
          pupolateNode();// 关联关系数据填入树
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * 将数据源关联关系填入树
   */
  private void pupolateNode() throws Exception {
    if (iDataSourceRelations == null) {
      return;
    }
    IDataSourceRelations iDataRelation;
    RefSource[] reSource;
    // Each stored relation is read as a pair: refSourceArray entry 0 is the A side and entry 1 the
    // B side, so at least two entries are needed.
    for (int j = 0; j < iDataSourceRelations.length; j++) {
      iDataRelation = iDataSourceRelations[j];
      reSource = iDataRelation.getRefSourceArray();
      MyNodeObject myNodeObject = new MyNodeObject();
      myNodeObject.sRelationsName = "";
      myNodeObject.sSourceColIDA = reSource[0].getSourceColID();
      myNodeObject.sSourceColIDB = reSource[1].getSourceColID();
      myNodeObject.sSourceIDA = reSource[0].getSourceID();
      myNodeObject.sSourceIDB = reSource[1].getSourceID();

      String sSourceColIDAName = "";
      String sSourceColIDBName = "";
      if (iDataSourceManager != null) {
        IDataSource[] dataSourceArray = iDataSourceManager.getDataSourceArray();
        // Parent labels use display names found by getSourceName; a source ID with no match gives
        // "" on that side.
        sSourceColIDAName = getSourceName(myNodeObject.sSourceIDA, dataSourceArray);
        sSourceColIDBName = getSourceName(myNodeObject.sSourceIDB, dataSourceArray);
      }

      DefaultTreeModel treeModel = (DefaultTreeModel) treRela.getModel();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();

      // 是否已经存在父节点
      boolean sFlag = false;
      MyNodeObject curMyNodeObject = null;
      DefaultMutableTreeNode curNode = null;
      // Parents are matched on the ordered pair, so a link from source X to Y and one from Y to X
      // end up under two separate parents.
      int iChildCount = root.getChildCount();
      for (int i = 0; i < iChildCount; i++) {
        curNode = (DefaultMutableTreeNode) root.getChildAt(i);
        curMyNodeObject = (MyNodeObject) curNode.getUserObject();
        if (myNodeObject.sSourceIDA.equals(curMyNodeObject.getSSourceIDA())
            && myNodeObject.sSourceIDB.equals(curMyNodeObject.getSSourceIDB())) {
          sFlag = true;
          break;
        }
      }

      DefaultMutableTreeNode ANode = null;
      // With no match a new parent labelled "nameA=nameB" is appended and curNode moves to it;
      // with a match curNode is the parent the loop stopped on.
      if (!sFlag) {
        MyNodeObject myParNodeObject = new MyNodeObject();
        myParNodeObject.setSSourceIDA(myNodeObject.sSourceIDA);
        myParNodeObject.setSSourceIDB(myNodeObject.sSourceIDB);
        myParNodeObject.sRelationsName = sSourceColIDAName + "=" + sSourceColIDBName;
        ANode = new DefaultMutableTreeNode(myParNodeObject);
        treeModel.insertNodeInto(ANode, root, root.getChildCount());
        curNode = (DefaultMutableTreeNode) root.getLastChild();
      }

      // Leaves built from stored relations are labelled with raw column IDs, while
      // AddActionListener labels new leaves with dictionary names.
      myNodeObject.sRelationsName = myNodeObject.sSourceColIDA + "="
          + myNodeObject.sSourceColIDB;

      if (!containsRelation(myNodeObject)) {
        relationList.add(myNodeObject);
      }
      treRela.getIsLeafNode();
      ANode = new DefaultMutableTreeNode(myNodeObject);
      // A new DefaultTreeModel rooted at the parent is used for the insert: the child is still
      // linked under curNode, but the insert events go to this model, not to the one treRela
      // shows.
      treeModel = new DefaultTreeModel(curNode);
      // compareList is shared by all parents and keyed by source pair and label, so a "colA=colB"
      // label is not added twice to the tree under the same source pair.
      List compareKey = Arrays.asList(new Object[] { myNodeObject.sSourceIDA,
          myNodeObject.sSourceIDB, myNodeObject.sRelationsName });
      if (!compareList.contains(compareKey)) {
        compareList.add(compareKey);
        treeModel.insertNodeInto(ANode, curNode, curNode.getChildCount());
      }
    }
  }

  /**
   * Matches only in the same order on all four IDs: a link X.a=Y.b is a duplicate of another
   * X.a=Y.b, but not of Y.b=X.a.
   */
  private boolean containsRelation(MyNodeObject node) {
    for (int i = 0; i < relationList.size(); i++) {
      MyNodeObject other = (MyNodeObject) relationList.get(i);
      if (node.sSourceIDA.equals(other.sSourceIDA) && node.sSourceIDB.equals(other.sSourceIDB)
          && node.sSourceColIDA.equals(other.sSourceColIDA)
          && node.sSourceColIDB.equals(other.sSourceColIDB)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 根据sourceId获取数据源名称
   * 
   * @param sourceId
   * @param dataSourceArray
   * @return
   */
  private String getSourceName(String sourceId, IDataSource[] dataSourceArray) {
    // Compares the given ID with each source's getName ignoring case and returns the first match's
    // display name, or "" if none match; sourceId must not be null.
    String dataSourceName = "";
    for (int i = 0; i < dataSourceArray.length; i++) {
      IDataSource dataSource = dataSourceArray[i];
      if (sourceId.equalsIgnoreCase(dataSource.getName())) {
        dataSourceName = dataSource.getDataSourceName();
        break;
      }
    }
    return dataSourceName;
  }

  /**
   * 数据源数据
   * 
   * @param iDataSourceArray
   */
  private void populateModel(IDataSource[] iDataSourceArray) throws Exception {
    try {
      // For sources named Orders and Items the loop gives "+0#Orders+1#Items"; the part before '#'
      // is the array position, which the combo listeners later parse back as the index.
      String model = "";

      IDataSource iDataSource;
      String sourceName;

      if (iDataSourceArray == null) {
        return;
      }

      for (int i = 0; i < iDataSourceArray.length; i++) {
        iDataSource = iDataSourceArray[i];
        sourceName = iDataSource.getDataSourceName();
        model = model + "+" + String.valueOf(i) + "#" + sourceName;
      }

      // Drops the leading "+" added before the first entry, leaving "0#Orders+1#Items".
      sDataSourceRef = model.substring(1);
      // 对两个Combox赋值
      this.fcbxDataSourceA.setRefModel(sDataSourceRef);
      this.fcbxDataSourceB.setRefModel(sDataSourceRef);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * update
   */
  public void update(Object object) {
    // If the argument is not an IReportQuerySource, the relations go into the clone kept from
    // populate instead.
    if (object instanceof IReportQuerySource) {
      iReportQuerySource = (IReportQuerySource) object;
    }
    DefaultDataSourceRelationsImpl[] dataSourceRelations = new DefaultDataSourceRelationsImpl[this.relationList
        .size()];
    int k = 0;
    for (int i = 0; i < this.relationList.size(); i++) {
      MyNodeObject myNodeObject = (MyNodeObject) this.relationList.get(i);
      DefaultDataSourceRelationsImpl dataSourceRelation = new DefaultDataSourceRelationsImpl();
      RefSource[] refSourceArray = new RefSource[2];
      RefSource refSourceA = new RefSource();
      refSourceA.setSourceColID(myNodeObject.getSSourceColIDA());
      refSourceA.setSourceID(myNodeObject.getSSourceIDA());
      refSourceArray[0] = refSourceA;
      RefSource refSourceB = new RefSource();
      refSourceB.setSourceColID(myNodeObject.getSSourceColIDB());
      refSourceB.setSourceID(myNodeObject.getSSourceIDB());
      refSourceArray[1] = refSourceB;
      dataSourceRelation.setRefSourceArray(refSourceArray);
      // Each relation carries the A column ID as its ID and the B column ID as its name; k always
      // equals i, so every slot is filled.
      dataSourceRelation.setRelationsID(myNodeObject.getSSourceColIDA());
      dataSourceRelation.setRelationsName(myNodeObject.getSSourceColIDB());
      dataSourceRelations[k] = dataSourceRelation;
      k++;
    }
    // The whole array is replaced, so links removed with Delete are gone from the manager and
    // links added with Add appear.
    iReportQuerySource.getDataSourceManager().setDataSourceRelationsArray(dataSourceRelations);
  }

  /**
   * 数据源间字段对应关系默认设置
   * 
   * @param object
   * @throws SummaryException
   */
  public void defaultSet(Object object) throws SummaryException {
    try {
      // The locals below shadow the panel's fields, so this method reads and writes only the given
      // query source and leaves the panel's state alone.
      if (!(object instanceof IReportQuerySource)) {
        return;
      }
      IReportQuerySource iReportQuerySource = (IReportQuerySource) object;

      IDataSourceManager iDataSourceManager = iReportQuerySource.getDataSourceManager();

      IParameter[] iParameters = iReportQuerySource.getParameterArray();

      IDataSource[] iDataSources;
      IDataSource iRelationIDataSource;
      IDataSource refRelationIDataSource;

      IDataSourceRelations[] iDataSourceRelations_Array = null;
      IDataSourceRelations[] newIDataSourceRelations = null;

      Map relationDataSourceMap = null;
      Map refRelationDataSourceMap = null;
      Map dataSourceRelationMap = new LinkedHashMap();

      // 获得数据源管理
      if (iDataSourceManager == null) {
        return;
      }
      // 获得数据源间关联关系
      iDataSourceRelations_Array = iDataSourceManager.getDataSourceRelationsArray();
      // An existing non-empty relation array is left untouched; only an absent or empty one is
      // filled in.
      if ((iDataSourceRelations_Array != null) && (iDataSourceRelations_Array.length > 0)) {
        return;// 已经设置了
      }
      // 获取所有的ＤＳ
      iDataSources = iDataSourceManager.getDataSourceArray();
      int dataSourceSize = 0;
      // With a null array or a single source there is nothing to pair; an empty array gives
      // dataSourceSize -1, the loops are skipped and the empty map is converted.
      if ((iDataSources == null) || (iDataSources.length == 1)) {
        return;
      }
      dataSourceSize = iDataSources.length - 1;
      String sourceID;
      String sql;
      String refRelationsql;
      String refSourceID;
      // 两个循环获得所有ＤＳ間的關聯關係
      for (int i = 0; i < dataSourceSize; i++) {
        iRelationIDataSource = iDataSources[i];
        if (iRelationIDataSource != null) {
          sourceID = iRelationIDataSource.getSourceID();
          relationDataSourceMap = new LinkedHashMap();
          // The first side's query and column map are built once per i, while the second side's
          // are rebuilt for every pair it is in.
          sql = DataSourceTool.dataSourceGetNewQuery(iRelationIDataSource, iParameters);
          relationDataSourceMap = FunctionOpFactory.getOP().getTableColMap(sql);
          for (int j = i + 1; j < dataSourceSize + 1; j++) {
            refRelationIDataSource = iDataSources[j];
            refSourceID = refRelationIDataSource.getSourceID();
            refRelationDataSourceMap = new LinkedHashMap();
            refRelationsql = DataSourceTool.dataSourceGetNewQuery(refRelationIDataSource, iParameters);
            refRelationDataSourceMap = FunctionOpFactory.getOP().getTableColMap(refRelationsql);
            // Found relations accumulate in the shared LinkedHashMap, which keeps them in the
            // order the pairs were visited.
            DataSourceTool.getAllDataSourceRelation(relationDataSourceMap,
                refRelationDataSourceMap, sourceID, refSourceID, dataSourceRelationMap);
          }
        }
      }
      // 获得可以作为关联关系的关联关系
      newIDataSourceRelations = DataSourceTool.getAllDataSourceRelation(dataSourceRelationMap);
      iDataSourceManager.setDataSourceRelationsArray(newIDataSourceRelations);
      return;
    } catch (Exception e) {
      // Any failure, including a query error, is rethrown as a SummaryException carrying the
      // cause's text.
      throw new SummaryException("分组字段对应关系默认设置报错，错误信息为：" + e.toString());
    }
  }

  /**
   * 返回数据源所有字段
   * 
   * @param sSourceID
   * @return
   * @throws Exception
   */
  private List getADataSource(int sSourceID) throws Exception {
    // Loading from a refreshed clone means the table shows the columns the source's query returns,
    // without changing the panel's own manager.
    List data = new ArrayList();
    // 复制IDataSourceManager,保持原DataSourceManager隔离
    IDataSourceManager listAllColsIDataSourceManager = (IDataSourceManager) ((FCloneable) iDataSourceManager)
        .clone();
    refreshDataSourceManager(listAllColsIDataSourceManager);
    IDataSource[] iDataSourceArray = listAllColsIDataSourceManager.getDataSourceArray();
    // The index is the value of the combo item, that is, the position i written by populateModel.
    IDataSource dataSource = iDataSourceArray[sSourceID];

    sSourceNameA = dataSource.getDataSourceName();
    // getName is kept as the source ID stored in links; it is the same value getSourceName
    // compares against when the tree is rebuilt.
    sSourceIdA = dataSource.getName();
    mapA = dataSource.getDictionary().getDictionary();
    ISourceCol[] sourceCols = dataSource.getColArray();
    sourceACols = sourceCols;
    Map dic = dataSource.getDictionary().getDictionary();
    for (int i = 0; i < sourceCols.length; i++) {
      HashMap map = new HashMap();
      ISourceCol col = sourceCols[i];
      String colId = col.getSourceColID();
      // The dictionary is keyed by lower-cased column IDs; a column with no entry gets a null
      // display name in its row.
      String value = (String) dic.get(colId.toLowerCase());
      map.put(this.COLUMNS_ID[0], colId);
      map.put(this.COLUMNS_ID[1], value);
      data.add(map);
    }
    return data;
  }

  /**
   * 返回数据源所有字段
   * 
   * @param sSourceID
   * @return
   * @throws Exception
   */
  private List getBDataSource(int sSourceID) throws Exception {
    // Same steps as getADataSource, but filling the B fields and the B column array.
    List data = new ArrayList();
    // 复制IDataSourceManager,保持原DataSourceManager隔离
    IDataSourceManager listAllColsIDataSourceManager = (IDataSourceManager) ((FCloneable) iDataSourceManager)
        .clone();
    refreshDataSourceManager(listAllColsIDataSourceManager);
    IDataSource[] iDataSourceArray = listAllColsIDataSourceManager.getDataSourceArray();
    IDataSource dataSource = iDataSourceArray[sSourceID];

    sSourceNameB = dataSource.getDataSourceName();
    sSourceIdB = dataSource.getName();
    mapB = dataSource.getDictionary().getDictionary();
    ISourceCol[] sourceCols = dataSource.getColArray();
    sourceBCols = sourceCols;
    Map dic = dataSource.getDictionary().getDictionary();
    for (int i = 0; i < sourceCols.length; i++) {
      HashMap map = new HashMap();
      ISourceCol col = sourceCols[i];
      String colId = col.getSourceColID();
      String value = (String) dic.get(colId.toLowerCase());
      map.put(this.COLUMNS_ID[0], colId);
      map.put(this.COLUMNS_ID[1], value);
      data.add(map);
    }
    return data;
  }

  /**
   * 数据源1下拉框选择的监听器
   * 
   */
  private class SelectAItemListener implements ItemListener {
    public void itemStateChanged(ItemEvent event) {
      // No selection, as after setSelectedIndex(-1), leaves the A table as it is.
      if (fcbxDataSourceA.getSelectedIndex() == -1) {
        return;
      }
      String sSourceID = ((FComboBoxItem) event.getItem()).getValue().toString();
      if (sSourceID.equals(DataSourceRelationPanel.this.sOldSourceIDA)) {
        return;
      }
      // Swing sends DESELECTED for the old item and then SELECTED for the new one; unless this
      // guard returns, both load the table and the later SELECTED load is what stays shown.
      if (event.getStateChange() == ItemEvent.DESELECTED) {
        if (DataSourceRelationPanel.this.sCurSourceIDA != null
            && DataSourceRelationPanel.this.sCurSourceIDA
                .equals(DataSourceRelationPanel.this.sOldSourceIDA)) {
          return;
        }
      }
      // If loading fails the error is printed and the table gets an empty list.
      List lstdsDictionary = new ArrayList();
      try {
        lstdsDictionary = getADataSource(Integer.parseInt(sSourceID));
      } catch (Exception e) {
        e.printStackTrace();
      }
      ftabDataSourceA.setData(lstdsDictionary);
    }
  }

  /**
   * 数据源2下拉框选择的监听器
   * 
   */
  private class SelectBItemListener implements ItemListener {
    public void itemStateChanged(ItemEvent event) {
      if (fcbxDataSourceB.getSelectedIndex() == -1) {
        return;
      }
      // The item's value is the source index, later parsed with Integer.parseInt.
      String sSourceID = ((FComboBoxItem) event.getItem()).getValue().toString();
      if (sSourceID.equals(DataSourceRelationPanel.this.sOldSourceIDB)) {
        return;
      }
      if (event.getStateChange() == ItemEvent.DESELECTED) {
        if (DataSourceRelationPanel.this.sCurSourceIDB != null
            && DataSourceRelationPanel.this.sCurSourceIDB
                .equals(DataSourceRelationPanel.this.sOldSourceIDB)) {
          return;
        }
      }
      List lstdsDictionary = new ArrayList();
      try {
        lstdsDictionary = getBDataSource(Integer.parseInt(sSourceID));
      } catch (Exception e) {
        e.printStackTrace();
      }
      ftabDataSourceB.setData(lstdsDictionary);
      // 重新设置A数据源
      sCurSourceIDA = fcbxDataSourceA.getValue().toString();
      DataSourceRelationPanel.this.fcbxDataSourceA
          .setRefModel(DataSourceRelationPanel.this.sDataSourceRef);
      int iCount = fcbxDataSourceA.getItemsCount();
      // 再次判断选择A呢没选择
      if ("".equals(sCurSourceIDA)) {
        DataSourceRelationPanel.this.fcbxDataSourceA.setSelectedIndex(-1);
      } else {
        // 恢复之前选择的项，要不此时值发生，但选择项还是第一项
        DataSourceRelationPanel.this.fcbxDataSourceA.setValue(sCurSourceIDA);
      }
      // Removing B's source from A's list keeps the same source from being chosen on both sides;
      // only the first matching item is removed.
      DefaultFComboBoxModel model = (DefaultFComboBoxModel) fcbxDataSourceA.getRefModel();
      for (int i = 0; i < iCount; i++) {
        if (sSourceID.equals(((FComboBoxItem) model.getElementAt(i)).getValue())) {
          DataSourceRelationPanel.this.sOldSourceIDB = sSourceID;
          model.removeElementAt(i);
          break;
        }
      }
    }
  }

  /**
   * 增加关联关系按钮的事件监听器
   * 
   */
  private class AddActionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      ISourceCol lstRelaA = null;
      ISourceCol lstRelaB = null;
      try {
        // The model index is used so the row still maps onto sourceACols when the view order
        // differs.
        int index = ftabDataSourceA.getSelectedRowModelIndex();
        if (index < 0) {
          MessageBox.showMessageDialog("请选择数据源！");
          return;
        }
        lstRelaA = sourceACols[index];
        if (lstRelaA == null) {
          JOptionPane.showMessageDialog(getPluginComponent(), "请选择数据源1字段！", "提示",
              JOptionPane.INFORMATION_MESSAGE);
          return;
        }
        int index2 = ftabDataSourceB.getSelectedRowModelIndex();
        lstRelaB = sourceBCols[index2];
        if (lstRelaB == null) {
          JOptionPane.showMessageDialog(getPluginComponent(), "请选择数据源2字段！", "提示",
              JOptionPane.INFORMATION_MESSAGE);
          return;
        }
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }

      // 加入关联
      String sFieldTypeA = lstRelaA.getColType();
      String sFieldTypeB = lstRelaB.getColType();
      if (!sFieldTypeA.equals(sFieldTypeB)) {
        JOptionPane.showMessageDialog(getPluginComponent(), "字段类型不相同,不能建立关联关系！", "提示",
            JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      MyNodeObject myNodeObject = new MyNodeObject();
      myNodeObject.sSourceIDA = sSourceIdA;
      String sSourceIDAName = sSourceNameA;
      myNodeObject.sSourceColIDA = lstRelaA.getSourceColID();
      // Display names come from the lower-cased dictionary lookup, falling back to the column ID
      // when StringEx.sNull gives "".
      String sSourceColIDAName = (String) mapA.get(lstRelaA.getSourceColID().toLowerCase());
      if ("".equals(StringEx.sNull(sSourceColIDAName))) {
        sSourceColIDAName = lstRelaA.getSourceColID();
      }

      myNodeObject.sSourceIDB = sSourceIdB;
      String sSourceIDBName = sSourceNameB;
      myNodeObject.sSourceColIDB = lstRelaB.getSourceColID();
      String sSourceColIDBName = (String) mapB.get(lstRelaB.getSourceColID().toLowerCase());
      if ("".equals(StringEx.sNull(sSourceColIDBName))) {
        sSourceColIDBName = lstRelaB.getSourceColID();
      }

      DefaultTreeModel treeModel = (DefaultTreeModel) treRela.getModel();
      DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();

      // 是否已经存在父节点
      boolean sFlag = false;
      MyNodeObject curMyNodeObject = null;
      DefaultMutableTreeNode curNode = null;
      // Same parent search as in pupolateNode: a parent matches only on the same ordered source
      // pair.
      int iChildCount = root.getChildCount();
      for (int i = 0; i < iChildCount; i++) {
        curNode = (DefaultMutableTreeNode) root.getChildAt(i);
        curMyNodeObject = (MyNodeObject) curNode.getUserObject();
        if (myNodeObject.sSourceIDA.equals(curMyNodeObject.getSSourceIDA())
            && myNodeObject.sSourceIDB.equals(curMyNodeObject.getSSourceIDB())) {
          sFlag = true;
          break;
        }
      }

      DefaultMutableTreeNode ANode = null;
      if (!sFlag) {
        MyNodeObject myParNodeObject = new MyNodeObject();
        myParNodeObject.setSSourceIDA(myNodeObject.sSourceIDA);
        myParNodeObject.setSSourceIDB(myNodeObject.sSourceIDB);
        // A new parent is labelled with source display names, for example "Orders=Items".
        myParNodeObject.sRelationsName = sSourceIDAName + "=" + sSourceIDBName;
        ANode = new DefaultMutableTreeNode(myParNodeObject);
        treeModel.insertNodeInto(ANode, root, root.getChildCount());
        curNode = (DefaultMutableTreeNode) root.getLastChild();
      }

      // The leaf label uses column display names, for example "Customer No=Cust ID", while the
      // stored link keeps the column IDs.
      myNodeObject.sRelationsName = sSourceColIDAName + "=" + sSourceColIDBName;

      // A duplicate link returns without a message and without touching the tree.
      if (containsRelation(myNodeObject)) {
        return;
      }
      DataSourceRelationPanel.this.relationList.add(myNodeObject);

      // A link already in relationList is not added again, so it is shown once in the tree.
      ANode = new DefaultMutableTreeNode(myNodeObject);
      treeModel.insertNodeInto(ANode, curNode, curNode.getChildCount());
    }
  }

  /**
   * 删除按钮的事件监听器
   * 
   */
  private class DelActionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) treRela
          .getLastSelectedPathComponent();
      if (defaultMutableTreeNode == null) {
        MessageBox.showMessageDialog("请选择删除节点！");
        return;
      } else {
        boolean flag = defaultMutableTreeNode.isLeaf();
        // A parent or the root is never deleted directly; an empty parent goes only together with
        // its last leaf.
        if (!flag || defaultMutableTreeNode.isRoot()) {
          return;
        } else {
          // relationList is first replaced by the list treRela.getIsLeafNode returns, and the
          // leaf's node object is then removed from it by equals.
          DataSourceRelationPanel.this.relationList = treRela.getIsLeafNode();
          DataSourceRelationPanel.this.relationList
              .remove((MyNodeObject) defaultMutableTreeNode.getUserObject());
          // 删除节点
          DefaultMutableTreeNode parNode = (DefaultMutableTreeNode) defaultMutableTreeNode
              .getParent();
          // The count is taken before removal; a count of 1 means the parent is now empty, so it
          // is removed too.
          int iChildCount = parNode.getChildCount();
          DefaultTreeModel model;
          model = (DefaultTreeModel) treRela.getModel();
          model.removeNodeFromParent(defaultMutableTreeNode);
          if (iChildCount == 1) {
            model.removeNodeFromParent(parNode);
          }
        }
      }
    }
  }
  
  /**
   * 刷新数据源管理临时DataSourceManager，根据ds中fields与自定义关联中获取字段进行保存
   * 
   * @param listAllColsIDataSourceManager
   * @throws SummaryException
   */
  public void refreshDataSourceManager(IDataSourceManager listAllColsIDataSourceManager)
      throws SummaryException {
    // Brings each source's columns in line with what its query returns, working only on the
    // manager passed in.
    try {
      if (listAllColsIDataSourceManager == null) {
        return;
      }


      IDataSource[] iDataSources = listAllColsIDataSourceManager.getDataSourceArray();
      if (iDataSources == null) {
        return;
      }
      String sql;
      IDataSource iDataSource;
      for (int i = 0; i < iDataSources.length; i++) {
        iDataSource = iDataSources[i];
        if (iDataSource != null) {
          ISourceCol[] iSourceCols = iDataSource.getColArray();
          Map colNameMap = new LinkedHashMap();
          // The query is built with the panel's iParameters, so populate must have run before
          // this.
          sql = DataSourceTool.dataSourceGetNewQuery(iDataSource, iParameters);

          colNameMap = FunctionOpFactory.getOP().getTableColMap(sql);
          if (iSourceCols != null) {
            for (int j = 0; j < iSourceCols.length; j++) {
              ISourceCol iSourceCol = iSourceCols[j];
              if (iSourceCol != null) {
                // A column that is still in the query's result replaces the map entry under its
                // ID, so its existing settings carry over into the new column array.
                if (colNameMap.containsKey(iSourceCol.getSourceColID())) {
                  colNameMap.put(iSourceCol.getSourceColID(), iSourceCol);
                } else {
                  // This writes into the argument at the same i and j positions, not into the
                  // panel's own iDataSourceManager.
                  listAllColsIDataSourceManager.getDataSourceArray()[i].getColArray()[j] = null;
                }
              }
            }
          }
          // 关联到Manager上，对现有DataSources进行字段更新
          ISourceCol[] newISourceCols = DataSourceTool.getOneDataSourceAllCols(colNameMap);
          listAllColsIDataSourceManager.getDataSourceArray()[i].setColArray(newISourceCols);
        }
      }
      return;
    } catch (Exception e) {
      // Any failure is rethrown as a SummaryException carrying the cause's text.
      throw new SummaryException("刷新数据源的列信息时报错，错误信息为：" + e.toString());
    }
  }
}
