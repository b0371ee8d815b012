// Stand-in for the outside report engine's class com.fr.report.core.paint.PaintElement.
package com.fr.report.core.paint;

public interface PaintElement {

}
