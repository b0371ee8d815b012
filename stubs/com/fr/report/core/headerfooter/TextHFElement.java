// Stand-in for the outside report engine's class com.fr.report.core.headerfooter.TextHFElement.
package com.fr.report.core.headerfooter;

public class TextHFElement extends HFElement {
    private String text;

    public TextHFElement() {}
    public TextHFElement(String text, Object format) { this.text = text; }
    public String getText() { return text; }
}
