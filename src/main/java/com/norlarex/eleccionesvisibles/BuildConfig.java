package com.norlarex.eleccionesvisibles;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
