/*
 * Stand-in for PhotoView 2 (com.github.chrisbanes:PhotoView, not served here): the zoomable image
 * view that PreviewActivity shows a picture in. It is a plain ImageView whose attacher keeps the
 * zoom limits under the library's field names; pinch zoom itself is not done.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher = new PhotoViewAttacher(this);

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }
}
