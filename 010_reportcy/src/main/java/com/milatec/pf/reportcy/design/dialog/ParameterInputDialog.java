/*
 * Builds a modal dialog for editing report parameters, in one of two ways. An array of Parameters
 * gets one editor per distinct name, picked by a numeric type code. A single IParameter with an
 * enumeration map gets either a read-only text field with a formula button (for time/date input
 * types) or an input component from ParameterDisplayOP. Both builders record, in nameHash, the
 * component that edits each parameter name; update() later reads those components back into the
 * Parameter objects, and until then the parameters keep their old values. Each builder ends with
 * setVisible(true) on a modal dialog, so construction, and therefore showWindow, returns only
 * after the user closes the dialog.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.reportcy.common.constants.InputTypeConstants;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.core.componenteditor.BooleanEditor;
import com.milatec.pf.reportcy.design.core.componenteditor.DateEditor;
import com.milatec.pf.reportcy.design.core.componenteditor.Editor;
import com.milatec.pf.reportcy.design.core.componenteditor.NumberEditor;
import com.milatec.pf.reportcy.design.core.componenteditor.TextEditor;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.report.op.ParameterDisplayOP;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Represents a dialog that can let the user input or edit the parameters.
 * 
 */

public class ParameterInputDialog extends BaseDialog {
    /**
     * The parameters that will be showed in the dialog for adjustment
     */
    private Parameter[] parameters;

    /**
     * The hash-table to store the name and its may-be-modified value.
     */
    private Hashtable nameHash = new Hashtable();

    /**
     * 显示窗口.</br> showWindow
     * 
     * @param owner
     *            The owner window of the dialog.
     * @param parameters
     *            The parameters to be displayed.
     * @return the created dialog
     */
    public static ParameterInputDialog showWindow(Window owner,
            Parameter[] parameters) {
        // Any owner that is not a Frame is cast to Dialog. The constructor shows the dialog
        // modally, so this returns the dialog only after it has been closed.
        if (owner instanceof Frame)
            return new ParameterInputDialog((Frame) owner, parameters);
        return new ParameterInputDialog((Dialog) owner, parameters);
    }

    /**
     * 显示窗口.</br> showWindow
     * 
     * @param comp
     *            A component inside the owner window.
     * @param parameter
     *            The parameter to be displayed.
     * @param enumerateMap
     *            The enumeration key/value map.
     * @return the created dialog
     */
    public static ParameterInputDialog showWindow(Component comp,
            IParameter parameter, Map enumerateMap) throws Exception {
        // The owner is found from the component's window. If it is neither a Frame nor a Dialog (a
        // null result included, since instanceof is false for null), the dialog falls back to
        // MessageBox.getMainFrame().
        Window owner = BuildPanelTools.getWindowAncestor(comp);
        if (owner instanceof Frame)
            return new ParameterInputDialog((Frame) owner, parameter,
                    enumerateMap);
        if (owner instanceof Dialog) {
            return new ParameterInputDialog((Dialog) owner, parameter,
                    enumerateMap);
        }
        return new ParameterInputDialog(MessageBox.getMainFrame(), parameter,
                enumerateMap);
    }

    /**
     * The Constructor.
     * 
     * @param parent
     *            The parent-component of the dialog.
     * @param parameters
     *            The parameters that will be displayed in the dialog for
     *            adjustment.
     */
    private ParameterInputDialog(Frame parent, Parameter[] parameters) {
        // Like every constructor here, this one builds and shows the dialog in one step through
        // initComponents.
        super(parent);
        initComponents(parameters);
    }

    /**
     * The Constructor.
     * 
     * @param parent
     *            The parent-component of the dialog.
     * @param parameters
     *            The parameters that will be displayed in the dialog for
     *            adjustment.
     */
    private ParameterInputDialog(Dialog parent, Parameter[] parameters) {
        super(parent);
        initComponents(parameters);
    }

    private ParameterInputDialog(Frame parent, Parameter parameter,
            Map enumerateMap) throws Exception {
        super(parent);
        this.initComponents(parameter, enumerateMap);
    }

    /**
     * The Constructor.
     * 
     * @param parent
     *            The parent-component of the dialog.
     * @param parameter
     *            The parameter that will be displayed in the dialog for
     *            adjustment.
     * @param enumerateMap
     *            The enumeration key/value map.
     */
    private ParameterInputDialog(Dialog parent, Parameter parameter,
            Map enumerateMap) throws Exception {
        super(parent);
        this.initComponents(parameter, enumerateMap);
    }

    /**
     * 根据参数列表初始化参数输入界面
     */
    protected void initComponents(Parameter[] parameters) {
        // 传入的参数列表
        this.parameters = parameters;
        // 调用基类的方法
        super.initComponents();

        // 获取缺省Panel，加入边框线并设置显示标题
        JPanel defaultPane = (JPanel) getContentPane();
        // The parameter rows go in a vertical box in the centre, inside a titled etched border;
        // the buttons are added to the south later.
        JPanel contentPane = new JPanel();
        defaultPane.add(contentPane, BorderLayout.CENTER);
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), DesignInter.getLocText("Parameters")
                + ":"));

        // 用FlowTableLayoutHelper来控制各个参数的布局
        FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();
        // A null or empty array gives a dialog with only the control buttons. Arrays.sort reorders
        // the caller's own array in place, because the field and the argument are the same
        // reference.
        if (this.parameters != null && this.parameters.length > 0) {

            // 将参数根据名字排序
            Arrays.sort(this.parameters, new Comparator() {

                public int compare(Object o1, Object o2) {
                    Parameter parameter1 = (Parameter) o1;
                    Parameter parameter2 = (Parameter) o2;

                    return ComparatorUtils.compare(parameter1.getName(),
                            parameter2.getName());
                }
            });

            // 初始化参数输入界面的各个控件
            for (int i = 0; i < parameters.length; i++) {
                // The loop reads the argument, which is the array just sorted. Sorting puts equal
                // names next to each other, so comparing with the previous entry is enough to find
                // duplicates; for example, names [b, a, b] sort to [a, b, b], and index 2 is
                // skipped.
                Parameter parameter = parameters[i];
                // 如果参数名字相同以后的不再显示，保证参数唯一。
                if (i > 0
                        && ComparatorUtils.equals(parameter.getName(),
                                parameters[i - 1].getName())) {
                    continue;
                }

                // Each branch picks an editor subclass. The NumberEditor branches also pass a zero
                // of the matching wrapper class to setType.
                Editor editor;
                int parameterType = parameter.getType();
                // boolean型使用BooleanEditor
                if (parameterType == 4) {
                    editor = new BooleanEditor();
                } else
                // int型使用NumberEditor
                if (parameterType == 1) {
                    editor = new NumberEditor();
                    ((NumberEditor) editor).setType(new Integer(0));
                } else
                // float型使用NumberEditor
                if (parameterType == 2) {
                    editor = new NumberEditor();
                    ((NumberEditor) editor).setType(new Float(0.0f));
                } else
                // double型使用NumberEditor
                if (parameterType == 3) {
                    editor = new NumberEditor();
                    ((NumberEditor) editor).setType(new Double(0.0));
                } else
                // date型使用DateEditor
                if (parameterType == 5) {
                    editor = new DateEditor();
                }
                // 其他类型使用TextEditor
                else {
                    editor = new TextEditor();
                }
                // 设置每项的值
                editor.setValue(parameter.getValue());

                // The editor is given a fixed preferred width of 180 pixels while keeping its own
                // natural height.
                JPanel editPane = new JPanel();
                editPane.setLayout(new BorderLayout());
                editPane.add(editor, BorderLayout.CENTER);
                editPane.setPreferredSize(new Dimension(180, editPane
                        .getPreferredSize().height));
                contentPane.add(flowTableLayoutHelper.createLabelFlowPane(
                        parameter.getName() + ":", editPane));

                // 将参数名字及其编辑控件放入哈希表(方便后面更新)
                nameHash.put(parameter.getName(), editor);
            }
        }
        // Called once, after every label row has been created, so that it sees all of them.
        flowTableLayoutHelper.adjustLabelWidth();

        // Modality is set before setVisible(true), so the final call blocks until the dialog
        // closes. pack sizes the dialog to the rows before it is centred on its owner.
        defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

        setModal(true);
        setTitle(DesignInter.getLocText("Parameters"));
        pack();
        GUICoreUtils.setWindowCenter(getOwner(), this);
        setVisible(true);
    }

    /**
     * Lays out a radio button at the left of a panel, with the given component filling the
     * remaining space.
     */
    private JComponent makeLeftButton(JRadioButton button, JComponent comp) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(button, BorderLayout.WEST);
        panel.add(comp, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Set only by the single-parameter builder. update() calls it only when non-null, so in the
     * array path, components other than Editors are left unread.
     */
    private ParameterDisplayOP op = null;

    protected void initComponents(Parameter parameter, Map enumerateMap)
            throws Exception {

        // Wrapping the single parameter in a one-element array lets update() and
        // updateDataValueByExpress use the same loop as the array path.
        parameters = new Parameter[] { parameter };
        super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane();
        JPanel contentPane = new JPanel();
        defaultPane.add(contentPane, BorderLayout.CENTER);
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), DesignInter.getLocText("Parameters")
                + ":"));

        FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

        if (parameters != null && parameters.length > 0) {

            // 将参数根据名字排序
            Arrays.sort(parameters, new Comparator() {

                public int compare(Object o1, Object o2) {
                    Parameter parameter1 = (Parameter) o1;
                    Parameter parameter2 = (Parameter) o2;

                    return ComparatorUtils.compare(parameter1.getName(),
                            parameter2.getName());
                }
            });

            // 初始化参数输入界面的各个控件
            op = new ParameterDisplayOP();
            // The enumeration map has to be set before getInputComponent builds the control.
            op.setEnumerateMap(enumerateMap); // 传枚举的键值对照表
            boolean fromSimple = true;
            JComponent displayComponent = null;
            JComponent editorComp = null;
            String dateType = "";
            // Only an IParameter carries an input type; for a plain Parameter, dateType stays ""
            // and so never matches the date branch.
            if (parameter instanceof IParameter) {
                dateType = ((IParameter) parameter).getInputType();
            }
            // The time-input constant, or "DATE" in any case, gets formula entry. The text field
            // is disabled and not editable, so the value changes only through the formula button.
            if (InputTypeConstants.INPUT_TYPE_11_TIME_S
                    .equalsIgnoreCase(dateType)
                    || "DATE".equalsIgnoreCase(dateType)) {
                JPanel innerComp = new JPanel(new BorderLayout());
                JButton button = new JButton("定义公式");

                button.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        updateDataValueByExpress();
                    }
                });
                JTextField txt = new JTextField();
                String defaultValue = StringEx.sNull(parameter.getValue());
                txt.setToolTipText(defaultValue);
                txt.setText(defaultValue);
                txt.setEditable(false);
                txt.setEnabled(false);
                // The stored editing component is the text field itself, not the wrapper panel, so
                // both update() and the formula handler find a JTextField under this name.
                editorComp = txt;
                innerComp.add(txt, BorderLayout.CENTER);
                innerComp.add(button, BorderLayout.EAST);
                displayComponent = innerComp;
            } else {
                if (parameter instanceof IParameter) {
                    // For other input types, the component built by ParameterDisplayOP is both
                    // displayed and stored.
                    displayComponent = editorComp = op
                            .getInputComponent((IParameter) parameter);
                }
            }

            JPanel editPane = new JPanel();
            editPane.setLayout(new BorderLayout());
            // The edit pane stays empty when no component was produced, for example for a
            // non-IParameter outside the date branch.
            if (displayComponent != null) {
                editPane.add(displayComponent, BorderLayout.CENTER);
            }
            editPane.setPreferredSize(new Dimension(180, editPane
                    .getPreferredSize().height));
            contentPane.add(flowTableLayoutHelper.createLabelFlowPane(
                    parameter.getName() + ":", editPane));

            // 将参数名字及其编辑控件放入哈希表(方便后面更新)
            nameHash.put(parameter.getName(), editorComp);
        }
        flowTableLayoutHelper.adjustLabelWidth();
        defaultPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
        setModal(true);
        setTitle(DesignInter.getLocText("Parameters"));
        pack();
        GUICoreUtils.setWindowCenter(getOwner(), this);
        setVisible(true);
    }

    /**
     * Opens the expression dialog, preloads it with the text of each stored JTextField, and, when
     * the result equals JOptionPane.OK_OPTION, writes the expression back into the stored
     * components. The Parameter values themselves change only when update() runs.
     */
    protected void updateDataValueByExpress() {
        DateExpressionInputDialog dialog = DateExpressionInputDialog
                .showWindow(this);
        dialog.initComponents();
        for (int i = 0; i < parameters.length; i++) {
            Parameter parameter = parameters[i];
            if (parameter != null) {
                Object object = nameHash.get(parameter.getName());
                if (object instanceof JTextField) {
                    JTextField txt = (JTextField) object;
                    String defaultValue = txt.getText();
                    // With several text-field parameters, each call replaces the previous one, so
                    // the last text wins; the single-parameter path has only one.
                    dialog.setExpress(defaultValue);
                }
            }
        }
        dialog.show();

        if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
            String express = dialog.getExpress();
            for (int i = 0; i < parameters.length; i++) {
                Parameter parameter = parameters[i];
                if (parameter != null) {
                    Object object = nameHash.get(parameter.getName());
                    // An Editor takes the expression as its value; a time chooser or text field
                    // takes it as text, and any other component is left unchanged.
                    if (object instanceof Editor) {
                        Editor editor = (Editor) object;
                        if (editor != null) {
                            editor.setValue(express);
                        }
                    } else if (object instanceof JComponent) {
                        JComponent comp = (JComponent) object;
                        Object obj = null;
                        if ((Object) comp instanceof FTimeChooser) {
                            FTimeChooser timer = (FTimeChooser) (Object) comp;
                            try {
                                timer.setValue(express);
                            } catch (Exception ex) {
                                // A time chooser that rejects the expression is logged, and the
                                // loop goes on to the remaining parameters.
                                Log.logger.error("", ex);
                            }
                        } else if (comp instanceof JTextField) {
                            JTextField txt = (JTextField) comp;
                            txt.setText(express);
                            txt.setToolTipText(express);
                        }

                    }
                }
            }
        }
    }

    /**
     * 根据UI更新参数值
     */
    public void update() {
        // Parameters with the same name share one stored component through nameHash, so duplicates
        // that the array builder skipped all receive that component's value.
        for (int i = 0; i < parameters.length; i++) {
            Parameter parameter = parameters[i];
            if (parameter != null) {
                Object object = nameHash.get(parameter.getName());
                // An Editor's value is copied into the parameter as it stands.
                if (object instanceof Editor) {
                    Editor editor = (Editor) object;
                    if (editor != null) {
                        parameter.setValue(editor.getValue());
                    }
                } else if (object instanceof JComponent) {
                    JComponent comp = (JComponent) object;
                    Object obj = null;
                    // A time chooser's value is stored as its string form, and a null value
                    // becomes an empty string.
                    if ((Object) comp instanceof FTimeChooser) {
                        Object tempObject = ((FTimeChooser) (Object) comp).getValue();
                        if (tempObject == null) {
                            obj = "";
                        } else {
                            obj = tempObject.toString();
                        }
                    } else if (comp instanceof JTextField) {
                        // A text field's text is stored after passing through StringEx.sNullTrim.
                        JTextField txt = (JTextField) comp;
                        obj = StringEx.sNullTrim(txt.getText());
                    } else {
                        // In this branch ParameterDisplayOP writes into the IParameter directly;
                        // obj stays null, so the setValue below is skipped and cannot overwrite
                        // what the op stored.
                        if (op != null) {
                            if (parameter instanceof IParameter) {
                                IParameter pb = (IParameter) parameter;
                                op.updateValueFromControl(comp, pb);
                            }
                        }
                    }
                    // A null obj also covers a stored null, or a component that no branch handles,
                    // leaving the parameter unchanged.
                    if (obj != null) {
                        parameter.setValue(obj);
                    }
                }
            }
        }
    }
}
