package com.norneVio;

/**
 * One ad placement as the framework hands it to an agent: an id and the ad unit code. The agent
 * sets its status and the result of an open; the framework reads both.
 */
public class ADParam {

    public enum Status { LOAD_SUCCESS, LOAD_FAIL, OPENED, CLOSED }

    public enum OpenResult { SUCCESS, FAIL }

    private final int mId;
    private final String mCode;
    /**
     * Both stay null until an agent sets them, so a param never loaded or opened reports null for
     * each.
     */
    private Status mStatus;
    private OpenResult mOpenResult;

    public ADParam(int id, String code) {
        mId = id;
        mCode = code;
    }

    public int getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }

    public Status getStatus() {
        return mStatus;
    }

    public OpenResult getOpenResult() {
        return mOpenResult;
    }

    /**
     * No order is enforced among these setters: the last call wins, and the open result is kept
     * apart from the status.
     */
    public void setStatusLoadSuccess() {
        mStatus = Status.LOAD_SUCCESS;
    }

    public void setStatusLoadFail() {
        mStatus = Status.LOAD_FAIL;
    }

    public void setStatusOpened() {
        mStatus = Status.OPENED;
    }

    public void setStatusClosed() {
        mStatus = Status.CLOSED;
    }

    public void openSuccess() {
        mOpenResult = OpenResult.SUCCESS;
    }

    public void openFail() {
        mOpenResult = OpenResult.FAIL;
    }
}
