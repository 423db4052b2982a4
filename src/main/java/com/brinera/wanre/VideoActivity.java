/*
 * Plays a single video whose stream URL and cover image URL come from the intent extras "videoUrl"
 * and "imageUrl". onCreate hides the player's title and back button, then stores both URLs before
 * initVideoBuilderMode runs, since the option builder reads them.
 */
package com.brinera.wanre;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> {

    StandardGSYVideoPlayer detailPlayer;
    private String mVideoUrl;
    private String mImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        detailPlayer = (StandardGSYVideoPlayer) findViewById(R.id.detail_player);
        //隐藏标题和返回键
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //获取intent中数据，进行预加载显示
        Intent intent = getIntent();
        mVideoUrl = intent.getStringExtra("videoUrl");
        mImageUrl = intent.getStringExtra("imageUrl");

        initVideoBuilderMode();
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return detailPlayer;
    }


    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // The cover is a fresh ImageView filled by Glide, with a placeholder shown until the image
        // loads. The builder sets caching while playing, touch gestures, automatic full screen by
        // video size, a full-screen lock, and a seek ratio of 1.
        ImageView imageView = new ImageView(this);
        Glide.with(this).load(mImageUrl).placeholder(R.drawable.bg_efefef_12).into(imageView);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(mVideoUrl)
                .setCacheWithPlay(true)
                .setIsTouchWiget(true)
                .setAutoFullWithSize(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    /**
     * Left empty, so tapping for full screen does nothing here.
     */
    @Override
    public void clickForFullScreen() {

    }


    /**
     * 是否启动旋转横屏，true表示启动
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Returning true lets the detail page rotate to landscape automatically.
        return true;
    }

}
