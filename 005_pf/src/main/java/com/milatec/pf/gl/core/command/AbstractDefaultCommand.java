/*
 * Base for commands that carry a target object (transObj) and a mode, leaving the actual work to
 * operation(source); DefaultCommandReceiver queues such commands and matches them by
 * getTransObjIdentifier.
 */
package com.milatec.pf.gl.core.command;

import com.milatec.pf.gl.core.Command;

public abstract class AbstractDefaultCommand implements Command {

  /**
   * 目的实体实体发生更新,用该标识对象表明其对应运行状态
   */
  public static final int UPDATE_STATUS = 0;
  /**
   * 目的实体实体发生删除,用该标识对象表明其对应运行状态
   */
  public static final int REMOVE_STATUS = 1;
  /**
   * 目的实体实体发生插入,用该标识对象表明其对应运行状态
   */
  public static final int ADD_STATUS = 2;

  /**
   * 用于标识所对应的实体的操作类型
   */
  private int commandMode = -1;

  /**
   * 通过transObj可以传递出与command对应的目标对象或对象的辅助信息,如果操作的目的是关联的存储对象的组合对象,transObj也可以传递
   * 其组合对象.如果TransObj传递的对象为Null,那么表明这没有特定的对象才关联,并且
   * transObjIdetifier永远返回为一个空指针
   */
  private Object transObj = null;

  public AbstractDefaultCommand() {
  }

  /**
   * The mode stays -1, which matches none of the three status constants, unless the two-argument
   * constructor is used.
   */
  public AbstractDefaultCommand(Object busType) {
    this.transObj = busType;
  }

  public AbstractDefaultCommand(Object busType, int commandMode) {
    this.transObj = busType;
    this.commandMode = commandMode;
  }

  public int getCommandMode() {
    return commandMode;
  }

  public Object getTransObj() {
    return transObj;
  }

  public void setTransObj(Object obj) {
    this.transObj = obj;
  }

  /**
   * Always null here; the receiver compares identifiers with ObjectUtils.equals, which treats two
   * nulls as equal.
   */
  public Object getTransObjIdentifier() {
    return null;
  }

  public abstract Object operation(Object source) throws Exception;

}
