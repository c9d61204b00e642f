/*
 * Fabric mod entry point whose load-time initializer currently registers nothing.
 */
package com.welnotix.easierdeath;

import net.fabricmc.api.ModInitializer;

public class EasierDeath implements ModInitializer {
	@Override
	public void onInitialize() {
	}
}
