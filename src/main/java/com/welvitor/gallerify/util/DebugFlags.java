/*
 * Always false, so every Logger call writes nothing.
 */
package com.welvitor.gallerify.util;

public class DebugFlags {
    public static boolean isDebug() {
        return false;
    }
}
