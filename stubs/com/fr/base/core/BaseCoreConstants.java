// Stand-in for the outside report engine's class com.fr.base.core.BaseCoreConstants.
package com.fr.base.core;

import java.awt.font.FontRenderContext;

public class BaseCoreConstants {
    public static FontRenderContext DEFAULT_FRC = new FontRenderContext(null, true, true);
}
