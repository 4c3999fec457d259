package com.landalia.hotterm;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
