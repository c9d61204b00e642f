/*
 * Mod entry point that loads the config flags from disk on initialization and prints a startup
 * message.
 */
package com.welnotix.easierdeath;

import net.fabricmc.api.ModInitializer;

public class WelnoTix implements ModInitializer {
    public static final String MODID = "easierdeath";

    @Override
    public void onInitialize() {
        Config.load();
        System.out.println("Easier Death Mod loaded!");
    }
}
