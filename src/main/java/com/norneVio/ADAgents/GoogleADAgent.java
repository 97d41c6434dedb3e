/*
 * Connects the Google Mobile Ads SDK to the BaseADAgent contract, handling interstitial, banner
 * and rewarded video ads, while the splash and offer wall calls do nothing. Each load and open
 * works through an ADParam. SDK listener callbacks set its status and report results to ADManager
 * through onADTJ, and each open uses what the matching load prepared. Interstitials are kept per
 * param id in a map, banners share one FrameLayout added to the activity by the first loadBanner,
 * and rewarded video uses one SDK instance whose listener reads the param fields last set by
 * loadVideo and openVideo. loadAdSource initializes the SDK with the source's app id.
 */
package com.norneVio.ADAgents;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleADAgent extends BaseADAgent {

    /**
     * Returned by getAgentName as the name this agent reports.
     */
    public static final String AGENTNAME = "AdmobCN";
    private static final String TAG = "GoogleADAgent";
    //-------------banner--------------
    private FrameLayout mBannerAdContainer = null;
    /**
     * The AdView added by the latest openBanner, and the only view that closeBanner destroys and
     * removes.
     */
    private AdView showingBanner;
    //-------------banner end--------------
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Passed to requestPermissions, so the user's answer reaches the activity's
     * onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Interstitials are keyed by the ADParam id. An entry is removed when its ad closes or fails
     * to load, unless a newer load has replaced it, so opening that id afterwards finds nothing
     * and reports openFail.
     */
    private HashMap<Integer, InterstitialAd> mInterstitialAdMap = new HashMap<Integer, InterstitialAd>();

    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Set on every loadVideo and read by the shared listener's load, fail and left-application
     * callbacks, so a later load redirects those callbacks to the newer param.
     */
    private ADParam mRewardParam;
    /**
     * Set on every openVideo, including one that fails, and read by the opened, started and closed
     * callbacks.
     */
    private ADParam openVideoParam;

    @Override
    public String getAgentName() {
        return AGENTNAME;
    }

    @Override
    public boolean init(Activity activity) {
        // The base init runs before the permission check, which uses mActivity.
        super.init(activity);
        checkAndRequestPermissions();
        // Init finishes as soon as the permission request is issued, without waiting for the
        // user's answer, and the method always returns true.
        onInitFinish();
        return true;
    }

    @Override
    public void loadAdSource(ADSourceParam adSourceParam) {
        MobileAds.initialize(mActivity, adSourceParam.getAppId());
    }
    @Override
    public void loadSplash(ADParam splashParam) {
    }
    @Override
    public void openSplash(ADParam openSplashParam) {
    }


    private void checkAndRequestPermissions() {
        // Runtime permission requests exist from API 23, so on older versions nothing is checked
        // or requested.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
            }
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // A request is made only when something is missing. For example, if only location is
            // denied, the array holds that one permission.
            if (mNeedRequestPMSList.size() > 0) {
                final String[] permissions = new String[mNeedRequestPMSList.size()];
                mNeedRequestPMSList.toArray(permissions);
                ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_PERMISSIONS_CODE);
            }
        }
    }

    @Override
    public void loadIntersitial(final ADParam adParam) {
        String adUnitId = adParam.getCode();
        Log.i(TAG, "loadIntersitial adParam.getId:" + adParam.getId());
        // Each load builds a new InterstitialAd rather than reusing one already held for this id.
        final InterstitialAd instl = new InterstitialAd(mActivity);
        // The instance is stored before loading, so its listener can remove it by id. A second
        // load with the same id replaces the earlier instance in the map, and the earlier
        // instance's listener then leaves the newer one there.
        mInterstitialAdMap.put(adParam.getId(), instl);
        instl.setAdUnitId(adUnitId);
        instl.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d(TAG, "interstitial AdListener onAdClosed, and mInterstitialAdMap.remove(" + adParam.getId() + ")");
                adParam.setStatusClosed();
                // The identity check leaves a newer instance stored under the same id in place.
                if (mInterstitialAdMap.get(adParam.getId()) == instl) {
                    mInterstitialAdMap.remove(adParam.getId());
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "interstitial AdListener onAdFailedToLoad ,errorCode:" + errorCode + ". and mInterstitialAdMap.remove(" + adParam.getId() + ")");
                adParam.setStatusLoadFail();
                if (mInterstitialAdMap.get(adParam.getId()) == instl) {
                    mInterstitialAdMap.remove(adParam.getId());
                }
                // Reports the load failure to ADManager with the pair 0,0. onAdLoaded sends 0,1
                // and onAdOpened sends 1,1.
                ADManager.getInstance().onADTJ(adParam,0,0);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "interstitial AdListener onAdLeftApplication");

            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "interstitial AdListener onAdOpened");
                adParam.setStatusOpened();
                // The status is set to opened before openSuccess is signalled.
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam,1,1);
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "interstitial AdListener onAdLoaded, adParam.getId():" + adParam.getId());
                adParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(adParam,0,1);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        instl.loadAd(adRequest);

    }

    @Override
    public void openIntersitial(ADParam adParam) {
        Log.i(TAG, "openIntersitial adParam.getId:" + adParam.getId());
        InterstitialAd instl = mInterstitialAdMap.get(adParam.getId());

        if (instl != null) {
            // An ad whose load is still pending is not waited for; the param gets openFail
            // straight away.
            if (instl.isLoaded()) {
                instl.show();
            } else {
                Log.d(TAG,"interstitial wasn't loaded yet");
                adParam.openFail();
            }
        } else {
            Log.d(TAG,"interstitial openFail");
            adParam.openFail();
        }
    }

    @Override
    public void closeIntersitial(ADParam adParam) {


    }

    @Override
    public void loadBanner(ADParam adParam) {
        Log.i(TAG, "loadBanner adParam.getId:" + adParam.getId());

        // The container is made once and reused by every later banner. The two gravity values from
        // ADManager are ORed so that one sets horizontal and the other vertical placement.
        if (mBannerAdContainer == null) {
            mBannerAdContainer = new FrameLayout(mActivity);
            int h = ADManager.getInstance().getBannerHGravity();
            int v = ADManager.getInstance().getBannerVGravity();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = (h | v);
            mActivity.addContentView(mBannerAdContainer, layoutParams);
        }
        // No network request happens here. Success only means the container exists, and the real
        // ad request is made in openBanner.
        adParam.setStatusLoadSuccess();

    }

    @Override
    public void openBanner(final ADParam adParam) {
        Log.i(TAG, "openBanner  adParam.getId:" + adParam.getId());
        String adUnitId = adParam.getCode();

        // If loadBanner has not run, openBanner returns without touching adParam or reporting
        // anything.
        if (mBannerAdContainer != null) {
            final AdView adView = new AdView(mActivity);
            // SMART_BANNER spans the screen width, with a height that depends on the device.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(adUnitId);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.i(TAG, "IBannerAdListener  onAdLoaded");
                    adParam.setStatusLoadSuccess();
                    // The container wraps its content, so it is laid out again once the ad has a
                    // size.
                    mBannerAdContainer.requestLayout();
                    ADManager.getInstance().onADTJ(adParam,0,1);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.i(TAG, "IBannerAdListener onAdFailedToLoad , errorCode: " + errorCode);
                    adParam.setStatusLoadFail();
                    ADManager.getInstance().onADTJ(adParam,0,0);
                }

                @Override
                public void onAdOpened() {
                    Log.i(TAG, "IBannerAdListener onAdOpened");
                    // Focus is handed back to the game both when the ad opens and when it leaves
                    // the app.
                    resetGameFocus();
                    adParam.setStatusOpened();
                    adParam.openSuccess();
                    ADManager.getInstance().onADTJ(adParam,1,1);
                }

                @Override
                public void onAdLeftApplication() {
                    Log.i(TAG, "IBannerAdListener onAdLeftApplication");
                    resetGameFocus();
                }

                @Override
                public void onAdClosed() {
                    Log.i(TAG, "IBannerAdListener onAdClosed");

                }
            });

            mBannerAdContainer.addView(adView);
            // The view is recorded before its ad loads, so closeBanner can remove a banner that is
            // still loading.
            showingBanner = adView;
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        }
    }

    @Override
    public void closeBanner(ADParam adParam) {
        Log.i(TAG, "closeBanner adParam.getId:" + adParam.getId());
        if (mBannerAdContainer != null && showingBanner != null) {

            Log.i(TAG, "closeBanner  mBannerAdContainer.getChildCount:" + mBannerAdContainer.getChildCount());
            // The view is destroyed and detached, but the container stays in the activity for the
            // next openBanner.
            showingBanner.destroy();
            if (showingBanner.getParent()!=null){
                ((ViewGroup)showingBanner.getParent()).removeView(showingBanner);
            }
            showingBanner = null;
            // Closed status is set only when a banner was actually showing.
            adParam.setStatusClosed();
        }
    }

    @Override
    public void loadOfferWall(ADParam adParam) {
    }

    @Override
    public void openOfferWall(ADParam adParam) {
    }

    @Override
    public void loadVideo(ADParam rewardParam) {
        mRewardParam = rewardParam;
        String adUnitId = rewardParam.getCode();
        Log.d(TAG, "video code=" + adUnitId);
        // One rewarded video instance is shared by every video load until closeVideo destroys it.
        // Later calls only issue a new loadAd with the current code.
        if (mRewardedVideoAd == null) {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    // The param is read when the callback fires, so it belongs to the most recent
                    // loadVideo.
                    ADManager.getInstance().onADTJ(mRewardParam, 0, 1);
                    mRewardParam.setStatusLoadSuccess();
                    Log.d(TAG, "mRewardParam.getId()=" + mRewardParam.getId());
                    Log.d(TAG, "Video Loaded!");
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    Log.d(TAG, "openVideoParam.getId()=" + openVideoParam.getId());
                    if (openVideoParam != null) {
                        openVideoParam.setStatusOpened();
                    }
                    Log.d(TAG, "Video Opened!");
                }

                @Override
                public void onRewardedVideoStarted() {
                    // openSuccess is signalled when playback starts, not when the ad opens.
                    if (openVideoParam != null) {
                        openVideoParam.openSuccess();
                    }
                    Log.d(TAG, "Video Started!");
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if (openVideoParam != null) {
                        openVideoParam.setStatusClosed();
                    }
                    // The 1,1 report for video comes on close, unlike interstitials, which send it
                    // on open.
                    ADManager.getInstance().onADTJ(openVideoParam, 1, 1);
                    Log.d(TAG, "Video closed!");
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // The reward is only logged; no param or ADManager call receives it here.
                    Log.d(TAG, "Video Rewarded!");
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    mRewardParam.setStatusClosed();
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    ADManager.getInstance().onADTJ(mRewardParam, 0, 0);
                    mRewardParam.setStatusLoadFail();
                    Log.d(TAG, "Video Ad Failed To Load!");
                }
            });
        }
        // Runs on every call, including the one that created the instance, and uses the current
        // call's code.
        mRewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    @Override
    public void openVideo(ADParam openRewardVideoParam) {
        openVideoParam = openRewardVideoParam;
        Log.d(TAG, "openVideo");
        // An instance that was never created, was cleared by closeVideo, or has not finished
        // loading leads to openFail.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
            Log.d(TAG, "Video Ad Show!");
        } else {
            openRewardVideoParam.openFail();
        }
    }

    @Override
    public void closeVideo(ADParam adParam) {
        // The shared instance is destroyed here and the field cleared, so a later loadVideo sets up
        // a new one with its listener.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(mActivity);
            mRewardedVideoAd = null;
        }
    }
}
