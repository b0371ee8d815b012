// Stand-in for the outside report engine's class com.fr.dialog.core.headerfooter.ImagePane.
package com.fr.dialog.core.headerfooter;

import com.fr.dialog.core.BasePane;
import java.awt.Image;

public class ImagePane extends BasePane {
    public void populate(Image a0) {}
    public Image update() { return null; }
}
