/*
 * Swing pane that shows the data sources a report can bind to and lets the user define them
 * through a button. Two constructors pick the tree behind the view. The first always builds a
 * DatasourceTree. The second, given a report, builds a MyTree from the report's query source when
 * the report type is RSTATIC, and a DatasourceTree otherwise. Methods then check reportType to
 * pick a tree, or go straight to the DatasourceTree field, which the RSTATIC path does not set.
 * The define button runs doDefineForSummary for RSTATIC, which edits the query source and reloads
 * MyTree, and doDefine otherwise, which rebuilds the DatasourceTree's private nodes and reselects
 * one.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.PublicDatasourceManagerDialog;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.IEquals;
import com.milatec.pf.reportcy.common.ifun.ITableData;
import com.milatec.pf.reportcy.common.ifun.ui.IDataSourceDetail;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.FZClientTableData;
import com.milatec.pf.reportcy.design.JReportInternalFrame;
import com.milatec.pf.reportcy.design.core.DesignerContext;
import com.milatec.pf.reportcy.design.core.DesignerHelper;
import com.milatec.pf.reportcy.design.dialog.panel.GroupReportWizardPanel;
import com.milatec.pf.reportcy.design.summary.SummaryInternalFrame;
import com.milatec.pf.reportcy.design.summary.bean.MyTree;
import com.milatec.pf.reportcy.design.summary.ui.datasource.DataSourceTool;
import com.milatec.pf.reportcy.design.summary.ui.datasource.SelectDataSourceMainDialog;
import com.milatec.pf.reportcy.summary.iface.IDataSourceManager;
import com.milatec.pf.reportcy.summary.iface.IReportQuerySource;
import com.milatec.pf.reportcy.summary.iface.enumer.IEnumSourceManager;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.milatec.pf.reportcy.summary.iface.source.IDataSource;
import com.milatec.pf.reportcy.summary.object.ReportQuerySource;
import com.fr.base.FRContext;
import com.fr.base.KeyValuePair;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.dialog.core.BasePane;
import com.fr.report.GroupReport;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * 选择数据源面板，树
 */
public class TableDataSelectPane
    extends BasePane
    implements IDataSourceDetail
{
    /**
     * Caption of the define button built by both constructors.
     */
    private static  final String TXT_DY = "定义";
    private static final long serialVersionUID = 840023649571767162L;
    /**
     * Set by the first constructor, and by the second one only when the type is not RSTATIC.
     */
    private DatasourceTree tree; /* 主数据源树，GROUPREPORT */
    /**
     * Built only by the report-taking constructor, and only for RSTATIC; it then replaces tree in
     * the scroll pane.
     */
    MyTree myTree; /* 本环境自己使用的树，ELEMENTCASE & RSTATIC */

    /**
     * When this is a GroupReportWizardPanel, doDefine asks it to save its current data after the
     * tree is rebuilt.
     */
    private IDataSourceDetail brotherDataSourceComponet;

    /** 相等 判断 */
    private IEquals equalsImpl;
    /** 报表类型 GROUPREPORT ELEMENTCASE RSTATIC */
    protected String reportType;
    /**
     * Set only by the report-taking constructor, from report.getXMLable(); the RSTATIC popup and
     * doDefineForSummary both read and update it.
     */
    public IReportQuerySource reportQuerySource;
    public com.fr.report.Report report;
    public static void setTree(javax.swing.JTree tree) {
    }

    /**
     * Matching and key-extraction rules passed to the public data source dialog, so it can compare
     * a stored key against list items of several types.
     */
    class EqualsImpl implements IEquals {
        public boolean isEquals(Object keyOrObj, Object obj) {
           // A null on either side never matches, even null against null.
           if(keyOrObj == null || obj == null){
           	   return false;
           }
            if(obj instanceof KeyValuePair) {
               KeyValuePair kv = (KeyValuePair)obj;
               // Integer keys are compared by their StringEx.sNull form on both sides, so a String
               // key can match an Integer key; the other branches compare with plain equals.
               if(kv.getKey() instanceof Integer) {
                   // 混合型账套Integer:0 String:value
                   return StringEx.sNull(keyOrObj).equals(StringEx.sNull(kv.getKey()));
               } else {
                   if (keyOrObj.equals(kv.getKey())) return true;
               }
            }
            else if(obj instanceof String) {
                // Only the candidate string is trimmed; keyOrObj is used as given, so a key with
                // surrounding spaces does not match.
                if (keyOrObj.equals(StringEx.sNullTrim(obj))) return true;
            }
            else if(obj instanceof Integer) {
                // Plain equals, so a String key such as "5" does not match the Integer 5 here,
                // unlike the KeyValuePair branch.
                if (keyOrObj.equals((Integer)obj)) return true;
            }
            else if(obj instanceof NameObject){
                NameObject nameObject = (NameObject)obj;
                if (keyOrObj.equals(nameObject.getName())) return true;
            }
            // Any other candidate type never matches.
            return false;
        }

        /**
         * Same type order as isEquals: the key of a KeyValuePair, a trimmed String, the Integer
         * itself, or the NameObject's name.
         */
        public Object getKey(Object selectObj){
            if (null == selectObj) return null;
            if (selectObj instanceof KeyValuePair) {
                KeyValuePair kv = (KeyValuePair)selectObj;
                return kv.getKey();
            }
            else if (selectObj instanceof String) {
                return StringEx.sNullTrim(selectObj);
            }
            else if (selectObj instanceof Integer) {
                return (Integer)selectObj;
            } else if (selectObj instanceof NameObject){
                NameObject nameObject = (NameObject)selectObj;
                return nameObject.getName();
            }
            // Unsupported types give null, as does null input.
            return null;

        }
    }
    /**
     * 根据定义页面设定的参数，添加相应内容
     * @param isShowButtons boolean
     */
    public TableDataSelectPane(boolean isShowButtons, String reportType) {
        // Stored before the listener is added, because the listener reads reportType when clicked.
        this.reportType = reportType;
        equalsImpl = new EqualsImpl();
        this.setLayout(new BorderLayout());
        tree = new DatasourceTree();
        // The fresh tree has its database nodes and value nodes removed before it is shown.
        tree.removeAllDbNode();
        tree.removeValueNode();
        JScrollPane scrollPane = new JScrollPane(tree);
        this.add(scrollPane, BorderLayout.CENTER);
        JPanel panelRight = new JPanel();
        panelRight.setLayout(new BorderLayout());
        this.add(panelRight, BorderLayout.EAST);

        // Created and wired even when isShowButtons is false; it is then just never added to the
        // panel.
        JButton buttonDefine = new JButton(TXT_DY);
        if (isShowButtons) {
            panelRight.add(buttonDefine, BorderLayout.NORTH);
        }
        buttonDefine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Case-insensitive check. In this constructor reportQuerySource stays unset, so
                // this path runs the summary dialog without a query source.
                if("RSTATIC".equalsIgnoreCase(reportType)) {
                    doDefineForSummary(TableDataSelectPane.this.reportType);
                } else {
                    doDefine(TableDataSelectPane.this.reportType);
                }
            }
        });
    }
    
    
    public TableDataSelectPane(boolean isShowButtons, String reportType, com.fr.report.Report report) {
        this.report = report;
        // The report's XMLable must implement IReportQuerySource, or this cast throws
        // ClassCastException.
        this.reportQuerySource = (IReportQuerySource)report.getXMLable();
        // A null reportType is derived from the report itself.
        if (reportType == null) 
            this.reportType = ReportTools.getReportType(report);
        else 
            this.reportType = reportType;
        equalsImpl = new EqualsImpl();
        this.setLayout(new BorderLayout());
        // Cast again to the concrete class to reach its data source and enum managers.
        ReportQuerySource rqs = (ReportQuerySource) report.getXMLable();
        IDataSourceManager dsm = rqs.getDataSourceManager();
        IEnumSourceManager ism = rqs.getEnumSourceManager();
        // MyTree is built for every report type, but it is only shown and wired to the popup in
        // the RSTATIC branch.
        myTree = new MyTree(dsm, ism, true);  
        
        

        JScrollPane scrollPane = null;
        if ("RSTATIC".equalsIgnoreCase(this.reportType)) {
            // Right-click menu on MyTree; any other mouse button returns at once.
            myTree.addMouseListener(new MouseAdapter() { 
        		public void mousePressed(MouseEvent event) { 
        			if (!SwingUtilities.isRightMouseButton(event)) return; //如果不是右键 退出
        			showMenu(event.getX(), event.getY());
        		}
        		protected void showMenu(final int x, final int y) {
        			final JPopupMenu popup = new JPopupMenu();
        	
        			//编辑
        			JMenuItem mi = new JMenuItem("编辑");
        			// The edit item appears only when the report ID has no underscore: "RPT01"
        			// shows it, "RPT_01" gives an empty popup.
        			if(reportQuerySource.getReportBasicAttr().getReportID().indexOf("_")<0)
                    popup.add(mi);
        			mi.addActionListener(new ActionListener() {
        				public void actionPerformed(ActionEvent event) {
        			      SelectDataSourceMainDialog dialog = SelectDataSourceMainDialog.showWindow(SwingUtilities.getWindowAncestor(TableDataSelectPane.this));
        			        IReportQuerySource reportQuerySource = TableDataSelectPane.this.reportQuerySource;
        			        // 当没有参数时，保证有空的None值，空为'' 
        			        IParameter[] parameters = reportQuerySource.getParameterArray();
        			        // Parameters whose value is null, empty or "全部" are set to the literal
        			        // two-quote string before the dialog is filled. This changes the query
        			        // source's own parameter objects even if the dialog is later
        			        // cancelled.
        			        if(null != parameters && parameters.length >0) {
        			            for(int i=0;i<parameters.length;i++) {
        			                IParameter parameter = parameters[i];
        			                if(null != parameter) {
        			                    if(null == parameter.getValue()
        			                     || parameter.getValue().toString().equals("") 
        			                     || parameter.getValue().toString().equals("全部")) {
        			                        parameter.setValue("''");
        			                    }
        			                }
        			            }
        			        }
        			        // show() is followed at once by getReturnValue(), so the result is
        			        // read after the dialog closes.
        			        dialog.populate(reportQuerySource);
        			        dialog.show();
        			        int returnValue = dialog.getReturnValue();
        			        // OK means the dialog was confirmed. Only then is the
        			        // dialog written back to the query source and disposed.
        			        if(returnValue == JOptionPane.OK_OPTION) {
        			            try {
        			                // Copies the dialog's edits back into the same query source
        			                // that was passed to populate.
        			                dialog.update(TableDataSelectPane.this.reportQuerySource);
                                 // 加入参数
        			                
        			                JReportInternalFrame summaryInternalFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame()); 
        			                // Stays null, and nothing more happens, when the designer has
        			                // no current report frame.
        			                List parameterList = null;
        			                if(null != summaryInternalFrame) {
        			                    IReportQuerySource reportQuerySourceTemp = TableDataSelectPane.this.reportQuerySource;
        			                    IParameter[] parametersTemp = reportQuerySourceTemp.getParameterArray();
        			                    parameterList = new java.util.ArrayList();
        			                    if(null != parametersTemp) {
        			                        for(int i = 0; i < parametersTemp.length; i++) {
        			                            // Null entries in the parameter array are skipped,
        			                            // so the left-hand list holds only real parameters.
        			                            if(null != parametersTemp[i]) parameterList.add(parametersTemp[i]);
        			                        }
        			                    }
        			                    summaryInternalFrame.displayParametersList(parameterList); /* 左边窗 */ 
        			                    /* 将数据源中的第一张表添加到设计器中。 */
        			                    IDataSourceManager dsManager = TableDataSelectPane.this.reportQuerySource.getDataSourceManager();
        			                    // Only the first data source is bound: if the array is
        			                    // empty, its first slot is null, or it does not convert,
        			                    // the report's table data is left as it was.
        			                    if(dsManager != null) {
        			                    	IDataSource[] all = dsManager.getDataSourceArray();
        			                    	if(all != null && all.length > 0) {
        			                    		IDataSource dataSource = all[0];
        			                    		if(dataSource != null) {
        			                    			ITableData tableData = DataSourceTool.convertDataSourceToTableData(dataSource);
        			                    			if (tableData != null) {
        			                    				((GroupReport)TableDataSelectPane.this.report).setTableData(tableData);
        			                    			}
        			                    		}
        			                    	}
        			                    }
        			                }
        			            } catch(Exception e) {
        			                // A failure here stops the steps after it, but the dialog
        			                // below is still hidden and disposed.
        			                MessageBox.showErrorMessge(e, TableDataSelectPane.this);
        			            }
        			            
        			            dialog.setVisible(false);
        			            dialog.dispose();
        			        }   				
        					
        			        // 本地环境 重新设置树中内容
        			        myTree.setIDataSourceManager(TableDataSelectPane.this.reportQuerySource.getDataSourceManager());
        			        // This reload runs whether the dialog was confirmed or cancelled, so
        			        // the tree always shows the query source's current managers.
        			        myTree.setEnumManager(TableDataSelectPane.this.reportQuerySource.getEnumSourceManager());
        			        myTree.refreshTree();

        				}
        			});
        			// The popup opens at the click point inside MyTree.
        			popup.show(myTree, x, y);
        		}
        			}
            );     
            scrollPane = new JScrollPane(myTree);
        }
        else {
            // Non-RSTATIC types use the DatasourceTree, stripped as in the first constructor.
            tree = new DatasourceTree();
            tree.removeAllDbNode();
            tree.removeValueNode();
            scrollPane = new JScrollPane(tree);          
        }

        // Whichever tree the branch above chose fills the centre.
        this.add(scrollPane, BorderLayout.CENTER);
        JPanel panelRight = new JPanel();
        panelRight.setLayout(new BorderLayout());
        this.add(panelRight, BorderLayout.EAST);   

        JButton buttonDefine = new JButton(TXT_DY);
        if (isShowButtons) {
            panelRight.add(buttonDefine, BorderLayout.NORTH);
        }
        buttonDefine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reads the field, which may have been derived from the report, rather than the
                // argument.
                if("RSTATIC".equalsIgnoreCase(TableDataSelectPane.this.reportType)) {
                    doDefineForSummary(TableDataSelectPane.this.reportType);
                } else {
                    doDefine(TableDataSelectPane.this.reportType);
                }
            }
        });
    }
    
    /**
     * No checks are made; it never throws.
     */
    public void checkValid() throws Exception {
    }

    /**
     * Takes the selection from getSelectedTableData, which applies the tree's default selection
     * before reading it.
     */
    public void update(com.fr.report.GroupReport report) {
        TableData data = this.getSelectedTableData();
        report.setTableData(data);
    }

    public void update(com.fr.report.LinearReport linearReport) {
        TableData[] tableData = getAllPrivateTableData();
        // A null array leaves the report unchanged.
        if(tableData == null) return;
        for(int i = 0; i < tableData.length; i++) {
            // Only FZClientTableData entries are copied, each under its own data source name;
            // other table data types are skipped.
            if(tableData[i] instanceof FZClientTableData) {
                FZClientTableData client = (FZClientTableData)tableData[i];
                String sourceName = client.getDataSourceName();
                linearReport.putTableData(sourceName, client);
            }
        }
    }

    public TableData getSelectedTableData() {
        if("RSTATIC".equalsIgnoreCase(this.reportType)) {
            // The default selection is applied before reading, in both branches.
            myTree.selectDefaultTableData();
            return myTree.getSelectedTableData();
        }
        tree.selectDefaultTableData();
        return tree.getSelectedTableData();
    }
    
    public void refreshPrivateDatasource(com.fr.report.Report a_report) {
        if("RSTATIC".equalsIgnoreCase(this.reportType)) {
            // For RSTATIC only the data source manager is swapped; the enum manager MyTree already
            // holds is kept.
            myTree.setIDataSourceManager(((IReportQuerySource)a_report.getXMLable()).getDataSourceManager());
            myTree.refreshTree();
        } else {
            tree.refreshPrivateDatasource(a_report);
        }
    }

    //兼容打开线性表的父表
    public void refreshPrivateDatasource(Map extendedTableData) {
        // Always goes to tree, with no RSTATIC branch.
        tree.refreshPrivateDatasource(extendedTableData);
    }
    
    public void removeAllDbNode() {
        // This and the following delegates work on tree only, never on MyTree.
        tree.removeAllDbNode();
    }

    public void removeValueNode() {
        tree.removeValueNode();
    }

    public void addPrivateDatasource(TableData tableData,
                                     String               dataSourceName,
                                     boolean isRemoveAllDBNode){
        // isRemoveAllDBNode is passed through unchanged.
        tree.addPrivateDatasource(tableData,dataSourceName,isRemoveAllDBNode);
    }

    public void selectPrivateDatasourceByName(String dsName) {
        tree.selectPrivateDatasourceByName(dsName);
    }

    public DatasourceTree getTree() {
       return tree;
    }

    public MyTree getMyTree() {
        return myTree;
    }

    public TableData[] getAllPrivateTableData(){
        return tree.getAllPrivateTableData();
    }

    /**
     * Nothing to reset; the trees keep their content.
     */
    public void clear() {

    }

    public void populate(com.fr.report.Report report) {
        // Null and non-group reports are ignored; the group overload has an empty body, so this
        // has no effect either way.
        if(report == null) return;
        if(report instanceof com.fr.report.GroupReport) {
            this.populate((com.fr.report.GroupReport)report);
        }
    }

    public void populate(com.fr.report.GroupReport report) {
    }



    public JComponent getPluginComponent() {
        // The pane itself is the component placed in the host dialog.
        return this;
    }

    /**
     * @return Returns the brotherDataSourceComponet.
     * 回写更新分组报表。GroupReportWizardPanel brotherDataSourceComponet;
     */
    public IDataSourceDetail getBrotherDataSourceComponet() {
        // Read by doDefine after the tree is rebuilt.
        return brotherDataSourceComponet;
    }

    /**
     * @param brotherDataSourceComponet The brotherDataSourceComponet to set.
     */
    public void setBrotherDataSourceComponet(IDataSourceDetail brotherDataSourceComponet) {
        this.brotherDataSourceComponet = brotherDataSourceComponet;
    }

    /** 总账专用 */
    private void doDefineForSummary(String reportType) {
      // The dialog is owned by the window that contains this pane.
      SelectDataSourceMainDialog dialog = SelectDataSourceMainDialog.showWindow(SwingUtilities.getWindowAncestor(this));
      dialog.populate(reportQuerySource);
      dialog.show();
      int returnValue = dialog.getReturnValue();
      // Only a confirmed dialog is written back and disposed. The tree reload below runs in every
      // case.
      if(returnValue == JOptionPane.OK_OPTION) {
          try {
              // A failed write-back is printed and shown. The dialog is still disposed and the tree
              // refreshed.
              dialog.update(reportQuerySource);
          } catch(Exception e) {
              // The trace is printed and the error shown, and then the dialog is still closed.
              e.printStackTrace();
              MessageBox.showErrorMessge(e, this);
          }

          dialog.setVisible(false);
          dialog.dispose();
      }

      // 本地环境 重新设置树中内容，需要取得参数
      myTree.setIDataSourceManager(reportQuerySource.getDataSourceManager());
      myTree.setEnumManager(reportQuerySource.getEnumSourceManager());
      myTree.refreshTree();
    }

    /** 
     *  定义数据源，确定后将所选数据源更新到树中
     */
    private void doDefine(String reportType) {
        // Dialog for the public data sources, owned by the window that contains tree.
        PublicDatasourceManagerDialog publicDatasourceManagerDialog = PublicDatasourceManagerDialog.showWindow(BuildPanelTools.getWindowAncestor(tree), reportType);
        // Gives the dialog the same matching rules used below to select a node.
        publicDatasourceManagerDialog.setIequals(equalsImpl);
        publicDatasourceManagerDialog.populate(FRContext.getFRContext().getDatasourceManager());
        List listTableData = ReportTools.getAllTableDatasFromTree(tree);
        // The data sources already in the tree are added to the dialog so they appear alongside
        // the public ones.
        publicDatasourceManagerDialog.addDbListToTree(listTableData);
        TableData selectTableData = tree.getSelectedTableData();
        // If the current selection is client table data, the dialog starts with that data source's
        // node selected.
        if (selectTableData != null && selectTableData instanceof FZClientTableData) {
            FZClientTableData fzTableData = (FZClientTableData)selectTableData;
            publicDatasourceManagerDialog.setSelectNodeByTableDataName(fzTableData.getDataSourceName(), equalsImpl);
        }
        publicDatasourceManagerDialog.setVisible(true);
        // Read after setVisible(true) returns, once the dialog has closed.
        int returnValue = publicDatasourceManagerDialog.getReturnValue();
        // Stays empty when the map is null or empty. That empty name is then used for the fallback
        // selection.
        String firstSourceName = "";
         if (returnValue == JOptionPane.OK_OPTION) {
             // Wait cursor for the rebuild; the finally block always puts back the default cursor.
             this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
             try {
                 Map map = publicDatasourceManagerDialog.getTableDataMap();
                 // Private nodes are cleared before the re-add, so data sources dropped in the
                 // dialog disappear. A null map leaves none.
                 tree.clearNodePriveSource();
                 if(null != map) {
                     Iterator it = map.keySet().iterator();
                     int i=0;                  
                     while(it.hasNext()) {
                         // Keys are turned into strings. The counter goes up for every key, so
                         // firstSourceName is the first key in map order, even if its value is not
                         // TableData.
                         String dataSourceName = StringEx.sNull(it.next());
                         if(i==0) {
                         	firstSourceName=dataSourceName;
                         }
                         Object obj = map.get(dataSourceName);
                         i++;
                         // Entries whose value is not TableData are skipped without a message.
                         if(obj instanceof TableData) {
                             TableData tableData = (TableData)obj;
                             // false keeps the tree's database nodes while adding.
                             tree.addPrivateDatasource(tableData, dataSourceName, false);
                         }
                     }
                 }

                 boolean isSelectedByName = false;
                 TreePath[] treePath = publicDatasourceManagerDialog.getSelectionPaths();
                 // Only the first selected dialog path counts, and only when its node holds a
                 // NameObject; in that case its name is selected in tree.
                 if(null != treePath && treePath.length >= 1) {
                     DefaultMutableTreeNode selectTreeNode = (DefaultMutableTreeNode)treePath[0].getLastPathComponent();
                     if(selectTreeNode.getUserObject() instanceof NameObject) {
                         NameObject nameObject = (NameObject)selectTreeNode.getUserObject();
                         tree.selectPrivateDatasourceByName(nameObject.getName());
                         isSelectedByName = true;
                     }
                 }
                 // Otherwise falls back to the first map key, for example "sales" if that key came
                 // first.
                 if(!isSelectedByName) {
                     tree.selectPrivateDatasourceByName(firstSourceName);
                 }

                 // 设置专业报表或者总账报表的时候，立即定义列
                 if (brotherDataSourceComponet instanceof GroupReportWizardPanel) {
                     // Nested try, so a save failure in the sibling is shown on its own after the
                     // tree has already been rebuilt.
                     try {
                         //保存
                         ((GroupReportWizardPanel)brotherDataSourceComponet).updateCurrentData();
                     } catch (Exception ex) {
                         //保存失败
                         MessageBox.showErrorMessge(ex, this);
                     }
                 }
             } catch (Exception ex) {
                 // A failure while rebuilding or selecting is shown, and the tree keeps whatever
                 // nodes were added before it.
                 MessageBox.showErrorMessge(ex, this);
             } finally {
                 this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
             }
         }
    }

	public static SummaryInternalFrame getSummaryInternalFrame() {
		// Static, so one value is shared by every pane.
		return summaryInternalFrame;
	}

	public static void setSummaryInternalFrame(
			SummaryInternalFrame summaryInternalFrame) {
		// Replaces the shared frame for all instances.
		TableDataSelectPane.summaryInternalFrame = summaryInternalFrame;
	}
	
	/**
	 * Nothing in this class reads it: the edit popup finds its frame through DesignerHelper, in a
	 * local variable of the same name.
	 */
	public static SummaryInternalFrame summaryInternalFrame;
}
