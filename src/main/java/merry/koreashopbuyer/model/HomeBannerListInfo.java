/*
 * Banner list type that adds nothing to BaseInfo.
 */
package merry.koreashopbuyer.model;

import com.zenvirix.hhsoftlib.model.BaseInfo;

public class HomeBannerListInfo extends BaseInfo{
}
