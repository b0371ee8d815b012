// Stand-in for the outside report engine's class com.fr.dialog.core.ChooseFileView.
package com.fr.dialog.core;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

public class ChooseFileView extends FileView {
    public void putIcon(String a0, Icon a1) {}
}
