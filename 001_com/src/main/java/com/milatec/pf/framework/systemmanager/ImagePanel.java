/*
 * Panel that paints a background picture from a resource name and then paints its child
 * components. loadImage fetches the picture through ImageTool, waits until it is fully loaded and
 * copies it into an ARGB bitmap cached in bimg. paint draws that bitmap either stretched over the
 * panel or at its natural size. It falls back to the look-and-feel delegate when nothing is cached
 * or isLocalByImage is false.
 */
package com.milatec.pf.framework.systemmanager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * 不缺省带背景图片的JPanel<br>
 * <br>
 *
 */
public class ImagePanel extends JPanel
{

	private static final long serialVersionUID = 1L;
/**
 * Cached copy of the picture; null when no file is set or loading failed.
 */
private BufferedImage bimg;


  /**
   * 背景图片文件名
  *
  */
 private String imageFile = null;

 /**
  * 为true时按图片原始尺寸绘制,否则拉伸到面板大小
  */
 private boolean isRepaintByImage    = false;


 /**
  * 是否直接使用  Image 绘制此图片.如果为true的时候.则不使用UI
  */
 private boolean isLocalByImage    = true;

 /**
  * getIsLocalByImage
  *
  * @return boolean
  */
 public boolean isLocalByImage()
 {
  return isLocalByImage;
 }

 /**
  * setLocalByImage
  *
  * @param isLocalByImage boolean
  */
 public void setLocalByImage(boolean isLocalByImage)
 {
  this.isLocalByImage = isLocalByImage;
 }


 public boolean isRepaintByImage()
 {
  return isRepaintByImage;
 }

 /**
  * setRepaintByImage
  *
  * @param isRepaintByImage boolean
  */
 public void setRepaintByImage(boolean isRepaintByImage)
 {
  this.isRepaintByImage = isRepaintByImage;
 }

  public ImagePanel()
  {
  }

  /**
   * 使用指定图片构造并加载
   * @param image String
   */
  public ImagePanel(String image) {
    imageFile = image;
    loadImage();
  }

  /**
   * 加载图片
   */
  private void loadImage()
  {
    if (imageFile == null)
        {
            bimg = null;
            return;
        }
        Image img = ImageTool.getImage(imageFile);
        bimg = null;
        if (img != null)
        {
            try
            {
                MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(img, 0);
                // Blocks until the image is loaded so its width and height are known; an
                // unavailable size makes the BufferedImage constructor throw, which is caught and
                // leaves bimg null.
                tracker.waitForID(0);
                BufferedImage b = new BufferedImage(img.getWidth(this), img.getHeight(this), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2 = b.createGraphics();
                try
                {
                    g2.drawImage(img, 0, 0, this);
                }
                finally
                {
                    g2.dispose();
                }
                bimg = b;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
  }

  /**
   * paint
   *
   * @param g Graphics
   */
  public  void paint(Graphics g)
  {
     if (bimg != null && isLocalByImage)
     {
      Graphics2D g2         = (Graphics2D) g;
      if (null != imageFile && isRepaintByImage)
      {
        // Sizes the drawing from the image returned for the current file name, which is fetched
        // again on every paint.
        Image img = ImageTool.getImage(imageFile);
        if (img != null)
          g2.drawImage(bimg, 0, 0, img.getWidth(this), img.getHeight(this), this);
        else
          g2.drawImage(bimg, 0, 0, this);
      }else
      {
      // Default mode: the bitmap is scaled to fill the panel's current size.
      g2.drawImage(bimg, 0, 0, getWidth(), getHeight(), this);
      }
     } else
     {
      this.getUI().paint(g, this);
     }

     // Children are painted explicitly because paint is overridden without calling super.paint.
     super.paintChildren(g);
  }


  /**
   * getUIClassID
   *
   * @return String
   */
  public  String getUIClassID() {
    // Uses a custom delegate only when the look and feel has registered one under ImagePanelUI.
    if(UIManager.get("ImagePanelUI") != null)
      return "ImagePanelUI";
    else
      return super.getUIClassID();
  }


  /**
   * 设置新的图片
   * @param fileName String
   */
  public void setImage(String fileName) {
    imageFile = fileName;
    // Load errors are swallowed; the panel still repaints with whatever bimg now holds.
    try {
      loadImage();
    }
    catch (Exception ex) {
    }
    this.repaint();
  }

  /**
   * 皮肤切换时换图片
   * @param fileName String
   */
  public void setSkinImage(String fileName) {
    // Only records the name: the cached bitmap keeps the previous picture until setImage reloads
    // it, though paint in natural-size mode takes its dimensions from the new file.
    imageFile = fileName;
  }


  /**
   * 得到当前图片名称
   * @return String
   */
  public String getImage() {
    return imageFile;
  }

  /**
   * 测试类
   * @param args String[]
   */
  public static void main(String[] args) {
    // Manual demo that shows the panel in a 500x300 window.
    JFrame f = new JFrame();
    f.getContentPane().setLayout(new BorderLayout());
    ImagePanel p = new ImagePanel("images/login.gif");
    p.setImage("images/login.gif");
    f.getContentPane().add(p, BorderLayout.CENTER);
    f.setSize(new Dimension(500, 300));
    f.setVisible(true);
  }
}
