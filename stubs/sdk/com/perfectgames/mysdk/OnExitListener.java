/*
 * Stand-in for the ad SDK's exit callback (no registry serves the SDK).
 */
package com.perfectgames.mysdk;

public interface OnExitListener {
    void onExitEvent();
}
