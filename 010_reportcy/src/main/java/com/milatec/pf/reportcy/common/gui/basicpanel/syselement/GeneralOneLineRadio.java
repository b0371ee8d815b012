/*
 * Builds a Swing panel that lets the user merge the current report column's name with one other
 * leaf column. The three choices are no merge, merge the current column into the chosen one, or
 * merge the chosen one into the current. initComponents must run first: it creates the root panel,
 * the three merge-type radios, the empty merge panel and the example labels. toGeneral then fills
 * the merge panel with one radio per leaf column of a GroupReport's column tree. populate copies
 * an IFZColumn's merge settings into both radio groups, and update writes the selection back to
 * the current and the chosen column. Each radio change shows the merged name as "source/target"
 * and pushes it to the ISettingColumnDisplayType, if one is set.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.syselement;

import com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting.ColumnLevelTree;
import com.milatec.pf.reportcy.common.gui.uibean.NameObject1;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumn;
import com.milatec.pf.reportcy.common.ifun.column.IFZColumnXMLAble;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.ifun.ui.ISettingColumnDisplayType;
import com.milatec.pf.reportcy.common.ifun.ui.IStateTransmitter;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.data.note.FZColumnNote;
import com.fr.cell.ReportPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class GeneralOneLineRadio implements IStateTransmitter,
                                            IPluginPanelDataUpdate {
    /**
     * Receiver of the merged display name; it stays null until setSettingColumnDisplayType is
     * called, and updateDisplayColumnName then pushes nothing.
     */
    protected ISettingColumnDisplayType settingColumnDisplayType;
    /**
     * Hidden radio in the column group; selecting it leaves no column chosen, because its
     * "KEY_CLIENT_OBJ" value is a String rather than a NameObject1.
     */
    protected JRadioButton radioNONE = new JRadioButton("none");

    public GeneralOneLineRadio() {
        this.radioNONE.putClientProperty("KEY_CLIENT_OBJ", "none");
    }


    public void setEnable(boolean enable) {
        this.setChildrenEnabled(enable);
    }

    /**
     * Returns the "KEY_CLIENT_OBJ" value of the selected column radio: a NameObject1 for a leaf
     * column, or "none" when the hidden radio is selected.
     */
    public Object getSelectValue() {
        Object obj = BuildPanelTools.getSelectedRadioButtonPropertyValue(
                "KEY_CLIENT_OBJ", this.buttonGroup);

        return obj;
    }

    /**
     * Column radios: the hidden "none" radio plus one per leaf column, each carrying its
     * NameObject1 under "KEY_CLIENT_OBJ".
     */
    protected ButtonGroup buttonGroup = new ButtonGroup(); // 列合并的值对象

    /**
     * Merge-type radios rb0, rb1 and rb2, whose "KEY_CLIENT_OBJ" values "0", "1" and "2" are read
     * back by getMergeType.
     */
    protected ButtonGroup buttonGroupMergeType = new ButtonGroup(); //是否合并
    protected JPanel panelMerge = null; //单选按钮列表
    protected JPanel panelRoot = null; //此面板的主面板

    /**
     * 获取当前列的显示名称
     *
     * @return
     */
    protected String getCurrentColumnDisplay() {
        // With no current column, or a null display name, the result is "" so the example text
        // never contains "null".
        if (this.currentFzColumn != null) {
            String name = this.currentFzColumn.getDisplayName();
            if (name == null) {
                return "";
            }
            // A display name with "/" after its first character is treated as already merged, so
            // the plain column text from getColumnCh is used. For example "Sales/Cost" has "/" at
            // index 5 and yields getColumnCh(), while "/Cost" (index 0) is returned as is.
            if (name.indexOf("/") > 0) {
            	return this.currentFzColumn.getColumnCh();
            } 
            return name;
        }
        return "";
    }

    /**
     * 更新合并示例并推送合并后的列名
     *
     * @param sourceTxt
     *            左侧文字
     * @param targetTxt
     *            右侧文字
     */
    protected void updateText(String sourceTxt, String targetTxt) {
    	String sourceTxtTmp = "";
    	String targetTxtTmp = "";
    	String center = "";
    	// The separator is dropped only when both sides are empty. For example ("Sales", "Cost")
    	// gives "Sales/Cost", ("", "") gives "", and ("Sales", "") still gives "Sales/".
    	if ("".equals(sourceTxt) && "".equals(targetTxt)) {
    		sourceTxtTmp = sourceTxt;
    		center = "";
    		targetTxtTmp = targetTxt;
    	} else {
     		sourceTxtTmp = sourceTxt;
    		center = "/";
    		targetTxtTmp = targetTxt;
    	}
        exampleSourceLabel.setText(sourceTxtTmp);
        exampleLabel_Center.setText(center);
        exampleTargetLabel.setText(targetTxtTmp);
        
        // The pushed name is exactly what the three example labels show side by side.
        String displayName = sourceTxtTmp + center + targetTxtTmp; // 显示名称
        updateDisplayColumnName(displayName);
    }

    /**
     * 往父窗口推送修改后列名
     *
     * @param displayName
     */
    protected void updateDisplayColumnName(String displayName) {
        if (this.settingColumnDisplayType != null) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("displayName=").append(displayName);

                Log.logger.debug(txt1.toString());
            }
            this.settingColumnDisplayType.displayColumnName(displayName);
        }
    }

    /**
     * 显重设参考的值(按钮为两字段合并时用). 状态为未选中同时返回
     */
    protected void updateText(JRadioButton rb) {
    	
        // Clearing first means a deselected radio leaves blank labels and pushes an empty name to
        // the receiver.
        updateText("", "");
        if (!rb.isSelected()) { //如果不是选中的,则退出
            return;
        }

        // The name of the chosen column comes from the column group's current selection, not from
        // rb, because rb may be a merge-type radio or the hidden radio.
        Object selectObj = this.getSelectValue();
        String theSelColumnName = "";
        
        if (selectObj instanceof NameObject1 && ((NameObject1) selectObj).getObject() instanceof FZColumnNote){
        	IFZColumnXMLAble selColumn = ((FZColumnNote) ((NameObject1) selectObj).getObject()).getFzColumn();
        	theSelColumnName = selColumn == null ? "" : StringEx.sNull(selColumn.getDisplayName());
        }

        // First pass over the merge types, based on the column group's selection: 1 puts the
        // current column on the left, 2 puts it on the right, and 0 keeps the cleared text.
        int mergeType = this.getMergeType(); //获取合并的单选按钮的值
        if (0 == mergeType) {
            //			do nothing
        } else if (1 == mergeType) {
            this.updateText(this.getCurrentColumnDisplay(), theSelColumnName);
        } else if (2 == mergeType) {
            this.updateText(theSelColumnName, this.getCurrentColumnDisplay());
        }

        // rb carries a NameObject1 when it is a column radio, and a String ("0", "1", "2" or
        // "none") when it is a merge-type radio or the hidden radio.
        Object obj = BuildPanelTools
                .getPropertyValue("KEY_CLIENT_OBJ", rb);
        if (obj == null) {
            return;
        }

        if (obj instanceof NameObject1) {
            NameObject1 no = (NameObject1) obj;
            Object noObject = no.getObject();

            if (noObject instanceof FZColumnNote) {
                FZColumnNote form = (FZColumnNote) noObject;
                IFZColumnXMLAble column = form.getFzColumn();
                if (column != null) {
                    // For a clicked column radio the text is rebuilt from that radio's own column,
                    // so the example follows the click even if the group's selection lags behind.
                    if (0 == mergeType) {
                    	//不做任何处理
                    } else if (1 == mergeType) { //1=当前数据合并到
                        this.updateText(this.getCurrentColumnDisplay(), column.getDisplayName());
                        exampleTargetLabel.setText(column.getDisplayName());
                    } else if (2 == mergeType) { //2=合(目的列)并
                    	exampleSourceLabel.setText(column.getDisplayName());
                        this.updateText(column.getDisplayName(), this.getCurrentColumnDisplay());
                    }
                }
            }
        } else if (obj instanceof String) {
        	// For merge-type radios and the hidden radio, a selection that is itself an IFZColumn
        	// replaces the name found above; the text is then rebuilt for the current merge type,
        	// with 0 clearing it.
        	if (selectObj instanceof IFZColumn){
            	IFZColumn iFZColumn = (IFZColumn) selectObj;
            	theSelColumnName = iFZColumn.getDisplayName();
            }
        	int i = StringEx.parseInt(StringEx.sNull(obj), 0);
            //({0=不合并,1=当前数据合并到,2=目的数据列})
        	if (0 == mergeType) {
        		this.updateText("", "");
        	} else if (1 == mergeType) {
        		this.updateText(this.getCurrentColumnDisplay(), theSelColumnName);
        	} else if (2 == mergeType) {
        		this.updateText( theSelColumnName, this.getCurrentColumnDisplay());
        	}
        } 
    }

    /**
     * Attached to every column radio; it fires only on user clicks, because setSelected from code
     * does not send an ActionEvent.
     */
    private ActionListener actionListener_displayExample = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source instanceof JRadioButton) {
                JRadioButton rb = (JRadioButton) source;
                GeneralOneLineRadio.this.updateText(rb);
            }
        }
    };

    protected JRadioButton rb1;
    protected JRadioButton rb0;
    protected JRadioButton rb2;

    /**
     * 左右列合并类型的选择事件
     */
    protected ItemListener listener = new ItemListener() {
        // Reacts only to SELECTED, so the deselection event of the previously chosen radio in the
        // same group is ignored.
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object source = e.getSource();
            
                GeneralOneLineRadio.this.updateText((JRadioButton)source);
               GeneralOneLineRadio.this.mergeTypeRadioButtonItemStateChange((JRadioButton)source);
          }
        }
    };
    
    /**
     * 左右列合并类型的选择事件
     * @param radioButton 选中此单按钮
     */
    protected void mergeTypeRadioButtonItemStateChange(JRadioButton radioButton) {
        // Type 0 asks the receiver to restore the default name. This call is not guarded against a
        // null receiver, so setSettingColumnDisplayType must have been called before rb0 can be
        // selected.
        updateText(radioButton);
        if ( rb0.equals(radioButton)){
            settingColumnDisplayType.displayDefoultColumnName();
        }
    }

    /**
     * Does nothing unless the pane's report is a GroupReport.
     */
    public void toGeneral(ReportPane reportPane) {
        Report report = reportPane.getReport();
        if (report instanceof GroupReport) {
            this.toGeneralOneLineRadio( (GroupReport) report);
        }
    }

    /**
     * 初始栏中的横向列表
     *
     * @param groupReport
     */
    private void toGeneralOneLineRadio(GroupReport groupReport) {
        // panelMerge is created in initComponents; called before that, this only prints a message
        // and returns.
        if (this.panelMerge == null) {
            System.out.println("panelMerge==null");
            return;
        }

        if (groupReport == null) {
            if (Log.isDebugEnabled()) {
                StringBuffer txt1 = new StringBuffer();
                txt1.append("groupReport===null");
                Log.logger.debug(txt1.toString());
            }

            return;
        }

        // The column tree is built from the report; only its leaf nodes become radios.
        ColumnLevelTree tree = new ColumnLevelTree();

        tree.populate(groupReport);
        List leafList = BuildPanelTools.getTreeNodeByLeaf(tree);
        int length = leafList.size();

        JPanel panel = new JPanel(new GridBagLayout());

        // 隐藏的"无"选项, 用于清除选择
        int row = 0;
        // The hidden radio is added first and selected, so a fresh list starts with no real column
        // chosen; its item listener lets a later reselection clear the example.
        this.buttonGroup.add(this.radioNONE);
        this.radioNONE.setSelected(true);
        panel.add(this.radioNONE, BuildPanelTools.gbcColumnAdded(row++));
        this.radioNONE.setVisible(false);
        this.radioNONE.addItemListener(this.listener);

        JRadioButton radioButton = null;
        String ch;
        for (int i = 0; i < length; i++) {
            radioButton = new JRadioButton();

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) leafList
                    .get(i);
            // Each leaf's user object is cast to NameObject1; any other type would throw here.
            NameObject1 obj = (NameObject1) node.getUserObject();

            if (obj.getObject() instanceof FZColumnNote) {
                FZColumnNote form = (FZColumnNote) obj.getObject();
                if (form.getFzColumn() != null) {
                    String columnName = form.getFzColumn().getName();
                    ch = form.getFzColumn().getDisplayName();
                    radioButton.setText(StringEx.sNull(ch));
                    // The column's internal name is stored separately so populate can find this
                    // radio by the name held in the target or source setting.
                    radioButton.putClientProperty("KEY_CLIENT_OBJ_COLUMN_NAME",
                                                  columnName);
                } else {
                    radioButton.setText(StringEx.sNull(obj));
                }
            }else{
                radioButton.setText(StringEx.sNull(obj));
            }

            // update and updateText later read this NameObject1 back to reach the FZColumnNote and
            // its column.
            radioButton.putClientProperty("KEY_CLIENT_OBJ", obj);
            radioButton.addActionListener(actionListener_displayExample);
            this.buttonGroup.add(radioButton);
            panel.add(radioButton, BuildPanelTools.gbcColumnAdded(row++));
        }

        JPanel panelTmp = new JPanel(new BorderLayout());
        panelTmp.add(panel, BorderLayout.CENTER);
        // radioButton stays null only when there are no leaves. With leaves, the height is fixed
        // at 60 while keeping the natural width, so the row scrolls sideways instead of growing.
        if (radioButton != null) {
            panelTmp.setPreferredSize(new Dimension(
                    (int) panelTmp.getPreferredSize().getWidth(), 60));
        }
        // Only horizontal scrolling is allowed, matching the single row of radios.
        JScrollPane scp = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scp.getViewport().add(panelTmp);
        scp.setAutoscrolls(true);
        // The panel is hidden while its layout and content are replaced, then shown again so the
        // new list appears.
        this.panelMerge.setVisible(false);

        this.panelMerge.setLayout(new BorderLayout());
        this.panelMerge.add(scp, BorderLayout.CENTER);
        this.panelMerge.setVisible(true);

    }

    /**
     * Applies to every button in the column group, the hidden radio included.
     */
    public void setChildrenEnabled(boolean enable) {
        Enumeration enu = this.buttonGroup.getElements();
        while (enu.hasMoreElements()) {
            AbstractButton obj = (AbstractButton) enu.nextElement();
            obj.setEnabled(enable);
        }
    }

    /**
     * Column being edited, set by populate; getCurrentColumnDisplay reads its name for the
     * example.
     */
    protected IFZColumn currentFzColumn = null; //当前选中的列

    /**
     * 把此面板对应的数据装入FORM中
     */
    public void populate(Object objectData) {
        // Input other than an IFZColumn is ignored, and currentFzColumn keeps its previous value.
        if (objectData instanceof IFZColumn) {
            IFZColumn fzColumn = (IFZColumn) objectData;
            this.currentFzColumn = fzColumn;
            // The merge type number becomes the matching "KEY_CLIENT_OBJ" string, e.g. 1 selects
            // rb1. Selecting it fires the item listener, which refreshes the example before the
            // column radio is restored below.
            BuildPanelTools.setSelectRadioButtonByPropertyValue(
                    "KEY_CLIENT_OBJ", fzColumn.getMergeType() + "",
                    this.buttonGroupMergeType);

            if (fzColumn.getMergeType() == 0) {
                this.radioNONE.setSelected(true);
            } else if (fzColumn.getMergeType() == 1) {
            	// For type 1 the partner is the target column, and for type 2 it is the source
            	// column. The example labels are set directly because selecting a radio from code
            	// fires no ActionEvent to update them.
            	String columnName = fzColumn.getTargetColumnName();
            	this.setSelectedByColumnName(columnName,"KEY_CLIENT_OBJ_COLUMN_NAME");
            	this.exampleSourceLabel.setText(fzColumn.getDisplayName());
            	this.exampleTargetLabel.setText("");
            } else if (fzColumn.getMergeType() == 2) {
            	String columnName = fzColumn.getSourceColumnName();
            	this.setSelectedByColumnName(columnName,"KEY_CLIENT_OBJ_COLUMN_NAME");
            	this.exampleSourceLabel.setText("");
            	this.exampleTargetLabel.setText(fzColumn.getDisplayName());
            }
        }
    }

    /**
     *
     * @param columnName 选中的以列名
     */
    public void setSelectedByColumnName(String columnName, Object key) {
    	// A null name leaves the selection unchanged; otherwise the first button whose value under
    	// key equals columnName is selected.
    	if (columnName == null){
    		return;
    	}
        Enumeration enu = this.buttonGroup.getElements();
        while (enu.hasMoreElements()) {
            AbstractButton obj = (AbstractButton) enu.nextElement();
            Object objectVal = obj.getClientProperty(key);
            if ((objectVal != null) && (columnName.equals(objectVal))) {
                obj.setSelected(true);
                return;
            } 
        }
    }

    /**
     * 获取是否要合并
     *
     * @return 0=不合并,1=当前数据合并到,2=目的数据列
     */
    protected int getMergeType() {
        // A missing or unreadable value gives the fallback 0 passed to StringEx.parseInt, i.e. no
        // merge.
        String merge = StringEx.sNull(BuildPanelTools
                .getSelectedRadioButtonPropertyValue("KEY_CLIENT_OBJ",
                this.buttonGroupMergeType));
                return StringEx.parseInt(merge, 0);
    }

    /**
     * 把form中的值赋于dt列表
     */
    public void update(Object toUpdate) {
        // Both columns are written as a pair: the current column's setting names the chosen
        // column, and the chosen column's setting points back at the current one.
        if (toUpdate instanceof IFZColumn) {
            IFZColumn fzColumn = (IFZColumn) toUpdate;

            // The merge type is read before the current column is reset to no merge below.
            int mergeType = this.getMergeType(); //获取合并的单选按钮的值

            //将所有参数置为未初值
            fzColumn.setMergeType(0);
            fzColumn.setTargetColumnName(null);
            fzColumn.setSourceColumnName(null);

            // When the hidden radio is selected, the value is the String "none", so only the reset
            // above takes effect.
            Object obj = this.getSelectValue();
            if (obj instanceof NameObject1) {
                NameObject1 no = (NameObject1) obj;
                Object noObject = no.getObject();

                if (noObject instanceof FZColumnNote) {
                    FZColumnNote form = (FZColumnNote) noObject;
                    IFZColumnXMLAble column = form.getFzColumn();
                    if (column != null) {
                        if (0 == mergeType) {
                            column.setMergeType(0);
                            column.setTargetColumnName(null);
                            column.setSourceColumnName(null);
                            fzColumn.setMergeType(0);
                            fzColumn.setTargetColumnName(null);
                            fzColumn.setSourceColumnName(null);
                        } else if (1 == mergeType) { //1=当前数据合并到
                            // Type 1: the current column merges into the chosen one. The chosen
                            // column gets type 2 with the current name as its source, and the
                            // current column gets type 1 with the chosen name as its target.
                            column.setMergeType(2);
                            column.setTargetColumnName(null);
                            column.setSourceColumnName(fzColumn.getName());
                            fzColumn.setMergeType(1);
                            fzColumn.setTargetColumnName(column.getName());
                            fzColumn.setSourceColumnName(null);
                        } else if (2 == mergeType) { //2=合(目的列)并

                            // Type 2 mirrors type 1: the chosen column gets type 1 targeting the
                            // current column, and the current column gets type 2 with the chosen
                            // column as its source.
                            column.setMergeType(1); //目标列也要更新合并类型
                            column.setTargetColumnName(fzColumn.getName());
                            column.setSourceColumnName(null);
                            fzColumn.setMergeType(2);
                            fzColumn.setTargetColumnName(null);
                            fzColumn.setSourceColumnName(column.getName());
                        }
                    } else {
                        // A column note without a column object cannot be linked, so the user is
                        // told and only the reset of the current column remains.
                        MessageBox.showMessageDialog("c对不起,目的列必须包含列对象.",
                                panelRoot);
                    }
                } else {
                    MessageBox.showMessageDialog("a对不起,目的列必须是列对象.", panelRoot);
                }
            }
        }
    }



    /**
     * Creates the components that toGeneral and the example logic depend on, so it must run before
     * them.
     */
    public void initComponents() {
        this.panelRoot = new JPanel(new BorderLayout());
        this.panelRoot.setBorder(BuildPanelTools.createTitledBorder("合并数据"));

        // The group's buttons are copied into a list first, so removing them from the group does
        // not disturb the walk. Any earlier merge-type radios are dropped before getMergeTypePane
        // adds new ones.
        Enumeration enu = Collections.enumeration(Collections.list(this.buttonGroupMergeType.getElements()));
        while (enu.hasMoreElements()) {
            AbstractButton obj = (AbstractButton) enu.nextElement();
           
            this.buttonGroupMergeType.remove(obj);
        }

        JPanel panelRB = this.getMergeTypePane();
        this.panelRoot.add(panelRB, BorderLayout.NORTH);

        // Stays empty until toGeneral fills it with the column radios.
        this.panelMerge = new JPanel();

        JPanel panelTmp = new JPanel(new BorderLayout());
        panelTmp.add(this.panelMerge, BorderLayout.CENTER);

        JPanel panelExample = this.getExamplePanel();
        panelTmp.add(panelExample, BorderLayout.SOUTH);

        this.panelRoot.add(panelTmp, BorderLayout.CENTER);

    }

    /**
     * 获化合并类型选择的面板
     * @return
     */
    protected JPanel getMergeTypePane() {
        JPanel panelRB = new JPanel(new GridLayout(1, 3));
        rb0 = new JRadioButton("不合并");
        // These string values are what populate matches against the number from getMergeType and
        // what getMergeType parses back.
        rb0.putClientProperty("KEY_CLIENT_OBJ", "0");
        rb0.setSelected(true);
        this.buttonGroupMergeType.add(rb0);
        panelRB.add(rb0);

        rb1 = new JRadioButton("把当前数据合并到-->");
        rb1.putClientProperty("KEY_CLIENT_OBJ", "1");
        this.buttonGroupMergeType.add(rb1);
        panelRB.add(rb1);

        rb2 = new JRadioButton("目的数据列");
        rb2.putClientProperty("KEY_CLIENT_OBJ", "2");
        this.buttonGroupMergeType.add(rb2);
        panelRB.add(rb2);

        // Clicking "no merge" disables the column radios, and either merge direction enables them;
        // setting a radio from code does not trigger this.
        ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Object source = e.getSource();

                if (GeneralOneLineRadio.this.rb0.equals(source)) {
                    GeneralOneLineRadio.this.setChildrenEnabled(false);
                } else if (GeneralOneLineRadio.this.rb1.equals(source)) {
                    GeneralOneLineRadio.this.setChildrenEnabled(true);
                } else if (GeneralOneLineRadio.this.rb2.equals(source)) {
                    GeneralOneLineRadio.this.setChildrenEnabled(true);
                }
            }
        };

        rb0.addActionListener(actionListener);
        rb1.addActionListener(actionListener);
        rb2.addActionListener(actionListener);

        // The item listener refreshes the example and pushed name on every merge-type selection,
        // including ones made from code by populate.
        rb0.addItemListener(this.listener);
        rb1.addItemListener(this.listener);
        rb2.addItemListener(this.listener);

        return panelRB;

    }
    /**
     * Example labels, created in getExamplePanel; updateText fails if it runs before that.
     */
    protected JLabel exampleSourceLabel = null;
    protected JLabel exampleTargetLabel = null;
    protected JLabel exampleLabel_Center = null;

    /**
     * 获取例子的面板
     *
     * @return
     */
    protected JPanel getExamplePanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        exampleSourceLabel = new JLabel("");
        // The separator starts as "/" and is blanked by updateText when both sides are empty.
        exampleLabel_Center = new JLabel("/");
        exampleTargetLabel = new JLabel("");

        panel.add(new JLabel("合并后样式:"));
        panel.add(this.exampleSourceLabel);
        panel.add(this.exampleLabel_Center);
        panel.add(this.exampleTargetLabel);

        return panel;
    }

    /**
     * Returns null until initComponents has run.
     */
    public JComponent getPluginComponent() {
        return this.panelRoot;
    }

    public void setSettingColumnDisplayType(ISettingColumnDisplayType settingColumnDisplayType) {
        this.settingColumnDisplayType = settingColumnDisplayType;
    }

    /**
     * Report pane kept by setReportPane; toGeneral takes its pane as a parameter instead of this
     * field.
     */
    protected ReportPane reportPane;

    public void setReportPane(ReportPane reportPane) {
        this.reportPane = reportPane;
    }
}
