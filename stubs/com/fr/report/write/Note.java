// Stand-in for the outside report engine's class com.fr.report.write.Note.
package com.fr.report.write;

import com.fr.base.XMLable;

public interface Note extends XMLable {
    void paint(java.awt.Graphics g, double width, double height, com.fr.base.Style style);
}
