// Stand-in for RongCloud IM: an entry of the conversation's "+" panel.
package io.rong.imkit.plugin;

import android.content.Context;

public interface IPluginModule {
    String obtainTitle(Context context);
}
