// Stand-in for the outside report engine's class com.fr.report.parameter.Parameter.
package com.fr.report.parameter;

import com.fr.base.XMLable;

public interface Parameter extends XMLable {
    default String getName() { return null; }
    default int getType() { return 0; }
    default Object getValue() { return null; }
    default void setValue(Object a0) {}
}
