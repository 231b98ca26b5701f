package com.quaratia.xfsc.app.constants;

/**
 * 类似于http请求时返回的code
 */
public class AppCode {
    /**
     * 成功时返回
     */
    public static final int CODE_SUCCESS = 200;
    /**
     * 错误码
     */
    public static final int CODE_ERROR = 201;
    /**
     * 页面没找到
     */
    public static final int CODE_NOTFOUND = 404;
    /**
     * 如果发现有新版本
     */
    public static final int CODE_NEW_VERSION = 129;

}
