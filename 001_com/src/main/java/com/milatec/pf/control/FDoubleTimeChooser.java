/*
 * Edits a start and end date range as two masked text fields, each with a small "..." button drawn
 * inside its right edge that opens its own DateChooser. Dates come in through the setValue
 * overloads, which use refModel to format them into the fields. They go out through getValue,
 * which parses both fields into the shared dto and puts 0001-01-01 or 9999-12-31 in place of a
 * side that yields no value. The isFirst flag, set by whichever button was pressed last, tells
 * timeSelect which field a picked date fills and decides which focusLost handler checks that start
 * is not after end. The fields and buttons exist only after getEditor has run once.
 */
package com.milatec.pf.control;

import com.milatec.pf.control.calendar.DateChooser;
import com.milatec.pf.control.calendar.DateDocument;
import com.milatec.pf.control.dto.FDoubleTimeDTO;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * <p>
 * Title:双时间选择控件
 * </p>
 * <p>
 * Description:双时间选择控件时间
 * </p>
 */
public class FDoubleTimeChooser extends AbstractRefDataField implements
		ITimeSelect {
	private static final long serialVersionUID = -2304637514238922498L;
	JTextField dateField;
	JTextField endDateField;
	private JPanel datePanel;
	private JLabel midLabel = new JLabel();
	private JPanel secondDatePanel;
	/**
	 * True after the start button was pressed and false after the end button; it starts false and
	 * only those two button handlers change it.
	 */
	boolean isFirst;
	/**
	 * Shared result object; getValue overwrites both dates on every call, so each handler calls
	 * getValue before reading it.
	 */
	FDoubleTimeDTO dto = new FDoubleTimeDTO(); // 返回值封装DTO

	JButton btnTime; // 开始时间下拉按钮
	JButton endBtnTime; // 结束时间下拉按钮
	/**
	 * Converts between field text and dates; each conversion first sets format on it, so setFormat
	 * takes effect on the next conversion.
	 */
	private DateRefModel refModel = new DateRefModel();

	private Format format = FormatManager.getDateFormat();

	/**
	 * 默认public DateChooser (JComponent c, ITimeSelect timeSelect) 默认控件
	 */
	DateChooser dateChooser = null;
	DateChooser endDateChooser = null;

	public static final String DEFAULT_TEXT = "...";
	/**
	 * Text of the label between the two fields; a change reaches the label only on the next
	 * getEditor call.
	 */
	private String midText = " 至 ";
	/**
	 * Set by ancestorAdded so that the focusGained that follows skips its own selectAll, then
	 * cleared by that focusGained; both fields share it.
	 */
	private transient boolean controlAddToTable = false;

	public FDoubleTimeChooser() {
		allLayout();
	}

	public FDoubleTimeChooser(String title) {
		allLayout();
		// Calls the superclass setTitle directly, so the buttons are not given the _begin and _end
		// names here.
		super.setTitle(title);
	}

	public String getMidText() {
		return this.midText;
	}

	public void setMidText(String midText) {
		this.midText = midText;
	}

	public Format getFormat() {
		return this.format;
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	public RefModel getRefModel() {
		return this.refModel;
	}

	public void setRefModel(RefModel model) {
		// Accepts only a DateRefModel; any other RefModel fails the cast with ClassCastException.
		this.refModel = ((DateRefModel) model);
	}

	protected void setFocusNow() {
		btnTime.requestFocus();
	}

	public JComponent getEditor() {
		// Fields and panels are built only once; later calls reuse them but install fresh layouts
		// and add the same components again, which Swing moves rather than duplicates.
		if (datePanel == null) {
			// 初始化双日期选择框
			datePanel = new JPanel();
			secondDatePanel = new JPanel();
			initStartDateField();
			initEndDateField();
		}
		this.midLabel.setText(this.midText);

		DataFieldLayout dfLayout = new DataFieldLayout();
		DataFieldLayout dfLayout2 = new DataFieldLayout();
		dfLayout.setDivider(0.45F);
		dfLayout2.setTitleAdapter(true);
		secondDatePanel.setLayout(dfLayout2);
		datePanel.setLayout(dfLayout);
		secondDatePanel.add("first", midLabel);
		secondDatePanel.add("second", endDateField);
		datePanel.add("first", dateField);
		datePanel.add("second", secondDatePanel);
		return datePanel;
	}

	/**
	 * 开始时间初始化
	 */
	private void initStartDateField() {
		// This plain field is replaced below by a subclass instance; only that later instance is
		// wired up and kept.
		dateField = new JTextField();
		this.btnTime = new JButton("...");
		this.btnTime.setMargin(new Insets(0, 0, 0, 0));
		this.btnTime.setFont(new Font("宋体", Font.BOLD, 8));
		this.btnTime.setPreferredSize(new Dimension(20, 20));
		// Not focusable, so a click leaves focus with the text field, and the action handler then
		// moves focus to dateField itself.
		this.btnTime.setFocusable(false);
		// The chooser gets this control as its ITimeSelect, whose timeSelect writes a given date
		// into a field.
		this.dateChooser = new DateChooser(this.btnTime, this);
		this.btnTime.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FDoubleTimeChooser.this.dateField.requestFocus();
				// Marks the start side as active, so timeSelect writes the picked date into
				// dateField and the start focusLost check applies.
				FDoubleTimeChooser.this.isFirst = true;
				Format f = new SimpleDateFormat("yyyy-MM-dd");
				// Only refreshes dto from the field text; the return value is not used.
				FDoubleTimeChooser.this.getValue();
				String startDate = "";
				Date date = FDoubleTimeChooser.this.dto.getStartDate();
				// The 0001-01-01 that getValue stores for a start with no value is not offered as
				// a preset; the chooser gets an empty string instead.
				if ((null != date)
						&& (!"0001-01-01".equals(f.format(date)))) {
					startDate = f.format(FDoubleTimeChooser.this.dto
							.getStartDate());
				}
				FDoubleTimeChooser.this.dateChooser.showChooser(
						FDoubleTimeChooser.this.btnTime, startDate);
			}
		});
		this.btnTime.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
				FDoubleTimeChooser.this.btnTime.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				FDoubleTimeChooser.this.btnTime.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});
		this.dateField = new JTextField() {
			private static final long serialVersionUID = 8448070553018513775L;

			// A look-and-feel update resets the border, so the red line border is applied again
			// after super.updateUI.
			public void updateUI() {
				if (this != null) {
					super.updateUI();
					setBorder(BorderFactory.createLineBorder(Color.RED));
				}
			}

			public void setText(String t) {
				super.setText(t);
			}

			public void paintComponents(Graphics g) {
				super.paintComponents(g);
			}
		};
		this.dateField.setSize(50, 50);
		// DateDocument governs what text the field holds; setValue and timeSelect write through
		// its insertString with isSetValue switched on around the call.
		this.dateField.setDocument(new DateDocument(this.dateField));
		// BorderLayout places the button on the east edge only until the first resize, when the
		// handler below switches to manual bounds.
		this.dateField.setLayout(new BorderLayout(0, 0));
		this.dateField.setMargin(new Insets(0, 0, 0, 0));
		this.dateField.add(this.btnTime, "East");
		this.dateField.repaint();
		this.dateField.revalidate();

		this.dateField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent lKeyEvent) {
				// Enter moves focus to the window, which fires focusLost and so runs the
				// validation below.
				if (lKeyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
					FDoubleTimeChooser.this.dateField.getTopLevelAncestor()
							.requestFocus();
				}
			}
		});
		this.dateField.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				int w = e.getComponent().getWidth();
				int h = e.getComponent().getHeight();
				// The button fills the rightmost 18 pixels inside a 1-pixel inset: a 120x22 field
				// puts it at x 102, y 1, size 18x20.
				FDoubleTimeChooser.this.btnTime
						.setBounds(w - 18, 1, 18, h - 2);
				// Without a layout manager, BorderLayout cannot override these manual bounds on
				// the next layout pass.
				FDoubleTimeChooser.this.dateField.setLayout(null);
			}
		});
		this.dateField.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				int p = FDoubleTimeChooser.this.dateField.getCaretPosition();
				int len = FDoubleTimeChooser.this.dateField.getDocument()
						.getLength();
				// Selects the text only when the caret is at the end, then sets controlAddToTable
				// so the focusGained fired by the request below does not select it again.
				if (p == len) {
					FDoubleTimeChooser.this.dateField.selectAll();
				}
				FDoubleTimeChooser.this.controlAddToTable = true;
				FDoubleTimeChooser.this.dateField.requestFocus();
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
			}
		});
		this.dateField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				int p = FDoubleTimeChooser.this.dateField.getCaretPosition();
				int len = FDoubleTimeChooser.this.dateField.getDocument()
						.getLength();
				// On ordinary focus, selects all only when the caret sits at the end, and never
				// right after ancestorAdded.
				if ((p == len) && (!FDoubleTimeChooser.this.controlAddToTable)) {
					FDoubleTimeChooser.this.dateField.selectAll();
				}
				FDoubleTimeChooser.this.controlAddToTable = false;
			}

			public void focusLost(FocusEvent e) {
				// Valid text or the empty mask moves the caret to the end; invalid text has
				// already been cleared, with a message, by checkIsValid.
				if (FDoubleTimeChooser.this
						.checkIsValid(FDoubleTimeChooser.this.dateField)) {
					FDoubleTimeChooser.this.dateField
							.setCaretPosition(FDoubleTimeChooser.this.dateField
									.getDocument().getLength());
				}
				FDoubleTimeChooser.this.getValue();
				Object startDate = FDoubleTimeChooser.this.dto.getStartDate();
				Object endDate = FDoubleTimeChooser.this.dto.getEndDate();
				// Runs only while isFirst is true; getValue sets both dates whenever it returns
				// the dto, so a mask-only end becomes 9999-12-31 and does not reject the start.
				if ((endDate != null) && (startDate != null)
						&& (((Date) startDate).compareTo((Date) endDate) > 0)
						&& (FDoubleTimeChooser.this.isFirst)) {
					MessageBox msg = new MessageBox("开始时间大于结束时间！请重新输入",
							2, 1);
					msg.setVisible(true);
					// The cleared start makes the next getValue return null and empty dto.
					FDoubleTimeChooser.this.dateField.setText("");
					FDoubleTimeChooser.this.dateField.setCaretPosition(0);
					FDoubleTimeChooser.this.dateField.requestFocus();
				}
			}
		});
	}

	/**
	 * 结束时间初始化
	 */
	private void initEndDateField() {
		endDateField = new JTextField();
		this.endBtnTime = new JButton("...");
		this.endBtnTime.setMargin(new Insets(0, 0, 0, 0));
		this.endBtnTime.setFont(new Font("宋体", Font.BOLD, 8));
		this.endBtnTime.setPreferredSize(new Dimension(20, 20));
		this.endBtnTime.setFocusable(false);
		this.endDateChooser = new DateChooser(this.endBtnTime, this);
		this.endBtnTime.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				FDoubleTimeChooser.this.endDateField.requestFocus();
				// Marks the end side as active, the mirror of the start handler, with 9999-12-31
				// as the sentinel that is not offered as a preset.
				FDoubleTimeChooser.this.isFirst = false;
				Format f = new SimpleDateFormat("yyyy-MM-dd");
				FDoubleTimeChooser.this.getValue();
				String endDate = "";
				Date date = FDoubleTimeChooser.this.dto.getEndDate();
				if ((null != date)
						&& (!"9999-12-31".equals(f.format(date)))) {
					endDate = f.format(FDoubleTimeChooser.this.dto
							.getEndDate());
				}
				FDoubleTimeChooser.this.endDateChooser.showChooser(
						FDoubleTimeChooser.this.endBtnTime, endDate);
			}
		});

		this.endBtnTime.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
			}

			public void mouseEntered(MouseEvent e) {
				FDoubleTimeChooser.this.endBtnTime.setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				FDoubleTimeChooser.this.endBtnTime.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});
		// Same red-border subclass as the start field, without the paintComponents override.
		this.endDateField = new JTextField() {
			private static final long serialVersionUID = 9069207827863789733L;

			public void updateUI() {
				if (this != null) {
					super.updateUI();
					setBorder(BorderFactory.createLineBorder(Color.RED));
				}
			}

			public void setText(String t) {
				super.setText(t);
			}
		};
		this.endDateField.setDocument(new DateDocument(this.endDateField));
		this.endDateField.setLayout(new BorderLayout(0, 0));
		this.endDateField.add(this.endBtnTime, "East");

		this.endDateField.setMargin(new Insets(0, 0, 0, 0));
		this.endDateField.repaint();
		this.endDateField.revalidate();
		this.endDateField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent lKeyEvent) {
				if (lKeyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
					FDoubleTimeChooser.this.endDateField.getTopLevelAncestor()
							.requestFocus();
				}
			}
		});
		this.endDateField.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				int w = e.getComponent().getWidth();
				int h = e.getComponent().getHeight();
				// Same right-edge placement as the start button, after which the field drops its
				// layout manager.
				FDoubleTimeChooser.this.endBtnTime.setBounds(w - 18, 1, 18,
						h - 2);
				FDoubleTimeChooser.this.endDateField.setLayout(null);
			}
		});
		this.endDateField.addAncestorListener(new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				int p = FDoubleTimeChooser.this.endDateField.getCaretPosition();
				int len = FDoubleTimeChooser.this.endDateField.getDocument()
						.getLength();
				if (p == len) {
					FDoubleTimeChooser.this.endDateField.selectAll();
				}
				// Shares controlAddToTable with the start field, so whichever field is added last
				// sets it for the next focusGained of either field.
				FDoubleTimeChooser.this.controlAddToTable = true;
				FDoubleTimeChooser.this.endDateField.requestFocus();
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorRemoved(AncestorEvent event) {
			}
		});
		this.endDateField.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				int p = FDoubleTimeChooser.this.endDateField.getCaretPosition();
				int len = FDoubleTimeChooser.this.endDateField.getDocument()
						.getLength();
				if ((p == len) && (!FDoubleTimeChooser.this.controlAddToTable)) {
					FDoubleTimeChooser.this.endDateField.selectAll();
				}
				FDoubleTimeChooser.this.controlAddToTable = false;
			}

			public void focusLost(FocusEvent e) {
				if (FDoubleTimeChooser.this
						.checkIsValid(FDoubleTimeChooser.this.endDateField)) {
					FDoubleTimeChooser.this.endDateField
							.setCaretPosition(FDoubleTimeChooser.this.endDateField
									.getDocument().getLength());
				}
				FDoubleTimeChooser.this.getValue();
				Object startDate = FDoubleTimeChooser.this.dto.getStartDate();
				Object endDate = FDoubleTimeChooser.this.dto.getEndDate();
				// Runs only while isFirst is false, so after the end button was pressed, an end
				// earlier than the start clears the end field.
				if ((endDate != null) && (startDate != null)
						&& (((Date) startDate).compareTo((Date) endDate) > 0)
						&& (!FDoubleTimeChooser.this.isFirst)) {
					MessageBox msg = new MessageBox("结束时间小于开始时间！请重新输入",
							2, 1);
					msg.setVisible(true);
					FDoubleTimeChooser.this.endDateField.setText("");
					FDoubleTimeChooser.this.endDateField.setCaretPosition(0);
					FDoubleTimeChooser.this.endDateField.requestFocus();
				}
			}
		});
	}

	/**
	 * 时间格式校验
	 * 
	 * @param textField
	 * @return boolean
	 */
	private boolean checkIsValid(JTextField textField) {
		// The exact empty mask (four blanks for the year, two each for month and day) counts as no
		// input and passes; any other text must pass isValidDateYearMonDay, or it is cleared with
		// a message and false is returned.
		if ((!"    年  月  日".equals(textField.getText().toString()))
				&& (!isValidDateYearMonDay(textField))) {
			MessageBox msg = new MessageBox("时间格式出错！请重新输入", 2, 1);
			msg.setVisible(true);
			textField.setText("");
			textField.setCaretPosition(0);
			textField.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 赋值
	 * 
	 * @param value
	 */
	public void setValue(XMLData value) {
		// A null value clears both fields by inserting null text into each DateDocument, with
		// isSetValue true only around that insert.
		if (value == null) {
			try {
				((DateDocument) this.dateField.getDocument()).isSetValue(true);
				((DateDocument) this.dateField.getDocument()).insertString(0,
						null, null);
				((DateDocument) this.dateField.getDocument()).isSetValue(false);

				((DateDocument) this.endDateField.getDocument()).isSetValue(true);
				((DateDocument) this.endDateField.getDocument()).insertString(
						0, null, null);
				((DateDocument) this.endDateField.getDocument())
						.isSetValue(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			// The startTime and endTime entries of the XMLData are turned into display text by
			// refModel with the current format.
			this.refModel.setFormat(this.format);
			this.dateField.setText(this.refModel.getNameByValue(value
					.get("startTime")));
			this.endDateField.setText(this.refModel.getNameByValue(value
					.get("endTime")));
		}
	}

	/**
	 * 赋值
	 * 
	 * @param value
	 */
	public void setValue(FDoubleTimeDTO value) {
		if (value == null) {
			try {
				((DateDocument) this.dateField.getDocument()).isSetValue(true);
				((DateDocument) this.dateField.getDocument()).insertString(0,
						null, null);
				((DateDocument) this.dateField.getDocument()).isSetValue(false);

				((DateDocument) this.endDateField.getDocument()).isSetValue(true);
				((DateDocument) this.endDateField.getDocument()).insertString(
						0, null, null);
				((DateDocument) this.endDateField.getDocument())
						.isSetValue(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			this.refModel.setFormat(this.format);
			// Each side is written only when its date is set, so a DTO with one null date leaves
			// that field's old text in place.
			if (value.getStartDate() != null) {
				this.dateField.setText(this.refModel.getNameByValue(value
						.getStartDate()));
			}
			if (value.getEndDate() != null) {
				this.endDateField.setText(this.refModel.getNameByValue(value
						.getEndDate()));
			}
		}
	}

	/**
	 * 赋值
	 * 
	 * @param startDate
	 * @param endDate
	 */
	public void setValue(Date startDate, Date endDate) {
		// If either date is null, both fields are cleared, not only the missing one.
		if ((startDate == null) || (endDate == null)) {
			try {
				((DateDocument) this.dateField.getDocument()).isSetValue(true);
				((DateDocument) this.dateField.getDocument()).insertString(0,
						null, null);
				((DateDocument) this.dateField.getDocument()).isSetValue(false);

				((DateDocument) this.endDateField.getDocument()).isSetValue(true);
				((DateDocument) this.endDateField.getDocument()).insertString(
						0, null, null);
				((DateDocument) this.endDateField.getDocument())
						.isSetValue(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			this.refModel.setFormat(this.format);
			this.dateField.setText(this.refModel.getNameByValue(startDate));
			this.endDateField.setText(this.refModel.getNameByValue(endDate));
		}
	}

	/**
	 * 取值
	 * 
	 * @return object
	 */
	public Object getValue() {
		// Returns null and empties dto when the start text is null or empty, or when the start is
		// the empty mask and the end is null, empty or the mask too; a start mask with a filled
		// end goes on to parsing.
		if ((this.dateField.getText() == null)
				|| (this.dateField.getText().length() < 1)
				|| ((this.dateField.getText().equals("    年  月  日"))
						&& ((this.endDateField.getText() == null)
						|| (this.endDateField.getText().length() < 1) || (this.endDateField
						.getText().equals("    年  月  日"))))) {

			this.dto.setStartDate(null);
			this.dto.setEndDate(null);
			return null;
		}
		try {
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			this.refModel.setFormat(this.format);
			// getValueByName returns an array whose first element, when not null, is parsed as
			// yyyy-MM-dd text.
			Object[] object = this.refModel.getValueByName(this.dateField
					.getText());
			if (object[0] != null) {
				this.dto.setStartDate(dateFormat.parse((String) object[0]));
			} else {
				// A start with no value becomes 0001-01-01 and an end with no value 9999-12-31, so
				// the order checks do not reject a range with an open side.
				this.dto.setStartDate(dateFormat.parse("0001-01-01"));
			}
			object = this.refModel.getValueByName(this.endDateField.getText());
			if (object[0] != null) {
				this.dto.setEndDate(dateFormat.parse((String) object[0]));
			} else {
				this.dto.setEndDate(dateFormat.parse("9999-12-31"));
			}
			return this.dto;
		} catch (Exception ex) {
			ex.printStackTrace();
			this.dto.setStartDate(null);
			this.dto.setEndDate(null);
		}
		// Any parse failure ends here with null, and both dates in dto are cleared.
		return null;
	}

	/**
	 * 设定文本是否可以编辑
	 */
	public void setEditable(boolean editable) {
		this.dateField.setEditable(editable);
		this.endDateField.setEditable(editable);
	}

	/**
	 * Reports the start field only; setEditable keeps both fields in step.
	 */
	public boolean isEditable() {
		return this.dateField.isEditable();
	}

	/**
	 * Maps enabled onto the fields' editability and the buttons' enabled state; the fields
	 * themselves keep their enabled state.
	 */
	public void setEnabled(boolean enabled) {
		this.dateField.setEditable(enabled);
		this.btnTime.setEnabled(enabled);
		this.endDateField.setEditable(enabled);
		this.endBtnTime.setEnabled(enabled);
	}

	public void timeSelect(Date date) {
		// Refreshes dto so the picked date can be checked against the other side's current value
		// before it is written.
		getValue();
		Date oldStartTime = this.dto.getStartDate();
		Date oldEndTime = this.dto.getEndDate();
		if (date != null) {
			String temps = null;
			String tempStart = null;
			String tempOldEndTime = null;
			if (null != date) {
				// The dates are compared as strings made by refModel's show format, not as Date
				// values, so the check follows the text order of that format.
				temps = this.refModel.getShowFormat().format(date);
			}
			if (null != oldStartTime) {
				tempStart = this.refModel.getShowFormat().format(oldStartTime);
			}
			if (null != oldEndTime) {
				tempOldEndTime = this.refModel.getShowFormat().format(
						oldEndTime);
			}

			try {
				if (this.isFirst) {
					// A start later than the current end shows a message and leaves dateField
					// unchanged; otherwise the text goes in through DateDocument in set-value
					// mode.
					if ((oldEndTime != null) && (temps.compareTo(tempOldEndTime) > 0)) {
						MessageBox msg = new MessageBox("开始时间大于结束时间！请重新输入",
								2, 1);
						msg.setVisible(true);
						return;
					}
					((DateDocument) this.dateField.getDocument())
							.isSetValue(true);
					((DateDocument) this.dateField.getDocument())
							.insertString(0, temps, null);
					((DateDocument) this.dateField.getDocument()).isSetValue(false);
					return;
				}
				// End side: rejected when earlier than the current start, otherwise written into
				// endDateField the same way.
				if ((oldStartTime != null)
						&& (temps.compareTo(tempStart) < 0)) {
					MessageBox msg = new MessageBox("结束时间小于开始时间！请重新输入",
							2, 1);
					msg.setVisible(true);
					return;
				}
				((DateDocument) this.endDateField.getDocument()).isSetValue(true);
				((DateDocument) this.endDateField.getDocument()).insertString(0,
						temps, null);
				((DateDocument) this.endDateField.getDocument()).isSetValue(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public boolean isValidDateYearMonDay(JTextField textField) {
		String tempObject = textField.getText();
		// Reads characters by fixed position in the masked text: year at 0-3 and month at 5-6,
		// with day at 8-9 only when the text has 11 characters; any other length takes the
		// year-month branch.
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
		if ((!dayfirst.equals("")) && (!daysecond.equals(""))) {
			int year = 0;

			int month = 0;

			int day = 0;
			// All blank positions count as valid empty input.
			if ((yearfirst.equals(" ")) && (yearsecond.equals(" "))
					&& (yearthree.equals(" ")) && (yearfour.equals(" "))
					&& (monthfirst.equals(" ")) && (monthsecond.equals(" "))
					&& (dayfirst.equals(" ")) && (daysecond.equals(" "))) {
				return true;
			}
			// The year is built only when all four positions are non-blank; a partly blank year
			// stays 0 and fails the 1000 check, and a non-digit makes Integer.valueOf throw
			// NumberFormatException, which this method does not catch.
			if ((!yearfirst.equals(" ")) && (!yearsecond.equals(" "))
					&& (!yearthree.equals(" ")) && (!yearfour.equals(" "))) {
				year = Integer.valueOf(yearfirst).intValue() * 1000
						+ Integer.valueOf(yearsecond).intValue() * 100
						+ Integer.valueOf(yearthree).intValue() * 10
						+ Integer.valueOf(yearfour).intValue();
			}
			if ((!monthfirst.equals(" ")) && (!monthsecond.equals(" "))) {
				month = Integer.valueOf(monthfirst).intValue() * 10
						+ Integer.valueOf(monthsecond).intValue();
			}
			if ((!dayfirst.equals(" ")) && (!daysecond.equals(" "))) {
				day = Integer.valueOf(dayfirst).intValue() * 10
						+ Integer.valueOf(daysecond).intValue();
			}

			// Years below 1000 and months outside 1-12 fail before any day check.
			if (year < 1000) {
				return false;
			}
			if ((month == 0) || (month > 12)) {
				return false;
			}
			// February allows days 1-28, or 1-29 in a leap year; day 29 with year 1900 fails,
			// since 1900 is divisible by 100 but not by 400.
			if (month == 2) {
				if (isLeapYear(year)) {
					if ((day <= 0) || (day >= 30)) {
						return false;
					}
				}
				else if ((day <= 0) || (day >= 29)) {
					return false;
				}
				return true;
			}if ((month == 1) || (month == 3) || (month == 5) || (month == 7)
					|| (month == 8) || (month == 10) || (month == 12)) {
				// A blank day leaves day at 0, which fails here as in the other month groups.
				if ((day == 0) || (day > 31)) {
					return false;
				}
				return true;
			}if ((month == 4) || (month == 6) || (month == 9) || (month == 11)) {
				if ((day == 0) || (day > 30)) {
					return false;
				}
				return true;
			}

			return false;
		}
		// Year-month text with no day positions needs only a year of at least 1000 and a month of
		// 1-12.
		if ((dayfirst.equals("")) && (daysecond.equals(""))) {
			int year = 0;

			int month = 0;
			if ((yearfirst.equals(" ")) && (yearsecond.equals(" "))
					&& (yearthree.equals(" ")) && (yearfour.equals(" "))
					&& (monthfirst.equals(" ")) && (monthsecond.equals(" "))) {
				return true;
			}
			if ((!yearfirst.equals(" ")) && (!yearsecond.equals(" "))
					&& (!yearthree.equals(" ")) && (!yearfour.equals(" "))) {
				year = Integer.valueOf(yearfirst).intValue() * 1000
						+ Integer.valueOf(yearsecond).intValue() * 100
						+ Integer.valueOf(yearthree).intValue() * 10
						+ Integer.valueOf(yearfour).intValue();
			}
			if ((!monthfirst.equals(" ")) && (!monthsecond.equals(" "))) {
				month = Integer.valueOf(monthfirst).intValue() * 10
						+ Integer.valueOf(monthsecond).intValue();
			}
			if (year < 1000) {
				return false;
			}
			if ((month == 0) || (month > 12)) {
				return false;
			}
			return true;
		}
		return false;
	}

	private static boolean isLeapYear(int year) {
		// Gregorian rule: divisible by 4, and not by 100 unless also by 400; 2000 is a leap year
		// and 1900 is not.
		return (year % 4 == 0) && ((year % 400 == 0) || (year % 100 != 0));
	}

	public void setTitle(String title) {
		super.setTitle(title);
		// btnTime and endBtnTime must already exist when this runs, that is, after getEditor.
		this.btnTime.setName(super.getTitle() + "_begin");
		this.endBtnTime.setName(super.getTitle() + "_end");
	}

	public JButton getBtnTime() {
		return btnTime;
	}

	public void setBtnTime(JButton btnTime) {
		// A button set here has none of the listeners, the field placement or the DateChooser that
		// were set up for the original button.
		this.btnTime = btnTime;
	}

	public JButton getEndBtnTime() {
		return endBtnTime;
	}

	public void setEndBtnTime(JButton endBtnTime) {
		// Like setBtnTime, only swaps the reference; the original end button keeps its listeners
		// and chooser.
		this.endBtnTime = endBtnTime;
	}

	public DateChooser getDateChooser() {
		return dateChooser;
	}

	public DateChooser getEndDateChooser() {
		return endDateChooser;
	}
}
