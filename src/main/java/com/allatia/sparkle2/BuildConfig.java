package com.allatia.sparkle2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
