/*
 * Ledger-style money entry component that paints a value as digits in fixed right-aligned columns
 * between vertical lines, with a unit symbol to the left and a small triangle caret under the
 * current column. The value lives only in paintText, a string with a '.' and two decimals such as
 * "53.00". Key and mouse handlers move the caret or insert, overwrite and remove characters, strip
 * leading zeros, then call fireDataChanged, whose built-in listener repaints. caretPosition counts
 * columns from the right, 0 being the last decimal. One static timer blinks the caret of whichever
 * field last gained focus, tracked in focusMoneyField.
 */
package com.milatec.pf.reportcy.design.gui2.core;

import com.milatec.pf.reportcy.common.util.Log;
import com.fr.base.core.GraphHelper;
import com.fr.util.KeyEventWork;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

public class AccountField extends JComponent {

	/**
	 * Kept as digits, a '.' and two decimals. The handlers for caret columns 0 and 1 overwrite the
	 * last and second-to-last characters, which are the decimals only in this form.
	 */
	private String paintText = "0.00";

	private boolean paintZeroValue = false;

	private boolean editable = true;

	private int columnWidth = 0;

	private Color lineColor = Color.lightGray;

	private Color firstSeparatorLineColor = Color.red;

	private Color separatorLineColor = Color.blue;

	private Color caretColor = Color.black;

	/**
	 * Column counted from the right edge: 0 and 1 are the decimals, 2 and up are the integer part.
	 * The arrow keys keep it between 0 and digitCount.
	 */
	private int caretPosition = 2;

	private int decimalPosition = 2;

	private int separatorPosition = 3;

	/**
	 * Number of digit columns: also the caret's left limit and the index of the last grid line
	 * painted.
	 */
	private int digitCount = 17;

	/**
	 * Drawn in the column just left of the digits; the char value 0 turns it off.
	 */
	private char unitChar = '$';

	private boolean isBlinkCaretVisible = true;

	/**
	 * Set on focus gain and cleared on focus loss by FocusHandler, so the shared blink timer
	 * drives one field at a time.
	 */
	public static AccountField focusMoneyField = null;

	/**
	 * Extra pixel per column, making each column step getColumnWidth() + 1.
	 */
	private static final int CharAjust = 1;

	private static Timer caretTimer;

	static {
		// Created once for the class. Every 500 ms it toggles the caret of focusMoneyField and
		// keeps running while no field has focus.
		caretTimer = new Timer(500, new CaretBlinker());
		caretTimer.setInitialDelay(500);
		caretTimer.start();
	}

	public AccountField() {
		// Enabling these masks makes processKeyEvent and processMouseEvent receive events even
		// though no key or mouse listener is added.
		enableEvents(KeyEvent.KEY_EVENT_MASK | MouseEvent.MOUSE_EVENT_MASK);
		addFocusListener(new FocusHandler());
        // Makes every fireDataChanged repaint the field; setAccountValue does not fire, so it
        // triggers no repaint by itself.
        this.addDataChangeListener(new DataChangeListener(){
            public void DataChanged(DataChangedEvent evt) {
                AccountField.this.repaint();
            }
        });


	}

	public Double getAccountValue() {
		return new Double(paintText);
	}

	/**
	 * Uses US symbols so the separator is always '.', with exactly two decimals: 1234.5 becomes
	 * "1234.50". A null argument makes format throw; the exception is logged and the previous text
	 * stays.
	 */
	public void setAccountValue(Double accountValue) {
		try {
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			paintText = df.format(accountValue);
		} catch (Exception exp) {
			Log.logger.error("", exp);
		}
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean flag) {
		this.editable = flag;
	}

	/**
	 * Width of 'M' plus 2 pixels, measured on first use and cached; 0 means not yet measured.
	 */
	protected int getColumnWidth() {
		if (columnWidth == 0) {
			FontMetrics metrics = getFontMetrics(getFont());
			columnWidth = metrics.charWidth('M') + 2;
		}
		return columnWidth;
	}

	public boolean isPaintZeroValue() {
		return paintZeroValue;
	}

	public void setPaintZeroValue(boolean paintZeroValue) {
		this.paintZeroValue = paintZeroValue;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public Color getFirstSeparatorLineColor() {
		return firstSeparatorLineColor;
	}

	public void setFirstSeparatorLineColor(Color firstSeparatorLineColor) {
		this.firstSeparatorLineColor = firstSeparatorLineColor;
	}

	public Color getSeparatorLineColor() {
		return separatorLineColor;
	}

	public void setSeparatorLineColor(Color separatorLineColor) {
		this.separatorLineColor = separatorLineColor;
	}

	public Color getCaretColor() {
		return caretColor;
	}

	public void setCaretColor(Color caretColor) {
		this.caretColor = caretColor;
	}

	public int getCaretPosition() {
		return caretPosition;
	}

	public void setCaretPosition(int caretPosition) {
		this.caretPosition = caretPosition;
	}

	public int getDigitCount() {
		return digitCount;
	}

	public void setDigitCount(int digitCount) {
		this.digitCount = digitCount;
	}

	public int getDecimalPosition() {
		return decimalPosition;
	}

	public void setDecimalPosition(int decimalPosition) {
		this.decimalPosition = decimalPosition;
	}

	public int getSeparatorPosition() {
		return separatorPosition;
	}

	public void setSeparatorPosition(int separatorPosition) {
		this.separatorPosition = separatorPosition;
	}

	public char getUnitChar() {
		return unitChar;
	}

	public void setUnitChar(char unitChar) {
		this.unitChar = unitChar;
	}


	public static interface DataChangeListener extends EventListener {

        public void DataChanged(DataChangedEvent evt);
	}

	private void blinkCaret() {
		isBlinkCaretVisible = !isBlinkCaretVisible;
		repaint();
	}

	/**
	 * Counts every character except '.'. The check runs before a new digit is inserted, so
	 * insertion is refused only when the text already holds more than digitCount digits.
	 */
	private boolean isOutOfMaxCharatorCount() {

		if (this.paintText == null)
			return false;

		String paintText = this.paintText;

		int charCount = 0;
		int length = paintText.length();
		for (int i = 0; i < length; i++) {
			if (paintText.charAt(i) == '.')
				continue;

			charCount++;
		}

		return charCount > digitCount;
	}

	protected void processKeyEvent(KeyEvent evt) {

		// The helper's result replaces the event; when it returns null the event is dropped here.
		evt = KeyEventWork.processKeyEvent(evt);
		if (evt == null) {
			return;
		}

		switch (evt.getID()) {
		case KeyEvent.KEY_TYPED:
			doKeyTyped(evt);
			break;
		case KeyEvent.KEY_PRESSED:
			doKeyPressed(evt);
			break;
		}

		if (!evt.isConsumed()) {
			super.processKeyEvent(evt);
		}

	}

	private void doKeyPressed(KeyEvent evt) {

		if (!isEditable()) {
			return;
		}

		int code = evt.getKeyCode();

		// Caret 0 or 1 resets that decimal to '0'. At caret 2 with one integer digit (length 4,
		// e.g. "7.25") that digit becomes '0', with a beep if it already is. Otherwise the
		// character left of the insertion point goes: in "53.00" at caret 2 the index is 5-2-2 =
		// 1, giving "5.00".
		if (code == KeyEvent.VK_DELETE || code == KeyEvent.VK_BACK_SPACE) {
			if (caretPosition == 0) {
				paintText = paintText.substring(0, paintText.length() - 1) + '0';
			} else if (caretPosition == 1) {
				paintText = paintText.substring(0, paintText.length() - 2) + '0'
						+ paintText.charAt(paintText.length() - 1);
			} else if (caretPosition == 2 && paintText.length() == 4) {
				if (paintText.charAt(0) == '0') {
					Toolkit.getDefaultToolkit().beep();
				} else {
					paintText = '0' + paintText.substring(1);
				}
			} else if (caretPosition < paintText.length() - 1) {
				paintText = paintText.substring(0, paintText.length() - 1
						- caretPosition - 1)
						+ paintText.substring(paintText.length() - 1
								- caretPosition);
			}

			// Drops leading zeros but keeps the one before '.', so "05.00" becomes "5.00" while
			// "0.00" stays.
			while (paintText.startsWith("0") && paintText.charAt(1) != '.') {
				paintText = paintText.substring(1);
			}

			this.fireDataChanged();

			evt.consume();

		} else if (code == KeyEvent.VK_LEFT) {
			// Because columns count from the right, moving left raises caretPosition; at
			// digitCount the key beeps and stays unconsumed.
			if (caretPosition < digitCount) {
				caretPosition++;
				repaint();
				evt.consume();
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		} else if (code == KeyEvent.VK_RIGHT) {
			if (caretPosition > 0) {
				caretPosition--;
				repaint();
				evt.consume();
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		} else if (code == KeyEvent.VK_PERIOD || code == KeyEvent.VK_DECIMAL) {
			// With the default decimalPosition of 2, this puts the caret on column 1, the first
			// digit after the point.
			if ((decimalPosition - 1) >= 0) {
				caretPosition = decimalPosition - 1;
				repaint();
				evt.consume();
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}

		// numeric keypad keys are treated as typed characters
		if (code == KeyEvent.VK_NUMPAD0 || code == KeyEvent.VK_NUMPAD1
				|| code == KeyEvent.VK_NUMPAD2 || code == KeyEvent.VK_NUMPAD3
				|| code == KeyEvent.VK_NUMPAD4 || code == KeyEvent.VK_NUMPAD5
				|| code == KeyEvent.VK_NUMPAD6 || code == KeyEvent.VK_NUMPAD7
				|| code == KeyEvent.VK_NUMPAD8 || code == KeyEvent.VK_NUMPAD9
				|| code == KeyEvent.VK_MULTIPLY || code == KeyEvent.VK_ADD
				|| code == KeyEvent.VK_SUBTRACT || code == KeyEvent.VK_DECIMAL
				|| code == KeyEvent.VK_DIVIDE) {
			doKeyTyped(evt);
		}

	}

	private void doKeyTyped(KeyEvent evt) {

		if (!isEditable())
			return;

		char ch = evt.getKeyChar();
		// Non-digits are ignored, with a beep only for letters; a typed '.' passes silently
		// because the period press is handled in doKeyPressed.
		if (!Character.isDigit(ch)) {
			if (Character.isLetter(ch)) {
				Toolkit.getDefaultToolkit().beep();
			}
			return;
		}

		// Caret 0 overwrites the last decimal and stays put. Caret 1 overwrites the first decimal
		// and then moves to 0, so two typed digits fill both decimals.
		if (caretPosition == 0) {
			paintText = paintText.substring(0, paintText.length() - 1) + ch;
		} else if (caretPosition == 1) {
			paintText = paintText.substring(0, paintText.length() - 2) + ch
					+ paintText.charAt(paintText.length() - 1);
			caretPosition = 0;
		} else {
			if (isOutOfMaxCharatorCount()) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}

			// At or left of the leftmost digit, the digit is prepended and the caret set to its
			// column, length - 2. Otherwise it goes in at index length-1-caret: typing 3 into
			// "5.00" at caret 2 inserts before the point, giving "53.00".
			if (caretPosition >= paintText.length() - 1) {
				paintText = ch + paintText;
				caretPosition = paintText.length() - 2;
			} else {
				paintText = paintText.substring(0, paintText.length() - 1
						- caretPosition)
						+ ch
						+ paintText.substring(paintText.length() - 1
								- caretPosition);
			}
		}

		// Same trimming as after deletion: typing 5 at caret 2 into "0.00" builds "05.00", which
		// ends as "5.00".
		while (paintText.startsWith("0") && paintText.charAt(1) != '.') {
			paintText = paintText.substring(1);
		}

		this.fireDataChanged();

		evt.consume();

	}

	protected void processMouseEvent(MouseEvent evt) {

		int id = evt.getID();

		switch (id) {
		case MouseEvent.MOUSE_PRESSED:
			doMousePressed(evt);
			break;
		default:
			break;
		}

		if (!evt.isConsumed()) {
			super.processMouseEvent(evt);
		}

	}

	private void doMousePressed(MouseEvent evt) {

		if (!isEditable()) {
			return;
		}

		if (SwingUtilities.isRightMouseButton(evt))
			return;

		int evtX = evt.getX();
		Dimension size = this.getSize();
		Insets insets = this.getInsets();
		// Divides the distance from the right inset by the column step and truncates. For a
		// 200-pixel field with no insets and a step of 12, a click at x = 170 gives 30/12 = 2.
		// Further-left clicks are clamped to digitCount.
		int caretPointX = (int) ((size.getWidth() - insets.right - evtX) / (getColumnWidth() + CharAjust));

		if (caretPointX > digitCount) {
			caretPosition = digitCount;
		} else {
			caretPosition = caretPointX;
		}

		repaint();
		// Taking focus makes this field the one the blink timer drives.
		requestFocus();

	}

	public void setFont(Font f) {
		super.setFont(f);
		// Clears the cached column width so getColumnWidth re-measures with the new font.
		columnWidth = 0;
	}

	public void postActionEvent() {
		fireActionPerformed();
	}

	public synchronized void addActionListener(ActionListener l) {
		listenerList
				.add(ActionListener.class, l);
	}

	/**
	 * Walks the listener pairs from the end, so listeners run in reverse order of adding. All of
	 * them share one event whose command string is the current text and whose modifiers come from
	 * the event being dispatched.
	 */
	protected void fireActionPerformed() {
		Object[] listeners = listenerList.getListenerList();
		int modifiers = 0;
		AWTEvent currentEvent = EventQueue.getCurrentEvent();
		if (currentEvent instanceof InputEvent) {
			modifiers = ((InputEvent) currentEvent).getModifiers();
		} else if (currentEvent instanceof ActionEvent) {
			modifiers = ((ActionEvent) currentEvent).getModifiers();
		}
		ActionEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ActionListener.class) {
				if (e == null)
					e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
							paintText, EventQueue.getMostRecentEventTime(),
							modifiers);
				((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}

	

	public void paintComponent(Graphics g) {

		Graphics2D g2d = (Graphics2D) g;

		Dimension size = this.getSize();
		double width = size.getWidth() + 2;
		g2d.setPaint(this.getBackground());
		g2d.fillRect(0, 0, size.width, size.height);

		Insets insets = this.getInsets();
		FontMetrics fm = this.getFontMetrics(this.getFont());
		// Baseline that centres the font's height vertically in the component.
		int charY = (size.height - fm.getHeight()) / 2 + fm.getAscent();

		// Line i is the left border of column i. The first separator colour goes at i =
		// decimalPosition - 1, and the other separator colour every separatorPosition columns
		// beyond; with the defaults that is i = 1, then 4, 7, 10, 13 and 16. Java's % keeps the
		// sign, so i = 0 never matches.
		for (int i = 0; i <= digitCount; i++) {
			double charX = width - insets.right
					- (getColumnWidth() + CharAjust) - (getColumnWidth() + CharAjust) * i;

			if ((i - (getDecimalPosition() - 1)) % getSeparatorPosition() == 0) {
				if (i == (getDecimalPosition() - 1)) {
					g2d.setPaint(firstSeparatorLineColor);
				} else {
					g2d.setPaint(separatorLineColor);
				}
			} else {
				g2d.setPaint(lineColor);
			}

			GraphHelper.drawLine(g2d, charX, 0, charX, size.height);
		}

		if (paintText != null) {
			g2d.setPaint(this.getForeground());
			char mCh;

			int textIdx = 0;
			// Walks the text from its end so the last decimal lands in column 0; each glyph is
			// centred in its column by half the spare width.
			for (int i = paintText.length() - 1; i >= 0; i--, textIdx++) {
				double charX = width - insets.right
						- (getColumnWidth() + CharAjust)
						- (getColumnWidth() + CharAjust) * textIdx;

				mCh = paintText.charAt(i);

				// the decimal point takes no column of its own
				if (mCh == '.') {
					textIdx -= 1;
					continue;
				}

				g2d.drawString(String.valueOf(mCh),
						(int) (charX
								+ 1
								+ (getColumnWidth() - fm.charWidth(mCh)) / 2),
						charY);
			}

			// textIdx now equals the number of digits drawn, so the unit symbol sits in the next
			// column to the left.
			if (unitChar != 0) {
				double charX = width - insets.right
						- (getColumnWidth() + CharAjust)
						- (getColumnWidth() + CharAjust) * textIdx;

				g2d.drawString(
						String.valueOf(unitChar),
						(int) (charX
								+ 1
								+ (getColumnWidth() - fm.charWidth(unitChar)) / 2),
						charY);
			}
		}

		if (isBlinkCaretVisible && hasFocus() && isEditable()) {
			int pointGap = 4;

			// Centre of the caret's column: its right border minus half a step, using integer
			// division.
			double caretPointX = width - insets.right
					- (getColumnWidth() + CharAjust) * caretPosition
					- (getColumnWidth() + CharAjust) / 2;
			double caretPointY = 0;
			// Places the caret pointGap pixels above the bottom of the text box, or above the
			// component's bottom when the component is shorter than the font.
			if (size.height > fm.getHeight()) {
				caretPointY = (size.height - fm.getHeight()) / 2
						+ fm.getHeight() - pointGap;
			} else {
				caretPointY = (size.height - pointGap);
			}
			// Upward-pointing triangle with its apex at the caret point and an 8-pixel base 4
			// pixels below.
			double[] x1Points = { caretPointX,
					caretPointX - pointGap,
					caretPointX + pointGap };
			double[] y1Points = { caretPointY,
					caretPointY + pointGap,
					caretPointY + pointGap };

			GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD,
					x1Points.length);
			polygon.moveTo((float) x1Points[0], (float) y1Points[0]);
			for (int i = 1; i < x1Points.length; i++) {
				polygon.lineTo((float) x1Points[i], (float) y1Points[i]);
			}
			polygon.closePath();

			g2d.setPaint(caretColor);
			g2d.fill(polygon);
		}
	}

    public static class DataChangedEvent extends EventObject {

        private final AccountField accountField;

        public DataChangedEvent(AccountField accountField, Object source) {
            super(source);
            this.accountField = accountField;
        }
    }


	private EventListenerList dataChangedListenerList = new EventListenerList();

	public void addDataChangeListener(DataChangeListener dataChangeListener) {
		dataChangedListenerList.add(DataChangeListener.class, dataChangeListener);
	}

	public void removeDataChangeListener(DataChangeListener dataChangeListener) {
		dataChangedListenerList.remove(DataChangeListener.class, dataChangeListener);
	}

	/**
	 * Same reverse walk as fireActionPerformed, so the constructor's repaint listener, added
	 * first, runs last.
	 */
	public void fireDataChanged() {
		Object[] listeners = dataChangedListenerList.getListenerList();

		DataChangedEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == DataChangeListener.class) {
                if (e == null)
                    e = new DataChangedEvent(this,this);
				((DataChangeListener) listeners[i + 1]).DataChanged(e);
			}
		}
	}

	static class CaretBlinker implements ActionListener {

		public void actionPerformed(ActionEvent evt) {

			// hasFocus is checked as well, since focusMoneyField is cleared only when the
			// focus-lost event arrives.
			if (focusMoneyField != null && focusMoneyField.hasFocus()) {
				focusMoneyField.blinkCaret();
			}

		}

	}

	class FocusHandler implements FocusListener {
		public void focusGained(FocusEvent evt) {
			focusMoneyField = AccountField.this;
		}

		public void focusLost(FocusEvent evt) {
			focusMoneyField = null;
		}
	}


}
