package merry.koreashopbuyer.util.image;

import android.widget.ImageView;

/**
 * Mutable settings for one load; zero sizes mean no override, and a zero placeholder means the
 * default image.
 */
public class ImageRequest {
    public ImageView view;
    public String url;
    public int width = 0;
    public int height = 0;
    public ImageLoader.ImageShape shape = ImageLoader.ImageShape.RECTANGLE;
    public int placeholderRes = 0;
}
