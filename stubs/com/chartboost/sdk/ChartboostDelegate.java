// Stand-in for the Chartboost SDK's delegate: callbacks that do nothing unless overridden.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {

    public void didDismissInterstitial(String location) {
    }

    public void didDismissMoreApps(String location) {
    }

    public void didDismissRewardedVideo(String location) {
    }
}
