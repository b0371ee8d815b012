/*
 * Shared reflective dispatch for the Ref listeners. invoke looks up a one-argument method by name
 * on the target's class and its superclasses, makes it callable even if it is not public, and
 * calls it with the event. methodName builds the name that a named listener uses.
 */
package com.milatec.pf.control;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventObject;

/**
 * Ref*Adapter / RefActionListener 的共同部分：把事件交给所属容器中同名的方法处理。
 * 容器没有这个方法时事件被忽略。
 */
final class RefInvoker {

    private RefInvoker() {
    }

    /**
     * 调用 target 的 methodName(event)，方法可以是非public的，也可以在父类中
     */
    static void invoke(Object target, String methodName, EventObject event) {
        // The search uses the event's runtime class, so a handler whose parameter is a supertype
        // such as InputEvent or EventObject also matches.
        Method method = find(target.getClass(), methodName, event.getClass());
        if (method == null)
            return;
        try {
            method.setAccessible(true);
            // Exceptions thrown inside the handler come out unwrapped: runtime exceptions and
            // errors are rethrown as they are, and checked ones are wrapped in RuntimeException.
            method.invoke(target, new Object[] { event });
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException)
                throw (RuntimeException) cause;
            if (cause instanceof Error)
                throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method find(Class type, String name, Class eventType) {
        // The walk starts at the target's own class and moves up, so a method declared in a
        // subclass is found before a same-named one in a superclass.
        for (Class c = type; c != null; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                Class[] params = methods[i].getParameterTypes();
                if (methods[i].getName().equals(name) && params.length == 1
                        && params[0].isAssignableFrom(eventType))
                    return methods[i];
            }
        }
        return null;
    }

    /**
     * 有名字时方法名为 name_EventName（如 tree_MouseClicked），否则就是事件方法名
     */
    static String methodName(String name, String event) {
        if (name == null)
            return event;
        // The event name's first letter is upper-cased: ("tree", "mouseClicked") gives
        // "tree_MouseClicked", and a null name leaves "mouseClicked" unchanged.
        return name + "_" + Character.toUpperCase(event.charAt(0)) + event.substring(1);
    }
}
