// Stand-in for Minecraft's server-side level.
package net.minecraft.server.level;

import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /**
     * Per level, unlike Minecraft's server-wide rules.
     */
    private final GameRules gameRules = new GameRules();

    public ServerLevel(int minY, int maxY) { super(minY, maxY); }

    public GameRules getGameRules() { return gameRules; }
}
