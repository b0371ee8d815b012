// Stand-in for the outside report engine's class com.fr.report.render.FunctionRender.
package com.fr.report.render;

import com.fr.base.XMLable;
import java.util.Map;

public interface FunctionRender extends XMLable {
    String getExpression(Map a0);
}
