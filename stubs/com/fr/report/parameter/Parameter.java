// Stand-in for the outside report engine's class com.fr.report.parameter.Parameter.
package com.fr.report.parameter;

import com.fr.base.XMLable;
import java.io.PrintWriter;

public interface Parameter extends XMLable {
    default String getName() { return null; }
    default int getType() { return 0; }
    default Object getValue() { return null; }
    default void setValue(Object a0) {}
    default void writeXML(PrintWriter a0) {}
}
