// Stand-in for the StartApp ad SDK, which no registry serves: a splash setting that nothing draws.
package com.startapp.sdk.ads.splash;

public class SplashConfig {
    public enum Theme { GLOOMY }

    public static SplashConfig getDefaultSplashConfig() {
        return new SplashConfig();
    }

    /**
     * Ignores the theme, where StartApp applies it to the splash.
     */
    public void setTheme(Theme theme) {
    }
}
