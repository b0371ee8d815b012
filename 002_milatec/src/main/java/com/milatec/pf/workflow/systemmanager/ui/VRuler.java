/*
 * Draws a vertical ruler as a yellow strip 10 pixels wide, from y=10 down the given panel height,
 * with tick marks, and saves or loads its nOffsetY through an Archive.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * 垂直标尺
 */
public class VRuler extends Ruler
{


	private static final long serialVersionUID = -7175558950173944561L;

	public double nOffsetY = 0;
	@Override
	public void draw(Graphics2D g) 
	{
		
	}
	
	public void draw(Graphics2D g,int PanelHeight) 
	{
		final int X = 0;
		final int Y = 10;
		
		Color oldColor = g.getColor();

		Rectangle rect = new Rectangle(X, Y, 10, PanelHeight);

		g.setColor(Color.BLACK);
		g.drawRect(rect.x, rect.y, rect.width, rect.height);
		g.setColor(Color.yellow);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);

		//分刻线
		g.setColor(Color.BLACK);

		// 逻辑上的标尺间隔
		int n = PanelHeight / Ruler.STEP;

		// 短线
		for (int i = 2; i < n; i++)
		{
			g.drawLine(Ruler.WIDTH / 2, i * Ruler.STEP, Ruler.WIDTH, i
					* Ruler.STEP);
		}

		// 主长线
		for (int i = 2; i < n; i += 5)
		{
			g.drawLine(0, i * Ruler.STEP, 10, i * Ruler.STEP);
		}

		g.setColor(oldColor);	
	}
	
	@Override
	public void Serialize(Archive ar) 
	{
		// Storing and loading handle the same single double, so what is written and what is read
		// stay in the same layout.
		if(ar.isStoring)
		{
			ar.write(nOffsetY);
		}else{
			nOffsetY = ar.readDouble();
		}		
	}
}
