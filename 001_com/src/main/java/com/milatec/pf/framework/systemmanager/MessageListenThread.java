package com.milatec.pf.framework.systemmanager;

import javax.swing.SwingUtilities;

/**
 * 新消息提示线程: 还有未读消息时让主框架状态栏的消息提示闪烁, 直到 setStop(true) 或消息数为 0.
 */
public class MessageListenThread extends Thread {
	private final FFrame frame;
	private volatile boolean stop = false;
	private volatile int messCount;

	public MessageListenThread(FFrame frame, int messCount) {
		this.frame = frame;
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
		boolean shown = false;
		while (!stop && messCount > 0) {
			shown = !shown;
			final String text = shown ? "您有" + messCount + "条新消息" : "";
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frame.lblmsg.setText(text);
				}
			});
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
