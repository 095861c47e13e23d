/*
 * Exposes a native method backed by the "core" and "native" libraries, which are loaded when the
 * class initializes.
 */
package com.garrevia.allmusic.download;

import android.content.Context;

public abstract class CPU {

    public static native String getClock(Context context, byte[] bytes, int value);

    static {
        System.loadLibrary("core");
        System.loadLibrary("native");
    }

}
