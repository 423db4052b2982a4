/*
 * Extends the IM kit's default extension module and drops each VideoPlugin from the plugin list it
 * builds for a conversation type. The other plugins are returned in their original order.
 */
package com.brinera.wanre.rong;

import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

public class CustomModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);//得到默认的插件模版。
        ListIterator<IPluginModule> iterator = pluginModules.listIterator();
        while (iterator.hasNext()) {
            IPluginModule module = iterator.next();
            if (module instanceof VideoPlugin){
                // Removing through the iterator avoids a ConcurrentModificationException that
                // list.remove inside the loop would throw.
                iterator.remove();
            }
        }
        return pluginModules;
    }

}
