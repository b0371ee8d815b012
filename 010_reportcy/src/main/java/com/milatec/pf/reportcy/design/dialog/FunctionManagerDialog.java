/*
 * Builds a modal dialog for managing function definitions. showWindow picks the Frame or Dialog
 * constructor, and each constructor runs initComponents. initComponents places a read-only
 * function-file field at the top, a FunctionManagerDefPane in the centre and the base control
 * buttons at the bottom. The nested pane shows a toolbar of add, remove, rename, move-up and
 * move-down buttons above a definitions list and an empty content panel. Its populate method
 * refills that list from a FunctionManager.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.report.script.FunctionManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * 自定义函数管理器对话框
 */
public class FunctionManagerDialog extends BaseDialog{

    /**
     * Shows the function file path; it is made non-editable below, so only code can change its
     * text.
     */
    private JTextField functionTextField;
    /**
     * Built with this dialog as its owner and placed in the centre of the content pane.
     */
    private FunctionManagerDefPane functionManagerDefPane;

    /**
     * A window that is not a Frame is cast to Dialog, so other Window subtypes throw
     * ClassCastException.
     */
    public static FunctionManagerDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new FunctionManagerDialog((Frame) window);
        }
        return new FunctionManagerDialog((Dialog) window);
    }

    private FunctionManagerDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private FunctionManagerDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化窗口上的组件
     */
    protected void initComponents() {
        super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane(); //设置默认的容器.
        // 第一个参数设置界面对话框的上边距, 第二个参数设置界面对话框的左边距
        //第三个参数设置界面对话框的下边距, 第四个参数设置界面对话框的右边距
        defaultPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 4, 2));
        JPanel datasourcePathPane = new JPanel(); //"函数文件"
        defaultPane.add(datasourcePathPane, BorderLayout.NORTH);
        datasourcePathPane.setLayout(new BorderLayout(4, 2));
        // 第一个参数设置界面对话框的上边距, 第二个参数设置界面对话框的左边距
        //第三个参数设置界面对话框的下边距, 第四个参数设置界面对话框的右边距
        datasourcePathPane.setBorder(BorderFactory.createEmptyBorder(6, 2, 2, 2));
        datasourcePathPane.add(new JLabel(DesignInter.getLocText("Function-Function_File") + ":"), BorderLayout.WEST);
        functionTextField = new JTextField();
        datasourcePathPane.add(functionTextField, BorderLayout.CENTER);
        functionTextField.setEditable(false);

        // "添加"、"删除"按钮
        functionManagerDefPane = new FunctionManagerDefPane(this);
        defaultPane.add(functionManagerDefPane, BorderLayout.CENTER);

        //创建"OK"确定按钮
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(DesignInter.getLocText("自定义函数管理器(F)"));

        // The size is fixed at 640 by 480 before the dialog is made modal and centred.
        setSize(640, 480);
        setModal(true);

        BuildPanelTools.setWindowCenter(this);
    }

      /**
     * 函数定义的管理面板.
     */
    static class FunctionManagerDefPane extends BasePane {
        private AbstractButton addButton; //添加按钮
        private AbstractButton removeButton; //删除按钮
        private AbstractButton moveUpButton; //上移按钮
        private AbstractButton moveDownButton; //下移按钮
        private AbstractButton renameButton; //重命名按钮

        private JList functionDefList; //函数定义列表

        private JPanel functionContentPane; // FunctionDef 内容

        /**
         * The owning dialog, received from the dialog's initComponents; it is final, so it is set
         * once in the constructor.
         */
        private final FunctionManagerDialog functionManagerDialog;

        public FunctionManagerDefPane(FunctionManagerDialog functionManagerDialog){
            // Assigned before initComponents runs, so the owner reference is in place while the
            // components are built.
            this.functionManagerDialog = functionManagerDialog;
            initComponents();
        }

        /**
         * 初始化界面上的组件
         */
        protected void initComponents(){
            // Lays out the pane returned by createCenterPane: toolbar at the north, then a centre
            // area with the definitions list on the west and the content panel filling the rest.
            super.initComponents();

            JPanel defaultPane = createCenterPane(); //设置需要显示的内容面板，即JPanel面板
            defaultPane.setLayout(new BorderLayout());

            JToolBar toolbar = new JToolBar(); //添加和删除按钮形成的工具栏
            defaultPane.add(toolbar, BorderLayout.NORTH);
            //工具条上的上移按钮, 下移按钮, 重命名按钮 的尺寸
            Dimension preferDimension = new Dimension(24, 24);
            addButton = new JButton(DesignUtils.getIcon("/images/control/add.png"));
            addButton.setToolTipText(DesignInter.getLocText("Add")); //当鼠标放到这个按钮的时候, 提示添加
            addButton.setPreferredSize(preferDimension);
            removeButton = new JButton(DesignUtils.getIcon("/images/control/remove.png"));
            removeButton.setToolTipText(DesignInter.getLocText("Remove")); //当鼠标放到这个按钮的时候, 提示删除
            removeButton.setPreferredSize(preferDimension);

            moveUpButton = new JButton(DesignUtils.getIcon("/images/bind/updown/up.png"));
            moveUpButton.setToolTipText(DesignInter.getLocText("Move_Up")); //当鼠标放到这个按钮的时候, 提示向上移动
            moveUpButton.setPreferredSize(preferDimension);

            moveDownButton = new JButton(DesignUtils.getIcon("/images/bind/updown/down.png"));
            moveDownButton.setToolTipText(DesignInter.getLocText("Move_Down")); //当鼠标放到这个按钮的时候, 提示向下移动
            moveDownButton.setPreferredSize(preferDimension);

            renameButton = new JButton(DesignUtils.getIcon("/images/bind/rename.png"));
            renameButton.setToolTipText(DesignInter.getLocText("Rename")); //当鼠标放到这个按钮的时候, 提示重命名
            renameButton.setPreferredSize(preferDimension);

            // The toolbar order is add, remove, rename, up, down, which differs from the field
            // order.
            toolbar.add(addButton);
            toolbar.add(removeButton);
            toolbar.add(renameButton);
            toolbar.add(moveUpButton);
            toolbar.add(moveDownButton);

            JPanel centerPane = new JPanel();
            defaultPane.add(centerPane, BorderLayout.CENTER);
            centerPane.setLayout(new BorderLayout(4, 0));
            // populate casts this model to DefaultListModel, so it must stay that type.
            functionDefList = new JList(new DefaultListModel());
            JScrollPane beanNamedDatasourceScrollPane = new JScrollPane(functionDefList);
            centerPane.add(beanNamedDatasourceScrollPane, BorderLayout.WEST);
            // Fixes the list column at 120 pixels wide while keeping the list's own preferred
            // height.
            beanNamedDatasourceScrollPane.setPreferredSize(new Dimension(120, functionDefList.getPreferredSize().height));

            // Starts empty, with a BorderLayout for whatever is added to it later.
            functionContentPane = new JPanel();
            centerPane.add(functionContentPane, BorderLayout.CENTER);
            functionContentPane.setLayout(new BorderLayout());
        }

        /**
         * Clears the list, then adds definitions 0 through getFunctionDefCount()-1 in order and
         * selects the first. With a count of zero, the list stays empty with no selection. A null
         * manager throws NullPointerException at the count call.
         */
        public void populate(FunctionManager functionManager){
            DefaultListModel listModel = (DefaultListModel)functionDefList.getModel();
            listModel.removeAllElements();
            int functionDefCount = functionManager.getFunctionDefCount();
            for(int i = 0; i < functionDefCount; i++){
               listModel.addElement(functionManager.getFunctionDef(i));
            }
            if(listModel.size() > 0){
                functionDefList.setSelectedIndex(0);
            }
        }
    }
}
