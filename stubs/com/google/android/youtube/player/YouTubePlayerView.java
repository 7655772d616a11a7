/*
 * Stand-in for the YouTube Android Player API: a view whose player shows the cued video's id as
 * text and plays nothing. It checks no developer key; initialising always ends, later on the main
 * looper, in onInitializationSuccess.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView cuedVideo;

    /**
     * Any context works here, but the real view needs a YouTubeBaseActivity.
     */
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cuedVideo = new TextView(context);
        addView(cuedVideo);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
                    @Override
                    public void cueVideo(String videoId) {
                        cuedVideo.setText(videoId);
                    }
                }, false);
            }
        });
    }
}
