// Stand-in for the outside report engine's class com.fr.report.core.headerfooter.TextHFElement.
package com.fr.report.core.headerfooter;

public class TextHFElement extends HFElement {
    public TextHFElement() {}
    public TextHFElement(String a0, Object a1) {}
    public String getText() { return null; }
}
