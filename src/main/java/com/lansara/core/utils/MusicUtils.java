package com.lansara.core.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * One looping background music track from an asset.
 */
public class MusicUtils {
    private static final String TAG = "MusicUtils";
    /**
     * Set only after a successful prepare, so a non-null player is ready to start.
     */
    private static MediaPlayer player;

    private MusicUtils() {
    }

    /**
     * Prepares the asset as the looping BGM, replacing any earlier one; playBGM starts it. A
     * missing or unplayable asset is logged and leaves no BGM.
     */
    public static void init(Context context, String assetName) {
        // The old track is released first, so a failed init also leaves no BGM.
        releaseBGM();
        MediaPlayer mp = new MediaPlayer();
        // openFd needs the asset stored uncompressed; a compressed one throws and is logged.
        try (AssetFileDescriptor afd = context.getAssets().openFd(assetName)) {
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.setLooping(true);
            mp.prepare();
            player = mp;
        } catch (Exception e) {
            Log.e(TAG, "init " + assetName + " err:" + e);
            // Released on failure so the half-set-up player does not leak.
            mp.release();
        }
    }

    public static void playBGM() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    public static void pauseBGM() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public static void releaseBGM() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
