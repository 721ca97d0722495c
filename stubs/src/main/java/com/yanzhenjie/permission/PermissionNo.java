package com.yanzhenjie.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the runtime-permission helper AndPermission (com.yanzhenjie.permission): marks the
 * method {@code void m(List<String> denied)} that {@link AndPermission} calls when
 * a permission of the request with code {@link #value()} is denied.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionNo {
    /** The request code. */
    int value();
}
