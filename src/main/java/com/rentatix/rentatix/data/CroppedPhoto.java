/*
 * Turns a raw pixel array into a cropped, rotated bitmap and offers it as a JPEG part of a
 * multipart body. The constructor does all the work. It builds an RGB_565 bitmap whose width and
 * height come from the network service's getCount and getFrameCount, checks the crop against it,
 * then crops and rotates in one step. A crop outside the image and an OutOfMemoryError both become
 * a RentatixNumberedException. toContentBody compresses the stored crop on each call, and recycle
 * drops the references.
 */
package com.rentatix.rentatix.data;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.io.ByteArrayOutputStream;

import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.ByteArrayBody;

public final class CroppedPhoto extends ContentPart {

    protected static final Logger log = new Logger("CroppedPhoto");
    private final int rotation;
    private final String fileName;
    private final boolean keepFullImage;
    private Bitmap fullImage;
    private Bitmap croppedImage;

    public CroppedPhoto(final int[] pixels, final int rotationArg, final Rect crop)
        throws RentatixNumberedException {

        this.fullImage = null;

        this.rotation = rotationArg;
        // keepFullImage is final and set to false here, so fullImage stays null and the source
        // bitmap is released once the crop exists.
        this.keepFullImage = false;
        try {
            Bitmap image = Bitmap.createBitmap(pixels, DataManager.getInstance()
                .getNetworkService().getCount(), DataManager.getInstance()
                .getNetworkService().getFrameCount(), Bitmap.Config.RGB_565);
            // Only the right and bottom edges are checked. For example, a 640 pixel wide image
            // with crop left 600 and width 100 gives 700 > 640, so the constructor throws the
            // crop-failed error.
            if (crop.left + crop.width() > image.getWidth() || crop.top
                + crop.height() > image.getHeight()) {
                    throw new RentatixNumberedException(R.string.rentatix_auraWorldCropFailed); 
            }
            Matrix islandRotate = new Matrix();
            islandRotate.postRotate(this.rotation);
            // The matrix rotates the cropped region, so a 90 or 270 degree rotation swaps the
            // result's width and height. The last argument turns on filtering.
            Bitmap croppedAndRotated = Bitmap.createBitmap(image, crop.left, crop.top, crop.width(),
                crop.height(), islandRotate, true);
            if (this.keepFullImage) {
                this.fullImage = image;
            } else if (image != croppedAndRotated) {
                image.recycle();
            }
            this.croppedImage = croppedAndRotated;
        } catch (OutOfMemoryError ex) {
            throw new RentatixNumberedException(R.string.rentatix_auraWorldOutOfMemory); 
        }
        this.fileName = "worldImage.jpg";
    }

    public int getRotation() {
        return this.rotation;
    }

    @Override
    public AbstractContentBody toContentBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 is the maximum JPEG quality. The bytes are held in memory before being
        // wrapped.
        this.croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        return new ByteArrayBody(bos.toByteArray(), this.fileName);
    }

    /**
     * Only clears the references so the bitmaps can be collected. After this, toContentBody fails
     * because croppedImage is null.
     */
    public void recycle() {
        if (this.croppedImage != null) {
            this.croppedImage = null;
        }
        if (this.fullImage != null) {
            this.fullImage = null;
        }
    }
}
