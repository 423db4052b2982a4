/*
 * Keeps one shared static MediaPlayer for playing an audio path, and the pause, resume, status and
 * release calls all act on that player. playSound creates it on first use or resets it, then sets
 * the stream, listeners and source before prepare and start. isPause records a pause made here, so
 * resume only restarts a paused player. release frees the player and clears the field, so the next
 * playSound builds a new one.
 */
package com.brinera.wanre.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaHelper {
    private static MediaPlayer mPlayer;
    private static boolean isPause;

    /**
     * 播放音频
     *
     * @param filePath 音频路径
     * @param listener 播放完成后监听
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener listener) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        } else {
            mPlayer.reset();// 把各项参数恢复到初始状态
        }
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(listener);
        // On a playback error the shared player is reset to idle, and returning false lets the
        // completion listener run as well.
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPlayer.reset();
                return false;
            }
        });
        try {
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // An unreadable source surfaces as a RuntimeException, while the other caught
            // exceptions are only logged before start is called.
            throw new RuntimeException("读取文件异常：" + e.getMessage());
        }
        mPlayer.start();
        isPause = false;
    }

    /**
     * 暂停
     */
    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            isPause = true;
        }
    }

    /**
     * 重新播放
     */
    public static void resume() {
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    /**
     * 判断是不是在播放
     *
     * @return
     */
    public static boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * 释放
     */
    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
