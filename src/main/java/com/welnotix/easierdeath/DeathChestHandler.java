/*
 * When a player dies in a server level with the chest option on and keepInventory off, copies
 * every non-empty inventory slot into a single or double chest placed near the death spot, in a
 * fixed slot layout, and drops whatever does not fit. The chest spot is chosen by damage type, and
 * a second spot is sought next to it; FACING and TYPE are then set so two side-by-side halves
 * join. With DROP_FULL_XP set, the player's full experience total is awarded as orbs. The
 * inventory is then cleared, the coordinates are sent to the player, and the event is cancelled.
 */
package com.welnotix.easierdeath;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class DeathChestHandler {

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Only a player entity whose level is a ServerLevel gets past this check.
        if (!(event.getEntity() instanceof Player player) || !(player.level() instanceof ServerLevel level)) return;
        if (!Config.SPAWN_CHEST) return;
        // With the keepInventory rule the player keeps the inventory, so the event is left alone.
        if (level.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) return;

        DamageSource damageSource = event.getSource();

        BlockPos pos1 = findBestDeathChestPos(level, player.blockPosition(), damageSource);
        // If the chosen spot is not replaceable, the handler returns before touching the
        // inventory, experience or event, so normal death handling runs.
        if (!isReplaceable(level, pos1)) return;

        // Copies are queued in slot order, and one running index walks this queue through both
        // chests and then the drop loop.
        List<ItemStack> itemQueue = new ArrayList<>();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) itemQueue.add(stack.copy());
        }

        // With nothing to store, no chest is placed, no experience is awarded and the event is not
        // cancelled.
        if (itemQueue.isEmpty()) {
            player.getInventory().clearContent();
            return;
        }

        if (Config.DROP_FULL_XP) {
            int totalXp = calculateTotalXp(player);
            if (totalXp > 0) ExperienceOrb.award(level, player.position(), totalXp);
        }

        // A null result means a single chest at pos1 only.
        BlockPos pos2 = findValidAdjacentPos(level, pos1);
        Direction chestFacing = player.getDirection().getOpposite();

        ChestType type1 = ChestType.SINGLE;
        ChestType type2 = ChestType.SINGLE;

        if (pos2 != null) {
            // A horizontal neighbour forms a double chest; the facing must be perpendicular to the connection
            Direction connectionDir = getDirectionTo(pos1, pos2);
            // A vertical neighbour fails this test, so both blocks stay SINGLE and become two
            // separate chests.
            if (connectionDir != null && connectionDir.getAxis().isHorizontal()) {
                // Example: connection EAST with facing WEST (both on X) turns facing to NORTH, and
                // NORTH clockwise is EAST, which matches the connection, so pos1 becomes LEFT and
                // pos2 RIGHT.
                if (connectionDir.getAxis() == Direction.Axis.X && chestFacing.getAxis() == Direction.Axis.X) {
                    chestFacing = Direction.NORTH;
                } else if (connectionDir.getAxis() == Direction.Axis.Z && chestFacing.getAxis() == Direction.Axis.Z) {
                    chestFacing = Direction.EAST;
                }

                Direction rightDir = chestFacing.getClockWise();
                if (connectionDir == rightDir) {
                    type1 = ChestType.LEFT;
                    type2 = ChestType.RIGHT;
                } else {
                    type1 = ChestType.RIGHT;
                    type2 = ChestType.LEFT;
                }
            }
        }

        BlockState chestState1 = Blocks.CHEST.defaultBlockState()
                .setValue(ChestBlock.FACING, chestFacing)
                .setValue(ChestBlock.TYPE, type1);

        // The fluid is read before setBlockAndUpdate replaces the block, so a chest placed into
        // water keeps it as waterlogged.
        if (level.getFluidState(pos1).is(Fluids.WATER)) {
            chestState1 = chestState1.setValue(BlockStateProperties.WATERLOGGED, true);
        }
        
        level.setBlockAndUpdate(pos1, chestState1);

        if (pos2 != null) {
            BlockState chestState2 = Blocks.CHEST.defaultBlockState()
                    .setValue(ChestBlock.FACING, chestFacing)
                    .setValue(ChestBlock.TYPE, type2);
            if (level.getFluidState(pos2).is(Fluids.WATER)) {
                chestState2 = chestState2.setValue(BlockStateProperties.WATERLOGGED, true);
            }
            level.setBlockAndUpdate(pos2, chestState2);
        }

        // Each call returns the next unused queue index; it returns the index it was given when no
        // chest block entity is found.
        int index = fillCustomLayoutChest(level, pos1, itemQueue, 0);
        if (pos2 != null) index = fillCustomLayoutChest(level, pos2, itemQueue, index);

        while (index < itemQueue.size()) {
            player.drop(itemQueue.get(index++), true, false);
        }

        player.getInventory().clearContent();
        // The section-sign code colours the message red.
        player.sendSystemMessage(Component.literal(
                "§cYou died at: X=" + pos1.getX() + ", Y=" + pos1.getY() + ", Z=" + pos1.getZ()
        ));
        
        // Items are already stored in the chest or dropped, so the event is cancelled
        event.setCanceled(true);
    }

    /**
     * Each chest takes at most 14 items, 5 in slots 0-4 and 9 in slots 18-26; slots 5-17 always
     * get barriers. Example: 20 items from index 0 fill slots 0-4 and 18-26 and return 14; the
     * second chest takes items 14-18 in slots 0-4 and item 19 in slot 18, and returns 20.
     */
    private static int fillCustomLayoutChest(ServerLevel level, BlockPos pos, List<ItemStack> items, int startIndex) {
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) return startIndex;
        int index = startIndex;

        // Each slot gets its own copy of this stack.
        ItemStack barrier = new ItemStack(Items.BARRIER);

        // Row 1: items in slots 0-4, barriers in 5-8; row 2 (9-17): barriers
        for (int slot = 0; slot < 5 && index < items.size(); slot++) {
            chest.setItem(slot, items.get(index++));
        }
        for (int slot = 5; slot < 9; slot++) {
            chest.setItem(slot, barrier.copy());
        }
        for (int slot = 9; slot < 18; slot++) {
            chest.setItem(slot, barrier.copy());
        }
        // Row 3 (18-26): Main storage. If items remain, fill from 18 onwards. 
        for (int slot = 18; slot < 27 && index < items.size(); slot++) {
            chest.setItem(slot, items.get(index++));
        }
        // Fill remaining empty storage slots with barriers
        for (int slot = 18; slot < 27; slot++) {
            // Needed because the loop above stops once the queue runs out, which leaves the rest
            // of row 3 empty; slots 0-4 are not back-filled.
            if (chest.getItem(slot).isEmpty()) chest.setItem(slot, barrier.copy());
        }

        chest.setChanged();
        return index;
    }

    private static boolean isReplaceable(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Either air or a block that can be replaced counts as a free spot.
        return state.isAir() || state.canBeReplaced();
    }

    private static BlockPos findBestDeathChestPos(ServerLevel level, BlockPos deathPos, DamageSource damageSource) {
        BlockPos pos = deathPos;

        // For a fall out of the world, returns the lowest replaceable block in the death column,
        // or else the death spot with Y raised to at least the minimum height.
        if (damageSource.is(DamageTypes.FELL_OUT_OF_WORLD)) {
            int minY = level.getMinY();
            for (int y = minY; y <= level.getMaxY(); y++) {
                BlockPos check = new BlockPos(pos.getX(), y, pos.getZ());
                if (isReplaceable(level, check)) return check;
            }
            return new BlockPos(pos.getX(), Math.max(minY, pos.getY()), pos.getZ());
        }

        // For fire and lava deaths, tries the block above, then the four horizontal neighbours,
        // and otherwise returns the death spot unchanged.
        if (damageSource.is(DamageTypes.IN_FIRE) || damageSource.is(DamageTypes.ON_FIRE) || damageSource.is(DamageTypes.LAVA)) {
            BlockPos above = pos.above();
            if (isReplaceable(level, above)) return above;
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos adj = pos.relative(dir);
                if (isReplaceable(level, adj)) return adj;
            }
            return pos;
        }

        while (pos.getY() <= level.getMaxY() && !isReplaceable(level, pos)) pos = pos.above();
        // Any other death climbs upward from the death block until a replaceable one is found,
        // which can end one block above the maximum height.
        return pos;
    }

    /**
     * Checks the four horizontal neighbours in Plane.HORIZONTAL order, then above, then below;
     * returns null when none is replaceable.
     */
    private static BlockPos findValidAdjacentPos(ServerLevel level, BlockPos origin) {
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos target = origin.relative(dir);
            if (isReplaceable(level, target)) return target;
        }
        if (isReplaceable(level, origin.above())) return origin.above();
        if (isReplaceable(level, origin.below())) return origin.below();
        return null;
    }

    /**
     * Returns the face that steps from one block to the other, or null when the two are not
     * adjacent.
     */
    private static Direction getDirectionTo(BlockPos from, BlockPos to) {
        for (Direction dir : Direction.values()) {
            if (from.relative(dir).equals(to)) return dir;
        }
        return null;
    }

    /**
     * Converts the level to total points with the three-part quadratic, then adds the partial bar.
     * Example: level 10 gives 100 + 60 = 160, and level 20 gives 1000 - 810 + 360 = 550.
     */
    private static int calculateTotalXp(Player player) {
        int lvl = player.experienceLevel;
        int xpFromLevels;
        if (lvl <= 16) xpFromLevels = (lvl * lvl) + (6 * lvl);
        else if (lvl <= 31) xpFromLevels = (int)((2.5 * lvl * lvl) - (40.5 * lvl) + 360);
        else xpFromLevels = (int)((4.5 * lvl * lvl) - (162.5 * lvl) + 2220);
        // The progress fraction times the points the current level needs, rounded to the nearest
        // point.
        int xpFromProgress = Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
        return xpFromLevels + xpFromProgress;
    }
}
