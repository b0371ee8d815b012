/*
 * Shows a modal two-tab dialog, centred on its owner, for choosing which report parameters appear
 * in the advanced query and for editing how query conditions are displayed. populate loads state
 * from a parameter List, a ReportCore or a SimpleDetialRuntimeBean, and update writes the choices
 * back into a Report or into both reports of a ReportCore. The double list is built during
 * construction, so populate can only run after showWindow. getParameterList depends on the
 * parameterList field set by populate or setParameterList, and it rewrites that same list in
 * place. Removing entries from the chosen side skips must-input parameters and reports them in a
 * message box.
 */
package com.milatec.pf.reportcy.report.ui;

import com.milatec.pf.reportcy.common.gui.basicpanel.QueryResultHeaderPropertiesPane;
import com.milatec.pf.reportcy.common.gui.basicpanel.SelectionColumnSort;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.ifun.ui.IDataUpdata;
import com.milatec.pf.reportcy.common.ifun.ui.IDoubleList;
import com.milatec.pf.reportcy.common.util.ArrayUtils;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.functionm.ui.DoubleList_new;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.milatec.pf.reportcy.report.op.ReportCore;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 用于修改查询条件,显示查询结果等小面板的弹出框,带 tab 页,有修改查询条件和设置查询结果显示这两页.
 * 
 */
public class ParameterSetDialog extends BaseDialog implements IDataUpdata
{

    private static final long serialVersionUID = 6728608327232671104L;

    /** 参数列表修改的双向列表 */
    private IDoubleList doubleList;
    /**
     * The caller's list, kept by reference; getParameterList reorders it and changes its entries'
     * flags and values.
     */
    private List parameterList;
    
    private JTabbedPane tabbedPane = null;

    /**
     * Created lazily by its getter, so initComponents and populate always get the same pane.
     */
    private QueryResultHeaderPropertiesPane queryResultHeaderPropertiesPane;

    /**
     * 
     * 此方法为私有的.
     * 
     * @param owner
     */
    private ParameterSetDialog(Frame owner)
    {
        super(owner);
        initComponents();
    }

    /**
     * 此方法为私有的.
     * 
     * @param owner
     */
    private ParameterSetDialog(Dialog owner)
    {
        super(owner);
        initComponents();
    }

    /**
     * 显示带 Tab 页的小设置弹出框界面的静态方法.
     * 
     * @param window
     * @return
     */
    public static ParameterSetDialog showWindow(Window window)
    {
        // The constructors are private, so this method is the only way to create the dialog; a
        // non-Frame owner is cast to Dialog.
        if (window instanceof Frame)
        {
            return new ParameterSetDialog((Frame) window);
        }
        else
        {
            return new ParameterSetDialog((Dialog) window);
        }
    }

    /**
     * 该小设置界面为带 Tab 页的弹出框界面.
     * 
     */
    public void initComponents()
    {
        // 初始化 Tab 页
        tabbedPane = new JTabbedPane();
        // 修改查询条件 Tab 页
        tabbedPane.addTab("参数选择", null, getDoubleList().getPluginComponent(), null);
        // 设置查询结果显示 Tab 页
        tabbedPane.addTab("查询条件显示", null, getQueryResultHeaderPropertiesPane().getPluginComponent(), null);

        // 将 Tab 添加到插件的面板中
        JPanel querySetPanel = (JPanel) this.getContentPane();
        // Building the first tab calls getDoubleList, which creates doubleList; everything that
        // later uses the field relies on this constructor-time step.
        querySetPanel.setLayout(new BorderLayout());
        querySetPanel.add(tabbedPane, BorderLayout.CENTER);
        // The button row comes from BaseDialog and sits below the tabs.
        querySetPanel.add(super.createControlButtonPane(), BorderLayout.SOUTH);

        // 设置大小和标题
        this.setSize(600, 450);
        this.setTitle("查询设置");
        this.setModal(true);
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * 添加参数.
     */
    private void populateParameterList(List parameterList)
    {
        // The list is stored even when it is null; in that case the double list keeps its previous
        // contents.
        this.parameterList = parameterList;
        if (parameterList != null)
        {
            IParameter[] array = new IParameter[parameterList.size()];
            parameterList.toArray(array);

            // 克隆一份源数据
            IParameter[] arrayClone = (IParameter[]) ArrayUtils.clone(array);

            // 收集在高级查询中显示的参数,并从克隆数组中过滤掉
            List selectList = new LinkedList();
            // Splits the parameters: entries with isShowInAdvanced true go to selectList in
            // original order, and the rest stay in arrayClone.
            for (int i = 0; i < array.length; i++)
            {
                IParameter pb = array[i];
                boolean nowShow = pb.isShowInAdvanced();
                if (nowShow)
                {
                    selectList.add(pb);
                    // After k earlier removals, original index i sits at i-k in the clone, and
                    // selectList.size() is now k+1, so i - size + 1 gives i-k. For example, with
                    // [A*,B,C*] the first removal is at 0-1+1=0, giving [B,C]. The second is at
                    // 2-2+1=1, giving [B].
                    arrayClone = (IParameter[]) ArrayUtils.remove(arrayClone, i - selectList.size() + 1);
                }
            }
            // Parameters not shown go to the left resource and shown ones to the right;
            // getParameterList later reads the right resource as the chosen set.
            doubleList.setLeftResource(arrayClone);
            doubleList.setRightResource(selectList);
        }
    }

    private IDoubleList getDoubleList()
    {
        if (doubleList == null)
        {
            doubleList = new DoubleList_new()
            {
                // Moves every entry of the selected list back, except must-input parameters. It
                // walks from the end so that removals do not shift indices still to be visited.
                protected void removeAllItems()
                {
                    DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
                    DefaultListModel tableListModel = (DefaultListModel) list.getModel();
                    int size = selectedTableListModel.size();
                    // 全部移除时,必填参数保留不移除
                    List mustInputList = new ArrayList();
                    for (int i = size - 1; i >= 0; i--)
                    {
                        Object obj = selectedTableListModel.get(i);
                        if (isMustInputParameter(obj))
                        {
                            mustInputList.add(obj);
                        }
                        else
                        {
                            // addValueB receives the item and both models and handles the move
                            // between them.
                            addValueB(obj, selectedTableListModel, tableListModel);
                        }
                    }
                    // Selects the last entry of the other list and scrolls it into view, then
                    // refreshes button states. Skipped items are reported only after the list
                    // state is final.
                    list.setSelectedIndex(tableListModel.size() - 1);
                    list.ensureIndexIsVisible(list.getSelectedIndex());
                    checkInnerButtonEnabled();
                    showMessageDialog(mustInputList);
                }

                /**
                 * 判断列表项是否为必填参数.
                 */
                private boolean isMustInputParameter(Object object)
                {
                    // Selected-list items are SelectionColumnSort wrappers; an item counts as
                    // must-input only when its wrapped object is an IParameter with isMustInput
                    // true.
                    if (object == null)
                    {
                        return false;
                    }
                    if (object instanceof SelectionColumnSort)
                    {
                        SelectionColumnSort scs = (SelectionColumnSort) object;
                        Object selectObj = scs.getSelectObject();
                        if (selectObj instanceof IParameter)
                        {
                            IParameter bean = (IParameter) selectObj;
                            if (bean.isMustInput())
                            {
                                return true;
                            }
                        }
                    }
                    return false;
                }
                private void showMessageDialog(List mustInputList)
                {
                    // Builds one message naming every skipped parameter. For two names A and B the
                    // text is "对不起,参数A,参数B属于必填参数,不允许隐藏.".
                    if (mustInputList == null)
                    {
                        return;
                    }
                    if (!mustInputList.isEmpty())
                    {
                        int listSize = mustInputList.size();
                        StringBuffer str = new StringBuffer("对不起,");
                        for (int i = 0; i < listSize; i++)
                        {
                            Object obj = mustInputList.get(i);
                            if (obj instanceof SelectionColumnSort)
                            {
                                SelectionColumnSort scs = (SelectionColumnSort) obj;
                                Object selObj = scs.getSelectObject();
                                if (selObj instanceof IParameter)
                                {
                                    IParameter bean = (IParameter) selObj;
                                    str.append("参数").append(bean.getChName());
                                    str.append(",");
                                }
                            }
                        }
                        // Removes the trailing comma left by the last name. If no name was
                        // appended, it removes the comma of the opening text instead.
                        if (str.toString().trim().endsWith(","))
                        {
                            str.deleteCharAt(str.length() - 1);
                        }
                        str.append("属于必填参数,不允许隐藏.");
                        MessageBox.showMessageDialog(str.toString(), ParameterSetDialog.this);
                    }
                }

                protected void removeItems()
                {
                    // Does nothing when the selected list has no selection.
                    int sItemSelectedIndex = selectedList.getSelectedIndex();
                    if (-1 == sItemSelectedIndex)
                    {
                        return;
                    }
                    Object[] sItemSelectedValues = selectedList.getSelectedValues();
                    DefaultListModel tableListModel = (DefaultListModel) list.getModel();
                    DefaultListModel selectedTableListModel = (DefaultListModel) selectedList.getModel();
                    // 必填参数保留不移除
                    List mustInputList = new ArrayList();
                    if (selectedTableListModel.size() > 0)
                    {
                        // Goes over the selected values from last to first, moving each through
                        // addValue unless it is must-input.
                        for (int i = sItemSelectedValues.length - 1; i >= 0; i--)
                        {
                            if (isMustInputParameter(sItemSelectedValues[i]))
                            {
                                mustInputList.add(sItemSelectedValues[i]);
                            }
                            else
                            {
                                addValue(sItemSelectedValues[i], selectedTableListModel, tableListModel);
                            }
                        }
                    }
                    list.setSelectedIndex(tableListModel.size() - 1);
                    list.ensureIndexIsVisible(list.getSelectedIndex());
                    int size = selectedTableListModel.size();
                    if (size > 0)
                    {
                        // Keeps the selection at the same position, or clamps it to the new last
                        // row. For example, with 5 rows, removing the row at index 4 leaves 4 rows
                        // and selects index 3.
                        if (sItemSelectedIndex < size)
                        {
                            selectedList.setSelectedIndex(sItemSelectedIndex);
                        }
                        else
                        {
                            selectedList.setSelectedIndex(size - 1);
                        }
                    }
                    checkInnerButtonEnabled();
                    showMessageDialog(mustInputList);
                }
            };
            // Sort-order selection is hidden because this list only picks parameters.
            doubleList.setSortOrderComboBoxVisable(false);
            doubleList.setLeftListTitle("已选择参数");
            doubleList.setRightListTitle("未选择参数");
        }

        return doubleList;
    }

    /**
     * 获取用户选择的参数列表.<br>
     * 注意:调用本方法时,应该先调用populateParameterList(List parameterList)方法,设置要修改的参数列表.
     * 
     * @return
     */
    protected List getParameterList()
    {
        // Requires parameterList to be set first. Otherwise size() throws NullPointerException.
        List valueList = doubleList.getRightResource();
        // 先将所有参数设置为'不在高级查询中显示'
        int size = parameterList.size();
        for (int i = 0; i < size; i++)
        {
            IParameter pb = (IParameter) parameterList.get(i);
            // Clearing every flag first means that only parameters still on the right side end up
            // marked as shown.
            pb.setShowInAdvanced(false);
        }
        // 用选中的参数替换同名参数,并移到列表末尾
        int size2 = valueList.size();
        for (int j = 0; j < size2; j++)
        {
            IParameter pbValue = (IParameter) valueList.get(j);
            // Names are compared ignoring case, and only the first match is replaced.
            String pbName = pbValue.getName().toUpperCase();
            for (int i = 0; i < size; i++)
            {
                IParameter pb = (IParameter) parameterList.get(i);
                String name = pb.getName().toUpperCase();
                if (pbName.equals(name))
                {
                    ((IParameter) valueList.get(j)).setShowInAdvanced(true);
                    // Removing and re-adding keeps the size fixed, so the inner bound stays valid.
                    // The chosen objects end up at the end in right-list order. For example, with
                    // [A,B,C] and right side [C,A]: C moves first, giving [A,B,C], then A moves,
                    // giving [B,C,A].
                    parameterList.remove(i);
                    parameterList.add(valueList.get(j));
                    break;
                }
            }
        }
        // 未显示的参数清空取值
        int size3 = parameterList.size();
        for (int k = 0; k < size3; k++)
        {
            IParameter pb = (IParameter) parameterList.get(k);
            if (!pb.isShowInAdvanced())
            {
                // Parameters left off the advanced query lose their value; in the example above,
                // B's value becomes null.
                pb.setValue(null);
            }
        }
        // Returns the same list object that was passed in, now reordered and updated.
        return parameterList;
    }

    /**
     * 将设置为本次查询屏显示的参数取出来,形成一个列表.
     * 
     * @param parameterList
     *            信息报表的所有参数列表.
     * @return
     */
    public List getSelectList(List parameterList)
    {
        // Keeps the order of the input list, unlike the left and right resources built in
        // populateParameterList.
        List selectList = new LinkedList();
        int size = parameterList.size();
        for (int i = 0; i < size; i++)
        {
            IParameter pb = (IParameter) parameterList.get(i);
            boolean nowShow = pb.isShowInAdvanced();
            if (nowShow)
            {
                selectList.add(pb);
            }
        }
        return selectList;
    }

    /**
     * 将设置为本次查询屏显示的参数取出来,形成一个列表.
     * 
     * @param parameterBean
     *            信息报表的所有参数列表数组.
     * @return
     */
    private List getSelectList(IParameter[] parameterBean)
    {
        List selectList = new LinkedList();
        for (int i = parameterBean.length - 1; i >= 0; i--)
        {
            IParameter pb = parameterBean[i];
            boolean nowShow = pb.isShowInAdvanced();
            if (nowShow)
            {
                selectList.add(pb);
                parameterBean = (IParameter[]) ArrayUtils.remove(parameterBean, i);
            }
        }
        return selectList;
    }

    public void setParameterList(List parameterList)
    {
        this.parameterList = parameterList;
    }

    /**
     * 初始化并获取QueryResultHeaderPropertiesPane对象
     * 
     * @return QueryResultHeaderPropertiesPane 查询条件显示设置面板
     */
    public QueryResultHeaderPropertiesPane getQueryResultHeaderPropertiesPane()
    {
        if (null == queryResultHeaderPropertiesPane)
        {
            queryResultHeaderPropertiesPane = new QueryResultHeaderPropertiesPane();
        }
        return queryResultHeaderPropertiesPane;
    }

    public void setQueryResultHeaderPropertiesPane(QueryResultHeaderPropertiesPane queryResultHeaderPropertiesPane)
    {
        this.queryResultHeaderPropertiesPane = queryResultHeaderPropertiesPane;
    }

    public void populate(Object objectData)
    {
        // Dispatches on the runtime type; any other object, including null, is ignored.
        if (objectData instanceof List)
        {
            populateParameterList((List) objectData);
        }
        else if (objectData instanceof ReportCore)
        {
            populate((ReportCore) objectData);
        }
        else if (objectData instanceof SimpleDetialRuntimeBean)
        {
            getQueryResultHeaderPropertiesPane().populate((SimpleDetialRuntimeBean) objectData);
        }
    }

    public void populate(ReportCore reportCore)
    {
        if (reportCore == null)
        {
            return;
        }

        // 备份报表的副本
        Report tempReport = null;

        try
        {
            // The header settings are read from a clone of the backup report, not from the backup
            // itself. If cloning throws, the exception is logged at debug level and tempReport
            // stays null.
            tempReport = (Report) reportCore.getBakupReport().clone();
        }
        catch (Exception e)
        {
            Log.logger.debug("", e);
        }

        // Parameters come from the ReportCore's own list, so later getParameterList calls rewrite
        // that list.
        populateParameterList(reportCore.getParameterList());

        SimpleDetialRuntimeBean simpleDetialRuntimeBean = ReportTools.getSimpleDetialRuntimeBean(tempReport);
        getQueryResultHeaderPropertiesPane().populate(simpleDetialRuntimeBean);
    }

    public void update(Object toUpdate)
    {
        // Report is tested before ReportCore; other types are ignored.
        if (toUpdate instanceof Report)
        {
            update((Report) toUpdate);
        }
        else if (toUpdate instanceof ReportCore)
        {
            update((ReportCore) toUpdate);
        }
    }

    public void update(ReportCore reportCore)
    {
        if (reportCore == null)
        {
            return;
        }

        // Both the current and the backup report receive the edited parameters. getParameterList
        // runs once for each report, over the same stored list.
        update(reportCore.getNowReport());
        update(reportCore.getBakupReport());
    }

    public void update(Report report)
    {
        if (report == null)
        {
            return;
        }
        // 用弹出框中设置的参数列表替换报表现有的参数列表
        ReportParameterBean pb = ReportTools.getReportParameterBean(report);
        if (pb != null)
        {
            // The report's parameter bean is given the list returned by getParameterList, which is
            // the stored parameter list itself.
            pb.setList(getParameterList());
        }

        SimpleDetialRuntimeBean simpleDetialRuntimeBean = ReportTools.getSimpleDetialRuntimeBean(pb);
        // The condition-display pane writes its settings into the runtime bean taken from the
        // parameter bean.
        getQueryResultHeaderPropertiesPane().update(simpleDetialRuntimeBean);
    }
}
