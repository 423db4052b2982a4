// Stand-in for RongCloud IM: the built-in extension module; its only plugin is the video call entry.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.callkit.VideoPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> list = new ArrayList<>();
        // The library offers image and file plugins here too.
        list.add(new VideoPlugin());
        return list;
    }
}
