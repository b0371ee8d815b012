// Stand-in for the outside report engine's class com.fr.data.core.bind.BindUtils.
package com.fr.data.core.bind;

import java.util.List;

public class BindUtils {
    public static String getOnlyColumnName(List a0, String a1) { return null; }
}
