// Stand-in for the outside report engine's class com.fr.report.parameter.DefaultParameter.
package com.fr.report.parameter;

public class DefaultParameter extends AbstractParameter {
    private String name;
    private Object value;

    public DefaultParameter() {}
    public DefaultParameter(String a0) { name = a0; }
    public DefaultParameter(String a0, String a1) { name = a0; value = a1; }
    public String getName() { return name; }
    public Object getValue() { return value; }
    public void setValue(Object a0) { value = a0; }
}
