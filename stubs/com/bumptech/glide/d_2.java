// Stands in for Media3's Assertions under the scrambled name the code uses; it hands on to the real one.
package com.bumptech.glide;

import androidx.media3.common.util.Assertions;

public final class d_2 {
    private d_2() {
    }

    /** Assertions.checkState. */
    public static void u(boolean expression) {
        Assertions.checkState(expression);
    }
}
