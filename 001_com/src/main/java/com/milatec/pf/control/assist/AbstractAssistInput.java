/*
 * A Swing reference-selection field: a text box with a "..." button inside it that opens an assist
 * dialog for choosing one or several records from a reference model, or that matches typed text
 * directly against the data source. getEditor builds the text field and button once and wires key,
 * focus, resize and ancestor listeners. Those listeners lead either to btnInput_Action (open the
 * dialog) or to findMatchedDataByEnter (direct lookup), and both end in setValue, which turns the
 * stored value into display text through refModel and fires a value change. The
 * isInputValueChanged flag is shared: keyReleased sets it and the dialog and lookup paths clear
 * it. Most methods use dataField, btnInput and refModel directly, so setRefModel and getEditor
 * have to run first.
 */
package com.milatec.pf.control.assist;

import com.milatec.pf.control.AbstractRefDataField;
import com.milatec.pf.control.RefModel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.springframework.beans.factory.BeanFactory;

public abstract class AbstractAssistInput extends AbstractRefDataField {

    /**
     * getTree calls getAssistDialog but ignores what it returns and then reads this field, so an
     * implementation must store its dialog here.
     */
    protected AbstractAssistDialog assistDialog = null;
    /**
     * Translates between stored values and display names. The lookup and selected-data methods
     * cast it to AbstractAssistSourceRefModel, so those paths need that subtype.
     */
    protected AbstractAssistRefModel refModel = null;
    //数据显示控件
    protected JTextField dataField;
    public final static String BUTTON_DEFAULT_TEXT = "...";
    //查看按钮
    protected JButton btnInput = null;

    /**
     * In this class it is read only when getEditor first builds the button.
     */
    protected boolean isShowDialogButton = true;

    /**
     * 是否多选
     */
    protected boolean isCheck = false;

    /**
     * Filled by addMouseListenerToTreeButtonOK and addMouseListenerToTreeButtonCancel, which skip
     * null listeners.
     */
    private List buttonOKListeners = new ArrayList();
    private List buttonCancelListeners = new ArrayList();

    /**
     * 是否允许录入code或者id
     */
    protected boolean allowInput = false;

    /**
     * 文本框内容是否已修改
     * 用于决定在Enter或Tab或失去焦点时，是否需要查找匹配记录
     */
    protected boolean isInputValueChanged = false;

    public void setRefModel(AbstractAssistRefModel refModel) {
        this.refModel = refModel;
    }

    /**
     * The components are built on the first call only; every later call returns the same text
     * field.
     */
    public JComponent getEditor() {

        if (dataField == null) {
            btnInput = new JButton(BUTTON_DEFAULT_TEXT);
            btnInput.setFocusable(false);
            btnInput.setMargin(new Insets(0, 0, 0, 0));
            // Style 1 is Font.BOLD, so the button text is drawn bold at size 8.
            btnInput.setFont(new java.awt.Font("宋体", 1, 8));
            Dimension buttonSize = new Dimension(20, 20);
            btnInput.setPreferredSize(buttonSize);

            btnInput.setVisible(isShowDialogButton);
            //如果允许录入，则不可弹出对话框选择
            btnInput.setEnabled(!allowInput);
            btnInput.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    btnInput_Action();
                }
            });

            btnInput.addMouseListener(new ButtonMouseListener(this));

            dataField = new JTextField();
            // The text field gets its own BorderLayout so the button sits against its right edge.
            // componentResized later replaces this with fixed bounds.
            dataField.setLayout(new BorderLayout(0, 0));
            dataField.setMargin(new Insets(0, 0, 0, 0));
            dataField.add(btnInput, BorderLayout.EAST);
            dataField.repaint();
            dataField.revalidate();
            dataField.addKeyListener(new java.awt.event.KeyListener() {
                // keyPressed stores the text before the key takes effect, so keyReleased can tell
                // whether that key changed the text.
                String fieldText = "";

                public void keyPressed(KeyEvent e) {
                    fieldText = dataField.getText();
                    // F2 opens the dialog only while the field is enabled.
                    if (e.getKeyCode() == KeyEvent.VK_F2 && dataField.isEnabled()) {
                        btnInput_Action();
                    }
                    // With allowInput true, edited text only moves focus here. The typed text is
                    // stored later by focusLost through setValue.
                    if (e.getKeyCode() == KeyEvent.VK_ENTER
                            || e.getKeyCode() == KeyEvent.VK_DOWN
                            || e.getKeyCode() == KeyEvent.VK_TAB
                            || e.getKeyCode() == KeyEvent.VK_UP
                            || e.getKeyCode() == KeyEvent.VK_LEFT
                            || e.getKeyCode() == KeyEvent.VK_RIGHT) {
                        //对于文本框值修改过的才会进行查找匹配
                        if (isInputValueChanged && !allowInput) {
                            findMatchedDataByEnter();
                        } else {
                            //如果已输入文本未修改，则按enter/下/Tab等键时，直接失去焦点，
                            dataField.transferFocus();
                        }
                    }
                }

                public void keyReleased(KeyEvent e) {
                    String newFieldText = "";
                    newFieldText = dataField.getText();
                    // Navigation keys are excluded so the keys that start matching never set the
                    // flag themselves. For example, typing "a" into an empty field compares ""
                    // with "a" and marks the text as changed.
                    if ((!fieldText.equals(newFieldText)) && (e.getKeyCode() != KeyEvent.VK_ENTER && e.getKeyCode() != KeyEvent.VK_DOWN && e.getKeyCode() != KeyEvent.VK_TAB && e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_LEFT && e.getKeyCode() != KeyEvent.VK_RIGHT)) {
                        isInputValueChanged = true;
                    }
                    // With zero or one character, this puts the caret at the end. select clamps to
                    // the document length, so an empty field keeps the caret at 0.
                    if (dataField.getDocument().getLength() < 2) {
                        dataField.select(1, 1);
                    }
                }

                public void keyTyped(KeyEvent e) {
                }
            });

            //当 AssistInput 加入界面后，全部选择上次输入值并获取焦点
            dataField.addAncestorListener(new AncestorListener() {
                public void ancestorAdded(AncestorEvent event) {
                    // The text is selected and focused only when the caret is still at the end, so
                    // a caret the user has placed inside the text is left alone.
                    if (dataField.getCaretPosition() == dataField.getDocument().getLength()) {
                        dataField.selectAll();
                        dataField.requestFocus();
                    }
                }

                public void ancestorMoved(AncestorEvent event) {
                }

                public void ancestorRemoved(AncestorEvent event) {
                }
            });

            dataField.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    // The button is placed 18 pixels wide, 1 pixel inside the right, top and
                    // bottom edges. For a 120x22 field it lands at x=101, y=1 with size 18x20. The
                    // layout is set to null so BorderLayout does not overwrite these bounds.
                    int w = e.getComponent().getWidth();
                    int h = e.getComponent().getHeight();
                    btnInput.setBounds(w - 19, 1, 18, h - 2);
                    dataField.setLayout(null);
                    dataField.invalidate();
                    dataField.repaint();
                }
            });

            dataField.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    if (dataField.getCaretPosition() == dataField.getDocument().getLength()) {
                        dataField.selectAll();
                    }
                }

                public void focusLost(FocusEvent e) {
                    //对于文本框值修改过的才会进行查找匹配
                    if (isInputValueChanged && !allowInput) {
                        findMatchedDataByEnter();
                    } else if (isInputValueChanged) {
                        setValue(dataField.getText());
                    } else {
                        //文本未修改时，仅通知值未变化
                        Object oldValue = getValue();
                        fireValueChange(oldValue, oldValue);
                    }
                }
            });
        }
        return dataField;

    }

    /**
     * getTree seeds the dialog from the field's current text. A null result leaves the value as it
     * was, but the changed flag is cleared in every case.
     */
    protected void btnInput_Action() {
        Vector vNode = getTree("");
        if (vNode != null) {
            getShowContent(vNode);
        }
        isInputValueChanged = false;
    }

    /**
     * 设置值
     *
     * @param value 可以为字符串类型的代码或者ID(PK)或者带"#"形式的具体多选值
     */
    public void setValue(Object value) {

        // A "#"-joined string is treated as a multi-selection. For example, "A#B" becomes
        // {"A","B"} before it is stored.
        if (value != null && value instanceof String && value.toString().indexOf("#") != -1) {
            value = value.toString().split("#");
        }

        // The old value is captured before storing so fireValueChange can report both values.
        Object oldValue = super.getValue();
        super.setValue(value);

        if (value != null) {
            // A blank name means refModel does not know the value, and the stored value is reset
            // to null in both branches. Without allowInput the text is cleared and null is fired.
            // With allowInput the raw value is shown, and getValue later returns it as text.
            String strValue = refModel.getNameByValue(value);
            if (strValue == null || "".equals(strValue)) {
                //如果不允许手动编码或id输入，则清空
                if (!allowInput) {
                    dataField.setText("");
                    value = null;
                } else {
                    dataField.setText(value.toString());
                }
                super.setValue(null);
            } else {
                dataField.setText(strValue);
            }
        } else {
            //输入为null值时，清空
            dataField.setText("");
        }
        // Fires even when the old and new values are equal.
        fireValueChange(oldValue, value);
    }

    public RefModel getRefModel() {
        return this.refModel;
    }

    /**
     * 获取值
     * 如果设置了"允许手动编码或id输入",则
     * 获取值的规则为:如果输入值不是code或ID，则返回输入值;如果是code和id，则返回其对应ID
     */
    public Object getValue() {
        // 文本框为空时清除已保存的值
        if ("".equals(dataField.getText().trim()))
            super.setValue(null);

        // If nothing is stored but there is text, this getter has side effects when allowInput is
        // off: it runs findMatchedDataByEnter, which can open the dialog while the field has
        // focus. With allowInput on it returns the trimmed text, for example "001" for " 001 ".
        Object retObj = super.getValue();
        if (retObj == null && dataField.getText().trim().length() > 0) {
            if (!allowInput) {
                findMatchedDataByEnter();
                retObj = super.getValue();
            } else {
                retObj = dataField.getText().trim();
            }
        }
        return (retObj);
    }

    protected void setFocusNow() {
        btnInput.requestFocus();
    }

    public void requestFocus() {
        dataField.requestFocus();
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean getIsCheck() {
        return this.isCheck;
    }

    /**
     * 根据选中的节点设置值
     */
    protected void getShowContent(Vector vNode) {

        // A null or empty selection clears both the text and the value. Multi-select turns each
        // node into its key via getValueFromData and passes a String[] to setValue. Single-select
        // uses only the first node.
        if (vNode != null && vNode.size() > 0) {

            String pkFieldValue = null;

            if (isCheck) {
                //多选情况
                String[] pkFieldValues = new String[vNode.size()];
                for (int i = 0; i < vNode.size(); i++) {
                    Object nodeObj = vNode.get(i);
                    pkFieldValue = refModel.getValueFromData(nodeObj);
                    pkFieldValues[i] = pkFieldValue;
                }
                setValue(pkFieldValues);
            } else {
                //单选情况
                Object nodeObj = vNode.get(0);
                if (nodeObj == null) {
                    setValue(null);
                } else {
                    pkFieldValue = refModel.getValueFromData(nodeObj);
                    setValue(pkFieldValue);
                }
            }
        } else {
            dataField.setText("");
            setValue(null);
        }
    }

    /**
     * 由高效录入输入的内容查找匹配的记录
     */
    protected void findMatchedDataByEnter() {
        String findValue = dataField.getText().trim();
        try {
            // For empty text, the dialog opens only if the field still has focus. Otherwise the
            // value is cleared.
            if ("".equals(findValue)) {
                if (getTextField().hasFocus()) {
                    getShowContent(getTree(findValue));
                } else {
                    setValue(null);
                }
            } else {
                //采用sql查询快速查找
                AbstractAssistSourceRefModel sourceModel = (AbstractAssistSourceRefModel) refModel;
                // The existing condition is saved and a temporary one is built: an exact match on
                // the code column (getNameField()[0]) or the name column ([1]), followed by the
                // original condition. For example, with code display, text "1001" and condition "
                // and x=1", this gives " and <code column> = '1001' and x=1". The finally block
                // restores the saved condition even if the query fails.
                String condition = sourceModel.getSearchCondition();

                if (condition == null) {
                    condition = "";
                }

                //转义单引号，避免拼接SQL时被注入
                String escapedValue = findValue.replace("'", "''");
                if (sourceModel.isCodeShow()) {
                    //按代码val_code进行搜索
                    sourceModel.setSearchCondition(" and "
                            + sourceModel.getNameField()[0] + " = '"
                            + escapedValue + "'" + condition);
                } else {
                    //按名称val_name进行搜索
                    sourceModel.setSearchCondition(" and "
                            + sourceModel.getNameField()[1] + " = '"
                            + escapedValue + "'" + condition);
                }
                //执行查询，并生产createKeyIndexes
                try {
                    // The query runs first and the key indexes are then rebuilt from its results,
                    // so the getValueByName call below resolves against the freshly fetched rows.
                    sourceModel.excuteQuery();
                    sourceModel.createKeyIndexes(this.refModel.getData(), true);
                } finally {
                    //恢复原始的条件
                    sourceModel.setSearchCondition(condition);
                }

                // For a tree input that allows only leaves, a first row whose is_leaf is "0"
                // rejects the match.
                boolean flag = true;
                if ((this instanceof FTreeAssistInput) && ((FTreeAssistInput) this).isOnlyLeafCanBeSelected()) {
                    List data = this.refModel.getData();
                    if (data.size() > 0) {
                        Object obj = data.get(0);
                        String is_leaf = MapBeanWrapper.getPropertyValueAsString(obj, "is_leaf");
                        if ("0".equals(is_leaf)) {
                            //非末级节点不可选
                            flag = false;
                        }
                    }
                }
                // On a match the first value found is stored. Otherwise the dialog opens when the
                // field has focus, or the value is cleared when it does not.
                Object showString[] = getRefModel().getValueByName(findValue);
                //这里要考虑这个findValue的节点是否是对的
                if (flag && showString != null && showString.length >= 1) {
                    setValue(showString[0]);
                } else {
                    if (getTextField().hasFocus()) {
                        getShowContent(getTree(findValue));
                    } else {
                        setValue(null);
                    }
                }

                // After any lookup of non-empty text, focus moves to the next component.
                dataField.transferFocus();
            }
        } catch (Exception e1) {
            // Exceptions are printed and swallowed. The changed flag below is still cleared, so a
            // failed lookup is not retried until the text is edited again.
            e1.printStackTrace();
        }

        //将匹配标志清除，以便下次如果文本框值修改也可以进行匹配查找
        isInputValueChanged = false;
    }

    /**
     * 显示内容的TEXT控件
     *
     * @return JTextField
     */
    public JTextField getTextField() {
        return dataField;
    }

    public String getText() {
        return dataField.getText().trim();
    }

    public void setEnabled(boolean enabled) {
        dataField.setEnabled(enabled);
        // The button is switched as well, so a disabled field cannot open the dialog by mouse
        // either.
        btnInput.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setEditable(boolean editable) {
        // Only the text box is affected; the button keeps its enabled state.
        dataField.setEditable(editable);
        super.setEditable(editable);
    }

    public boolean isEditable() {
        return dataField.isEditable();
    }

    /**
     * The dialog gets the model, the multi-select mode and the current text before initData. The
     * selection is read right after setVisible returns, so it reflects the user's choice only when
     * the dialog blocks there, as a modal dialog does.
     */
    public Vector getTree(String searchValue) {

        getAssistDialog();

        //设置弹出框的模型对象
        this.assistDialog.setRefModel(refModel);
        //设置是否为多选
        this.assistDialog.setCheck(isCheck);

        String strTemp = dataField.getText().trim();
        // The field text is passed as the find text only during initData and reset to ""
        // afterwards, so it shapes only the first load.
        this.assistDialog.setFindText(strTemp);
        this.assistDialog.setSize(400, 400);
        // The dialog is centred on the screen and clamped to the screen size. For example, a
        // 400x400 dialog on a 1920x1080 screen is placed at (760, 340).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.assistDialog.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.assistDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        this.assistDialog.setResizable(false);

        this.assistDialog.initData();
        this.assistDialog.setFindText("");

        this.assistDialog.setVisible(true); // 显示对话框

        return this.assistDialog.getReturnValue(); // 返回
    }

    public synchronized void addMouseListener(MouseListener l) {
        dataField.addMouseListener(l);
    }

    protected abstract AbstractAssistDialog getAssistDialog();

    public void setAssistDialog(AbstractAssistDialog _assistDialog) {
        this.assistDialog = _assistDialog;
    }

    public void setData(XMLData xmlData) {
        // A null XMLData is ignored, and the model's data is left unchanged.
        if (xmlData != null) {
            this.refModel.setData(xmlData.getRecordList());
        }
    }

    public void setData(List dataList) {
        this.refModel.setData(dataList);
    }

    public XMLData getSelectedData() {
        // getValue may itself run a lookup. For an array value only the first element is used, and
        // an empty array gives null.
        Object value = this.getValue();
        if (value == null) {
            return null;
        }
        Object obj = null;
        if (value instanceof Object[]) {
            Object[] ls = (Object[]) value;
            if (ls.length == 0) {
                return null;
            }
            obj = ls[0];
        } else {
            obj = value;
        }
        AbstractAssistSourceRefModel sourceModel = (AbstractAssistSourceRefModel) this.refModel;
        String dataSource = sourceModel.getDataSource();

        // For these four data sources the record is fetched again from the dictionary service.
        // Every other source is looked up in refModel's loaded data.
        if ("BAP".equalsIgnoreCase(dataSource) || "BAC".equalsIgnoreCase(dataSource)
                || "BAI".equalsIgnoreCase(dataSource) || "PAYEE_ACCOUNT".equalsIgnoreCase(dataSource)
                ) {
            List data = getRecordByObj(obj, sourceModel);
            Object recordObj = null;
            if (data.size() > 0) {
                recordObj = data.get(0);
            }

            return MapBeanWrapper.changeObj2XMLData(recordObj);
        } else {
            return this.refModel.getDataByValue(obj);
        }
    }


    /**
     * Returns null when there is no value; otherwise a list that may be empty. Values whose record
     * cannot be found are skipped rather than added as null.
     */
    public List getAllSelectedDatas() {
        List list = new ArrayList();
        Object value = this.getValue();
        if (value == null) {
            return null;
        }
        Object obj = null;
        AbstractAssistSourceRefModel sourceModel = (AbstractAssistSourceRefModel) this.refModel;
        String dataSource = sourceModel.getDataSource();

        if (value instanceof Object[]) {
            Object[] ls = (Object[]) value;

            for (int i = 0; i < ls.length; i++) {
                if ("BAP".equalsIgnoreCase(dataSource) || "BAC".equalsIgnoreCase(dataSource)
                        || "BAI".equalsIgnoreCase(dataSource) || "PAYEE_ACCOUNT".equalsIgnoreCase(dataSource)
                        ) {
                    List data = getRecordByObj(ls[i], sourceModel);
                    if(data.size()>0)
                        list.add(MapBeanWrapper.changeObj2XMLData(data.get(0)));
                }else{
                    obj = this.refModel.getDataByValue(ls[i]);
                    if(obj!=null)
                        list.add(obj);
                }
            }
        } else {
            if ("BAP".equalsIgnoreCase(dataSource) || "BAC".equalsIgnoreCase(dataSource)
                    || "BAI".equalsIgnoreCase(dataSource) || "PAYEE_ACCOUNT".equalsIgnoreCase(dataSource)
                    ) {
                List data = getRecordByObj(value, sourceModel);
                if(data.size()>0)
                    list.add(MapBeanWrapper.changeObj2XMLData(data.get(0)));
            }else{
                obj = this.refModel.getDataByValue(value);
                if(obj!=null)
                    list.add(obj);
            }
        }

        return list;
    }

    private List getRecordByObj(Object obj, AbstractAssistSourceRefModel sourceModel) {
        IControlDictionary dictionary = null;
        // When Global.loginmode is 0 the dictionary service comes from the Spring bean factory
        // configured by control_dictionary.xml; otherwise it is fetched through SessionUtil.
        if (Global.loginmode == 0) {
            BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
            dictionary = (IControlDictionary) cfactory.getBean("sys.controlDictionaryService");
        } else {
            dictionary = (IControlDictionary) SessionUtil.getOffServerBean("sys.controlDictionaryService");
        }

        FPaginationDTO page = new FPaginationDTO();
        page.setCurrpage(-1);
        page.setPagecount(10);
        String sql = "";
        //转义单引号，避免拼接SQL时被注入
        String escapedValue = obj.toString().replace("'", "''");
        // The filter column follows the model settings: chr_name when actual values are set,
        // otherwise chr_code or chr_id depending on isCodeAsValue. For example, "A'B" with
        // code-as-value becomes " and chr_code='A''B'", appended to the model's search condition.
        if (this.refModel.isSetActualValue()) {
            sql = " and chr_name='" + escapedValue + "'";
        } else {
            if (this.refModel.isCodeAsValue)
                sql = " and chr_code='" + escapedValue + "'";
            else
                sql = " and chr_id='" + escapedValue + "'";
        }
        return dictionary.findEleValues(sourceModel.getDataSource(), page, null, sourceModel.isNeedRight(), sourceModel.getCoaId() == null ? "" : sourceModel.getCoaId(), sourceModel.getCtrlElementValues(), sourceModel.getSearchCondition() + sql);
    }


    /**
     * 给树选择对话框的“确定”按钮添加监听器
     */
    public void addMouseListenerToTreeButtonOK(MouseListener l) {
        // Null listeners are ignored.
        if (l != null)
            this.buttonOKListeners.add(l);
    }

    /**
     * 给树选择对话框的“取消”按钮添加监听器
     */
    public void addMouseListenerToTreeButtonCancel(MouseListener l) {
        if (l != null)
            this.buttonCancelListeners.add(l);
    }

    /**
     * 初始化显示代码(isCodeAsValue用于设定返回值)
     *
     * @param isCodeAsValue
     */
    public void setIsCodeAsValue(boolean isCodeAsValue) {
        // Delegates to refModel, so setRefModel must have been called first.
        this.refModel.setIsCodeAsValue(isCodeAsValue);
    }

    /**
     * 返回参考选择
     * true直接返回选择的name值
     *
     * @param isSetActualValue
     */
    public void setIsSetActualValue(boolean isSetActualValue) {
        refModel.setIsSetActualValue(isSetActualValue);
    }

    /**
     * 返回参考选择
     * true直接返回选择的name值
     */
    public boolean isSetActualValue() {
        return refModel.isSetActualValue();
    }

    public void setShowLevel(int _showLevel) {
        this.refModel.setShowLevel(_showLevel);
    }

    /**
     * 是否允许手动输入录入Code或id
     */
    public boolean isAllowInput() {
        return allowInput;
    }

    /**
     * 设置是否手动输入录入Code或id
     */
    public void setAllowInput(boolean allowInput) {
        this.allowInput = allowInput;
        // Uses btnInput, so getEditor must have run first. Turning free input on disables the
        // dialog button.
        btnInput.setEnabled(!allowInput);
    }

    public void setTitle(String title) {
        super.setTitle(title);
        // The button takes the title as the superclass stores it.
        btnInput.setName(super.getTitle());
    }

    public void setText(String text) {
        // Changes only the displayed text; neither the stored value nor the changed flag is
        // touched. If no value is stored, a later getValue will try to match this text.
        dataField.setText(text);
    }

    public JButton getBtnInput() {
        return btnInput;
    }
}
