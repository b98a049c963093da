/*
 * Static, mutable HashMap shared by all callers that maps each load state to its load-view info.
 */
package com.albetia.hhbaseutils.constants;

import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

import java.util.HashMap;
import java.util.Map;

public class LoadViewInfoMap {
    public static final Map<HHLoadState, HHLoadViewInfo> loadViewInfos = new HashMap<>();
}
