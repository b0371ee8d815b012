// Stand-in for the outside report engine's class com.fr.report.painter.shape.RoundedRectangleShapePainter.
package com.fr.report.painter.shape;

public class RoundedRectangleShapePainter extends ShapePainter {

}
