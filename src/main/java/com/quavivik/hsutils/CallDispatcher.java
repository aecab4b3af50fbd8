/*
 * Implementations map each methodIndex to one call on target, passing args along.
 */
package com.quavivik.hsutils;

/**
 * Calls method number methodIndex of target with args; used by {@link WeakInvokeTask}.
 */
interface CallDispatcher {
    void dispatch(Object target, int methodIndex, Object[] args);
}
