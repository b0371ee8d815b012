/*
 * Swing component for one header/footer element whose tooltip shows the element's own content
 * followed by its type name. Text elements show their text, image and new-line elements show only
 * the type, and null or other elements show the localized undefined text.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter;

import com.milatec.pf.reportcy.common.util.StringEx;
import com.fr.base.Inter;
import com.fr.cell.core.GUIConstants;
import com.fr.dialog.core.headerfooter.HFComponent;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.report.core.headerfooter.ImageHFElement;
import com.fr.report.core.headerfooter.NewLineHFElement;
import com.fr.report.core.headerfooter.TextHFElement;

public class FZHFComponent extends HFComponent {

    private static final long serialVersionUID = -3120230622591729504L;

    @Override
    public void setHFElement(HFElement hfElement) {
        super.setHFElement(hfElement);
        String displayTxt = getHFELementDisplayText(hfElement);
        String typeText = GUIConstants.getHFELementText(hfElement);
        // The ternary covers the whole concatenation: an empty display text gives the type text
        // alone, otherwise the result is text(type类型), e.g. "Total" with type "T" gives
        // "Total(T类型)".
        String toolTip = StringEx.isEmpty(displayTxt) ? typeText : displayTxt
                + "("
                + typeText
                + "类型)";
        this.setToolTipText(toolTip);
    }

    /**
     * Image and new-line elements return an empty string so that their tooltip falls back to the
     * type text alone.
     */
    protected String getHFELementDisplayText(HFElement hfElement) {
        if (hfElement == null) {
            return Inter.getLocText("HF-Undefined");
        } else if (hfElement instanceof TextHFElement) {
            TextHFElement hf = (TextHFElement) hfElement;
            return hf.getText();
        } else if (hfElement instanceof ImageHFElement) {
            return "";
        } else if (hfElement instanceof NewLineHFElement) {
            return "";
        }
        return Inter.getLocText("HF-Undefined");
    }

    public FZHFComponent(HFElement hfElement) {
        super(hfElement);
    }
}
