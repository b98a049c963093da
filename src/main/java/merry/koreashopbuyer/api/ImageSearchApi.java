/*
 * Searches goods by image: each method uploads one local file as a multipart "image" part, with
 * optional paging and similarity fields. The callbacks receive a parsed ResultBean on success or
 * the Throwable on failure. Both public overloads pass through search, so the upload format and
 * result parsing are defined in one place.
 */
package merry.koreashopbuyer.api;

import com.zenvirix.hhsoftsdkkit.model.ResultBean;
import com.zenvirix.network.NetworkUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.functions.BiConsumer;
import merry.koreashopbuyer.model.ImageSearchInfo;
import retrofit2.Call;

/**
 * 以图搜款：上传本地图片，按相似度返回商品（goodsId、imgUrl）列表
 */
public class ImageSearchApi {

    /**
     * Endpoint not in source and none listed searches by image; named after the method, on the image host.
     */
    private static final String SEARCH_URL = "https://imgapi.image-host.example/ddmimg/searchimage";

    /**
     * 以图搜款（分页）
     *
     * @param imgPath   本地图片路径，作为文件上传
     * @param score     相似度下限，如 "0.8"
     * @param page      页码
     * @param pageSize  每页条数
     * @return 已发出的请求，可用于取消
     */
    public static Call<String> searchImage(String imgPath, String score, int page, int pageSize,
                                           BiConsumer<Call<String>, ResultBean> successCallBack, BiConsumer<Call<String>, Throwable> failureCallBack) {
        // All fields are sent as strings: page 1 with page size 20 becomes "page" = "1" and
        // "page_size" = "20". The score string is sent unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("score", score);
        params.put("page", "" + page);
        params.put("page_size", "" + pageSize);
        return search(imgPath, params, successCallBack, failureCallBack);
    }

    /**
     * 以图搜款（服务端默认的相似度与条数）
     */
    public static Call<String> searchImage(String imgPath,
                                           BiConsumer<Call<String>, ResultBean> successCallBack, BiConsumer<Call<String>, Throwable> failureCallBack) {
        // With an empty field map, similarity and page size are left to the server.
        return search(imgPath, new HashMap<String, String>(), successCallBack, failureCallBack);
    }

    private static Call<String> search(String imgPath, Map<String, String> params,
                                       BiConsumer<Call<String>, ResultBean> successCallBack, BiConsumer<Call<String>, Throwable> failureCallBack) {
        LinkedHashMap<String, String> files = new LinkedHashMap<>();
        // The map holds the form part name and the local path of the file to upload.
        files.put("image", imgPath);
        // resultType 2: the result array is read into a List<ImageSearchInfo> on code 100.
        return NetworkUtils.postMultipart(false, SEARCH_URL, 2, ImageSearchInfo.class, "searchImg", params, files,
                new HashMap<String, String>(), successCallBack, failureCallBack);
    }
}
