// Stand-in for the outside report engine's class com.fr.dialog.core.BackgroundPreviewLabel.
package com.fr.dialog.core;

import com.fr.base.background.Background;
import javax.swing.JLabel;

public class BackgroundPreviewLabel extends JLabel {
    private Background backgroundObject;

    public Background getBackgroundObject() { return backgroundObject; }
    public void setBackgroundObject(Background v) { backgroundObject = v; }
}
