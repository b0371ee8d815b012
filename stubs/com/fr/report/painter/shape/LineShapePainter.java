// Stand-in for the outside report engine's class com.fr.report.painter.shape.LineShapePainter.
package com.fr.report.painter.shape;

public class LineShapePainter extends ShapePainter {

}
