// Stand-in for the outside report engine's class com.fr.report.painter.shape.RectangleShapePainter.
package com.fr.report.painter.shape;

public class RectangleShapePainter extends ShapePainter {

}
