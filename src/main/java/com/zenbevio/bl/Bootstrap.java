/*
 * Exposes a static init that takes a Context and has an empty body, so calling it has no effect.
 */
package com.zenbevio.bl;

import android.content.Context;

public class Bootstrap {
    public static void init(Context context) {
    }
}
