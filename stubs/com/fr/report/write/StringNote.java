// Stand-in for the outside report engine's class com.fr.report.write.StringNote.
package com.fr.report.write;

public class StringNote extends AbstractNote {
    public StringNote() {}
    public StringNote(String a0) {}
    public String getText() { return null; }
}
