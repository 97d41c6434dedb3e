package com.norneVio;

import android.app.Activity;

/** What the framework calls on every ad agent; each agent fills in the ad types it offers. */
public abstract class BaseADAgent {

    protected Activity mActivity;
    /**
     * Starts false; only onInitFinish sets it, and nothing here clears it.
     */
    private boolean mInitFinished;

    /**
     * Stores the activity that resetGameFocus looks up, but does not mark init finished.
     */
    public boolean init(Activity activity) {
        mActivity = activity;
        return true;
    }

    protected void onInitFinish() {
        mInitFinished = true;
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    /** Gives the activity's content view, and so the game in it, its focus back. */
    protected void resetGameFocus() {
        // Throws if init has not stored an activity. The content frame is not focusable, so the
        // request passes on to a focusable child such as the game view.
        mActivity.findViewById(android.R.id.content).requestFocus();
    }

    public abstract String getAgentName();

    public abstract void loadAdSource(ADSourceParam adSourceParam);

    public abstract void loadSplash(ADParam splashParam);

    public abstract void openSplash(ADParam openSplashParam);

    public abstract void loadIntersitial(ADParam adParam);

    public abstract void openIntersitial(ADParam adParam);

    public abstract void closeIntersitial(ADParam adParam);

    public abstract void loadBanner(ADParam adParam);

    public abstract void openBanner(ADParam adParam);

    public abstract void closeBanner(ADParam adParam);

    public abstract void loadOfferWall(ADParam adParam);

    public abstract void openOfferWall(ADParam adParam);

    public abstract void loadVideo(ADParam adParam);

    public abstract void openVideo(ADParam adParam);

    public abstract void closeVideo(ADParam adParam);
}
