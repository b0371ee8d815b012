/*
 * Builds a modal dialog where the user writes a date expression of the form [year]#[month]#[day],
 * either by typing or with token and preset buttons, and can preview what it evaluates to. Every
 * button shares one listener, buttonAction, which inserts the button's action command at the
 * caret. Preset buttons first clear the text and then trigger the preview. The preview runs
 * checkValid, passes the trimmed text to TimeServiceOp.operatorExpression, and writes the result
 * into the result label with each '#' shown as '-'. Callers seed and read the text through
 * setExpress and getExpress, and doOK runs the same checkValid rules.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.exception.ReportCheckValidException;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.op.CommonOpFactory;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.report.op.TimeServiceOp;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * 日期输入设置控件设置对话框
 */
public class DateExpressionInputDialog extends BaseDialog {
    /**
     * Prefix of the result label; each successful preview rebuilds the label text as this prefix
     * plus the evaluated value.
     */
    private static final String TXT_YXJG = "运行结果:";

    private static final long serialVersionUID = -2137390189962689208L;

    /**
     * Result label written only by displayAndExecuteExpress; when validation or evaluation fails
     * it keeps its previous text.
     */
    protected JLabel labelDetail;

    /**
     * Picks the owner from the window that contains parent: a Frame or Dialog ancestor is used as
     * it is, and anything else, including no ancestor, falls back to MessageBox's main frame. The
     * dialog is built, sized and centred in the constructor, but this method does not make it
     * visible.
     */
    public static DateExpressionInputDialog showWindow(Component parent) {
        Window owner = BuildPanelTools.getWindowAncestor(parent);
        if (owner instanceof Frame) {
            return new DateExpressionInputDialog((Frame) owner);
        } else if (owner instanceof Dialog) {
            return new DateExpressionInputDialog((Dialog) owner);
        } else {
            return new DateExpressionInputDialog(MessageBox.getMainFrame());
        }
    }

    /**
     * Calls initComponents explicitly after the base constructor, so textArea and labelDetail
     * exist once construction returns.
     */
    protected DateExpressionInputDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Same setup as the Dialog-owned constructor, for a Frame owner.
     */
    protected DateExpressionInputDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    /**
     * The explicit null initializer runs right after the superclass constructor returns, before
     * the constructor body's initComponents call assigns the real area.
     */
    protected JTextArea textArea = null;

    /**
     * 初始化控件
     */
    protected void initComponents() {
        // Runs the base dialog's own setup before this method adds its panels to the content pane.
        super.initComponents();
        JPanel defaultPane = (JPanel) this.getContentPane();

        JPanel contentPane = new JPanel(new BorderLayout());
        defaultPane.add(contentPane, BorderLayout.CENTER);

        // Eight rows by twenty columns with line wrapping, so a long expression wraps instead of
        // scrolling sideways.
        textArea = new JTextArea(8, 20);
        textArea.setLineWrap(true);
        JScrollPane scp = new JScrollPane(textArea);
        contentPane.add(scp, "Center");
        // The token and preset panel sits directly under the editor, inside the centre area.
        JPanel panelActionButton = createActionButton();
        contentPane.add(panelActionButton, "South");

        JPanel panel = new JPanel(new BorderLayout());
        // The bottom strip holds the base dialog's control buttons on the east, with the result
        // label and the preview button filling the rest.
        panel.add(this.createControlButtonPane(), "East");
        JPanel panelDetail = new JPanel(new BorderLayout());
        labelDetail = new JLabel(TXT_YXJG);
        JButton button = new JButton("预览");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                displayAndExecuteExpress();
            }

        });
        panelDetail.add(labelDetail, "Center");
        panelDetail.add(button, "East");
        panel.add(panelDetail, BorderLayout.CENTER);
        defaultPane.add(panel, "South");
        this.setModal(true);
        this.setTitle("定义日期默认值表达式");
        // pack() computes preferred sizes first; the fixed 490x300 size set next overrides the
        // packed size.
        this.pack();
        this.setSize(490, 300);

        GUICoreUtils.setWindowCenter(this.getOwner(), this);

    }

    /**
     * 演示并执行表达式
     */
    protected void displayAndExecuteExpress() {		
        String value = "";
        try {
            // Validation runs before evaluation, so text that fails the bracket and separator
            // rules never reaches TimeServiceOp; on failure focus returns to the editor.
            checkValid();
        } catch (Exception ex) {
            textArea.requestFocus();
            MessageBox.showMessageDialog(ex.getMessage(),this);
            return;
        }
        String txt = getExpress();
        try {
            // The expression is evaluated against the op supplied by CommonOpFactory; if it
            // throws, only the message is shown and the label stays unchanged.
            value = TimeServiceOp.operatorExpression(txt, CommonOpFactory
                    .getOP());

        } catch (Exception ex) {
            MessageBox.showMessageDialog(ex.getMessage(),this);
            return;
        }
        // The evaluated value uses '#' between its parts; for display each '#' becomes '-', so a
        // value a#b#c is shown as a-b-c.
        String newVal = StringEx.replace(value, "#", "-");
        labelDetail.setText(TXT_YXJG + newVal);

    }


    /**
     * 获取表达式
     */
    public String getExpress() {
        // The single read path for the expression: checkValid and the preview both get the text
        // through StringEx.sNullTrim here.
        return StringEx.sNullTrim(textArea.getText());

    }

    /**
     * 设置表达式
     */
    public void setExpress(String express) {
        textArea.setText(StringEx.sNullTrim(express));

    }

    /**
     * 年
     */
    protected JPanel createYearButtons() {
        // A three-row grid holding one button gives that button the same cell height as the
        // buttons in the three-row month column.
        JPanel panelYear = new JPanel();
        panelYear.setLayout(new GridLayout(3, 1));
        // isAddPrefix is true, so the inserted command is the name in brackets, e.g.
        // "[$currentYear]".
        panelYear.add(this.createButton("$currentYear", "当前年份", true));

        return panelYear;
    }

    /**
     * 月
     */
    protected JPanel createMonthButtons() {
        JPanel panelMonth = new JPanel();
        panelMonth.setLayout(new GridLayout(3, 1));
        panelMonth.add(this.createButton("$currentMonth", "当前月份", true));
        panelMonth.add(this.createButton("$lastMonth", "上一个月", true));
        panelMonth.add(this.createButton("$nextMonth", "下一个月", true));

        return panelMonth;
    }

    /**
     * 日
     */
    protected JPanel createDayButtons() {
        JPanel panelDay = new JPanel();
        panelDay.setLayout(new GridLayout(3, 1));
        panelDay.add(this.createButton("$currentDay", "当前日期", true));
        panelDay.add(this.createButton("$lastDayOfMonth", "当前月的最后一天", true));

        return panelDay;
    }


    /**
     * Wraps one token column in a bordered panel with a centred title label. When isShowBSF is
     * true, a "#" button is added on the east; its command is inserted without brackets. The year
     * and month columns pass true and the day column passes false, which yields the two separators
     * the expression needs.
     */
    protected JPanel createLayer(String text, JPanel actionButtons,
                                 boolean isShowBSF) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BuildPanelTools.BorderLine);
        JPanel panelCenter = new JPanel(new BorderLayout());
        panelCenter.add(this.createLable(text), "North");
        panelCenter.add(actionButtons, "Center");
        panel.add(panelCenter, "Center");

        if (isShowBSF) {
            JButton button = this.createButton("#", "#", false);
            panel.add(button, "East");
        }

        return panel;
    }

    /**
     * Assembles the area below the editor: a checkbox that shows or hides the year, month and day
     * token grid, followed by a titled row of four preset buttons that each insert a complete
     * expression.
     */
    private JPanel createActionButton() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        final JCheckBox box = new JCheckBox("自定义公式");
        final JPanel panelGJ = new JPanel(new BorderLayout());
        panelGJ.add(box, "North");

        final int rows = 1;
        final int cols = 3;
        final JPanel panelTitle = new JPanel();
        panelTitle.setLayout(new GridLayout(rows, cols));

        panelTitle.add(this.createLayer("年", createYearButtons(), true));
        panelTitle.add(this.createLayer("月", createMonthButtons(), true));
        panelTitle.add(this.createLayer("日", createDayButtons(), false));

        // The container is hidden while the token grid is added or removed and then shown again,
        // so it lays out again with or without the grid.
        box.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boolean select = box.isSelected();
                panelGJ.setVisible(false);
                if (select) {
                    panelGJ.add(panelTitle, "Center");
                } else {
                    panelGJ.remove(panelTitle);
                }
                panelGJ.setVisible(true);
            }

        });
        panel.add(panelGJ);

        // Preset buttons carry ISCLEAR=true, so clicking one replaces the whole text instead of
        // inserting at the caret.
        final boolean isClear = true;
        int gridRows = 1;
        int gridCols = 1;
        JPanel panelTmp = new JPanel(new GridLayout(gridRows, gridCols));
        panelTmp.setBorder(BuildPanelTools.createTitledBorder("日期公式"));

        panel.add(panelTmp);

        JPanel panelA = new JPanel(new GridLayout(1, 4));
        panelTmp.add(panelA);

        // createExampleTxt with isPrefix true gives "[$currentYear]#[$lastMonth]#[1]"; clicking
        // clears the editor, inserts it and previews it immediately.
        JButton button1 = this.createButton("上个月1日", "", false,
                createExampleTxt("$currentYear", "$lastMonth", "1", true),
                isClear);
        panelA.add(button1);

        JButton button2 = this.createButton("上个月月末", "", false,
                createExampleTxt("$currentYear", "$lastMonth",
                        "$lastDayOfMonth", true), isClear);
        panelA.add(button2);

        JButton endOfThisMonth = this.createButton("本月末", "", false,
                createExampleTxt("$currentYear", "$currentMonth",
                        "$lastDayOfMonth", true), isClear);

        panelA.add(endOfThisMonth);
        JButton currentDay = this.createButton("当天", "", false,
                createExampleTxt("$currentYear", "$currentMonth",
                        "$currentDay", true), isClear);

        //[$currentYear]#[$currentMonth]#[$currentDay]
        panelA.add(currentDay);

        return panel;
    }

    /**
     * Joins the three parts with '#'. With isPrefix each part is bracketed, giving [y]#[m]#[d],
     * which passes checkValid's counts. Without it the text is y#m#d, which has no brackets and
     * fails the '[' count. Every caller shown passes true.
     */
    private String createExampleTxt(String year, String month, String day,
                                    boolean isPrefix) {
        StringBuffer sb = new StringBuffer();
        if (isPrefix) {
            //[$currentYear]#[$currentMonth]#[$currentDay]
            sb.append("[").append(year).append("]");
            sb.append("#");
            sb.append("[").append(month).append("]");
            sb.append("#");
            sb.append("[").append(day).append("]");

        } else {
            sb.append(year).append("#").append(month).append("#").append(day);
        }
        return sb.toString();
    }

    /**
     * Builds the same year, month and day token buttons in another layout: a header row of three
     * labels over a row of three bordered three-row grids.
     */
    private JPanel createActionButton1() {
        final int rows = 1;
        final int cols = 3;
        final JPanel panelTitle = new JPanel();
        panelTitle.setLayout(new GridLayout(rows, cols));
        panelTitle.add(createLable("年"));
        panelTitle.add(createLable("月"));
        panelTitle.add(createLable("日"));
        final JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(rows, cols));
        final JPanel panelYear = new JPanel();
        panelYear.setBorder(BuildPanelTools.BorderLine);
        final JPanel panelMonth = new JPanel();
        panelMonth.setBorder(BuildPanelTools.BorderLine);
        final JPanel panelDay = new JPanel();
        panelDay.setBorder(BuildPanelTools.BorderLine);

        panel.add(panelYear);
        panel.add(panelMonth);
        panel.add(panelDay);
        panelYear.setLayout(new GridLayout(3, 1));
        panelYear.add(this.createButton("$currentYear", "当前年份", true));
        panelMonth.setLayout(new GridLayout(3, 1));
        panelMonth.add(this.createButton("$currentMonth", "当前月份", true));
        panelMonth.add(this.createButton("$lastMonth", "上一个月", true));
        panelMonth.add(this.createButton("$nextMonth", "下一个月", true));
        panelDay.setLayout(new GridLayout(3, 1));
        panelDay.add(this.createButton("$currentDay", "当前日期", true));
        panelDay.add(this.createButton("$lastDayOfMonth", "当前月的最后一天", true));

        final JPanel panelRet = new JPanel(new BorderLayout());
        panelRet.add(panelTitle, "North");
        panelRet.add(panel, "Center");

        return panelRet;
    }

    /**
     * Centred, bordered label used as a column header; its size is taken from the dialog's width
     * at the moment of the call.
     */
    private JLabel createLable(String name) {
        JLabel label = new JLabel(name);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setVerticalTextPosition(SwingConstants.CENTER);
        label.setVerticalAlignment(SwingConstants.CENTER);
        label.setBorder(BuildPanelTools.BorderLine);
        label.setSize(this.getWidth(), 20);
        return label;
    }

    /**
     * Shared listener for every button from createButton. It inserts the action command at the
     * caret. If the button's ISCLEAR property is true, it first empties the text and afterwards
     * runs the preview.
     */
    final ActionListener buttonAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            try {
                // The wait cursor is restored in the finally block on every exit, including the
                // early return for an empty command.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                String command = e.getActionCommand();
                // A null or empty command does nothing; the cursor is still reset by finally.
                if (command == null || command.length() <= 0) {
                    return;
                }

                boolean isClear = false;
                Object source = e.getSource();
                if (source instanceof JComponent) {
                    JComponent comp = (JComponent) source;
                    // ISCLEAR is stored by createButton; a missing or non-Boolean value counts as
                    // false, so the command is inserted without clearing.
                    Object value = comp.getClientProperty("ISCLEAR");
                    if (value instanceof Boolean) {
                        isClear = ((Boolean) value).booleanValue();
                    }

                }

                if (isClear) {
                    textArea.setText("");
                }
                Document doc = textArea.getDocument();
                if (doc != null) {

                    // Inserts at the current caret; after a clear the text is empty, so the preset
                    // lands at offset 0.
                    try {
                        //从当前编辑位置追加数据			
                        doc.insertString(textArea.getCaretPosition(), command,
                                null);

                    } catch (BadLocationException ex) {
                        // Converted to an unchecked exception so the outer catch reports it
                        // through MessageBox.showErrorMessge.
                        throw new IllegalArgumentException(ex.getMessage());
                    }

                }
                textArea.requestFocus();
                // Only clearing presets preview automatically, because they insert a complete
                // expression; a single token leaves partial text that checkValid would reject.
                if (isClear) {
                    displayAndExecuteExpress();
                }

            } catch (Exception ex) {
                MessageBox.showErrorMessge(ex,DateExpressionInputDialog.this);
                return;

            } finally {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

        }

    };

    /**
     * Convenience overload for buttons that insert at the caret without clearing.
     */
    private JButton createButton(String name, String tooltip, boolean isAddPrefix, String command) {
        boolean isClear = false;
        return this.createButton(name, tooltip, isAddPrefix, command, isClear);
    }

    /**
     * The action command is what buttonAction inserts: the command wrapped in brackets when
     * isAddPrefix is true, otherwise the command unchanged. The ISCLEAR flag is stored on the
     * button as a client property for the listener to read.
     */
    private JButton createButton(String name, String tooltip, boolean isAddPrefix, String command, boolean isClear) {
        JButton button = new JButton(name);
        button.setToolTipText(tooltip);
        if (isAddPrefix) {
            String txt = "[" + command + "]";
            button.setActionCommand(txt);

        } else {
            button.setActionCommand(command);
        }

        button.putClientProperty("ISCLEAR", new Boolean(isClear));
        button.addActionListener(this.buttonAction);

        return button;
    }

    /**
     * The button's label doubles as its command, e.g. "$lastMonth" inserts "[$lastMonth]" when
     * prefixed.
     */
    private JButton createButton(String name, String tooltip, boolean isAddPrefix) {
        return this.createButton(name, tooltip, isAddPrefix, name);
    }


    /**
     * Accepts text with exactly two '#', exactly three '[' and exactly three ']' that starts with
     * '[' and ends with ']'. Only these counts and the two ends are checked, not the order or the
     * content inside the brackets. For example, "[a]#[b]#[c]" passes, while "[a#b]#[c]" has two
     * '#' but only two '[' and is rejected.
     */
    public void checkValid() throws Exception {
        super.checkValid();
        String txt = this.getExpress();
        if (StringEx.isEmpty(txt)) {
            throw new ReportCheckValidException("请输入日期表达式");
        }
        // 检查分割标识符是否正确
        int charSize = getCharSize(txt, '#');
        if (charSize != 2) {
            throw new ReportCheckValidException(
                    "对不起,日期表达式请遵循以下的方式定义:\n"
                            + "[年]#[月]#[日]\n"
                            + "表达式需要用\"#\"来进行分割\"年月日\"");
        }
        charSize = getCharSize(txt, '[');
        if (charSize != 3) {
            throw new ReportCheckValidException("对不起,'['标识符过多,\n"
                    + "日期表达式请遵循以下的方式定义:\n" + "[年]#[月]#[日]\n"
                    + "表达式需要用\"[]\"来进行分割\"年月日\"");
        }
        charSize = getCharSize(txt, ']');
        if (charSize != 3) {
            throw new ReportCheckValidException("对不起,']'标识符过多,\n"
                    + "日期表达式请遵循以下的方式定义:\n" + "[年]#[月]#[日]\n"
                    + "表达式需要用\"[]\"来进行分割\"年月日\"");
        }
        if (!txt.startsWith("[")) {
            throw new ReportCheckValidException("对不起,表达式不符合要求,应该"
                    + "用'['标识符作为前缀,\n" + "日期表达式请遵循以下的方式定义:\n"
                    + "[年]#[月]#[日]\n" + "表达式需要用\"[]\"来进行分割\"年月日\"");
        }

        if (!txt.endsWith("]")) {
            throw new ReportCheckValidException("对不起,表达式不符合要求,应该"
                    + "用']'标识符作为后缀,\n" + "日期表达式请遵循以下的方式定义:\n"
                    + "[年]#[月]#[日]\n" + "表达式需要用\"[]\"来进行分割\"年月日\"");
        }

    }

    /**
     * 查询字符的个数
     */

    private int getCharSize(String baseTxt, char prefix) {
        // A null text counts as zero occurrences.
        if (baseTxt == null)
            return 0;
        int count = 0;
        int length = baseTxt.length();
        for (int i = 0; i < length; i++) {
            char ch = baseTxt.charAt(i);
            if (prefix == ch) {
                count++;
            }
        }
        return count;
    }

    /**
     * Runs the base dialog's OK handling first, then validates; a failed check puts focus back in
     * the editor and shows the message.
     */
    protected void doOK() {
        super.doOK();

        try {
            checkValid();
        } catch (Exception ex) {
            textArea.requestFocus();
            MessageBox.showMessageDialog(ex.getMessage(),this);
            return;
        }

    }

}
