/*
 * Builds a status bar with bordered description text on the left and, on the right, a spacer, a
 * memory gauge and a garbage-collect button. A Swing Timer calls caculateMemoryLabel every second.
 * That method reads heap figures from Runtime, runs a collection first when less than a tenth of
 * the allocated heap is free, and pushes used and allocated megabytes to MemoryLabel. MemoryLabel
 * paints a proportional fill bar with that text over it. The button runs ReportTools.GC and then
 * refreshes the gauge at once.
 */
package com.milatec.pf.reportcy.design.gui;

import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.GraphHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

public class StatusBar extends JPanel {
	private static final long serialVersionUID = -5925891225217868039L;
	private BorderLabel desLabel = new BorderLabel(this, "报表设计器");
	private MemoryLabel memoryLabel = new MemoryLabel(this);
	private Timer timer;

	private JButton gcButton = new JButton(DesignUtils.getIcon("/images/report/gc.png"));

	public StatusBar() {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setLayout(new BorderLayout(1, 0));

		add(desLabel, BorderLayout.CENTER);

		JPanel rightPane = new JPanel();
		add(rightPane, BorderLayout.EAST);
		rightPane.setLayout(new BorderLayout(1, 0));
		// JLabel的字体 "Label.font"
		Font labelFont = UIManager.getFont("Label.font");

		FontRenderContext fontRenderContext = BaseCoreConstants.DEFAULT_FRC;

		// The width of "M" in the label font is used as a character unit: the spacer is 3 units
		// wide and the gauge is 14.
		double charWidth = labelFont.getStringBounds("M", fontRenderContext).getWidth();

		BorderLabel sepLabel = new BorderLabel(this);
		sepLabel.setPreferredSize(new Dimension(3 * (int) charWidth, sepLabel.getPreferredSize().height));
		rightPane.add(sepLabel, BorderLayout.WEST);

		JPanel memoryPane = new JPanel();
		rightPane.add(memoryPane, BorderLayout.CENTER);
		memoryPane.setLayout(new BorderLayout(1, 0));

		memoryLabel.setPreferredSize(new Dimension(14 * (int) charWidth, memoryLabel.getPreferredSize().height));
		memoryPane.add(memoryLabel, BorderLayout.CENTER);

		gcButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		gcButton.setBorder(BorderFactory.createLineBorder(Color.gray));
		gcButton.addActionListener(gcAction);
		memoryPane.add(gcButton, BorderLayout.EAST);

		// Fills the gauge at once instead of leaving it blank until the first timer tick.
		caculateMemoryLabel();

		int sec = 1000;
		// A repeating 1000 ms Swing Timer, whose ticks run on the event dispatch thread where the
		// label updates belong.
		timer = new Timer(sec, memoryAction);
		timer.start();
	}

	public void clearMemory() {
		ReportTools.GC();
		caculateMemoryLabel();
	}

	/**
	 * 计算内存状态。
	 */
	private void caculateMemoryLabel() {
		double bytesAlloc = Runtime.getRuntime().totalMemory();
		double bytesFree = Runtime.getRuntime().freeMemory();

		// For example, 256 MB allocated with 20 MB free gives 0.078, which is below 0.1, so a
		// collection runs and both figures are read again.
		if (bytesFree / bytesAlloc < 0.1) {
			// 垃圾收集
			System.gc();
			System.runFinalization();

			bytesAlloc = Runtime.getRuntime().totalMemory();
			bytesFree = Runtime.getRuntime().freeMemory();
		}

		double bytesUsed = bytesAlloc - bytesFree;

		// Integer casts truncate. For example, 200.7 MB shows as 200M, and usage under 1 MB shows
		// as 0M.
		int mbAlloc = (int) (bytesAlloc / (1024 * 1024));
		int mbUsed = (int) (bytesUsed / (1024 * 1024));

		memoryLabel.setMemorys(mbAlloc, mbUsed);
		memoryLabel.setText(mbUsed + "M of " + mbAlloc + "M ");
	}

	/**
	 * 计算内存的动作。
	 */
	private ActionListener memoryAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			caculateMemoryLabel();
		}
	};

	private ActionListener gcAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			clearMemory();
		}
	};

	static class BorderLabel extends JPanel {
		private String text;
		private final StatusBar statusBar;

		public BorderLabel(StatusBar statusBar) {
			this(statusBar, "");
		}

		public BorderLabel(StatusBar statusBar, String text) {
			this.statusBar = statusBar;
			// setText here only stores the string and, unlike MemoryLabel, does not request a
			// repaint.
			this.text = "";
			setText(text);
			setBorder(BorderFactory.createLineBorder(Color.gray));
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void paintComponent(Graphics graphics) {
			Dimension size = getSize();

			Graphics2D g2d = (Graphics2D) graphics;
			graphics.setColor(Color.BLACK);
			FontRenderContext fontRenderContext = g2d.getFontRenderContext();
			// Centers the text vertically with y = (height - line height) / 2 + ascent. For
			// example, a height of 20, a line height of 14 and an ascent of 11 give a baseline at
			// 14.
			LineMetrics lineMetrics = g2d.getFont().getLineMetrics(this.getText(), fontRenderContext);
			GraphHelper.drawString(g2d,
					this.getText(),
					2.0,
					(size.height - lineMetrics.getHeight()) / 2.0F + lineMetrics.getAscent());
		}
	}

	static class MemoryLabel extends JPanel {
		private String text;
		private int allMemory;
		private int usedMemory;
		private final StatusBar statusBar;

		public MemoryLabel(StatusBar statusBar) {
			this.statusBar = statusBar;
			this.text = "";
			// Starting both values at 1 keeps the division in paintComponent valid before the
			// first setMemorys call.
			this.allMemory = 1;
			this.usedMemory = 1;
			setOpaque(false);
			setBorder(BorderFactory.createLineBorder(Color.gray));
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
			// Requests a repaint within 100 ms so the gauge follows each timer update.
			repaint(100);
		}

		public void setMemorys(int allMemory, int usedMemory) {
			this.allMemory = allMemory;
			this.usedMemory = usedMemory;
			repaint(100);
		}

		public void paintComponent(Graphics graphics) {
			super.paintComponents(graphics);

			Dimension size = getSize();
			graphics.setColor((Color) UIManager.get("TextField.selectionForeground"));
			// The fill width is width * used / allocated, multiplying first so integer division
			// loses little. For example, a width of 140 with 60 of 200 MB used gives 42, drawn as
			// 41 px starting at x = 1.
			graphics.fillRect(1, 1, (size.width * usedMemory / allMemory) - 1, size.height - 1);
			graphics.setColor(Color.BLUE);
			graphics.drawString(getText(), 2, (size.height - graphics.getFontMetrics().getHeight()) / 2 + graphics.getFontMetrics().getAscent());
		}
	}
}
