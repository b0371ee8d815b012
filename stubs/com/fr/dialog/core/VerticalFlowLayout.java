// Stand-in for the outside report engine's class com.fr.dialog.core.VerticalFlowLayout.
package com.fr.dialog.core;

import java.awt.FlowLayout;

public class VerticalFlowLayout extends FlowLayout {
    public VerticalFlowLayout() {}
    public VerticalFlowLayout(int align, int hgap, int vgap) { super(align, hgap, vgap); }
}
