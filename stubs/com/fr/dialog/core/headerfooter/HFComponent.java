// Stand-in for the outside report engine's class com.fr.dialog.core.headerfooter.HFComponent.
package com.fr.dialog.core.headerfooter;

import com.fr.report.core.headerfooter.HFElement;
import javax.swing.JComponent;

public class HFComponent extends JComponent {
    private HFElement hfElement;

    public HFComponent() {}
    public HFComponent(HFElement a0) { hfElement = a0; }
    public HFElement getHFElement() { return hfElement; }
    public void setHFElement(HFElement a0) { hfElement = a0; }
}
