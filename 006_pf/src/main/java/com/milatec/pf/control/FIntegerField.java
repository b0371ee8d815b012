/*
 * Provides an integer entry control: a text field that refuses edits that do not form an integer
 * within a configurable range, and that reformats its text through a NumberRefModel after each key
 * release. The editor built in getEditor is shared by the focus, alignment, editability and value
 * methods, which expect it to exist. Typed text becomes BigDecimal through toValue for change
 * events and formatting, while getValue turns the formatted text back into an Integer.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.control.text.ReasonableModel;
import com.milatec.pf.control.text.TextFieldChangeEvent;
import com.milatec.pf.control.text.TextFieldChangeListener;
import com.milatec.pf.control.text.ValueChangeProxyTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JComponent;

public class FIntegerField extends AbstractRefDataField {
	private static final long serialVersionUID = 1185652682060222964L;
	ValueChangeProxyTextField decimalField;

    //定义最大值和最小值
    private long minValue = -2147483648;
    /**
     * Together with minValue this bounds what the editor accepts while typing; the defaults equal
     * the int range, and setValue does not check either bound.
     */
    private long maxValue = 2147483647;

    //定义一个NumberRefModel
    NumberRefModel refModel = new NumberRefModel(FormatManager.
                                                 getIntegerNumberFormat());

    public FIntegerField() {
        allLayout();
    }

    public FIntegerField(String sTitle) {
        super.setTitle(sTitle);
        allLayout();
    }

    /**
     * 获得格化方式
     * @return Format
     */
    public Format getFormat() {
        return refModel.getFormat();
    }

    /**
     * 设置格化方式
     * @param format Format
     */
    public void setFormat(Format format) {
        refModel.setFormat(format);
    }

    /**
     * 获得最大值
     * @return long
     */
    public long getMaxValue() {
        return maxValue;
    }

    /**
     * 设置最大值
     * @param maxValue long
     */
    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * 获得最小值
     * @return long
     */
    public long getMinValue() {
        return minValue;
    }

    /**
     * 设置最小值
     * @param minValue long
     */
    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    protected void setFocusNow() {
        decimalField.requestFocus();
    }

    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    public static final String CENTER = "center";

    /**
     * 设置对齐方式
     * @param alignment String
     * LEFT 左对齐，RIGHT 右对齐，CENTER 居中
     */
    public void setAlignment(String alignment) {
        // Null or unrecognised names leave the alignment unchanged, and matching ignores case.
        if (alignment == null) {
            return;
        }
        if (alignment.equalsIgnoreCase(LEFT)) {
            decimalField.setHorizontalAlignment(decimalField.LEFT);
        }
        if (alignment.equalsIgnoreCase(RIGHT)) {
            decimalField.setHorizontalAlignment(decimalField.RIGHT);
        }
        if (alignment.equalsIgnoreCase(CENTER)) {
            decimalField.setHorizontalAlignment(decimalField.CENTER);
        }
    }

    /**
     * 获得编辑器
     * @return JComponent
     */
    public JComponent getEditor() {
        // The editor is built once, and only this first build installs the validator and the
        // change and key listeners.
        if (decimalField == null) {
            decimalField = new ValueChangeProxyTextField(new
                    ReasonableModel() {
                //重载isReasonableModelValue方法
                public boolean isReasonableModelValue(String s) {
                    // A lone minus sign is accepted so that the user can start typing a negative
                    // number.
                    if (s.length() == 1 && s.equals("-")) {
                        return true;
                    }
                    // Only an optional leading minus followed by digits and commas can pass;
                    // anything else, including empty text or a decimal point, is rejected.
                    if (s.matches("[-]?[\\d,]+")) {
                        boolean rtn = false;
                        long tempValue = 0;

                        try {
                            tempValue = Long.parseLong(s);
                            rtn = true;
                        }
                        //为了程序严谨，尝试应用使用format的版本加载一次
                        //由于format里面不可以确定是否使用了精度，这里使用整数类型的数据，认为不使用精度
                        catch (NumberFormatException nfe) {
                            // Long.parseLong rejects grouping commas, so "1,234" lands here and is
                            // parsed again with the field's format, giving 1234 if the format
                            // accepts it; a parse failure leaves rtn false.
                            Format format = getFormat();
                            if (s.indexOf(".") < 0 && format != null) {
                                try {
                                    tempValue = ( (Number) format.parseObject(
                                            s)).longValue();
                                    rtn = true;
                                } catch (ParseException e) {
                                }
                            }
                        }
                        //判断值区间
                        if (rtn && tempValue >= minValue && tempValue <= maxValue) {
                            // The parsed value must also lie within minValue and maxValue
                            // inclusive; with the defaults, 2147483648 is rejected.
                            return true;
                        }
                    }
                    return false;
                }
            });

            decimalField.setHorizontalAlignment(decimalField.RIGHT);

            decimalField.addTextFieldChangeListener(new TextFieldChangeListener() {
                public void textFieldChanged(TextFieldChangeEvent vce) {
                    // Listeners get BigDecimal values from toValue, or null when the text is not a
                    // plain number, such as "-" or "1,234".
                    fireValueChange(toValue(vce.getOldValue()),
                                    toValue(vce.getNewValue()));
                }
            });

        //添加额外响应的键盘事件来强行进行转换格式操作，而不总是转换格化
        decimalField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == e.VK_ENTER) {
                    // Enter moves focus to the next component, except when the field edits a table
                    // cell; in that case the column's parent is cast to FTable and its editing is
                    // stopped.
                    if (!(getParentControl() instanceof FBaseTableColumn)) {
                        decimalField.transferFocus();
                    } else {
                        ( (FTable) getParentControl().getParentControl()).
                                stopEditing();
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == e.VK_ENTER || e.getKeyCode() == e.VK_TAB) {
                    // Enter and Tab are skipped so that the text is not reformatted after focus
                    // has moved on or editing has ended.
                    return;
                }
                //获取剩余的位置
                int pos = decimalField.getDocument().getLength() -
                          decimalField.getCaretPosition();
                // pos counts the characters right of the caret, so the caret keeps its distance
                // from the end: with "1234" and the caret before the 4, pos is 1, and if the text
                // becomes "1,234" the caret goes to 4, still before the 4.
                String sNew = decimalField.getText().trim();
                // Commas are removed because toValue returns null for any text that contains them.
                sNew = sNew.replaceAll(",", "");
                decimalField.setText(refModel.getNameByValue(toValue(sNew)));
                //设置光标的位置
                if (decimalField.getDocument().getLength() < pos) {
                    pos = decimalField.getDocument().getLength();
                }
                decimalField.setCaretPosition(decimalField.getDocument().
                                              getLength() - pos);
            }
        });
        }
        return decimalField;
    }

    /**
     * Parses the text as a BigDecimal and returns null for anything BigDecimal rejects, such as
     * "", "-" or "1,234".
     */
    protected Object toValue(String s) {
        BigDecimal i = null;
        try {
            i = new BigDecimal(s);
        } catch (NumberFormatException nfe) {
        }
        return i;
    }

    public void setEditable(boolean editable) {
        decimalField.setEditable(editable);

    }

    public boolean isEditable() {
        return decimalField.isEditable();

    }

    public RefModel getRefModel() {
        return refModel;
    }

    public void setRefModel(RefModel model) {
        // The model must be a NumberRefModel; any other RefModel makes this cast throw
        // ClassCastException.
        refModel = (NumberRefModel) model;
    }

    public void setValue(Object value) {
        // Null clears the text; any other value is parsed from its string form by toValue and then
        // rendered by the model.
        if (value == null) {
            decimalField.setText(null);
        } else {
            decimalField.setText(refModel.getNameByValue(toValue(value.toString())));
        }
    }

    public Object getValue() {
        if (decimalField.getText() == null ||
            decimalField.getText().toString().equalsIgnoreCase("")) {
            return null;
        }
        try {
            // The model turns the trimmed text back into values; the first value must print as an
            // integer within int range, and any failure along the way, including a missing value,
            // yields 0.
            Object[] sValue = refModel.getValueByName(decimalField.getText().
                    trim());
            return new Integer(sValue[0].toString());
        } catch (Exception e) {
            return new Integer(0);
        }
    }
}
