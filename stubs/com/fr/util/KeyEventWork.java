// Stand-in for the outside report engine's class com.fr.util.KeyEventWork.
package com.fr.util;

import java.awt.event.KeyEvent;

public class KeyEventWork {
    public static KeyEvent processKeyEvent(KeyEvent e) { return e; }
}
