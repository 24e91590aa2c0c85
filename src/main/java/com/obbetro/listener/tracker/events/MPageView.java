package com.obbetro.listener.tracker.events;

/**
 * Page view event, identified by the event code "pv".
 */
public class MPageView extends MEvent {

    private static final String TAG = MPageView.class.getSimpleName();

    @Override
    public String getEvent() {
        return "pv";
    }


    /**
     * thisObject returns the builder itself so the generic base builder can chain calls.
     */
    public final static class Builder extends MEvent.Builder<MPageView, Builder> {
        @Override
        public MPageView getObject() {
            return new MPageView();
        }

        @Override
        public Builder thisObject() {
            return this;
        }

    }

}
