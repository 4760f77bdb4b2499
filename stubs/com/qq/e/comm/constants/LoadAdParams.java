// Stand-in for the ad SDK, which cannot be had here: it never has an ad.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    public void setDevExtra(Map<String, String> devExtra) {
    }
}
