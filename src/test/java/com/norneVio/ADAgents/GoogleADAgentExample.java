/*
 * Takes one GoogleADAgent through init, the ad source, an interstitial, a banner and a rewarded
 * video on a Robolectric activity. After each call it prints the status and open result that the
 * call left in the param. The ADManager statistics lines appear between those prints.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.os.Looper;

import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the framework's part for GoogleADAgent once, step by step, and prints what each step left in
 * its param. Run it with mvn -q test -Dtest=GoogleADAgentExample. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleADAgentExample {

    @Test
    public void run() {
        // Sends android.util.Log output, including ADManager's onADTJ lines, to the console so
        // each statistic shows next to the step that caused it.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleADAgent agent = new GoogleADAgent();
        // Init both returns true and finishes at once for this agent, so both printed values read
        // true.
        System.out.println("init " + agent.getAgentName() + ": " + agent.init(activity)
                + ", finished: " + agent.isInitFinished());
        agent.loadAdSource(new ADSourceParam("example-app-id"));

        ADParam interstitial = new ADParam(1, "example-interstitial-unit");
        agent.loadIntersitial(interstitial);
        print("loadIntersitial", interstitial);
        agent.openIntersitial(interstitial);
        print("openIntersitial", interstitial);
        // The interstitial's show posts its close to the main looper, so only running the queued
        // tasks delivers it; the next print shows the CLOSED status that close leaves.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        print("interstitial left by the user", interstitial);

        ADParam banner = new ADParam(2, "example-banner-unit");
        agent.loadBanner(banner);
        print("loadBanner", banner);
        agent.openBanner(banner);
        print("openBanner", banner);
        agent.closeBanner(banner);
        print("closeBanner", banner);

        ADParam video = new ADParam(3, "example-video-unit");
        agent.loadVideo(video);
        print("loadVideo", video);
        agent.openVideo(video);
        print("openVideo", video);
        agent.closeVideo(video);
    }

    /**
     * Either value prints as null while no agent call has set it, because a new ADParam starts
     * with neither set.
     */
    private static void print(String step, ADParam adParam) {
        System.out.println(step + " id=" + adParam.getId() + ": status " + adParam.getStatus()
                + ", open result " + adParam.getOpenResult());
    }
}
