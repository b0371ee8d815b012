/*
 * Arranges and switches the internal frames of a desktop pane. Every operation starts from
 * getOpenFrames, which keeps the frames that are visible and not iconified, in the desktop's
 * order, and skips the rest. Arranging first takes each frame out of the maximised state, and
 * switching selects a frame and brings it to the front. If either change is vetoed, it is ignored
 * and the frame keeps its state.
 */
package com.milatec.pf.reportcy.design.mdi;

import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * 多文档窗口的排列与切换: 层叠, 水平平铺, 垂直平铺, 激活第一个, 下一个, 上一个窗口.
 * 只处理可见且未最小化的窗口.
 */
public class MDIUtils {

	/** 层叠时每个窗口的偏移 */
	private static final int CASCADE_OFFSET = 24;

	private MDIUtils() {
	}

	private static JInternalFrame[] getOpenFrames(JDesktopPane desktopPane) {
		JInternalFrame[] frames = desktopPane.getAllFrames();
		int count = 0;
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isVisible() && !frames[i].isIcon()) {
				// Moves matches to the front of the same array, then copies the first count into a
				// result of exact size.
				frames[count++] = frames[i];
			}
		}
		JInternalFrame[] result = new JInternalFrame[count];
		System.arraycopy(frames, 0, result, 0, count);
		return result;
	}

	private static void restore(JInternalFrame frame) {
		try {
			frame.setMaximum(false);
		} catch (PropertyVetoException e) {
			// the frame keeps its state
		}
	}

	private static void select(JInternalFrame frame) {
		try {
			frame.setSelected(true);
			frame.toFront();
		} catch (PropertyVetoException e) {
			// the frame stays unselected
		}
	}

	public static void cascadeWindow(JDesktopPane desktopPane) {
		JInternalFrame[] frames = getOpenFrames(desktopPane);
		Dimension size = desktopPane.getSize();
		// Shrinks each frame by the total offset so the last one still ends at the desktop edge;
		// with no frames, max(..., 0) leaves the size as is.
		int width = size.width - CASCADE_OFFSET * Math.max(frames.length - 1, 0);
		int height = size.height - CASCADE_OFFSET * Math.max(frames.length - 1, 0);
		for (int i = 0; i < frames.length; i++) {
			restore(frames[i]);
			// Width and height never drop below half the desktop: on 800 by 600 with 5 frames,
			// each is 704 by 504 at (24i, 24i); with 20 frames, 344 would be too narrow, so the
			// width becomes 400.
			frames[i].setBounds(i * CASCADE_OFFSET, i * CASCADE_OFFSET, Math.max(width, size.width / 2),
					Math.max(height, size.height / 2));
			// Bringing each frame to the front in turn leaves the last one on top.
			frames[i].toFront();
		}
	}

	/**
	 * 上下排列, 每个窗口与桌面同宽.
	 */
	public static void tileHorizontally(JDesktopPane desktopPane) {
		JInternalFrame[] frames = getOpenFrames(desktopPane);
		if (frames.length == 0) {
			return;
		}
		Dimension size = desktopPane.getSize();
		// Integer division: 600 pixels over 7 frames gives 85 each, and the 5 leftover pixels at
		// the bottom stay empty.
		int height = size.height / frames.length;
		for (int i = 0; i < frames.length; i++) {
			restore(frames[i]);
			frames[i].setBounds(0, i * height, size.width, height);
		}
	}

	/**
	 * 左右排列, 每个窗口与桌面同高.
	 */
	public static void tileVertically(JDesktopPane desktopPane) {
		JInternalFrame[] frames = getOpenFrames(desktopPane);
		if (frames.length == 0) {
			return;
		}
		Dimension size = desktopPane.getSize();
		// The same division for widths; leftover pixels stay empty on the right.
		int width = size.width / frames.length;
		for (int i = 0; i < frames.length; i++) {
			restore(frames[i]);
			frames[i].setBounds(i * width, 0, width, size.height);
		}
	}

	/**
	 * 激活第一个窗口.
	 */
	public static void firstWindow(JDesktopPane desktopPane) {
		JInternalFrame[] frames = getOpenFrames(desktopPane);
		if (frames.length > 0) {
			select(frames[0]);
		}
	}

	/**
	 * 激活当前窗口之后的窗口, 到最后一个时回到第一个.
	 */
	public static void nextWindow(JDesktopPane desktopPane) {
		selectRelative(desktopPane, 1);
	}

	/**
	 * 激活当前窗口之前的窗口, 到第一个时回到最后一个.
	 */
	public static void previousWindow(JDesktopPane desktopPane) {
		selectRelative(desktopPane, -1);
	}

	private static void selectRelative(JDesktopPane desktopPane, int step) {
		JInternalFrame[] frames = getOpenFrames(desktopPane);
		if (frames.length == 0) {
			return;
		}
		int current = -1;
		for (int i = 0; i < frames.length; i++) {
			// When no open frame is selected, for example because the selected one is iconified,
			// current stays -1.
			if (frames[i] == desktopPane.getSelectedFrame()) {
				current = i;
			}
		}
		// Adding frames.length keeps the result from going negative: with 4 frames, current 0 and
		// step -1 give (0 - 1 + 4) % 4 = 3, the last frame; with no current frame, the first is
		// chosen.
		int index = current < 0 ? 0 : (current + step + frames.length) % frames.length;
		select(frames[index]);
	}
}
