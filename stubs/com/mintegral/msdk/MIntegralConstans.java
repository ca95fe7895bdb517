// Stand-in for the ad SDK, which no registry here serves: only what RewardVideo calls.
package com.mintegral.msdk;

public class MIntegralConstans {
    public static boolean DEBUG;
}
