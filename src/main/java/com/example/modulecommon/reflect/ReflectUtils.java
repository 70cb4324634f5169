/*
 * Finds and uses fields and methods by name through reflection, searching the target's runtime
 * class and then each superclass up to, but not including, Object, so private members declared in
 * a parent class are reachable. getFieldValue, setFieldValue and invokeMethod rely on findField
 * and findMethod and make the member accessible before use.
 */
package com.example.modulecommon.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具，沿父类向上查找字段和方法
 */

public class ReflectUtils {
    /**
     * Returns the first match, so a field in a subclass hides a same-named field further up;
     * returns null when no class in the chain declares it, and also for a target whose class is
     * Object itself.
     */
    public static Field findField(Object target, String name) {
        Class clazz = target.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(name);
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * parameterTypes must match the declaration exactly, for example int.class for an int
     * parameter; Integer.class would find nothing and the result is null.
     */
    public static Method findMethod(Object target, String name, Class<?>... parameterTypes) {
        Class clazz = target.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredMethod(name, parameterTypes);
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    public static Object getFieldValue(Object target, String name) {
        // A name no class declares leaves field null, and setAccessible then throws
        // NullPointerException, outside the try.
        Field field = findField(target, name);
        field.setAccessible(true);
        try {

            return field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Returns null when the method is missing, when invocation fails and also for void methods, so
     * null alone does not tell these cases apart. For a static method the target only serves to
     * locate the class.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] paramTypes, Object[] args) {
        Method method = findMethod(target, name, paramTypes);
        if (method != null) try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
        return null;

    }

    public static void setFieldValue(Object target, String name, Object value) {
        // Same lookup as getFieldValue, so an unknown name throws NullPointerException; a value of
        // the wrong type raises IllegalArgumentException, which is printed, and the field keeps
        // its old value.
        Field field = findField(target, name);
        field.setAccessible(true);
        try {
            field.set(target, value);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
