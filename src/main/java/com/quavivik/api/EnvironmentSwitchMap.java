/*
 * Holds a table indexed by AppEnvironment ordinal that gives ENV_ALPHA 1, ENV_BETA 2 and
 * ENV_RELEASE 3; the slot of any other constant stays 0.
 */
package com.quavivik.api;

import com.quavivik.framework.env.AppEnvironment;

/**
 * 运行环境切换的映射表
 */
public final class EnvironmentSwitchMap {
    public static final int[] $SwitchMap$com$quavivik$framework$env$Environment = new int[AppEnvironment.values().length];

    static {
        $SwitchMap$com$quavivik$framework$env$Environment[AppEnvironment.ENV_ALPHA.ordinal()] = 1;
        $SwitchMap$com$quavivik$framework$env$Environment[AppEnvironment.ENV_BETA.ordinal()] = 2;
        $SwitchMap$com$quavivik$framework$env$Environment[AppEnvironment.ENV_RELEASE.ordinal()] = 3;
    }
}
