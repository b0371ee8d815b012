// Stand-in for the outside report engine's class com.fr.report.painter.shape.OvalShapePainter.
package com.fr.report.painter.shape;

public class OvalShapePainter extends ShapePainter {

}
