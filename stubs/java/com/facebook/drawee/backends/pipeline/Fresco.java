// Stand-in for Fresco: the served versions cannot start in the Robolectric host (1.x loads native code
// through SoLoader, 0.12 needs a class gone from SDK 35). The app only calls initialize and draws no
// Fresco view.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static void initialize(Context context) {
    }
}
