// Stand-in for the outside report engine's class com.fr.report.painter.shape.IssoscelesTriangleShapePainter.
package com.fr.report.painter.shape;

public class IssoscelesTriangleShapePainter extends ShapePainter {

}
