// Stand-in for the outside report engine's class com.fr.report.parameter.DefaultParameter.
package com.fr.report.parameter;

public class DefaultParameter extends AbstractParameter {
    public DefaultParameter() {}
    public DefaultParameter(String a0) {}
    public DefaultParameter(String a0, String a1) {}
}
