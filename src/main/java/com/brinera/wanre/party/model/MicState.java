/*
 * Mic seat states as bit flags, with lookup of a single flag value and a bit test on a combined
 * status.
 */
package com.brinera.wanre.party.model;

/**
 * 麦位状态，值可按位组合
 */
@SuppressWarnings("unused")
public enum MicState {

    Idle        (0),
    Locked      (1),
    Forbidden   (2),
    Hold        (4);

    private int value;

    MicState(final int value) {
        this.value = value;
    }

    /**
     * Only exact single values match, so a combined status such as 3 falls back to Idle.
     */
    public static MicState valueOf(int value) {
        for (MicState s : MicState.values()) {
            if (s.value == value) {
                return s;
            }
        }
        return Idle;
    }

    public static boolean isState(int status, MicState state) {
        return ((status & state.value) == state.value);
    }

    public int getValue() {
        return value;
    }

}
