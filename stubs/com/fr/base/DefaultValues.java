// Stand-in for the outside report engine's class com.fr.base.DefaultValues.
package com.fr.base;

public class DefaultValues {
    public Object getDateFormat() { return null; }
    public FRFont getFRFont() { return null; }
}
