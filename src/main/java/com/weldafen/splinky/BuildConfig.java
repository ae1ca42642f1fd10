package com.weldafen.splinky;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
