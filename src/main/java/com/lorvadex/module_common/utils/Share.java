package com.lorvadex.module_common.utils;

/**
 * Process-wide switches. isReview hides every ad while the app is under store review.
 */
public class Share {
    private static Share instance;

    public boolean isReview = false;

    public static synchronized Share getInstance() {
        if (instance == null) {
            instance = new Share();
        }
        return instance;
    }
}
