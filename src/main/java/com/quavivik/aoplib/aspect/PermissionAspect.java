/*
 * Holds an empty class with no fields, methods, pointcuts or advice.
 */
package com.quavivik.aoplib.aspect;

public class PermissionAspect {
}
