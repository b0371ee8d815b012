// Stand-in for the outside report engine's class com.fr.report.parameter.ReportletParameter.
package com.fr.report.parameter;

public class ReportletParameter extends AbstractParameter {
    private String name;
    private Object value;

    public String getName() { return name; }
    public Object getValue() { return value; }
    public void setName(String v) { name = v; }
    public void setValue(Object v) { value = v; }
}
