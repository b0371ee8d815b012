/*
 * Lets a graphical configuration item carry two separate message sets: exception messages, added
 * and removed one at a time, and error messages, added in bulk and cleared together.
 */
package com.milatec.pf.gl.configure;

import java.util.Collection;
import java.util.Set;

/**
 * 图形配置中可携带异常(配置不完整)及错误(校验失败)信息的图元
 */
public interface ExceptionMessageAble {

    public void addExceptionMessage(String exceptionMessage);

    public void removeExceptionMessage(String exceptionMessage);

    public Set getExceptionMessage();

    public void addAllErrorMessage(Collection errorMessage);

    public void clearErrorMessage();

    public Set getErrorMessage();
}
