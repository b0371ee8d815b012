// Stands in for JBuilder's BoxLayout2 (com.borland.jbcl.layout): Swing's BoxLayout under the name
// the project uses.
package com.borland.jbcl.layout;

import java.awt.Container;

import javax.swing.BoxLayout;

public class BoxLayout2 extends BoxLayout {

    public BoxLayout2(Container target, int axis) {
        super(target, axis);
    }
}
