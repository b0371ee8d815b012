// Stand-in for the outside report engine's class com.fr.cell.DefaultGridColumnRenderer.
package com.fr.cell;

public class DefaultGridColumnRenderer {
    public Object getDisplay(int a0) { return null; }
}
