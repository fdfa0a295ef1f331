/*
 * Media player prepared listener for native ad videos; onPrepared does nothing and the constructor
 * keeps no reference.
 */
package com.transsion.gamead.impl.topon;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    VideoPreparedListener(TopOnNativeAd nativeAd) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

    }
}
