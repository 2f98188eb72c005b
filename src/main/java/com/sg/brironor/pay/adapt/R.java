package com.sg.brironor.pay.adapt;

public final class R {
    private R() {

    }
}
