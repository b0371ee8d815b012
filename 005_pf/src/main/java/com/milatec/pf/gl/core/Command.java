package com.milatec.pf.gl.core;

/**
 * 命令：持有目标对象(transObj)，由命令接收者统一执行 operation。
 */
public interface Command {

  /**
   * 与命令对应的目标对象
   * @return Object
   */
  public Object getTransObj();

  /**
   * 执行命令
   * @param source Object 执行时传入的操作对象
   * @return Object
   * @throws Exception
   */
  public Object operation(Object source) throws Exception;

}
