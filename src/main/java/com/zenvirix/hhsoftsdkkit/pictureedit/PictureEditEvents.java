/*
 * Holds the two EventBus payloads of the edit flow. One carries a saved picture model together
 * with its list position, for whoever owns the list. The other carries an edited model from an
 * edit screen back to the hub.
 */
package com.zenvirix.hhsoftsdkkit.pictureedit;

import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;

/**
 * 本文件中一共定义了两个class，可以独立成两个文件，按需修改
 */
public class PictureEditEvents {

    /**
     * Posted by the hub on save; the position lets the receiver find which list item to update.
     */
    public static class PictureItemEvent {
        private int position;
        private PictureInfo pictureModel;

        public PictureItemEvent(int position, PictureInfo pictureModel) {
            this.position = position;
            this.pictureModel = pictureModel;
        }

        public int getPosition() {
            return position;
        }

        public PictureInfo getPictureModel() {
            return pictureModel;
        }
    }

    public static class PictureModelEvent {
        private PictureInfo pictureModel;

        public PictureModelEvent(PictureInfo pictureModel) {
            this.pictureModel = pictureModel;
        }

        public PictureInfo getPictureModel() {
            return pictureModel;
        }
    }

}
