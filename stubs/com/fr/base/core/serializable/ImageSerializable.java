// Stand-in for the outside report engine's class com.fr.base.core.serializable.ImageSerializable.
package com.fr.base.core.serializable;

import java.awt.Image;

public class ImageSerializable {
    public ImageSerializable() {}
    public ImageSerializable(Image a0) {}
    public Object getImage() { return null; }
}
