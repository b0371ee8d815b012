// Stand-in for the outside report engine's class com.fr.data.util.function.DataFunction.
package com.fr.data.util.function;

import com.fr.base.FCloneable;

public interface DataFunction extends FCloneable {
    void addData(Object a0);
    Object getResult();
    void reset();
}
