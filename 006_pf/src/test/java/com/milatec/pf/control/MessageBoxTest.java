package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The result a caller reads after the modal box returns, with the box shown and answered from
 * another thread.
 */
public class MessageBoxTest extends TestCase {

	public void testResultIsTheButtonPressedOrCancelWhenClosed() throws Exception {
		MessageBox yesNo = new MessageBox("删除吗？", 3, 3);
		answer(yesNo, "是");
		show(yesNo);
		assertEquals(1, yesNo.result);

		MessageBox okCancel = new MessageBox("保存吗？", 3, 2);
		answer(okCancel, null);
		show(okCancel);
		assertEquals(2, okCancel.getResult());
	}

	/**
	 * Shows the modal box on the event thread, so an answer (an event too) runs only inside its modal
	 * loop: shown from this thread, an answer could close the box before the loop ran and the test hung.
	 */
	private static void show(final MessageBox box) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				box.setVisible(true);
			}
		});
	}

	/** Once the box shows, presses the button with this text, or closes the window (null) */
	private static void answer(final MessageBox box, final String button) {
		new Thread() {
			public void run() {
				try {
					while (!box.isShowing())
						Thread.sleep(20);
					while (box.isShowing()) {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								AbstractButton pressed = button == null ? null : find(box.getContentPane(), button);
								if (pressed != null)
									pressed.doClick();
								else if (button == null)
									box.dispatchEvent(new WindowEvent(box, WindowEvent.WINDOW_CLOSING));
								else
									box.dispose(); // no such button: the result stays 0
							}
						});
						Thread.sleep(200);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private static AbstractButton find(Container c, String text) {
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof AbstractButton && text.equals(((AbstractButton) comps[i]).getText()))
				return (AbstractButton) comps[i];
			if (comps[i] instanceof Container) {
				AbstractButton b = find((Container) comps[i], text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
