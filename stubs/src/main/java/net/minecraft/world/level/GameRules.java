// Stand-in for Minecraft's game rules: boolean rules by name, all off until enabled.
package net.minecraft.world.level;

import java.util.HashSet;
import java.util.Set;

public class GameRules {
    public static final String RULE_KEEPINVENTORY = "keepInventory";
    public final Set<String> enabled = new HashSet<>();

    public boolean getBoolean(String rule) { return enabled.contains(rule); }
}
