// Stand-in for the outside report engine's class com.fr.report.core.GroupIterator.
package com.fr.report.core;

public class GroupIterator {
    public void clearCache() {}
    public int getTotalPage() { return 0; }
    public boolean isEnableGet() { return false; }
    public void release() {}
    public void setStopThread(boolean a0) {}
}
