/*
 * Loads a network URL or a drawable resource into an ImageView as a circle with a 1 dp cool_black
 * border, cross-fading over 1000 ms and requesting a dpi by dpi pixel size. The nested transform
 * crops a centred square from the decoded bitmap, paints it through a clamped shader as a filled
 * circle, then strokes the border just inside the edge.
 */
package com.vellatec.personalitysignin.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.vellatec.personalitysignin.R;

/**
 * Description: 圆形图片加载，带边框<br/>
 */

public class GlideUtils {
    /**
     * 加载网络圆型图片
     *
     * @param context
     * @param url
     * @param imageView
     * @param dpi
     */
    public static void LoadCircleImage(Context context, String url, ImageView imageView, int dpi) {
        // override asks Glide for a dpi×dpi bitmap, which the circle transform then crops.
        Glide.with(context).load(url)
                .bitmapTransform(new GlideCircleTransform(context, 1, context.getResources().getColor(R.color.cool_black)))
                .crossFade(1000)
                .override(dpi, dpi)
                .into(imageView);
    }

    /**
     * 加载资源圆型图片
     *
     * @param context
     * @param resId
     * @param imageView
     * @param dpi
     */
    public static void LoadCircleImage(Context context, int resId, ImageView imageView, int dpi) {
        Glide.with(context).load(resId)
                .bitmapTransform(new GlideCircleTransform(context, 1, context.getResources().getColor(R.color.cool_black)))
                .crossFade(1000)
                .override(dpi, dpi)
                .into(imageView);
    }


    /**
     * Glide hands transform the decoded bitmap; outWidth and outHeight are ignored, so only the
     * source's own size sets the result.
     */
    static class GlideCircleTransform extends BitmapTransformation {
        private Paint mBorderPaint;
        private float mBorderWidth;

        /**
         * Without a border mBorderPaint stays null and mBorderWidth stays 0, so circleCrop draws
         * only the filled circle.
         */
        public GlideCircleTransform(Context context) {
            super(context);
        }

        public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
            super(context);
            // Converts the dp width to pixels with the system density; e.g. 1 at density 3 gives a
            // 3 px stroke.
            mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;
            //修正圆形边，减去半个边宽
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
            // Centres the square: (200 - 198) / 2 = 1 and (300 - 198) / 2 = 51 in that example.
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // Reuses a pooled bitmap of the right size when one is available, otherwise allocates
            // a new one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The circle fills the square, e.g. radius 99 for size 198.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            if (mBorderPaint != null) {
                // The border radius shrinks by half the stroke, so a stroke centred on it ends at
                // the bitmap edge; e.g. 99 - 1.5 = 97.5.
                float borderRadius = r - mBorderWidth / 2;
                canvas.drawCircle(r, r, borderRadius, mBorderPaint);
            }
            return result;
        }


        @Override
        public String getId() {
            // Glide keys cached results on this id; it is the class name alone, the same for every
            // border width and color.
            return getClass().getName();
        }
    }

}
