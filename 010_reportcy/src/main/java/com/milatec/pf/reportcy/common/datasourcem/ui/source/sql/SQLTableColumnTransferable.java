/*
 * Carries a column string in a drag-and-drop or clipboard transfer inside the same JVM, under one
 * local-object data flavor. getTransferData returns the transferable itself, so the receiver casts
 * it and reads the string through getColumn.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source.sql;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class SQLTableColumnTransferable implements Transferable,
    ClipboardOwner {
    private String column;

    /**
     * The flavor is shared by all instances. The JVM-local MIME type means the object is handed
     * over by reference within this process.
     */
    private static DataFlavor columnFlavor
	    = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType,
	    "tableColumn");

    public DataFlavor[] getTransferDataFlavors() {
	return new DataFlavor[] { columnFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor df) {
	return df.equals(columnFlavor);
    }

    /**
     * Returns this object for any flavor asked for, without checking the flavor.
     */
    public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException,
			IOException {
	return this;
    }

    /**
     * Losing clipboard ownership needs no cleanup here.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    public SQLTableColumnTransferable(String col) {
	column = col;
    }

    public String getColumn() {
	return column;
    }
}
