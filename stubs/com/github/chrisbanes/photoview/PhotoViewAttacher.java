/*
 * Stand-in for PhotoView 2's attacher (see PhotoView.java): holds the view and its zoom limits in
 * the library's private fields mMinScale, mMidScale and mMaxScale, which callers set by reflection.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher {
    private final ImageView mImageView;
    private float mMinScale = 1.0f;
    private float mMidScale = 1.75f;
    private float mMaxScale = 3.0f;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
    }

}
