/*
 * Compile-time constants, so readers such as getAppInfo always see version "1.0" and build 1.
 */
package app.splash;

/**
 * The build's constants: the version name and build number the user agent and the page read.
 */
public final class AppBuildInfo {

    public static final String version = "1.0";

    public static final int build = 1;
}
