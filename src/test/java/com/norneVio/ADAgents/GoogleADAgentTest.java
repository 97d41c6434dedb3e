/*
 * Checks GoogleADAgent on a Robolectric activity whose content view is a single focusable game
 * view. Results are read from three places: the ADParam status and open result, the ADManager log
 * lines that onADTJ writes, and the children of the activity's content frame. Each test gets a new
 * activity and an agent that setUp has already initialised. An interstitial's close arrives only
 * when the main looper is idled, while the rewarded video reports its whole show before openVideo
 * returns.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.norneVio.ADParam;
import com.norneVio.ADParam.OpenResult;
import com.norneVio.ADParam.Status;
import com.norneVio.ADSourceParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleADAgentTest {

    private Activity activity;
    private View gameView;
    private GoogleADAgent agent;
    /**
     * Kept so the init test can check the result from setUp without calling init a second time on
     * the same activity.
     */
    private boolean initResult;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        gameView = new View(activity);
        // Focusable in touch mode so it can hold focus, which the banner click test checks
        // afterwards.
        gameView.setFocusableInTouchMode(true);
        activity.setContentView(gameView);
        agent = new GoogleADAgent();
        initResult = agent.init(activity);
    }

    /** The onADTJ events reported so far, as ADManager logs them. */
    private static List<String> stats() {
        // Each message is one whole onADTJ line, such as "onADTJ id=1 code=unit 0,1" for a
        // successful load (0 means load, then 1 means success). Tests compare the entire list, so
        // any extra statistics event makes them fail.
        List<String> stats = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADManager")) {
            stats.add(item.msg);
        }
        return stats;
    }

    /**
     * Child 0 of this frame is the game view from setUp, so a banner container added by the agent
     * sits at index 1.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void initAsksForThePermissionsAndFinishesAtOnce() {
        assertTrue(initResult);
        assertTrue(agent.isInitFinished());
        assertEquals("AdmobCN", agent.getAgentName());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Init must use request code 100 and ask for these four permissions in exactly this order.
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }

    @Test
    public void initWithEveryPermissionGrantedAsksForNothing() {
        // The permissions are granted on the application before a new activity is built, so that
        // activity's checks pass and init should request nothing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        new GoogleADAgent().init(granted);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void loadAdSourceStartsTheSdkWithTheAppId() {
        agent.loadAdSource(new ADSourceParam("app-7"));
        // MobileAds.initialize logs the app id it was given, so the first line under that tag
        // shows which id the agent passed.
        assertEquals("initialized with app id app-7", ShadowLog.getLogsForTag("MobileAds").get(0).msg);
    }

    @Test
    public void interstitialLoads() {
        ADParam param = new ADParam(1, "unit");
        agent.loadIntersitial(param);
        assertEquals(Status.LOAD_SUCCESS, param.getStatus());
        assertEquals(Arrays.asList("onADTJ id=1 code=unit 0,1"), stats());
    }

    @Test
    public void interstitialOpensAndIsForgottenWhenClosed() {
        ADParam param = new ADParam(1, "unit");
        agent.loadIntersitial(param);
        agent.openIntersitial(param);
        assertEquals(Status.OPENED, param.getStatus());
        assertEquals(OpenResult.SUCCESS, param.getOpenResult());
        // Index 1 because the load event came first; 1,1 records an open that succeeded.
        assertEquals("onADTJ id=1 code=unit 1,1", stats().get(1));

        // Loaded again while the first is showing: the first one's close must not forget the new one.
        agent.loadIntersitial(param);
        // Idling delivers the close posted by the first show, which leaves the status CLOSED. The
        // open that follows shows that the second load is still usable.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Status.CLOSED, param.getStatus());
        agent.openIntersitial(param);
        assertEquals(Status.OPENED, param.getStatus());
        shadowOf(Looper.getMainLooper()).idle();

        // The second show cleared that interstitial's loaded flag, so opening again with nothing
        // newly loaded fails.
        agent.openIntersitial(param);
        assertEquals(OpenResult.FAIL, param.getOpenResult());
    }

    @Test
    public void interstitialThatFailedToLoadOrIsUnknownFailsToOpen() {
        // An empty ad unit code makes the load fail, reported as 0,0: a load that failed.
        ADParam failed = new ADParam(2, "");
        agent.loadIntersitial(failed);
        assertEquals(Status.LOAD_FAIL, failed.getStatus());
        assertEquals(Arrays.asList("onADTJ id=2 code= 0,0"), stats());
        agent.openIntersitial(failed);
        assertEquals(OpenResult.FAIL, failed.getOpenResult());

        ADParam unknown = new ADParam(3, "unit");
        // Id 3 was never loaded, so opening it must report FAIL.
        agent.openIntersitial(unknown);
        assertEquals(OpenResult.FAIL, unknown.getOpenResult());
    }

    @Test
    public void loadBannerAddsOneContainer() {
        ADParam param = new ADParam(4, "banner");
        agent.loadBanner(param);
        // Loading twice must still leave only one container, at index 1 after the game view.
        agent.loadBanner(param);
        assertEquals(2, content().getChildCount());
        FrameLayout container = (FrameLayout) content().getChildAt(1);
        // The container's gravity combines ADManager's horizontal and vertical banner gravities.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(Status.LOAD_SUCCESS, param.getStatus());
    }

    @Test
    public void openBannerLoadsItAndAClickGivesTheGameItsFocusBack() {
        ADParam param = new ADParam(5, "banner");
        agent.loadBanner(param);
        agent.openBanner(param);
        // The AdView is the first child of the container at index 1.
        AdView banner = (AdView) ((ViewGroup) content().getChildAt(1)).getChildAt(0);
        // Opening loads the banner, and the only event reported is the load, 0,1; the open is
        // reported later, when the user clicks.
        assertEquals(Status.LOAD_SUCCESS, param.getStatus());
        assertEquals(Arrays.asList("onADTJ id=5 code=banner 0,1"), stats());

        // Focus is moved onto the banner first, so the later hasFocus check shows that the click
        // handed focus back to the game view.
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
        // A click on a loaded AdView calls onAdOpened and then onAdLeftApplication, which leave
        // the param OPENED with a successful open and a 1,1 event.
        banner.performClick();
        assertTrue(gameView.hasFocus());
        assertEquals(Status.OPENED, param.getStatus());
        assertEquals(OpenResult.SUCCESS, param.getOpenResult());
        assertEquals("onADTJ id=5 code=banner 1,1", stats().get(1));
    }

    @Test
    public void closeBannerRemovesTheOpenedBanner() {
        ADParam param = new ADParam(6, "banner");
        agent.loadBanner(param);
        agent.openBanner(param);
        agent.closeBanner(param);
        // The container stays in place and only the banner view inside it is removed.
        assertEquals(0, ((ViewGroup) content().getChildAt(1)).getChildCount());
        assertEquals(Status.CLOSED, param.getStatus());
    }

    @Test
    public void bannerBeforeLoadOrNoneOpenChangesNothingAndAnEmptyUnitFails() {
        ADParam param = new ADParam(7, "banner");
        // Opening before any load adds no container and sets no status.
        agent.openBanner(param);
        assertEquals(1, content().getChildCount());
        assertNull(param.getStatus());

        agent.loadBanner(param);
        // With no banner open, closing leaves the LOAD_SUCCESS from the load unchanged.
        agent.closeBanner(param);
        assertEquals(Status.LOAD_SUCCESS, param.getStatus());

        ADParam failed = new ADParam(8, "");
        // An empty code makes openBanner fail on its own load, recorded as 0,0, even though
        // loadBanner was never called.
        agent.openBanner(failed);
        assertEquals(Status.LOAD_FAIL, failed.getStatus());
        assertEquals(Arrays.asList("onADTJ id=8 code= 0,0"), stats());
    }

    @Test
    public void videoLoads() {
        ADParam param = new ADParam(9, "video");
        agent.loadVideo(param);
        assertEquals(Status.LOAD_SUCCESS, param.getStatus());
        assertEquals(Arrays.asList("onADTJ id=9 code=video 0,1"), stats());
    }

    @Test
    public void videoOpensAndReportsTheClose() {
        ADParam param = new ADParam(10, "video");
        agent.loadVideo(param);
        agent.openVideo(param);
        // The video's show runs its opened, started, rewarded and closed callbacks in one go, so
        // the status is already CLOSED when openVideo returns.
        assertEquals(Status.CLOSED, param.getStatus());
        assertEquals(OpenResult.SUCCESS, param.getOpenResult());
        assertEquals("onADTJ id=10 code=video 1,1", stats().get(1));
    }

    @Test
    public void videoThatFailedToLoadFailsToOpen() {
        ADParam param = new ADParam(11, "");
        agent.loadVideo(param);
        assertEquals(Status.LOAD_FAIL, param.getStatus());
        assertEquals(Arrays.asList("onADTJ id=11 code= 0,0"), stats());
        agent.openVideo(param);
        assertEquals(OpenResult.FAIL, param.getOpenResult());
    }

    @Test
    public void closeVideoDestroysTheLoadedVideoAndALaterLoadSetsUpANewOne() {
        ADParam param = new ADParam(12, "video");
        agent.loadVideo(param);
        // Closing destroys the single shared rewarded video, which clears its listener and loaded
        // flag, so the open that follows fails.
        agent.closeVideo(param);
        agent.openVideo(param);
        assertEquals(OpenResult.FAIL, param.getOpenResult());

        ADParam next = new ADParam(13, "video");
        // The new load succeeds only if the agent sets a listener again; with no listener the
        // video's load does nothing and the status would stay null.
        agent.loadVideo(next);
        assertEquals(Status.LOAD_SUCCESS, next.getStatus());
        agent.openVideo(next);
        assertEquals(OpenResult.SUCCESS, next.getOpenResult());
    }
}
