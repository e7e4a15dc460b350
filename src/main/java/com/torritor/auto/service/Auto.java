package com.torritor.auto.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Proxies for interfaces: an empty implementation, one backed by a handler, and the reflective
 * call a handler makes on its target.
 */
public class Auto {

    /**
     * An implementation that does nothing: it answers false or zero for primitives and null for
     * objects.
     */
    public static <T> T proxy(Class<T> iface) {
        return proxy(iface, (proxy, method, args) -> emptyValue(method.getReturnType()));
    }

    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> iface, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, handler);
    }

    /**
     * Calls the interface method on the target; what the method throws is thrown as it is.
     */
    public static Object methodInvoke(Object target, Method method, Object[] args) throws Exception {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw e;
        }
    }

    private static Object emptyValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0F;
        }
        if (type == double.class) {
            return 0D;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
