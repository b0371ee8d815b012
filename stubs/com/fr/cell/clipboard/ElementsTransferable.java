// Stand-in for the outside report engine's class com.fr.cell.clipboard.ElementsTransferable.
package com.fr.cell.clipboard;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

/** Report elements put on the clipboard, offered as objects of this JVM. */
public class ElementsTransferable implements Transferable, ClipboardOwner {
    public static final DataFlavor ELEMENTS_FLAVOR = new DataFlavor(ElementsTransferable.class, "elements");

    private final List objects = new ArrayList();

    public void addObject(Object object) {
        objects.add(object);
    }

    public List getObjects() {
        return objects;
    }

    public Object getFirstObject() {
        return objects.isEmpty() ? null : objects.get(0);
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {ELEMENTS_FLAVOR};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return ELEMENTS_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return this;
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }
}
