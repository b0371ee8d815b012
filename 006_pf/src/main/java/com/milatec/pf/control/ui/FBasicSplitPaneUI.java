/*
 * Swing split-pane UI delegate whose only change is supplying an FBasicSplitPaneDivider as the
 * default divider.
 */
package com.milatec.pf.control.ui;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class FBasicSplitPaneUI extends BasicSplitPaneUI
{

    public FBasicSplitPaneUI()
    {
    }

    public BasicSplitPaneDivider createDefaultDivider()
    {
        return new FBasicSplitPaneDivider(this);
    }
}
