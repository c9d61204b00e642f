/*
 * Fabric data-generation entry point; its callback receives the generator but adds no providers of
 * its own, so this class contributes no generated data.
 */
package com.welnotix.easierdeath;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class EasierDeathDataGenerator implements DataGeneratorEntrypoint {

	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
	}
}
