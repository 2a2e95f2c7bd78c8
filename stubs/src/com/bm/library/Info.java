// Stand-in for PhotoView (com.bm.library.Info): where a PhotoView's image was drawn, taken by getInfo() and handed
// back to animaFrom/animaTo.
package com.bm.library;

import android.graphics.RectF;

public class Info {

    final RectF rect; // the drawn image, in screen coordinates; empty when nothing was drawn

    Info(RectF rect) {
        this.rect = rect;
    }
}
