/*
 * Module panel for generating CCIDs by hand. On the left is a COA list. On the right, a CCID
 * element table with a CCID search row sits above a history of manually generated CCIDs. Clicking
 * a COA row, or searching for an existing CCID, sets selectCoa, rebuilds the columns of both
 * right-hand tables from that COA's detail elements, and reloads the history. The toolbar's input
 * and modify buttons open PatchCcidDialog with this panel and either null or the single selected
 * row. The public refresh methods let other code update the tables, and initize must run before
 * any of them because it creates every control.
 */
package com.milatec.pf.dictionary.coa.ui.generateccid;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.dictionary.coa.CcidUtil;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.systemmanager.glcoa.operation.UICoaOperation;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.gl.core.ui.table.GListSelectionModel;
import com.milatec.pf.gl.core.ui.table.GTable;
import com.milatec.pf.gl.core.ui.table.TableException;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ManualGenerateCcidPanel extends FModulePanel {
    private GTable coaTable = null;

    private GTable ccidTable = null;

    private GTable hisCcidTable = null;

    private List coaList = null;

    private JSplitPane splitPane = null;

    private JSplitPane splitCcidPane = null;

    private FButton inputBtn = null;

    private FButton modifyBtn = null;

    private FButton searchBtn = null;

    private JPanel ccidPanel = null;

    private JPanel hisCcidPanel = null;

    private FPanel coaPanel = null;

    private FTextField ccidText = null;

    private JPanel statusPanel = null;

    /**
     * Pairs of row property key and column title for the COA table.
     */
    public final static String[][] coaHeader = { { "coaCode", "COA 编码" },
            { "coaName", "COA 名称" } };

    /**
     * COA whose detail elements define the columns of both CCID tables. It stays null until a COA
     * row is clicked or a search selects one, and initCcidTable and initHisCcidTable dereference
     * it.
     */
    private FCoaDTO selectCoa = null;
    
    private JScrollPane ccidScrollPane = null;
    
    private JScrollPane hisCcidScrollPane = null;

    private UICoaOperation coaOperation = null;

    /**
     * The column loops add 10 to this, so every column is 130 wide.
     */
    public static final int COLUMN_WIDTH = 120;// 初始情况下column 的列宽度

    /**
     * Order matters: addComponent and addListener use the controls and the operation object that
     * initVariable creates.
     */
    public void initize() {
        initVariable();
        addComponent();
        addListener();
    }

    /**
     * Scans the COA rows in order for a matching id. The first match is selected and becomes
     * selectCoa. If nothing matches, the selection and selectCoa are left unchanged.
     */
    public void refreshCoaTable(String coaId) {
        List allCoa = this.coaTable.getData();
        for (int i = 0; i < allCoa.size(); i++) {
            FCoaDTO currentCoa = (FCoaDTO) allCoa.get(i);
            if (StringUtil.equals(coaId, currentCoa.getCoaId())) {
                this.coaTable.addRowSelectionInterval(i, i);
                this.selectCoa = currentCoa;
                break;
            }
        }
    }

    /**
     * Replaces the rows of the element table, whose columns must already be built for the selected
     * COA.
     */
    public void refreshData(List vouList) {
        this.ccidTable.setData(vouList);
    }

    /**
     * Loads CCIDs under alias c that belong to the given COA and also appear in gl_manual_ccids,
     * newest latest_op_date first.
     */
    public void refreshHisCcidTable(String coaId) {
        hisCcidTable.setData(coaOperation.loadCcid("c", "and exists (select 1 from gl_ccids a,gl_manual_ccids m where c.ccid=a.ccid and a.ccid=m.ccid and a.coa_id="
                + coaId + ") order by c.latest_op_date desc"));
    }

    /**
     * createService must come before initCoaTable, because getCoaList goes through coaOperation. A
     * toolbar creation failure is only logged.
     */
    private void initVariable() {
        createService();
        initCoaTable();
        try {
            createToolBar();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
        this.getToolbarPanel().setBorder(new EtchedBorder(EtchedBorder.RAISED));
        inputBtn = new FButton();
        inputBtn.setText("录入");
        modifyBtn = new FButton();
        modifyBtn.setText("修改录入");
        searchBtn = new FButton();
        searchBtn.setText("查询");
        
        coaPanel = new FPanel();
        coaPanel.setBorder(new javax.swing.border.TitledBorder("COA 列表"));
        ccidPanel = new JPanel();
        ccidPanel.setBorder(new javax.swing.border.TitledBorder(
                "CCID 要素列表"));
        hisCcidPanel = new JPanel();
        hisCcidPanel.setBorder(new javax.swing.border.TitledBorder(
                "生成 CCID历史记录"));
        splitPane = new JSplitPane();
        splitCcidPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        ccidText = new FTextField(); 
        ccidText.setTitle("  CCID");
        ccidText.setMaxLength(30);        
        // Both dividers start at 0.3 of the screen size that UiUtil reports.
        splitPane.setDividerLocation(UiUtil.getScreenDivWidth(0.3));
        splitCcidPane.setDividerLocation(UiUtil.getScreenDivHeight(0.3));
        statusPanel = new JPanel();
        ccidTable = new GTable();
        hisCcidTable = new GTable();
        ccidScrollPane = new JScrollPane(ccidTable);
        hisCcidScrollPane = new JScrollPane(hisCcidTable);        
        ccidTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        hisCcidTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The element table allows multi-selection, but the modify button accepts exactly one
        // selected row.
        ccidTable.getSelectionModel().setSelectionMode(GListSelectionModel.MULTIPLE_CTRL_SELECTION);
        ccidScrollPane.getViewport().setBackground(
                ccidTable.getBackground());//设置JScrollPane 背景色为GTable 背景色。
        hisCcidScrollPane.getViewport().setBackground(
                ccidTable.getBackground());
        
    }

    private void initCoaTable() {
        this.coaTable = new GTable(coaHeader);
        this.coaTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The COA list is fetched only once and reused afterwards.
        if (coaList == null)
            coaList = this.getCoaList();
        this.coaTable.setData(coaList);
    }

    /**
     * Builds one column per COA element after a leading ccid column, keyed by the lowercased
     * element code plus "_name". For example, elements DEPT and PRJ give the keys ccid, dept_name
     * and prj_name, a 3-row header, and every column type 0. A checkbox column is then added, and
     * the table is reattached to its scroll pane.
     */
    public void initCcidTable() {
        List coaDetailList = this.selectCoa.getCoaDetail();
        Iterator iterator = coaDetailList.iterator();
        FCoaDetail eleData = null;
        String header[][] = new String[coaDetailList.size() + 1][2];
        int i = 1;
        int[] columnType = new int[coaDetailList.size() + 1];
        header[0][0] = "ccid";
        header[0][1] = "CCID";
        columnType[0] = 0;
        while (iterator.hasNext()) {
            eleData = (FCoaDetail) iterator.next();
            header[i][0] = eleData.getEleCode().toLowerCase() + "_name";
            header[i][1] = eleData.getEleName();
            columnType[i] = 0;
            i++;
        }
        ccidTable.buildTableColumn(header, columnType);
        try {
            ccidTable.generateCheckBox(GTable.TABLE_AFFECT_CHECKBOX);
        } catch (TableException e1) {
            e1.printStackTrace();
        }
        // This runs after the checkbox column is generated, so that column also gets the 130
        // width.
        for (i = 0; i < ccidTable.getColumnCount(); i++)
            ccidTable.getColumnModel().getColumn(i).setPreferredWidth(
                    COLUMN_WIDTH + 10);
        this.ccidScrollPane.setViewportView(ccidTable);
    }

    /**
     * Uses the same element-derived header as initCcidTable, but adds a row-number column instead
     * of a checkbox.
     */
    public void initHisCcidTable() {
        List coaDetailList = this.selectCoa.getCoaDetail();
        Iterator iterator = coaDetailList.iterator();
        FCoaDetail eleData = null;
        String header[][] = new String[coaDetailList.size() + 1][2];
        int i = 1;
        int[] columnType = new int[coaDetailList.size() + 1];
        header[0][0] = "ccid";
        header[0][1] = "CCID";
        columnType[0] = 0;
        while (iterator.hasNext()) {
            eleData = (FCoaDetail) iterator.next();
            header[i][0] = eleData.getEleCode().toLowerCase() + "_name";
            header[i][1] = eleData.getEleName();
            columnType[i] = 0;
            i++;
        }
        hisCcidTable.buildTableColumn(header, columnType);
        try {
            hisCcidTable.addRowNumberColumn();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        for (i = 0; i < hisCcidTable.getColumnCount(); i++)
            hisCcidTable.getColumnModel().getColumn(i).setPreferredWidth(
                    COLUMN_WIDTH + 10);
        this.hisCcidScrollPane.setViewportView(hisCcidTable);
    }

    private void createService() {
        if (this.coaOperation == null)
            this.coaOperation = new UICoaOperation();
    }

    /**
     * splitPane puts the COA list on the left and a vertical split on the right. In that split,
     * the element panel, with the CCID field and search button in its north row, sits above the
     * history panel.
     */
    private void addComponent() {

        coaPanel.setLayout(new BorderLayout());
        coaPanel.add(new FScrollPane(this.coaTable));
        ccidPanel.setLayout(new BorderLayout());      
        hisCcidPanel.setLayout(new BorderLayout());
        hisCcidPanel.add(this.hisCcidScrollPane);
        // Empty panels fill two of the four grid cells, so the CCID field and the search button
        // each take a quarter of the row.
        this.statusPanel.setLayout(new GridLayout(1, 4));
        this.statusPanel.add(this.ccidText);
        this.statusPanel.add(new JPanel());     
        this.statusPanel.add(this.searchBtn);
        this.statusPanel.add(new JPanel());
        ccidPanel.add(this.statusPanel,BorderLayout.NORTH);        
        ccidPanel.add(this.ccidScrollPane);
        splitCcidPane.setLeftComponent(ccidPanel);
        splitCcidPane.setRightComponent(hisCcidPanel);
        splitPane.setLeftComponent(coaPanel);
        splitPane.setRightComponent(splitCcidPane);
        this.setLayout(new BorderLayout());
        this.add(splitPane);      
        this.getToolbarPanel().addControl(inputBtn);
        this.getToolbarPanel().addControl(modifyBtn);     
        
    }

    private void addListener() {
        // A click with a selected row rebuilds both tables' columns for that COA before loading
        // its history, because the history rows need the new columns.
        coaTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (coaTable.getSelectedData() != null
                        && coaTable.getSelectedData().size() > 0) {
                    setSelectCoa((FCoaDTO) coaTable.getSelectedData().get(0));
                    initCcidTable();
                    initHisCcidTable();
                    refreshHisCcidTable(selectCoa.getCoaId());
                }
            }
        });
        inputBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Input needs a selected COA, and it passes null where modify passes the selected
                // row.
                if (selectCoa == null) {
                    new MessageBox("请选择COA 后录入!").show();
                    return;
                }
                new PatchCcidDialog(ManualGenerateCcidPanel.this,null,Global.mainFrame);
            }
        });
        modifyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Anything other than exactly one selected row is rejected.
                if (ccidTable.getSelectedData().size() == 0
                        || ccidTable.getSelectedData().size() > 1) {
                    new MessageBox("请选择一条记录作为修改的数据").show();
                    return;
                }               

                new PatchCcidDialog(ManualGenerateCcidPanel.this,(FVoucherDTO) ccidTable.getSelectedData().get(0),Global.mainFrame);
            }
        });
        searchBtn.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent event){
                if(StringUtil.isEmpty(ccidText.getValue().toString()))
                {
                    new MessageBox("请输入要生成的模板CCID").show();
                }else{
                    // Long.parseLong throws on non-numeric text. The catch below shows that
                    // exception's message, as it does for the not-found case.
                    try{
                        // only a numeric CCID goes into the query condition
                        String conditon="and ccid ="
                                + Long.parseLong(ccidText.getValue().toString());
                        List result=coaOperation.loadCcid(null,conditon);
                        // An empty query result is turned into an exception so it reaches the same
                        // message box.
                        if(result.size()==0){
                            throw new Exception("此CCID 不存在！");
                        }
                        // The COA id is derived from the CCID itself. refreshCoaTable must set
                        // selectCoa before the two init calls, which read it.
                        String coaId=Long.toString(CcidUtil.getCoaIdByCcid(Long.parseLong(ccidText.getValue().toString())));
                        refreshCoaTable(coaId);
                        initCcidTable();                        
                        initHisCcidTable();
                        // Rows are set only after the columns are rebuilt for the derived COA, so
                        // the result's element fields map onto them.
                        ccidTable.setData(result);
                        refreshHisCcidTable(coaId);                      
                    }catch(Exception e){
                        new MessageBox(e.getMessage()).show();
                    }
                    
                }
            }
            
        });
    }

   

    public FCoaDTO getSelectCoa() {
        return selectCoa;
    }

    public void setSelectCoa(FCoaDTO selectCoa) {
        this.selectCoa = selectCoa;
    }

    /**
     * Queries all COAs on every call; the caching happens in initCoaTable.
     */
    public List getCoaList() {
        return this.coaOperation.getAllCoa();
    }

}
