// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not a player: the detail-page base
// activity; initVideoBuilderMode applies the subclass's options to its player view.
package com.shuyu.gsyvideoplayer;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends StandardGSYVideoPlayer> extends AppCompatActivity {

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract void clickForFullScreen();

    public abstract boolean getDetailOrientationRotateAuto();

    public void initVideoBuilderMode() {
        // The library also wires rotation and callbacks here.
        getGSYVideoOptionBuilder().build(getGSYVideoPlayer());
    }
}
