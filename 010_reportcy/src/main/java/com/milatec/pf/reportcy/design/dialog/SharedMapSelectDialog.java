/*
 * Shows a modal dialog that lists the shared data dictionaries held by the FRContext datasource
 * manager and lets the user choose one by name for a report cell. populate copies the cell's
 * current NameMap name into the name field and refills the list so the matching entry is selected.
 * Double-clicking an entry copies its name into the field, and update writes a NameMap built from
 * the field back to the cell, or clears the cell's map. The field, not the list selection, carries
 * the choice, so calling update without an earlier populate clears the map of a cell that had one.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.NameMap;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * 共享数据字典选择
 */
public class SharedMapSelectDialog extends BaseDialog {

    /**
     *	名称
     */
    JTextField nameTextField;

    /**
     *	共享数据字典列表
     */
    JList mapJList;

    /**
     * 构造弹出对话框
     * 
     * @param window 父类窗口.
     * @return 返回弹出对话框.
     */
    public static SharedMapSelectDialog showWindow(Window window){
        // A Frame owner gets the Frame constructor and any other window is cast to Dialog, so the
        // owner must be a Frame or a Dialog or the cast throws ClassCastException.
        if (window instanceof Frame) {
            return new SharedMapSelectDialog((Frame) window);
        } else {
            return new SharedMapSelectDialog((Dialog) window);
        }
    }

    /**
     * constructor
     * 
     * @param frame
     */
    protected SharedMapSelectDialog(Frame frame){
        super(frame);
        initComponents();
    }

    /**
     * constructor
     * 
     * @param dialog
     */
    protected SharedMapSelectDialog(Dialog dialog){
        super(dialog);
        initComponents();
    }

    /**
     * 初始化构件
     */
    protected void initComponents() {
        // BaseDialog's setup runs first so its content pane exists, and the cast below expects
        // that pane to be a JPanel.
        super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane();

        // 上方名称面板
        JPanel northPane = new JPanel();
        defaultPane.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 4));

        northPane.add(new JLabel(DesignInter.getLocText("Name") + ": "));

        nameTextField = new JTextField();
        northPane.add(nameTextField);

        nameTextField.setColumns(32);

        // 中间数据字典列表面板
        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);

        centerPane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("Select") + "..."));
        centerPane.setLayout(new BorderLayout(2, 2));

        // 数据字典列表
        DefaultListModel mapListModel = new DefaultListModel();
        // The model must be a DefaultListModel because refreshNameMapList casts getModel() back to
        // that class to clear and refill it.
        mapJList = new JList(mapListModel);
        centerPane.add(new JScrollPane(mapJList), BorderLayout.CENTER);

        mapJList.setCellRenderer(datasourceCellRenderer);

        mapJList.addMouseListener(new MouseAdapter(){

            public void mouseClicked(MouseEvent evt) {
                // Only a double click changes the name field; a single click just selects the row,
                // and update ignores it.
                if (evt.getClickCount() >= 2) {
                    Object selectedValue = mapJList.getSelectedValue();
                    if (selectedValue == null) {
                        return;
                    }

                    // Entries are the NameObject instances made in refreshNameMapList, and this
                    // check skips any other kind of value.
                    if (selectedValue instanceof NameObject) {
                        // 设置名称文本框
                        nameTextField.setText(((NameObject) selectedValue).getName());
                    }
                }
            }
        });

        // This has to run after nameTextField is created because the refresh reads its text; the
        // field is still new here, so populate refreshes again once it has set the cell's name.
        refreshNameMapList();

        // 右方编辑按钮面板
        JPanel rightControlPane = new JPanel();
        centerPane.add(rightControlPane, BorderLayout.EAST);

        rightControlPane.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
        rightControlPane.setLayout(new BorderLayout());

        // 编辑按钮
        JButton tmpJButton = new JButton(DesignInter.getLocText("Definition"));
        rightControlPane.add(tmpJButton, BorderLayout.NORTH);

        tmpJButton.setMnemonic('D');
        //添加编辑事件
        tmpJButton.addActionListener(editActionListener);

        // 下方控制按钮面板
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        // 标题
        setTitle(DesignInter.getLocText("Datasource-Data_Dictionary"));

        // 模式对话框
        setSize(465, 430);
        // A modal dialog's setVisible(true) blocks the caller until the dialog closes, so the
        // caller can read the result with update right after showing it.
        setModal(true);
        BuildPanelTools.setWindowCenter(this);
    }

    // 编辑按钮监听事件（无操作）
    ActionListener editActionListener = new ActionListener(){

        public void actionPerformed(ActionEvent evt) {
        }
    };

    /**
     * 刷新共享数据字典
     */
    private void refreshNameMapList() {
        // The shared maps are read anew on each call, so a map added elsewhere shows up the next
        // time populate runs.
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager sharedDatasourceManager = frContext.getDatasourceManager();

        DefaultListModel mapListModel = (DefaultListModel) mapJList.getModel();
        // Clearing first keeps repeated calls from populate and initComponents from listing the
        // same maps twice.
        mapListModel.clear();

        // Each name is paired with its map in a NameObject, and the renderer uses the map's type
        // to choose the icon.
        for (Iterator nameIterator = sharedDatasourceManager.getMapNameIterator(); nameIterator.hasNext();) {
            String name = (String) nameIterator.next();
            Map map = sharedDatasourceManager.getMap(name);
            mapListModel.addElement(new NameObject(name, map));
        }

        // 选定原来的那一个.
        if (mapListModel.getSize() > 0) {
            String mapName = nameTextField.getText();
            int size = mapListModel.size();
            // The first entry whose name equals the field text is selected and scrolled into view,
            // and the method returns; with no match nothing is selected.
            for (int i = 0; i < size; i++) {
                NameObject tmpNameObject = (NameObject) mapListModel.get(i);
                if (ComparatorUtils.equals(tmpNameObject.getName(), mapName)) {
                    mapJList.setSelectedIndex(i);
                    mapJList.ensureIndexIsVisible(i);
                    return;
                }
            }
        }
    }

    // 共享数据字典列表渲染器
    ListCellRenderer datasourceCellRenderer = new DefaultListCellRenderer(){

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // The superclass call applies the selection and focus colours and sets the text from
            // toString; only a NameObject holding a Map then gets the dictionary icon and its
            // plain name.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof NameObject) {
                NameObject nameObject = (NameObject) value;
                Object object = nameObject.getObject();

                if (object instanceof Map) {
                    setIcon(DesignUtils.getIcon("/images/file/dataDictionary.png"));
                    setText(nameObject.getName());
                }
            }

            return this;
        }
    };

    /**
     * 获得当前编辑Cell的属性--map.生成填充在MapPane中的属性
     * 
     * @param cellElement 主模板单元
     */
    public void populate(CellElement cellElement) {

        if (cellElement == null) {
            return;
        }

        // Only a NameMap carries a name, so a null map or any other Map type leaves the field as
        // it was.
        Map mapFactory = cellElement.getMap();
        if (mapFactory != null && mapFactory instanceof NameMap) {
            nameTextField.setText(((NameMap) mapFactory).getName());
        }

        // 刷新数据字典列表
        refreshNameMapList();
    }

    /**
     * 把当前Cell的属性--map.更新为MapPane中的属性
     * 
     * @param cellElement 主模板单元
     */
    public void update(CellElement cellElement) {
        // Blank text clears the map: "  " trims to length 0 and gives setMap(null), while " abc "
        // builds NameMap(" abc ") untrimmed. Unlike populate, there is no null check, so
        // cellElement must not be null.
        if (nameTextField.getText() != null && nameTextField.getText().trim().length() > 0) {
            NameMap mapFactory = new NameMap(nameTextField.getText());
            cellElement.setMap(mapFactory);
        } else {
            cellElement.setMap(null);
        }
    }

}
