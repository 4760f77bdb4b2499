package com.lorvadex.module_common.utils;

/**
 * The names filled into the privacy policy and user agreement.
 */
public class AppConfigInfo {
    public static final String APP_NAME = "goodnote笔记";
    public static final String APP_COMPANY = "示例公司";
}
