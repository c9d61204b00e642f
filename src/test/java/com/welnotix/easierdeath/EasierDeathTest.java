/*
 * Runs the mod's Fabric entrypoints as listed in the fabric.mod.json files and checks that
 * Config.load keeps easierdeath.json in the config folder in step with the static flags. The first
 * and last tests write that same file, so each of them deletes it first.
 */
package com.welnotix.easierdeath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;

class EasierDeathTest {
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("easierdeath.json");

    @Test
    void mainEntrypointsLoadTheConfig() throws Exception {
        Files.deleteIfExists(file);
        List<ModInitializer> entrypoints = FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class);
        assertInstanceOf(WelnoTix.class, entrypoints.get(0));
        assertInstanceOf(EasierDeath.class, entrypoints.get(1));
        entrypoints.forEach(ModInitializer::onInitialize);
        // Running them is expected to load the config, which writes the default file.
        assertTrue(Files.readString(file).contains("\"spawnChest\": true"));
    }

    @Test
    void dataGeneratorEntrypointRuns() {
        List<DataGeneratorEntrypoint> entrypoints = FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class);
        assertInstanceOf(EasierDeathDataGenerator.class, entrypoints.get(0));
        entrypoints.get(0).onInitializeDataGenerator(new FabricDataGenerator());
    }

    @Test
    void configReadsFlagsAndRewritesMissingOrUnreadableFiles() throws Exception {
        Config.DROP_FULL_XP = Config.SPAWN_CHEST = true;
        Files.deleteIfExists(file);
        Config.load();
        // A missing file is written out from the current flags, both true here.
        assertEquals("{\n  \"dropFullXP\": true,\n  \"spawnChest\": true\n}\n", Files.readString(file));

        Files.writeString(file, "{\"dropFullXP\": true, \"spawnChest\": false}");
        Config.load();
        assertTrue(Config.DROP_FULL_XP);
        assertFalse(Config.SPAWN_CHEST);

        // A single byte that cannot be read as JSON makes load rewrite the file from the flags
        // still in memory, so spawnChest stays false from the last read.
        Files.write(file, new byte[] {(byte) 0xff});
        Config.load();
        assertTrue(Files.readString(file).contains("\"spawnChest\": false"));
        // Restores the static flag for any later test in the same run.
        Config.SPAWN_CHEST = true;
    }
}
