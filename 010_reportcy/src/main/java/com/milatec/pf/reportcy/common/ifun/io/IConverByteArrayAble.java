/*
 * Declares converting an object to a byte array and back again. Both directions declare
 * IOException and ClassNotFoundException, so callers must handle both, even when writing.
 */
package com.milatec.pf.reportcy.common.ifun.io;

import java.io.IOException;

public abstract interface IConverByteArrayAble {
    public abstract Object readObjectFromByteArray(byte[] paramArrayOfByte)
            throws IOException, ClassNotFoundException;

    public abstract byte[] writeObjectToByteArray(Object paramObject)
            throws IOException, ClassNotFoundException;
}
