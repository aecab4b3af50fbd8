/*
 * Stand-in for Apache Cordova 3.x's CallbackContext: the page's callback of one plugin call. This
 * app's plugin answers none, so it carries nothing.
 */
package org.apache.cordova;

/**
 * Has none of Cordova's success or error methods.
 */
public class CallbackContext {
}
