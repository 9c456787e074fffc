package com.valronex.sdkface.resources;

public final class R {
    private R() {
    }
}
