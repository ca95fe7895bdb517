// Stand-in for the ad SDK, which no registry here serves: keeps its configuration and the user.
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    private Map<String, String> configuration;
    private MIntegralUser user;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        this.configuration = configuration;
    }

    /** The configuration given to init, or null before it. */
    public Map<String, String> getConfiguration() {
        return configuration;
    }

    public void reportUser(MIntegralUser user) {
        this.user = user;
    }

    public MIntegralUser getUser() {
        return user;
    }
}
