// Stand-in for RongCloud CallKit: the video call entry of the "+" panel (calls are a device service, not rebuilt).
package io.rong.callkit;

import android.content.Context;

import io.rong.imkit.plugin.IPluginModule;

public class VideoPlugin implements IPluginModule {
    @Override
    public String obtainTitle(Context context) {
        return "视频通话";
    }
}
