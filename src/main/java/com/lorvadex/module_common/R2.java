package com.lorvadex.module_common;

/**
 * The ids that ButterKnife annotations in this module name, equal to R's.
 */
public final class R2 {
    public static final class id {
        public static final int et_content = R.id.et_content;
        public static final int iv_back = R.id.iv_back;
        public static final int layout_qq = R.id.layout_qq;
        public static final int tv_commit = R.id.tv_commit;
        public static final int tv_qq = R.id.tv_qq;
        public static final int tv_tip = R.id.tv_tip;
    }
}
