// Stand-in for Minecraft's player: inventory, experience, dropped items and received messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public final List<Component> messages = new ArrayList<>();
    public int experienceLevel;
    public float experienceProgress;

    public Player(Level level, Vec3 position, Direction direction) { super(level, position, direction); }

    public Inventory getInventory() { return inventory; }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /**
     * Both flags are ignored and the item lands on the player; Minecraft scatters it and returns
     * null for an empty stack.
     */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        ItemEntity entity = new ItemEntity(position(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    public void sendSystemMessage(Component message) { messages.add(message); }

    @Override
    protected void dropEquipment(ServerLevel level) {
        // Minecraft also destroys items with Curse of Vanishing here before dropping the rest.
        if (level.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) return;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!inventory.getItem(i).isEmpty()) drop(inventory.getItem(i), true, false);
        }
        inventory.clearContent();
    }

    @Override
    protected int getBaseExperienceReward(ServerLevel level) {
        return level.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY) ? 0 : Math.min(experienceLevel * 7, 100);
    }
}
