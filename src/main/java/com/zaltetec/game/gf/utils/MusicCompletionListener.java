/*
 * Completion callback for one-shot media players that stops the player and, when built with
 * releaseOnComplete true, also releases it.
 */
package com.zaltetec.game.gf.utils;

import android.media.MediaPlayer;

final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    private final boolean releaseOnComplete;

    MusicCompletionListener(boolean releaseOnComplete) {
        this.releaseOnComplete = releaseOnComplete;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
        // A released MediaPlayer cannot be started again.
        if (releaseOnComplete) {
            mediaPlayer.release();
        }
    }
}
