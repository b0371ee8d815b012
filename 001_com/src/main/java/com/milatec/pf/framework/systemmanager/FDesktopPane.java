/*
 * Hosts one page at a time: a maximized page fills the pane, while a restored or minimized page
 * sits inside an internal frame. The state field picks the mode. setCurrentPage reads it, the
 * toolbar buttons change it and re-add the page, and the desktop manager sets it back to maximized
 * when a frame is maximized. getSystemToolBar must be called before a page is shown, because the
 * toolbar field is used without a null check. The setImage background shows whenever no maximized
 * page covers the pane.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JToolBar;

public class FDesktopPane extends JDesktopPane {
	private static final long serialVersionUID = 1L;
	private BufferedImage bimg;
	private String imageFile = null;
	JToolBar systemToolBar = null;
	public final static int SIZE_MAX = 0;// 最大化
	public final static int SIZE_MIN = 1;// 最小化
	public final static int SIZE_ORG = 2;// 原有尺寸
	int state = SIZE_MAX;// 默认为最大化

	public FDesktopPane() {
		BorderLayout layOut = new BorderLayout();
		layOut.setHgap(0);
		setLayout(layOut);
		setDesktopManager(new DefaultDesktopManager() {

			private static final long serialVersionUID = 6621490608239127935L;

			// The maximized frame is removed and disposed, and only its content pane is placed in
			// the centre of a new BorderLayout. The page then fills the pane just as in the
			// maximized branch of setCurrentPage.
			public void maximizeFrame(JInternalFrame f) {
				super.maximizeFrame(f);
				state = SIZE_MAX;
				remove(f);
				f.dispose();
				FDesktopPane.this.repaint();
				FDesktopPane.this.setLayout(new BorderLayout());
				FDesktopPane.this.add(f.getContentPane(), BorderLayout.CENTER);
				systemToolBar.setVisible(true);
				Global.mainFrame.setTitle(Global.sysName + "->"
						+ f.getTitle());

			}

			public void closeFrame(JInternalFrame f) {
				// Closing is vetoed when closeRightPane returns false; the frame, the toolbar and
				// the title then stay as they are.
				boolean isclosepage = CloseFrameRightPanel.closeRightPane();
				if (isclosepage) {
					systemToolBar.setVisible(false);
					super.closeFrame(f);
					Global.mainFrame.setTitle(Global.sysName);
				}
			}
		});
	}

	/*
	 * 装入图片
	 */
	private void loadImage() {
		if (imageFile == null) {
			bimg = null;
			return;
		}
		Image img = ImageTool.getImage(imageFile);
		bimg = null;
		if (img != null) {
			try {
				MediaTracker tracker = new MediaTracker(this);
				tracker.addImage(img, 0);
				// Waiting on the tracker makes sure the image is fully loaded, so getWidth and
				// getHeight return real sizes for the buffer.
				tracker.waitForID(0);
				bimg = new BufferedImage(img.getWidth(this),
						img.getHeight(this), BufferedImage.TYPE_INT_ARGB);
				// 在这一行画出img图像
				Graphics2D g2 = bimg.createGraphics();
				g2.drawImage(img, 0, 0, this);
				g2.dispose();
			} catch (Exception e) {
				bimg = null;
				e.printStackTrace();
			}
		}
	}

	/*
	 * 绘制图片
	 */
	public void paint(Graphics g) {
		// The background is drawn only when the pane is empty or the page sits in an internal
		// frame, since a maximized page covers the whole pane. The image is stretched to the pane
		// size, and children are painted on top in every case.
		if (this.getComponents().length <= 0 || state != SIZE_MAX) {
			Graphics2D g2 = (Graphics2D) g;
			if (bimg != null)
				g2.drawImage(bimg, 0, 0, getWidth(), getHeight(), this);
			else
				super.paint(g);
		}
		super.paintChildren(g);

	}

	/*
	 * 设置背景图片
	 */
	public void setImage(String fileName) {
		imageFile = fileName;
		try {
			loadImage();
		} catch (Exception ex) {
		}
		this.repaint();
	}

	/*
	 * 返回当前使用的图片文件名
	 */
	public String getImage() {
		return imageFile;
	}

	/*
	 * 页面加入到桌面上
	 */
	public void setCurrentPage(FInternalFramePane currentPage) {
		// Clearing the pane first keeps only the new page on the desktop.
		this.removeAll();
		if (state == SIZE_MAX) {
			if (getLayout() == null)
				setLayout(new BorderLayout());
			add(currentPage, BorderLayout.CENTER);
			systemToolBar.setVisible(true);
			Global.mainFrame.setTitle(Global.sysName + "->"
					+ currentPage.getTitle());
		} else {
			// Internal frames are placed by hand, so the layout is removed. The frame is
			// resizable, closable, maximizable and iconifiable. It is sized one pixel smaller than
			// the pane, for example 799 by 599 in an 800 by 600 pane.
			if (getLayout() != null)
				setLayout(null);
			JInternalFrame frame = new JInternalFrame(currentPage.getTitle(),
					true, true, true, true);
			add(frame);
			frame.setContentPane(currentPage); // 将页面放到一个内部窗体中，然后在桌面上加入内部窗体
			Dimension size = getSize();
			frame.setSize(new Dimension((int) size.getWidth() - 1, (int) size
					.getHeight() - 1));
			try {
				frame.setFrameIcon(new ImageIcon(Global.mainFrame
						.getIconImage()));
				frame.setSelected(true);
				// Only SIZE_MIN reaches this call, so a restored page stays open and a minimized
				// page becomes an icon.
				if (state != SIZE_ORG)
					frame.setIcon(true);
			} catch (PropertyVetoException e) {
				e.printStackTrace();
			}
			frame.setVisible(true);
		}
	}

	public JToolBar getSystemToolBar() {
		if (systemToolBar == null) {
			systemToolBar = new JToolBar();
			systemToolBar.setFloatable(false);
			systemToolBar.setBorder(null); // 设置不要边框
			systemToolBar.setVisible(false);
			JButton closeButton = new JButton("", Resource
					.getImage("images/close.gif"));
			JButton orginalButton = new JButton("", Resource
					.getImage("images/restore.gif"));
			JButton minizeButton = new JButton("", Resource
					.getImage("images/minize.gif"));

			closeButton.setBorder(null);
			closeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean isclosepage = CloseFrameRightPanel.closeRightPane();
					if (isclosepage) {
						systemToolBar.setVisible(false);
						Global.mainFrame
								.setTitle(Global.sysName);
					}
				}
			});

			orginalButton.setBorder(null);
			orginalButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The state is set before the children are re-added so that setCurrentPage
					// wraps each of them in an internal frame. Each child must be an
					// FInternalFramePane, or the cast fails.
					state = SIZE_ORG;
					systemToolBar.setVisible(false);
					Component[] comps = FDesktopPane.this.getComponents();
					FDesktopPane.this.removeAll();
					for (int i = 0; i < comps.length; i++) {
						FDesktopPane.this
								.setCurrentPage((FInternalFramePane) comps[i]);
					}
					Global.mainFrame
							.setTitle(Global.sysName);
				}
			});

			minizeButton.setBorder(null);
			minizeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					state = SIZE_MIN;
					systemToolBar.setVisible(false);
					Component[] comps = FDesktopPane.this.getComponents();
					FDesktopPane.this.removeAll();
					for (int i = 0; i < comps.length; i++) {
						FDesktopPane.this
								.setCurrentPage((FInternalFramePane) comps[i]);
					}
					Global.mainFrame
							.setTitle(com.milatec.pf.util.Global.sysName);
				}
			});
			systemToolBar.add(minizeButton);
			systemToolBar.add(orginalButton);
			systemToolBar.add(closeButton);
		}
		return systemToolBar;
	}
}
