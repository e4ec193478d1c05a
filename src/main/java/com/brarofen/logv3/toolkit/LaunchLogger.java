/*
 * Declares only a package-private enum of three launch states.
 */
package com.brarofen.logv3.toolkit;

public final class LaunchLogger
{
    static enum LaunchState {
        NOT_LAUNCH, LAUNCHED, USER_WANNA_CLOSE;
    }
}
