/*
 * Joins the column contract with the com.fr.base Painter and XMLable types. It declares a paint
 * method that takes a Graphics, two doubles and a Style.
 */
package com.milatec.pf.reportcy.common.ifun.column;

import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.XMLable;

import java.awt.Graphics;

public abstract interface IFZColumnXMLAble extends IFZColumn, Painter, XMLable {
    public abstract void paint(Graphics paramGraphics, double paramDouble1, double paramDouble2, Style paramStyle);
}
