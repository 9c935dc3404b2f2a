// Stand-in for Huawei scan kit's HmsBuildBitmapOption (com.huawei.hms.ml.scan), which no registry serves: only the members this app calls.
package com.huawei.hms.ml.scan;

import android.graphics.Color;

/** How ScanUtil.buildBitmap draws a code: quiet-zone margin in modules, bar and background colours. */
public class HmsBuildBitmapOption {
    public final int margin, color, backgroundColor;

    private HmsBuildBitmapOption(Creator c) {
        margin = c.margin;
        color = c.color;
        backgroundColor = c.backgroundColor;
    }

    public static class Creator {
        private int margin = 1, color = Color.BLACK, backgroundColor = Color.WHITE;

        public Creator setBitmapMargin(int margin) { this.margin = margin; return this; }
        public Creator setBitmapColor(int color) { this.color = color; return this; }
        public Creator setBitmapBackgroundColor(int color) { backgroundColor = color; return this; }
        public HmsBuildBitmapOption create() { return new HmsBuildBitmapOption(this); }
    }
}
