/*
 * Holds two global on/off flags in static fields, kept in easierdeath.json in the loader's config
 * directory. load writes the current values out when the file is missing; otherwise it pulls each
 * flag from the text with a regex rather than a JSON parser. If the read fails, the fields keep
 * their values and the file is rewritten. save fills both fields into a fixed JSON template,
 * replacing whatever the file held.
 */
package com.welnotix.easierdeath;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;

public class Config {
    public static boolean DROP_FULL_XP = true;
    public static boolean SPAWN_CHEST = true;

    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("easierdeath.json");

    public static void load() {
        if (Files.notExists(CONFIG_PATH)) {
            save();
            return;
        }
        try {
            String content = Files.readString(CONFIG_PATH).trim();
            // A flag is true only if its key is followed by true, with any spacing; another value
            // reads as false, and a missing key keeps the current value.
            DROP_FULL_XP = readFlag(content, "dropFullXP", DROP_FULL_XP);
            SPAWN_CHEST = readFlag(content, "spawnChest", SPAWN_CHEST);
        } catch (IOException e) {
            System.err.println("Failed to load config, using defaults.");
            save();
        }
    }

    private static boolean readFlag(String content, String key, boolean current) {
        // The key goes into the pattern unescaped, and only word characters are captured, so a
        // quoted value such as "dropFullXP": "true" captures an empty string and reads as false.
        Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*(\\w*)").matcher(content);
        return matcher.find() ? matcher.group(1).equals("true") : current;
    }

    public static void save() {
        String json = """
                {
                  "dropFullXP": %b,
                  "spawnChest": %b
                }
                """.formatted(DROP_FULL_XP, SPAWN_CHEST);

        try {
            Files.writeString(CONFIG_PATH, json);
        } catch (IOException e) {
            System.err.println("Failed to save config.");
        }
    }
}
