// Stand-in for the outside report engine's class com.fr.base.core.serializable.ImageSerializable.
package com.fr.base.core.serializable;

import java.awt.Image;

public class ImageSerializable {
    private Image image;

    public ImageSerializable() {}
    public ImageSerializable(Image image) { this.image = image; }
    public Image getImage() { return image; }
}
