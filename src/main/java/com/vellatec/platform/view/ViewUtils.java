/*
 * Binding is done by reflection at call time, so it must run after the views under root exist, as
 * BaseInjectFragment does right after inflating. Ids with no view under root are skipped without
 * error.
 */
package com.vellatec.platform.view;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills @ViewInject fields and binds @OnClick methods of a target from the views under root.
 * Private members and those of the target's own superclasses are handled too; the walk stops at
 * the framework classes.
 */
public class ViewUtils {

    public static void inject(Object target, View root) {
        Class<?> cls = target.getClass();
        // getDeclared methods list only one class's own members, so each superclass is visited in
        // turn. Subclasses come first, so when both bind the same id, the superclass's listener is
        // set later and replaces the subclass's.
        while (cls != null && !isFrameworkClass(cls)) {
            injectFields(target, root, cls);
            injectMethods(target, root, cls);
            cls = cls.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        // Matching by package prefix keeps reflection out of platform and JDK classes such as
        // Activity or Object.
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static void injectFields(Object target, View root, Class<?> cls) {
        for (Field field : cls.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            View view = root.findViewById(viewInject.value());
            if (view == null) {
                continue;
            }
            try {
                // setAccessible lets private fields be set. A field whose type does not fit the
                // found view makes set throw IllegalArgumentException.
                field.setAccessible(true);
                field.set(target, view);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void injectMethods(final Object target, View root, Class<?> cls) {
        for (final Method method : cls.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            // A method with exactly one parameter receives the clicked view. Other methods are
            // invoked with no arguments, so they should take none.
            final boolean withView = method.getParameterTypes().length == 1;
            for (int id : onClick.value()) {
                View view = root.findViewById(id);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (withView) {
                                method.invoke(target, v);
                            } else {
                                method.invoke(target);
                            }
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        } catch (InvocationTargetException e) {
                            // Unwraps the handler's own exception so that a RuntimeException it
                            // threw surfaces unchanged; checked exceptions and errors are wrapped.
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            throw new RuntimeException(cause);
                        }
                    }
                });
            }
        }
    }
}
