// Stands in for a report parameter of the report engine (com.runqian.base.util.Argument).
package com.runqian.base.util;

public class Argument {

    public String enName;

    public String chName;

    public String value;
}
