// Stand-in for the outside report engine's class com.fr.dialog.core.ImageFileChooser.
package com.fr.dialog.core;

import javax.swing.JFileChooser;

public class ImageFileChooser extends JFileChooser {

}
