// Stand-in for the outside report engine's class com.fr.dialog.core.BackgroundPreviewLabel.
package com.fr.dialog.core;

import com.fr.base.background.Background;
import javax.swing.JComponent;

public class BackgroundPreviewLabel extends JComponent {
    private Object backgroundObject;

    public Object getBackgroundObject() { return backgroundObject; }
    public void setBackgroundObject(Background v) { backgroundObject = v; }
}
