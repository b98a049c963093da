/*
 * Describes one browsable item: its type, the video source, and its large image address.
 */
package merry.koreashopbuyer.brower.model;

import java.io.Serializable;

public interface BrowsableImage extends Serializable {

    /**
     * 类型，"2" 为视频
     */
    String imageType();

    /**
     * 视频的地址
     */
    String sourceImage();

    /**
     * 大图地址
     */
    String bigImage();

}
