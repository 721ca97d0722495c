package com.yanzhenjie.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the runtime-permission helper AndPermission (com.yanzhenjie.permission): marks the
 * method {@code void m(List<String> granted)} that {@link AndPermission} calls when
 * every permission of the request with code {@link #value()} is granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionYes {
    /** The request code. */
    int value();
}
