package com.priretro.cx.common.push;

public final class R {
    private R() {
    }
}
