package com.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the obfuscated runtime-permission helper com.c.a (AndPermission style): {@code f}
 * = PermissionNo. Marks the method {@code void m(List<String> denied)} that {@link a_2} calls
 * when a permission of the request with code {@link #a()} is denied.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface f {
    /** The request code. */
    int a();
}
