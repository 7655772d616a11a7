/*
 * Stand-in for the YouTube Android Player API: why a player could not start. The stand-in's
 * player always starts.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
