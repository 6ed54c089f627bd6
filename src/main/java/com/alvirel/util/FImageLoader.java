/*
 * Wraps the xUtils BitmapUtils to load images from a URL into views, so callers use the
 * FBitmapDisplayConfig and BitmapLoadCallBack types declared here instead of the library's own. If
 * BitmapUtils cannot be built, the exception is printed and every method then does nothing,
 * because each one checks for a null bitmapUtils. Display settings are copied field by field into
 * a new library BitmapDisplayConfig on each call, and caller callbacks are adapted through
 * FBitmapLoadCallBack.
 */
package com.alvirel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class FImageLoader {

    /**
     * Stays null if the constructor threw.
     */
    BitmapUtils bitmapUtils;
    Context context;

    public FImageLoader(Context context) {
        this.context = context;
        try {
            bitmapUtils = new BitmapUtils(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets ARGB_8888 as the library's default bitmap config.
     */
    public void setBitmapConfig() {
        if (bitmapUtils != null) {
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void display(ImageView imageView, String url) {
        if (bitmapUtils != null) {
            bitmapUtils.display(imageView, url);
        }
    }

    public void display(ImageView imageView, String url, FBitmapDisplayConfig displayConfig) {
        if (bitmapUtils != null) {
            // A null displayConfig sends a null config to the library.
            BitmapDisplayConfig config = null;
            if (displayConfig != null) {
                config = new BitmapDisplayConfig();
                config.setBitmapConfig(displayConfig.getBitmapConfig());
                config.setShowOriginal(displayConfig.isShowOriginal());
            }

            bitmapUtils.display(imageView, url, config);
        }
    }

    public void display(View view, String url) {
        display(view, url, null, null);
    }

    public void display(View view, String url, BitmapLoadCallBack callBack) {
        display(view, url, null, callBack);
    }

    /**
     * An ImageView with no callback goes straight to the library. Any other view, or any call that
     * has a callback, goes through FBitmapLoadCallBack. For example, a plain View with a null
     * callback is wrapped with null, so on completion the bitmap becomes that view's background.
     */
    public void display(View c, String uri, FBitmapDisplayConfig displayConfig, BitmapLoadCallBack callBack) {
        if (c instanceof ImageView) {
            if (callBack == null) {
                if (bitmapUtils != null) {
                    if (displayConfig != null) {
                        BitmapDisplayConfig config = new BitmapDisplayConfig();
                        config.setBitmapConfig(displayConfig.getBitmapConfig());
                        config.setShowOriginal(displayConfig.isShowOriginal());

                        bitmapUtils.display(c, uri, config);
                    } else {
                        bitmapUtils.display(c, uri);
                    }
                }
                // Returning here stops the adapted path below from also running for the same view.
                return;
            }
        }

        if (bitmapUtils != null) {
            if (displayConfig != null) {
                BitmapDisplayConfig config = new BitmapDisplayConfig();
                config.setBitmapConfig(displayConfig.getBitmapConfig());
                config.setShowOriginal(displayConfig.isShowOriginal());

                bitmapUtils.display(c, uri, config, new FBitmapLoadCallBack(callBack));
            } else {
                bitmapUtils.display(c, uri, new FBitmapLoadCallBack(callBack));
            }
        }
    }

    public void configDefaultLoadingImage(int resId) {
        if (bitmapUtils != null) {
            bitmapUtils.configDefaultLoadingImage(resId);
        }
    }

    public void configDefaultLoadFailedImage(int resId) {
        if (bitmapUtils != null) {
            bitmapUtils.configDefaultLoadFailedImage(resId);
        }
    }

    public void onDestroy() {
        if (bitmapUtils != null) {
            try {
                bitmapUtils.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapts the library's callbacks to BitmapLoadCallBack, dropping the config and load-source
     * arguments.
     */
    private static class FBitmapLoadCallBack extends com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack<View> {
        BitmapLoadCallBack callBack;

        public FBitmapLoadCallBack(BitmapLoadCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onLoadStarted(View container, String uri, BitmapDisplayConfig config) {
            super.onLoadStarted(container, uri, config);
            if (callBack != null) {
                callBack.onLoadStarted(container, uri);
            }
        }

        @Override
        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, final BitmapLoadFrom from) {
            if (callBack != null) {
                callBack.onLoadCompleted(container, uri, bitmap);
            } else {
                // With no caller callback, the loaded bitmap is shown as the view's background,
                // which works for any View type, not only ImageView.
                container.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
        }

        @Override
        public void onLoadFailed(View container, String uri, Drawable drawable) {
            // On failure with no callback, nothing is done.
            if (callBack != null) {
                callBack.onLoadFailed(container, uri, drawable);
            }
        }
    }

    /**
     * Callback contract offered to callers: load start, completion with the bitmap, and failure
     * with the drawable the library passes.
     */
    public interface BitmapLoadCallBack<T extends View> {
        void onLoadStarted(T container, String uri);

        void onLoadCompleted(T container, String uri, Bitmap bitmap);

        void onLoadFailed(T container, String uri, Drawable drawable);
    }

    /**
     * Holds the two settings that are copied into the library config; bitmapConfig starts null and
     * showOriginal starts false.
     */
    public static class FBitmapDisplayConfig {

        Bitmap.Config bitmapConfig;

        boolean showOriginal;// default false

        public void setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
        }

        public Bitmap.Config getBitmapConfig() {
            return bitmapConfig;
        }

        public void setShowOriginal(boolean showOriginal) {
            this.showOriginal = showOriginal;
        }

        public boolean isShowOriginal() {
            return this.showOriginal;
        }
    }
}
