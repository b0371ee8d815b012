// Stand-in for the outside report engine's class com.fr.cell.core.LayoutFactory.
package com.fr.cell.core;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

public class LayoutFactory {
    public static LayoutManager createBorderLayout() { return new BorderLayout(); }
}
