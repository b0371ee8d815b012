/*
 * Builds the left-hand list panel of the condition configuration dialog: a JList of
 * AdvancedQueryConditionBean rows backed by AdvancedQueryListModel, with a toolbar to create, copy
 * and remove conditions. Selecting a row passes that condition's item MapList to the owning dialog
 * through doConditionListSelection, so the dialog's configure bar shows the selected condition.
 * Selection changes arrive from the selection listener, or from the mouse handler when the list
 * has a single row. When the verify property is on, leaving a condition whose SQL the dialog
 * rejects snaps the selection back. The constructor stores the dialog before building components,
 * since every handler calls back into it.
 */
package com.milatec.pf.reportcy.report.ui.advancedquery;

import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IPluginPanelDataUpdate;
import com.milatec.pf.reportcy.common.ifun.ui.IToolControl;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.PropertiesManager;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.functionm.ui.listener.NewAction;
import com.milatec.pf.reportcy.functionm.ui.listener.RemoveAction;
import com.milatec.pf.reportcy.object.AdvancedQueryConditionBean;
import com.milatec.pf.reportcy.object.AdvancedQueryConditionItemBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 条件管理的左侧面板
 */
public class AdvancedQueryUserConfigureLeftListPanel implements IPluginPanelDataUpdate, IToolControl {
    private static final long serialVersionUID = -165382588725975773L;
    JList conditionList;
    /**
     * Backing model shared by the JList, the name-uniqueness check and the add, copy and remove
     * actions.
     */
    private AdvancedQueryListModel listModel;
    private JPanel rootPanel;
    /**
     * Owning dialog; receives every configure-bar refresh, enable toggle, SQL check and save flag
     * from this panel.
     */
    AdvancedQueryUserConfigureDialog dialog = null;

    public AdvancedQueryUserConfigureLeftListPanel(AdvancedQueryUserConfigureDialog dialog) {
        this.dialog = dialog;
        initComponents();
    }

    /**
     * Left empty, like doReload, populate, update, doSave and doListSelection; the list is changed
     * by doAdd, doRemove, the copy button or callers of getListModel.
     */
    public void doEdit() throws Exception {
    }

    public void doReload() throws Exception {
    }

    public void populate(Object object) {
    }

    public void update(Object object) {
    }

    public void initComponents() {
        listModel = new AdvancedQueryListModel();
        conditionList = new JList(listModel);
        // Reuses the label prepared by the default renderer, then overrides its text with the
        // condition name and, for beans whose isLegal is false, its colour with red; the red is
        // set after super has set the colours, so it also shows on the selected row.
        conditionList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list,
                                                          Object value, int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                Component comp = super.getListCellRendererComponent(list,
                        value, index, isSelected, cellHasFocus);
                if (value instanceof AdvancedQueryConditionBean) {
                    AdvancedQueryConditionBean bean = (AdvancedQueryConditionBean) value;
                    if (!bean.isLegal()) {
                        super.setForeground(Color.RED);
                    }
                    super.setText(bean.getConditionName());
                } else {
                    super.setText(value.toString());
                }
                return comp;
            }

        });
        // lastIndex and lastValue persist across events and remember the condition shown before
        // this change; -1 means nothing has been shown yet.
        conditionList.addListSelectionListener(new ListSelectionListener() {
            int lastIndex = -1;
            Object lastValue = null;

            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the selection is still being adjusted, so the
                // check and refresh run once per change.
                if (!e.getValueIsAdjusting()) {
                    JList list = (JList) e.getSource();
                    Object obj = list.getSelectedValue();
                    int index = list.getSelectedIndex();
                    dialog.setConditionConfigurePanelEnabled(true);
                    boolean isVerify = PropertiesManager.getBoolean("isVerfyConditionWhenChangeTableOrCondition", false);
                    // The previous condition is checked only when verification is enabled, the
                    // selection really moved, and the old index is still within the visible rows.
                    if (isVerify && lastIndex != -1
                            && lastIndex != index
                            && lastIndex <= list.getLastVisibleIndex()) {
                        Object lastBean = listModel.getElementAt(lastIndex);
                        // The identity test guards against a removal having shifted another bean
                        // into the old index. Example: with row 0 selected, clicking row 2 while
                        // row 0's SQL is illegal reselects row 0; that fires again with index
                        // equal to lastIndex, so it skips the check and reloads row 0's items.
                        if (lastBean == lastValue && lastBean instanceof AdvancedQueryConditionBean) {
                            AdvancedQueryConditionBean bean = (AdvancedQueryConditionBean) lastBean;
                            if (!dialog.isSQLLegal(bean, false)) {
                                conditionList.setSelectedIndex(lastIndex);
                                return;
                            }
                        }
                    }
                    doConditionListSelection(obj);
                    // Updated only after a successful refresh, so a rejected move keeps the
                    // previous condition remembered.
                    lastIndex = index;
                    lastValue = obj;
                }

            }
        });
        conditionList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // 只有一个条件时点击不会触发选择变化，需在此刷新配置
                int lastIndex = conditionList.getLastVisibleIndex();
                // Continues only when getLastVisibleIndex is 0, meaning exactly one row is
                // visible; an empty list (-1) or several rows return here and are left to the
                // selection listener.
                if (lastIndex < 0 || lastIndex > 0) {
                    return;
                }
                dialog.setConditionConfigurePanelEnabled(true);
                // With a single row, locationToIndex maps a click anywhere in the list to index 0.
                int index = conditionList.locationToIndex(e.getPoint());
                Object obj = conditionList.getModel().getElementAt(index);
                doConditionListSelection(obj);
            }
        });
        rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout(0, 0));
        // Fixes the preferred width at 130 pixels while keeping the panel's own preferred height.
        rootPanel.setPreferredSize(new Dimension(130, rootPanel
                .getPreferredSize().height));
        rootPanel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder("条件管理"),
                new EmptyBorder(0, 0, 0, 0)));
        JScrollPane listScrollPane = new JScrollPane(conditionList);
        rootPanel.add(listScrollPane, BorderLayout.CENTER);
        JToolBar toolBar = getConditionToolBar();
        rootPanel.add(toolBar, BorderLayout.NORTH);
    }

    private JToolBar getConditionToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // NewAction and RemoveAction receive this panel and supply their own toolbar components;
        // the middle button copies the selected condition.
        NewAction newAction = new NewAction(this);
        JButton addButton = new JButton(DesignUtils.getIcon("/images/m_format/copy.png"));
        addButton.setToolTipText("从已有条件新建");
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                createConditionFormExist();

            }
        });
        RemoveAction removeAction = new RemoveAction(this);
        toolBar.add(newAction.getToolBarComponent());
        toolBar.add(addButton);
        toolBar.add(removeAction.getToolBarComponent());
        return toolBar;
    }

    public void doSave() {
    }

    public void doListSelection(ListSelectionEvent evt) {
    }

    /**
     * Ignores null and non-condition values; otherwise hands the condition's item MapList object
     * itself to the dialog to rebuild the configure bar.
     */
    public void doConditionListSelection(Object obj) {

        if (null != obj && obj instanceof AdvancedQueryConditionBean) {
            AdvancedQueryConditionBean infor = (AdvancedQueryConditionBean) obj;
            if (infor != null) {
                MapList mapList = infor.getConditonItemMap();
                dialog.reinitConditionConfigureBar(mapList);
            }
        }
    }

    /**
     * Creates an empty condition under a user-chosen name; a null name means the prompt was
     * cancelled and nothing changes.
     */
    public void doAdd() throws Exception {
        String result = getConditionNameFromUser();
        if (null == result) {
            return;
        }
        // 初始化条件
        AdvancedQueryConditionBean infor = new AdvancedQueryConditionBean();
        infor.setConditionName(result);
        MapList mapList = infor.getConditonItemMap();
        // Guarantees a non-null map, so the dialog and the new bean hold the same MapList
        // instance.
        if (mapList == null) {
            mapList = new MapList();
            infor.setConditonItemMap(mapList);
        }
        dialog.reinitConditionConfigureBar(mapList);
        listModel.addElement(infor);
        // Selecting the appended last row fires the selection listener, which refreshes the bar
        // again and, with verification on, may check the previous condition and move the selection
        // back.
        conditionList.setSelectedIndex(listModel.getSize() - 1);
        conditionList.repaint();

    }

    /**
     * Removes the selected condition and moves the selection to a neighbour. size is read before
     * removal, so size > 1 means rows remain. Example: with three rows and row 2 selected, row 1
     * becomes selected; removing row 0 selects the new row 0, or, when it was the only row, clears
     * and disables the configure bar. The dialog is then marked as needing save.
     */
    public void doRemove() throws Exception {
        int selectIndex = conditionList.getSelectedIndex();
        int size = listModel.getSize();
        if (selectIndex < 0 || selectIndex > size) {
            String message = "请选择要删除的条件";
            MessageBox.showMessageDialog(message, dialog);
            return;
        }

        listModel.remove(selectIndex);
        if (selectIndex == 0) {
            if (size > 1) {
                conditionList.setSelectedIndex(0);
            } else {
                dialog.reinitConditionConfigureBar(null);
                dialog.setConditionConfigurePanelEnabled(false);
            }
        } else {
            conditionList.setSelectedIndex(selectIndex - 1);
        }
        dialog.setNeedSave(true);
    }


    public JList getConditionList() {
        return conditionList;
    }

    public AdvancedQueryListModel getListModel() {
        return listModel;
    }

    /**
     * Prompts until the user enters a non-empty name not used by any existing condition, or
     * cancels, which returns null. The suggested default is 条件 followed by the current row count,
     * e.g. 条件3 when three conditions exist; names are compared exactly with getConditionName.
     */
    private String getConditionNameFromUser() {
        int size = listModel.getSize();
        String message = "条件"
                + size;
        String result = (String) JOptionPane.showInputDialog(dialog,
                "请输入条件的名称", "请输入条件的名称",
                JOptionPane.QUESTION_MESSAGE, null, null, message);
        // Each re-prompt replaces result, so the loop ends with null on cancel or returns the
        // first unique name.
        while (result != null) {
            if ("".equals(result)) {
                result = (String) JOptionPane.showInputDialog(rootPanel, "条件名不能为空，请重新输入", "请输入条件的名称",
                        JOptionPane.QUESTION_MESSAGE, null, null, message);
                continue;
            }
            boolean isExist = false;
            for (int i = 0; i < size; i++) {
                Object obj = listModel.getElementAt(i);
                if (obj instanceof AdvancedQueryConditionBean) {
                    AdvancedQueryConditionBean temp = (AdvancedQueryConditionBean) obj;
                    if (result.equals(temp.getConditionName())) {
                        isExist = true;
                        break;
                    }
                }
            }
            if (isExist) {
                result = (String) JOptionPane.showInputDialog(rootPanel, "该名称已经存在，请重新输入：", "请输入条件的名称：",
                        JOptionPane.QUESTION_MESSAGE, null, null, message);

            } else {
                return result;
            }
        }
        return result;
    }

    public JComponent getPluginComponent() {
        return rootPanel;
    }

    /**
     * Copies the selected condition under a new name: for each table key of its MapList, every
     * AdvancedQueryConditionItemBean is cloned into a new MapList under the same key, so the
     * copy's items are separate objects; entries of other types are not carried over.
     */
    private void createConditionFormExist() {
        int index = this.conditionList.getSelectedIndex();
        if (index < 0 || index > this.listModel.getSize()) {
            String message = "请选中一个条件";
            MessageBox.showMessageDialog(message, dialog);
            return;
        }
        String result = getConditionNameFromUser();
        if (null == result) {
            return;
        }
        AdvancedQueryConditionBean bean = (AdvancedQueryConditionBean) conditionList
                .getSelectedValue();
        MapList mapList = bean.getConditonItemMap();
        MapList newMapList = new MapList();

        Set keys = mapList.keySet();
        Iterator it = keys.iterator();

        while (it.hasNext()) {
            String tableName = (String) it.next();
            List conditionItemList = mapList.getList(tableName);
            Iterator listIterator = conditionItemList.iterator();
            while (listIterator.hasNext()) {
                Object obj = listIterator.next();
                if (obj instanceof AdvancedQueryConditionItemBean) {
                    Object itemBean = ((AdvancedQueryConditionItemBean) obj)
                            .clone();
                    newMapList.add(tableName, itemBean);
                }
            }
        }

        AdvancedQueryConditionBean infor = new AdvancedQueryConditionBean();
        infor.setConditionName(result);
        infor.setConditonItemMap(newMapList);
        // Same order as doAdd: refresh the bar with the new map, append the bean, then select the
        // new last row.
        dialog.reinitConditionConfigureBar(newMapList);
        this.listModel.addElement(infor);
        this.conditionList.setSelectedIndex(listModel.getSize() - 1);
        conditionList.repaint();
    }

}
