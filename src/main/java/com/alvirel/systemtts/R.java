package com.alvirel.systemtts;

public final class R {
    private R() {
    }
}
