package com.rentetix;

/**
 * Helper class providing methods and constants common to other classes in the app.
 */
public final class Config {
    /**
     * Replace this with a valid API key to enable video playback.
     */
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    private Config() {
    }

    /**
     * epoch is in seconds and must parse as a long, or NumberFormatException is thrown.
     */
    public static String convEpochToDuration(String epoch){
        long time = Long.parseLong(epoch);
        // Hours are truncated. For example, 90000 s ago gives 25, shown as "1d". Future times give
        // a negative hour count, which prints as "h".
        int ago = (int) (System.currentTimeMillis()/1000 - time) / 3600;
        if(ago<24)
            return ""+ago + "h";
        // Whole days, truncated: 47 h gives "1d".
        return "" + ago/24 + "d";
    }
}
