package com.smart.ble;

import java.util.Random;

public class ExceptHrHandle {

    private int lstHr = 0;
    private static ExceptHrHandle exceptHrHandle = null;

    public static ExceptHrHandle getInstance() {
        if (exceptHrHandle == null) {
            exceptHrHandle = new ExceptHrHandle();
        }

        return exceptHrHandle;
    }

    // Smooths heart-rate readings: repeated values get a small jitter,
    // jumps of 15 or more from the last value are limited to a few beats.
    public int getHr(int hr) {
        // The first reading becomes the baseline unchanged. A reading of 0 keeps the baseline at
        // 0, so the next reading also passes through.
        if (lstHr == 0) {
            lstHr = hr;
            return lstHr;
        }

        if (lstHr == 0 && hr == 0) {
            return hr;
        }

        int sub = hr - lstHr;
        if (sub == 0) {
            // Example: last 72, new 72 gives 72, 73 or 74, which becomes the new baseline.
            lstHr = hr +  new Random().nextInt(3);
            return lstHr;
        }

        // Example: last 70, new 90 gives 70 to 74. The limited value is stored, so a lasting jump
        // is followed by at most 4 per reading.
        if (sub >= 15) {
            lstHr = lstHr + new Random().nextInt(5);
            return lstHr;
        }

        if (sub <= -15) {
            lstHr = lstHr - new Random().nextInt(5);
            return lstHr;
        }

        lstHr = hr;
        return hr;
    }
}
