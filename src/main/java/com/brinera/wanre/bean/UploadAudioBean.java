/*
 * Wraps a single AudioBean in one mutable field with a getter and a setter.
 */
package com.brinera.wanre.bean;

/**
 *@Description 语音上传后的返回语音URL and id
 */

public class UploadAudioBean {

    private AudioBean audio;

    public AudioBean getAudio() {
        return audio;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

}
