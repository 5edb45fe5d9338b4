/*
 * Holds one animation frame as a bitmap plus the point inside it that is lined up with an object's
 * position when drawn. That point is the origin, the bitmap's middle, or a given point, and it is
 * fixed at construction.
 */
package com.beltedor.rancher;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class Cell {
    private final Bitmap mImage;
    private final PointF mCenter;

    Cell(Bitmap image) {
        mImage = image;
        mCenter = new PointF(0, 0);
    }

    Cell(Bitmap image, boolean isCenter) {
        mImage = image;

        if (isCenter) {
            // Integer division, so a 255-pixel-wide image gets a center x of 127.
            mCenter = new PointF(image.getWidth() / 2, image.getHeight() / 2);
        } else {
            mCenter = new PointF(0, 0);
        }
    }

    Cell(Bitmap image, PointF center) {
        mImage = image;
        mCenter = center;
    }

    public PointF getCenter() {
        return mCenter;
    }

    public int getHeight() {
        return mImage.getHeight();
    }

    public Bitmap getImage() {
        return mImage;
    }

    public int getWidth() {
        return mImage.getWidth();
    }
}
