package com.ixvomex.android.WS.Events;

/**
 * Base of the events posted on the bus once a web service answered.
 *
 * @param <T> type of the object the web service returned
 */
public class DefaultEvent<T> {

    private final String fragmentTag;
    /**
     * Stays null unless setObject is called, as on an error.
     */
    private T object;
    private boolean error;
    /**
     * MainActivity treats it as a string resource id and reads it only when error is set. It is 0
     * until set.
     */
    private int errorId;

    /**
     * @param requestingFragmentTag tag of the fragment listening for the event, handed back as is
     */
    public DefaultEvent(String requestingFragmentTag) {
        this.fragmentTag = requestingFragmentTag;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }
}
