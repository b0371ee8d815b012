/*
 * Converts one object into another format and returns the converted object.
 */
package com.milatec.pf.gl.core.daosupport;

/**
 * 对象转换器，提供对象的格式转换。
 */
public interface ObjectTransferer {

    Object converteObject(Object originalObject);

}
