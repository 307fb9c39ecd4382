/*
 * Stand-in for the ad SDK's banner placement type (no registry serves the SDK).
 * Only the value MainActivity uses.
 */
package com.perfectgames.mysdk;

public enum AdBannerType {
    CENTER_BOTTOM
}
