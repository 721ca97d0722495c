package com.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the obfuscated runtime-permission helper com.c.a (AndPermission style): {@code h}
 * = PermissionYes. Marks the method {@code void m(List<String> granted)} that {@link a_2} calls
 * when every permission of the request with code {@link #a()} is granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface h {
    /** The request code. */
    int a();
}
