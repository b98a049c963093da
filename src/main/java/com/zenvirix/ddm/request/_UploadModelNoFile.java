package com.zenvirix.ddm.request;

import java.util.Map;

/**
 * 不带文件的上传请求参数基类：子类把字段转成表单参数。
 */
public abstract class _UploadModelNoFile {

    /**
     * 请求的表单参数（参数名 -> 值）。
     */
    public abstract Map<String, String> toParams();
}
