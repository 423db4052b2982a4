/*
 * Builds JPEG paths under a TakePhoto/img folder on external storage and creates that folder when
 * it is absent. It also reads an audio source's duration in milliseconds by preparing a throwaway
 * MediaPlayer.
 */
package com.brinera.wanre.util;

import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    private static String rootPath = "TakePhoto";

    private static final String PHOTO_JPG_BASEPATH =
            "/"+FileUtils.rootPath+"/img/";

    public static String getJpgFileAbsolutePath(String fileName) {
        // Null or empty names are rejected with a NullPointerException. A missing .jpg suffix is
        // appended, so "a" and "a.jpg" map to the same path.
        if (TextUtils.isEmpty(fileName))
            throw new NullPointerException("fileName isEmpty");
        if(!fileName.endsWith(".jpg")){
            fileName = fileName + ".jpg";
        }
        String subForder = PHOTO_JPG_BASEPATH;
        String foldPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + subForder;
        File fileDir = new File(foldPath);
        if(!fileDir.exists()) {
            fileDir.mkdirs();
        }

        return   foldPath  + fileName;
    }

    //获取音频文件的持续时间
    public static long getAudioFileVoiceTime(String url) {
        long duration = 0;
        // Returns 0 for null or empty input, and also when setDataSource or prepare throws
        // IOException.
        if (url == null || url.isEmpty())
            return 0;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(url);
            mp.prepare();
            duration = mp.getDuration();
            mp.stop();
            mp.reset();
        }
        catch (IOException e) {
            Log.e("YU", e.getMessage());
        }
        finally {
            // release runs in finally, so the native player is freed on every path, including
            // exceptions not caught here.
            mp.release();
        }
        return duration;
    }

}
