/*
 * Draws an image on an AWT canvas, scaled by a factor counted in twentieths, so a scale of 20
 * shows the image at its own size and 10 shows it at half. The constructor and updateData block
 * until the image is loaded, so its dimensions are known before painting or sizing.
 */
package com.milatec.pf.framework.systemmanager.ui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ImageCanvas extends Canvas {

	private static final long serialVersionUID = 1L;
	private Image image;
	private int scale;
	
	public ImageCanvas(Image image,int scalex) {
	
		// Waiting on the tracker means the later getWidth and getHeight calls return real sizes
		// instead of -1.
		MediaTracker mt = new MediaTracker(this);
		mt.addImage(image, 0);
		try {
			mt.waitForID(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.image = image;
		this.scale = scalex;
	}
	
	
	public void paint(Graphics g) {
		// The arithmetic is integer, so a 150-pixel width at scale 13 gives 150*13/20 = 97.
		int width = image.getWidth(this)*scale/20;
		int height = image.getHeight(this)*scale/20;
		g.drawImage(image, 0, 0, width, height, this);
	}
	
	public void update(Graphics g)
	{
		// Calling paint directly skips the background clear that Canvas.update would do first.
		paint(g);
	}
	
	public int getImageWidth()
	{
		return image.getWidth(this)*scale/20;
	}
	public int getImageHeight()
	{
		return image.getHeight(this)*scale/20;
	}
	public void updateData(Image image,int scalex) {
		
		MediaTracker mt = new MediaTracker(this);
		mt.addImage(image, 0);
		try {
			mt.waitForID(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.image = image;
		this.scale = scalex;
	}
   
   public void scalechg(int scalex)
   {
   	  // Only the factor changes here; no repaint is requested.
   	  this.scale =  scalex;
   }
   
   public Dimension getPreferredSize() {
		return new Dimension(image.getWidth(this)*scale/20, image.getHeight(this)*scale/20);
	}

}
