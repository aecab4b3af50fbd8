/*
 * Callback taking a name and an AppEnvironment, for reporting environment changes.
 */
package com.quavivik.framework.env;

public interface EnvironmentListener {
    void onEnvChanged(String name, AppEnvironment env);
}
