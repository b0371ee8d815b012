// Stand-in for the outside report engine's class com.fr.report.write.StringNote.
package com.fr.report.write;

public class StringNote extends AbstractNote {
    private String text;

    public StringNote() {}
    public StringNote(String text) { this.text = text; }
    public String getText() { return text; }
}
