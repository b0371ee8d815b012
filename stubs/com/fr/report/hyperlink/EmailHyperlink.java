// Stand-in for the outside report engine's class com.fr.report.hyperlink.EmailHyperlink.
package com.fr.report.hyperlink;

public class EmailHyperlink extends Hyperlink {
    private String email;

    public String getEmail() { return email; }
    public void setEmail(String v) { email = v; }
}
