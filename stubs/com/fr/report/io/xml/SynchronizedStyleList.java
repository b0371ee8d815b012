// Stand-in for the outside report engine's class com.fr.report.io.xml.SynchronizedStyleList.
package com.fr.report.io.xml;

public class SynchronizedStyleList {
    public static SynchronizedStyleList getSynchronizedStyleList(Thread a0) { return null; }
    public static void removeSynchronizedCellStyleList(Thread a0) {}
}
