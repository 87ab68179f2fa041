/*
 * Loads the image given as intent data, sampled down so its longest side is roughly MAX_SIZE at
 * most, computes the centred crop rectangle of the requested aspect and shows a dimmed preview
 * with that frame drawn. The confirm button cuts mCropRect out of the loaded bitmap and writes it
 * to the output Uri, returning RESULT_OK with that Uri; cancel or a failed save returns
 * RESULT_CANCELED. If the image cannot be decoded, the activity finishes at once with
 * RESULT_CANCELED.
 */
package com.qualatec.ellearn.ui.me.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.qualatec.ellearn.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the source image with the largest centred frame of the requested aspect and saves that
 * part to the output Uri (PNG when its path ends in .png, otherwise JPEG).
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
    /** Longest side of the loaded image; larger photos are sampled down. */
    private static final int MAX_SIZE = 1024;

    private Bitmap mBitmap;
    private Rect mCropRect;
    private Uri mOutput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Intent intent = getIntent();
        mOutput = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        mBitmap = loadBitmap(intent.getData());
        if (mBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int x = intent.getIntExtra(Crop.ASPECT_X, 1);
        int y = intent.getIntExtra(Crop.ASPECT_Y, 1);
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        // The largest frame of aspect x:y that fits, e.g. 800x600 with 16:9 gives cropW min(800,
        // 1066) = 800 and cropH 450; with 1:1 it gives 600x600. h*x is computed before dividing by
        // y to limit truncation.
        int cropW = Math.min(w, h * x / y);
        int cropH = cropW * y / x;
        // Centres the frame, e.g. 800x600 with a 600x600 frame gives left 100, top 0.
        int left = (w - cropW) / 2;
        int top = (h - cropH) / 2;
        mCropRect = new Rect(left, top, left + cropW, top + cropH);
        ((ImageView) findViewById(R.id.id_img_crop)).setImageBitmap(drawFrame(intent.getBooleanExtra(Crop.CIRCLE, false)));
        findViewById(R.id.id_btn_sure).setOnClickListener(this);
        findViewById(R.id.id_btn_cancel).setOnClickListener(this);
    }

    private Bitmap loadBitmap(Uri source) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions and returns no bitmap.
            options.inJustDecodeBounds = true;
            decode(source, options);
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits, e.g. a 4000x3000 photo tries 1,
            // 2, then 4 and loads at about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decode(source, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        // The stream is opened anew and closed by each call, because the bounds pass consumes it
        // and the second decode needs a fresh one.
        try (InputStream in = getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * A copy of the image, dimmed outside the frame, with the frame's outline.
     */
    private Bitmap drawFrame(boolean circle) {
        // Drawing happens on a mutable copy, so mBitmap stays undimmed for saveOutput.
        Bitmap preview = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(preview);
        RectF frame = new RectF(mCropRect);
        Path outside = new Path();
        // With even-odd filling, the frame added inside the full-image rectangle becomes a hole,
        // so only the area outside it is darkened.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, preview.getWidth(), preview.getHeight(), Path.Direction.CW);
        if (circle) {
            outside.addOval(frame, Path.Direction.CW);
        } else {
            outside.addRect(frame, Path.Direction.CW);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Black with alpha 0x99, about 60 percent opacity.
        paint.setColor(0x99000000);
        canvas.drawPath(outside, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        // The outline scales with the image, e.g. 1000 px wide gives 5 px, and anything under 400
        // px wide gets 2 px.
        paint.setStrokeWidth(Math.max(2, preview.getWidth() / 200));
        if (circle) {
            canvas.drawOval(frame, paint);
        } else {
            canvas.drawRect(frame, paint);
        }
        return preview;
    }

    @Override
    public void onClick(View v) {
        // saveOutput runs only for the confirm button; if it fails, the else branch reports a
        // cancel.
        if (v.getId() == R.id.id_btn_sure && saveOutput()) {
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, mOutput));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean saveOutput() {
        // The crop comes from the sampled bitmap, so a 4000x3000 photo loaded at 1000x750 yields
        // at most a 750x750 square, not the original resolution.
        Bitmap cropped = Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top, mCropRect.width(), mCropRect.height());
        // String.valueOf turns a null path into "null", and lowercasing lets ".PNG" also choose
        // PNG.
        Bitmap.CompressFormat format = String.valueOf(mOutput.getPath()).toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = getContentResolver().openOutputStream(mOutput)) {
            // Quality 90 matters only for JPEG; PNG is lossless. compress returning false reports
            // a failed save.
            return cropped.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
