// Stand-in for the maker's framework library (not available): com.quavivik.framework.env.HJEnvironment,
// the server environment the app talks to.
package com.quavivik.framework.env;

public enum HJEnvironment {
    ENV_ALPHA,
    ENV_BETA,
    ENV_RELEASE;

    /**
     * Within alpha, whether the developer servers are meant.
     */
    public enum Mode {
        MODE_DEV,
        MODE_RELEASE
    }
}
