// Stands in for the parameter list of a report definition (com.runqian.base.util.Arguments).
package com.runqian.base.util;

import java.util.ArrayList;
import java.util.List;

public class Arguments {

    private final List list = new ArrayList();

    public int size() {
        return list.size();
    }

    public Argument get(int i) {
        return (Argument) list.get(i);
    }

    public String[] getArgumentNames() {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = get(i).enName;
        }
        return names;
    }
}
