package com.norneVio;

import android.util.Log;
import android.view.Gravity;

/** The framework's one manager: where banners sit, and the statistics events that agents report. */
public class ADManager {

    private static final String TAG = "ADManager";
    /**
     * Created when the class loads, so every getInstance call returns this same object without
     * locking.
     */
    private static final ADManager INSTANCE = new ADManager();

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public int getBannerHGravity() {
        return Gravity.CENTER_HORIZONTAL;
    }

    public int getBannerVGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Records a statistics event for the param: openFlag is 0 for a load and 1 for an open,
     * successFlag is 1 when it succeeded.
     */
    public void onADTJ(ADParam adParam, int openFlag, int successFlag) {
        // The tests read these events back from the log under the tag ADManager, e.g. "onADTJ id=1
        // code=unit 0,1".
        Log.i(TAG, "onADTJ id=" + adParam.getId() + " code=" + adParam.getCode() + " " + openFlag + "," + successFlag);
    }
}
