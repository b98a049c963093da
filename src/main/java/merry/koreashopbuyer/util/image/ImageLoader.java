/*
 * Loads an image URL into an ImageView with Glide, drawn as a rectangle, a rounded rectangle or a
 * circle. Builder collects settings into an ImageRequest, and start() passes it to a lazily
 * created shared instance, whose load() dispatches on the shape. Each loader fills in a default
 * placeholder when none is set and uses it for both the placeholder and the error image. A size
 * override is applied only when width and height are both non-zero. Off the main thread nothing is
 * loaded, and exceptions are printed and swallowed.
 */
package merry.koreashopbuyer.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.util.Util;

import merry.koreashopbuyer.R;

public final class ImageLoader {

    /**
     * Created on first use and reused by every later call, including every Builder.start().
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    private static ImageLoader instance;

    public void load(ImageRequest request) {
        switch (request.shape) {
            case CIRCLE:
                // The Glide request is bound to the target view's own context.
                this.loadCircle(request.view.getContext(), request);
                break;
            case ROUND:
                this.loadRounded(request.view.getContext(), request);
                break;
            // default falls through into RECTANGLE, so any unlisted shape is drawn as a plain
            // rectangle.
            default:
            case RECTANGLE:
                this.loadRectangle(request.view.getContext(), request);
                break;
        }
    }

    public void loadCircle(Context context, ImageRequest request) {
        try {
            // Called from a background thread, this returns without loading and without reporting
            // anything.
            if (Util.isOnMainThread()) {
                // Writes the default back into the request object, so later reuse of the same
                // request sees the default.
                if (request.placeholderRes == 0) {
                    request.placeholderRes = R.drawable.default_image;
                }
                // Both sizes must be non-zero; width 200 with height 0 loads without an override.
                // CenterCrop runs first and the circle transform second.
                if (request.width != 0 && request.height != 0) {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(request.url).placeholder(request.placeholderRes)).error(request.placeholderRes)).transform(new CenterCrop(), new CircleTransform(context))).override(request.width, request.height)).into(request.view);
                } else {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(request.url).placeholder(request.placeholderRes)).error(request.placeholderRes)).transform(new CenterCrop(), new CircleTransform(context))).into(request.view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadRounded(Context context, ImageRequest request) {
        try {
            if (Util.isOnMainThread()) {
                if (request.placeholderRes == 0) {
                    request.placeholderRes = R.drawable.default_image;
                }
                // CenterCrop runs before RoundedCornersTransform, which the one-argument
                // constructor sets to a 4dp corner radius.
                if (request.width != 0 && request.height != 0) {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(request.url).placeholder(request.placeholderRes)).error(request.placeholderRes)).transform(new CenterCrop(), new RoundedCornersTransform(context))).override(request.width, request.height)).into(request.view);
                } else {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(request.url).placeholder(request.placeholderRes)).error(request.placeholderRes)).transform(new CenterCrop(), new RoundedCornersTransform(context))).into(request.view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadRectangle(Context context, ImageRequest request) {
        try {
            if (Util.isOnMainThread()) {
                if (request.placeholderRes == 0) {
                    request.placeholderRes = R.drawable.default_image;
                }
                // Rectangles get no transform, so the image is scaled only by the ImageView's own
                // settings.
                if (request.width != 0 && request.height != 0) {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(request.url).placeholder(request.placeholderRes)).error(request.placeholderRes)).override(request.width, request.height)).into(request.view);
                } else {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(request.url).placeholder(request.placeholderRes)).error(request.placeholderRes)).into(request.view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fluent builder; each setter changes the one request it owns and returns the same builder.
     */
    public static class Builder {

        public static Builder of(ImageView view, String url) {
            return new Builder(view, url);
        }

        private ImageRequest request;

        public Builder(ImageView view, String url) {
            request = new ImageRequest();
            request.view = view;
            request.url = url;
        }

        public Builder setWidth(int width) {
            request.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            request.height = height;
            return this;
        }

        public Builder setShape(ImageLoader.ImageShape shape) {
            request.shape = shape;
            return this;
        }

        public Builder setPlaceholder(int res) {
            request.placeholderRes = res;
            return this;
        }

        /**
         * Each call starts a new load with the same request object, including any placeholder
         * default filled in by an earlier load.
         */
        public void start() {
            ImageLoader.getInstance().load(request);
        }
    }

    /**
     * RECTANGLE is the default shape in ImageRequest.
     */
    public enum ImageShape {
        RECTANGLE, ROUND, CIRCLE
    }
}
