/*
 * Wraps one in-program object for drag and drop. It offers the object as itself under a generic
 * Object flavor and as text through String.valueOf. Drop targets ask for OBJECT_FLAVOR to get the
 * object back unchanged.
 */
package com.milatec.pf.reportcy.common.gui.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * 在本程序内拖拽的对象(TransferableObj 或列表中选中的值).
 */
public class TransferableObjTransferable implements Transferable {

	/** 本程序内的对象 */
	public static final DataFlavor OBJECT_FLAVOR = new DataFlavor(Object.class, "Object");

	private final Object object;

	public TransferableObjTransferable(Object object) {
		this.object = object;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { OBJECT_FLAVOR, DataFlavor.stringFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return OBJECT_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (OBJECT_FLAVOR.equals(flavor)) {
			return object;
		}
		if (DataFlavor.stringFlavor.equals(flavor)) {
			// A null object yields the text "null".
			return String.valueOf(object);
		}
		throw new UnsupportedFlavorException(flavor);
	}
}
