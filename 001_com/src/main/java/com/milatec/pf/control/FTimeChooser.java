/*
 * A date input control made of a masked text field with a small "..." button embedded at its right
 * edge, which opens a DateChooser popup. The refModel supplies the mask formatter and display
 * format, and converts text to a value (getValue) and a value to text (setValue). Both a chooser
 * pick and a failed check on focus loss end in timeSelect, which reads the old value, rewrites the
 * text, reads the new value and fires a value change. getEditor builds dateField, btnTime and
 * dateChooser lazily; setValue, getValue, setEditable, setEnabled, setTitle and setFormat(String)
 * dereference these fields, so they need getEditor to have run first.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.calendar.DateChooser;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.Format;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.DefaultFormatterFactory;

public class FTimeChooser extends AbstractRefDataField implements ITimeSelect {
    private static final long serialVersionUID = -6802952323157063095L;

    /**
     * Null until getEditor runs; getEditor also uses this null check to build the components only
     * once.
     */
    JFormattedTextField dateField; // 时间控件

    /**
     * Created in getEditor and placed inside dateField rather than beside it.
     */
    JButton btnTime; // 点击时出现时间控件

    /**
     * Replaced by setRefModel; the field already in use keeps whatever formatter it was given
     * earlier.
     */
    private DateRefModel refModel = new DateRefModel();

    DateChooser dateChooser = null;

    public static final String DEFAULT_TEXT = "..."; // 默认显示的文本

    /**
     * Set when dateField gains an ancestor and cleared on the next focusGained, so that this focus
     * gain does not select all the text.
     */
    private transient boolean controlAddToTable = false;

    public FTimeChooser() {
        refModel = new DateRefModel();
        allLayout();
    }

    public FTimeChooser(String title) {
        allLayout();
        super.setTitle(title);
    }

    /**
     * 获得格式
     *
     * @return Format
     */
    public Format getFormat() {
        return refModel.getFormat();
    }

    /**
     * 设置格式
     *
     * @param format Format
     */
    public void setFormat(Format format) {
        refModel.setFormat(format);
    }

    /**
     * Unlike setFormat(Format), this also installs a new formatter factory on dateField, so the
     * visible mask changes immediately; dateField must already exist.
     */
    public void setFormat(String formatStr) {
        refModel.setFormatStr(formatStr);
        DefaultFormatterFactory factory = new DefaultFormatterFactory(refModel
                .getMaskFormatter());
        this.dateField.setFormatterFactory(factory);
    }

    /**
     * 获得RefModel
     *
     * @return RefModel
     */
    public RefModel getRefModel() {
        return refModel;
    }

    /**
     * 设置RefModel
     *
     * @param model RefModel
     */
    public void setRefModel(RefModel model) {
        // A null model is ignored; any non-null model must be a DateRefModel or the cast throws
        // ClassCastException.
        if (model != null) {
            this.refModel = (DateRefModel) model;
        }
    }

    /**
     * 设置焦点
     */
    protected void setFocusNow() {
        btnTime.requestFocus();
    }

    /**
     * 获得输入控件
     *
     * @return JFormattedTextField
     */
    public JComponent getEditor() {
        if (this.dateField == null) {
            btnTime = new JButton(DEFAULT_TEXT);
            btnTime.setMargin(new Insets(0, 0, 0, 0));
            // A fixed 8-point bold font and a 20x20 preferred size keep the "..." text inside the
            // small embedded button.
            btnTime.setFont(new java.awt.Font("宋体", Font.BOLD, 8));
            btnTime.setPreferredSize(new Dimension(20, 20));
            // A non-focusable button takes no keyboard focus when clicked, so opening the chooser
            // does not set off the field's focusLost check.
            btnTime.setFocusable(false);

            dateChooser = new DateChooser(btnTime, this);

            // The chooser opens anchored to the button and receives the current value, cast to
            // String, as its starting point.
            btnTime.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // 选择时间
                    dateChooser.showChooser(btnTime, (String) getValue());
                }
            });
            btnTime.addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                    btnTime.setCursor(new Cursor(
                            java.awt.Cursor.HAND_CURSOR));
                }

                public void mouseExited(MouseEvent e) {
                    btnTime.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
                }

                public void mousePressed(MouseEvent e) {
                }

                public void mouseReleased(MouseEvent e) {
                }
            });

            dateField = new JFormattedTextField(refModel.getMaskFormatter()) {
                private static final long serialVersionUID = -3959101546973666193L;
            };

            // BorderLayout places the button at the east edge for the first layout pass; the
            // resize listener below then switches to manual placement.
            dateField.setLayout(new BorderLayout(0, 0));
            dateField.setMargin(new Insets(0, 0, 0, 0));
            dateField.add(btnTime, "East");
            dateField.repaint();
            dateField.revalidate();

            dateField.addKeyListener(new KeyAdapter() {
            });

            dateField.addComponentListener(new ComponentAdapter() {
                public void componentResized(
                        java.awt.event.ComponentEvent e) {
                    int w = e.getComponent().getWidth();
                    int h = e.getComponent().getHeight();
                    // The button sits 1 pixel inside the right, top and bottom edges; for a 120x22
                    // field the bounds become (101, 1, 18, 20).
                    btnTime.setBounds(w - 19, 1, 18, h - 2);

                    // With the layout removed, the bounds set above are not overwritten by a later
                    // layout pass.
                    dateField.setLayout(null);
                    dateField.repaint();
                    dateField.revalidate();
                }
            });

            dateField.addAncestorListener(new AncestorListener() {
                public void ancestorAdded(AncestorEvent event) {
                    // If the caret sits one place before the end of the text, the whole text is
                    // selected; focus is then requested and controlAddToTable is set, so the
                    // following focusGained leaves the selection unchanged.
                    if (dateField.getCaretPosition() == dateField
                            .getDocument().getLength() - 1) {
                        dateField.selectAll();
                    }
                    controlAddToTable = true;
                    dateField.requestFocus();
                }

                public void ancestorMoved(AncestorEvent event) {
                }

                public void ancestorRemoved(AncestorEvent event) {
                }
            });

            dateField.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    // With the caret at the end of the text, selecting all lets typing replace the
                    // old date, unless the field was just added to an ancestor.
                    if (dateField.getCaretPosition() == dateField
                            .getDocument().getLength()) {
                        if (!controlAddToTable)
                            dateField.selectAll();
                    }
                    controlAddToTable = false;
                }

                public void focusLost(FocusEvent e) {
                    // 失去焦点时检查日期数据合法性
                    if (!isValidDateYearMonDay()) {
                        // Invalid text is wiped and focus is pulled back. timeSelect(null) runs
                        // first, so listeners get the value read from the text before it goes.
                        timeSelect(null);
                        // After the text is cleared, the caret returns to the start and focus is
                        // requested back, so the user stays on the field until the date is
                        // corrected or emptied.
                        dateField.setText("");
                        dateField.setValue(null);
                        dateField.setCaretPosition(0);
                        dateField.requestFocus();
                    } else {
                        // 输入不完整时清空值
                        if (dateField.getText() != null) {
                            // An underscore is an unfilled mask position and a space is also
                            // treated as unfilled; either one makes the value null, and
                            // timeSelect(null) then fires the change.
                            if (dateField.getText().indexOf("_") != -1
                                    || dateField.getText().indexOf(" ") != -1) {
                                dateField.setValue(null);
                                timeSelect(null);
                            }
                        }
                        // Moving the caret to the end means the next focusGained finds it there
                        // and selects all.
                        dateField.setCaretPosition(dateField.getDocument()
                                .getLength());
                    }

                }
            });
        }
        return dateField;
    }

    /**
     * 设置值
     *
     * @param value 参照值
     */
    public void setValue(Object value) {
        if (value == null) {
            // Only the text changes; unlike timeSelect, no value change is fired.
            dateField.setText(null);
        } else {
            dateField.setText(refModel.getNameByValue(value));
        }
    }

    /**
     * 获得值
     *
     * @return 参照值
     */
    public Object getValue() {
        if (dateField.getText() == null) {
            return null;
        }
        try {
            // The model returns an array and only its first element is used; any exception while
            // parsing the text yields null.
            Object[] object = refModel.getValueByName(dateField.getText());
            return object[0];
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 日期验证
     *
     * @return boolean
     */
    public boolean isValidDateYearMonDay() {
        // The text is read at fixed positions: 0-3 for the year and 5-6 for the month; only a text
        // of exactly 11 characters also has positions 8-9 read as the day.
        String tempObject = dateField.getText();
        String yearfirst = tempObject.toString().substring(0, 1);
        String yearsecond = tempObject.toString().substring(1, 2);
        String yearthree = tempObject.toString().substring(2, 3);
        String yearfour = tempObject.toString().substring(3, 4);
        String monthfirst = tempObject.toString().substring(5, 6);
        String monthsecond = tempObject.toString().substring(6, 7);
        String dayfirst = "";
        String daysecond = "";
        if (tempObject.length() == 11) {
            dayfirst = tempObject.toString().substring(8, 9);
            daysecond = tempObject.toString().substring(9, 10);
        }
        // 含日的格式
        if (!(dayfirst.equals("") || daysecond.equals(""))) {
            int year = 0, month = 0, day = 0;
            // 当一个日期都不填写时
            if (yearfirst.equals("_") && yearsecond.equals("_")
                    && yearthree.equals("_") && yearfour.equals("_")
                    && monthfirst.equals("_") && monthsecond.equals("_")
                    && dayfirst.equals("_") && daysecond.equals("_")) {
                return true;
            }
            // 年份各位都已填写时
            if (!(yearfirst.equals("_") || yearsecond.equals("_")
                    || yearthree.equals("_") || yearfour.equals("_"))) {
                // Each group is converted only when none of its positions is an underscore;
                // otherwise it stays 0, which the range checks below reject.
                year = Integer.valueOf(yearfirst).intValue() * 1000
                        + Integer.valueOf(yearsecond).intValue() * 100
                        + Integer.valueOf(yearthree).intValue() * 10
                        + Integer.valueOf(yearfour).intValue();
            }
            // 月份各位都已填写时
            if (!(monthfirst.equals("_") || monthsecond.equals("_"))) {
                month = Integer.valueOf(monthfirst).intValue() * 10
                        + Integer.valueOf(monthsecond).intValue();
            }
            // 日各位都已填写时
            if (!(dayfirst.equals("_") || daysecond.equals("_"))) {
                day = Integer.valueOf(dayfirst).intValue() * 10
                        + Integer.valueOf(daysecond).intValue();
            }
            // A year that is unfilled or begins with 0 stays below 1000 and is rejected.
            if (year < 1000) {

                MessageBox msg = new MessageBox("年份录入不正确！", 2,
                        1);
                msg.setVisible(true);

                return false;
            } else {
                if (!(month != 0 && month <= 12)) {
                    MessageBox msg = new MessageBox("月份录入不正确！", 2,
                            1);
                    msg.setVisible(true);

                    return false;
                } else {
                    // February allows up to 29 days in a leap year and 28 otherwise; for example,
                    // 2024-02-29 passes, while 2023-02-29 fails with day 29 >= 29.
                    if (month == 2) {
                        if (isLeapYear(year)) {
                            if (day <= 0 || day >= 30) {
                                MessageBox msg = new MessageBox("2月没有" + day
                                        + "日！", 2, 1);
                                msg.setVisible(true);

                                return false;
                            } else {
                                return true;
                            }
                        } else {
                            if (day <= 0 || day >= 29) {
                                MessageBox msg = new MessageBox(year
                                        + "年2月没有" + day + "日！",
                                        2, 1);
                                msg.setVisible(true);

                                return false;
                            } else {
                                return ((day <= 0 || day >= 29) ? false : true);
                            }
                        }
                    } else if (month == 1 || month == 3 || month == 5
                            || month == 7 || month == 8 || month == 10
                            || month == 12) {
                        // Months with 31 days accept days 1 to 31; the day cannot be negative
                        // because it is built from two digits.
                        if (day == 0 || day > 31) {

                            MessageBox msg = new MessageBox("日数录入不正确！",
                                    2, 1);
                            msg.setVisible(true);

                            return false;
                        } else {
                            return true;
                        }
                    } else if (month == 4 || month == 6 || month == 9
                            || month == 11) {
                        // Months with 30 days accept days 1 to 30.
                        if (day == 0 || day > 30) {

                            MessageBox msg = new MessageBox("日数录入不正确！",
                                    2, 1);
                            msg.setVisible(true);

                            return false;
                        } else {
                            return true;
                        }
                    } else {

                        return false;
                    }

                }
            }

        }
        // 不含日的格式
        else if (dayfirst.equals("") && daysecond.equals("")) {
            // Format without a day: only the year and month are checked, using the same 1000 and
            // 1-12 limits.
            int year = 0, month = 0;
            // 当一个日期都不填写时
            if (yearfirst.equals("_") && yearsecond.equals("_")
                    && yearthree.equals("_") && yearfour.equals("_")
                    && monthfirst.equals("_") && monthsecond.equals("_")) {
                return true;
            }
            // 年份各位都已填写时
            if (!(yearfirst.equals("_") || yearsecond.equals("_")
                    || yearthree.equals("_") || yearfour.equals("_"))) {
                year = Integer.valueOf(yearfirst).intValue() * 1000
                        + Integer.valueOf(yearsecond).intValue() * 100
                        + Integer.valueOf(yearthree).intValue() * 10
                        + Integer.valueOf(yearfour).intValue();
            }
            // 月份各位都已填写时
            if (!(monthfirst.equals("_") || monthsecond.equals("_"))) {
                month = Integer.valueOf(monthfirst).intValue() * 10
                        + Integer.valueOf(monthsecond).intValue();
            }
            if (year < 1000) {

                MessageBox msg = new MessageBox("年必须是四位！",
                        2, 1);
                msg.setVisible(true);

                return false;
            } else {
                if (!(month != 0 && month <= 12)) {

                    MessageBox msg = new MessageBox("月必须在1到12之间！",
                            2, 1);
                    msg.setVisible(true);

                    return false;
                } else {
                    return true;
                }
            }
        }
        MessageBox msg = new MessageBox("日数不能为空！",
                2, 1);
        msg.setVisible(true);
        return false;
    }

    /**
     * 判断是否是闰年
     *
     * @param year int
     * @return boolean
     */
    private static boolean isLeapYear(int year) {
        // Gregorian rule: 1900 gives false (divisible by 100 but not by 400), and 2000 and 2024
        // give true.
        return year % 4 == 0 && (year % 400 == 0 || year % 100 != 0);
    }

    /**
     * 设置是否可编辑
     *
     * @param editable boolean
     */
    public void setEditable(boolean editable) {
        dateField.setEditable(editable);
    }

    /**
     * 是否可编辑
     *
     * @return boolean
     */
    public boolean isEditable() {
        return dateField.isEditable();
    }

    /**
     * @param enabled boolean
     */
    public void setEnabled(boolean enabled) {
        // Disabling the control also makes the field non-editable and disables the chooser button.
        dateField.setEditable(enabled);
        dateField.setEnabled(enabled);
        btnTime.setEnabled(enabled);
    }

    /**
     * 时间选择
     *
     * @param date 日期
     */
    public void timeSelect(Date date) {
        // The old value is read before the text changes so that the fired event carries both
        // states; the new value is parsed back from the text just written.
        Object oldValue = getValue();
        if (date != null) {
            // The date is rendered with the model's show format and written as text, and getValue
            // then parses it back.
            String temps = refModel.getShowFormat().format(date);
            dateField.setText(temps);
        } else {
            setValue(null);
        }
        Object newValue = getValue();

        fireValueChange(oldValue, newValue);
    }

    public void setTitle(String title) {
        super.setTitle(title);
        // The button's name follows the title, so the button can be found by the same name as the
        // control.
        btnTime.setName(super.getTitle());
    }

    /**
     * @return the dateChooser
     */
    public DateChooser getDateChooser() {
        return dateChooser;
    }

    /**
     * @return the btnTime
     */
    public JButton getBtnTime() {
        return btnTime;
    }

}
