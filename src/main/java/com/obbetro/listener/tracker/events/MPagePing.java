/*
 * A page ping event sent with code "pp". Its builder adds an optional "pp_ev" type through
 * addValue, so a null or empty type is left out.
 */
package com.obbetro.listener.tracker.events;

public class MPagePing extends MEvent {
    @Override
    public String getEvent() {
        return "pp";
    }

    public static final class Builder extends MEvent.Builder<MPagePing, MPagePing.Builder> {
        public MPagePing.Builder type(String type) {
            return addValue("pp_ev", type);
        }

        @Override
        public MPagePing getObject() {
            return new MPagePing();
        }

        @Override
        public MPagePing.Builder thisObject() {
            return this;
        }
    }

}
