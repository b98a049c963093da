/*
 * Process-wide singleton that holds one list by reference; one screen sets it and another reads
 * it. setSelection swaps null for an empty list, and clear replaces the list instead of emptying
 * it, so getSelection never returns null and a list a caller still holds is never emptied here.
 */
package com.zenvirix.hhsoftsdkkit.picture.cache;

import com.zenvirix.hhsoftsdkkit.picture.model.PictureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list the preview pages through, which may be too large for an Intent.
 */
public class PictureSelectionCache {
    private static PictureSelectionCache instance;
    private List<PictureInfo> selection = new ArrayList<>();

    /**
     * Created on first use, under the class lock.
     */
    public static synchronized PictureSelectionCache getInstance() {
        if (instance == null) {
            instance = new PictureSelectionCache();
        }
        return instance;
    }

    public void setSelection(List<PictureInfo> selection) {
        this.selection = selection == null ? new ArrayList<PictureInfo>() : selection;
    }

    public List<PictureInfo> getSelection() {
        return selection;
    }

    public void clear() {
        selection = new ArrayList<>();
    }
}
