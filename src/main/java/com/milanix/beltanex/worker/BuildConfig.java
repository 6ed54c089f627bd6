package com.milanix.beltanex.worker;

public final class BuildConfig {
    public static final String BUILD_TYPE = "debug";
}
