// Stand-in for RongCloud IM: the registry of extension modules; it starts with one DefaultExtensionModule.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();

    private RongExtensionManager() {
        modules.add(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    /** A module whose class is already registered is not added twice. */
    public synchronized void registerExtensionModule(IExtensionModule module) {
        for (IExtensionModule m : modules) {
            if (m.getClass() == module.getClass()) return;
        }
        modules.add(module);
    }

    public synchronized void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    public synchronized List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }
}
