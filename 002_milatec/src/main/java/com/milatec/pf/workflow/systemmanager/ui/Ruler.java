/*
 * Base for rulers drawn on a Graphics2D, with or without a length, and written through an Archive;
 * WIDTH and STEP are both 10.
 */
package com.milatec.pf.workflow.systemmanager.ui;

import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * 标尺: 宽 WIDTH 像素, 每 STEP 像素一个刻度
 */
public abstract class Ruler implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int WIDTH = 10;

	public static final int STEP = 10;

	public abstract void draw(Graphics2D g);

	public abstract void draw(Graphics2D g, int length);

	public abstract void Serialize(Archive ar);
}
