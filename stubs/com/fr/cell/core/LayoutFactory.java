// Stand-in for the outside report engine's class com.fr.cell.core.LayoutFactory.
package com.fr.cell.core;

public class LayoutFactory {
    public static Object createBorderLayout() { return null; }
}
