package com.brarefen.xiaoxiongnote;

import com.lorvadex.module_common.BaseApplication;
import com.lorvovio.lib_gdtad.config.Config;
import com.lorvovio.lib_gdtad.util.AdShowUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The application. Third-party SDKs start in initThirdSdk, which runs once privacy consent is
 * given.
 */
public class App extends BaseApplication {

    /**
     * Values handed between screens, such as where a sign-up was started from.
     */
    public static Map<String, Object> map = new HashMap<>();

    @Override
    public void initThirdSdk() {
        Config config = new Config()
                .setAPPID(getString(R.string.ad_app_id))
                .setSplashID(getString(R.string.ad_splash_id))
                .setBannerID(getString(R.string.ad_banner_id))
                .setChapinHalfID(getString(R.string.ad_chapin_half_id))
                .setChapinFullID(getString(R.string.ad_chapin_full_id))
                .setRewardVideoID(getString(R.string.ad_reward_video_id));
        AdShowUtils.getInstance().init(this, config, 0);
    }
}
