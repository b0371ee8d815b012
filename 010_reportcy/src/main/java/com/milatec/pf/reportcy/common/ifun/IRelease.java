package com.milatec.pf.reportcy.common.ifun;

/**
 * Implementations can be called more than once, so they must track whether they have already
 * released.
 */
public interface IRelease {
    /**
     * 如果已经处理过一次<br>
     * 那么进行再一次处理不会有问题<br>
     * <li>  需要防止并发操作
     */
    void release();
}
