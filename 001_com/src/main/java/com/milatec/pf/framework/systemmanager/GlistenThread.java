/*
 * Blinks a label from a daemon thread, toggling its visibility every 500 ms until stop is set or
 * the thread is interrupted, then leaves it visible. The volatile message count can be read and
 * updated from other threads while it runs.
 */
package com.milatec.pf.framework.systemmanager;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * 提示闪烁线程: 让主框架状态栏上的一个提示 (新消息数、待办) 闪烁, 直到 setStop(true).
 * 新消息的提示还记着未读消息数.
 */
public class GlistenThread extends Thread {
	private final JLabel label;
	private volatile boolean stop = false;
	private volatile int messCount;

	public GlistenThread(JLabel label, int messCount) {
		this.label = label;
		this.messCount = messCount;
		setDaemon(true);
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public int getMessCount() {
		return messCount;
	}

	public void setMessCount(int messCount) {
		this.messCount = messCount;
	}

	public void run() {
		boolean shown = true;
		while (!stop) {
			// shown starts true, so the first toggle hides the label.
			shown = !shown;
			show(shown);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				break;
			}
		}
		show(true);
	}

	private void show(final boolean visible) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				label.setVisible(visible);
			}
		});
	}
}
