/*
 * Command that calls a one-parameter public method, chosen by name on a receiver class, passing
 * the command's transObj as the argument. The method is resolved once in the constructor, so
 * operation only invokes it.
 */
package com.milatec.pf.gl.core.command;

import com.milatec.pf.gl.core.util.StringUtil;

import java.lang.reflect.Method;

public class MethodInvokeCommand extends AbstractDefaultCommand {

  private String methodName = null;

  private Class receiverClass = null;

  private Method methodInvoked = null;

  /**
   * 构造方法
   * @param transObj Object
   * @param methodName String
   * @param receiver Class
   * @throws NoSuchMethodException
   */
  public MethodInvokeCommand(Object transObj, String methodName, Class receiver) throws
      NoSuchMethodException {
    super(transObj);
    this.methodName = methodName;
    this.receiverClass = receiver;

    if (StringUtil.isEmpty(methodName)) {
      throw new IllegalArgumentException("Method name can not be null!");
    }

    if (receiver == null) {
      throw new IllegalArgumentException("ReceiverClass name can not be null!");
    }

    // initMethod reads methodName and receiverClass, so both are set and checked before it runs.
    initMethod();
  }

  /**
   * 用于将methodName保存的方法的名字转换为MethodInvoked指向的方法,同时判断该方法的合法性
   * @throws NoSuchMethodException
   */
  public void initMethod() throws NoSuchMethodException {
    Method[] methods = this.receiverClass.getMethods();
    Method doMethod = null;
    // getMethods includes inherited public methods; the loop does not stop at a match, so with
    // several one-argument overloads the last one returned wins.
    for (int i = 0; i < methods.length; i++) {
      doMethod = methods[i];
      if (methodName.equals(doMethod.getName()) &&
          doMethod.getParameterTypes().length == 1) {
        this.methodInvoked = doMethod;
      }
    }

    if (this.methodInvoked != null) {
      return;
    }

    throw new NoSuchMethodException("No such method:"
                                    + methodName +
        " has one parameter!");
  }

  /*
   * (non-Javadoc)
   * @see com.milatec.pf.gl.core.Command#operation(java.lang.Object)
   */
  public Object operation(Object source) throws Exception {
    // Example: with transObj entity, name "save" and class Dao, operation(dao) calls
    // dao.save(entity) and returns its result, which is null for a void method.
    return this.methodInvoked.invoke(source, new Object[] {this.getTransObj()});
  }

}
