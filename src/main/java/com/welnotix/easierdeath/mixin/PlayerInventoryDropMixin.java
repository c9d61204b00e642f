package com.welnotix.easierdeath.mixin;

import com.welnotix.easierdeath.Config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class PlayerInventoryDropMixin {

    @Shadow
    protected abstract void dropExperience(ServerLevel level, Entity entity);

    /**
     * Runs at the start of dropAllDeathLoot. Cancelling skips the rest of that method; returning
     * without cancelling leaves the normal drops.
     */
    @Inject(method = "dropAllDeathLoot(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/damagesource/DamageSource;)V",
            at = @At("HEAD"),
            cancellable = true)
    private void spawnDeathChestAndCancelDrops(ServerLevel level, DamageSource damageSource, CallbackInfo ci) {
        // With the chest disabled, normal death drops apply.
        if (!Config.SPAWN_CHEST) return;
        // With the keepInventory rule the player keeps items and experience, so normal death drops apply.
        if (level.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) return;

        // The cast through Object is needed because this class is not a Player subtype at compile
        // time.
        if ((Object) this instanceof Player player) {
            BlockPos pos1 = findBestDeathChestPos(level, player.blockPosition(), damageSource);
            // If no placeable spot was found, return before touching the inventory so the normal
            // drops still happen.
            if (!isReplaceable(level, pos1)) return;

            //  Collect items into itemQueue
            List<ItemStack> itemQueue = new ArrayList<>();
            int invSize = player.getInventory().getContainerSize();

            for (int i = 0; i < invSize; i++) {
                ItemStack stack = player.getInventory().getItem(i);
                if (!stack.isEmpty()) {
                    // Copies are kept because the inventory is cleared further down.
                    itemQueue.add(stack.copy());
                }
            }

            // An empty inventory places no chest and awards no full XP; the normal experience still
            // drops, but the other normal drops are cancelled.
            if (itemQueue.isEmpty()) {
                player.getInventory().clearContent();
                dropExperience(level, damageSource.getEntity());
                ci.cancel();
                return;
            }

            // Full XP is awarded only on the chest path; otherwise the normal experience, which the
            // cancel below would skip, drops here.
            if (Config.DROP_FULL_XP) {
                int totalXp = calculateTotalXp(player);
                if (totalXp > 0) ExperienceOrb.award(level, player.position(), totalXp);
            } else {
                dropExperience(level, damageSource.getEntity());
            }

            //  Place one or two chest blocks
            // A null result means only one chest is placed.
            BlockPos pos2 = findValidAdjacentPos(level, pos1);

            // Chests face back toward the player
            var chestFacing = player.getDirection().getOpposite(); // Default if single
            // Both stay SINGLE unless the second block is beside the first horizontally. Above or
            // below gives two separate single chests.
            var type1 = ChestType.SINGLE;
            var type2 = ChestType.SINGLE;

            if (pos2 != null) {
                // Find direction from pos1 to pos2 (e.g., East or South)
                Direction connectionDir = getDirectionTo(pos1, pos2);

                // Side-by-side chests cannot face along their connection axis
                if (connectionDir != null && connectionDir.getAxis().isHorizontal()) {
                    // Turn the facing perpendicular when it lies along the connection axis
                    if (connectionDir.getAxis() == Direction.Axis.X && chestFacing.getAxis() == Direction.Axis.X) {
                        // Side-by-side on X axis (East/West) while facing along X: face North
                        chestFacing = Direction.NORTH;
                    } else if (connectionDir.getAxis() == Direction.Axis.Z && chestFacing.getAxis() == Direction.Axis.Z) {
                        // Side-by-side on Z axis (North/South) while facing along Z: face East
                        chestFacing = Direction.EAST;
                    }

                    // LEFT and RIGHT are relative to the facing. For example, facing NORTH,
                    // clockwise is EAST, so a pos2 to the east makes pos1 LEFT.
                    Direction rightDir = chestFacing.getClockWise();
                    if (connectionDir == rightDir) {
                        // pos2 is to the right of pos1
                        type1 = ChestType.LEFT;
                        type2 = ChestType.RIGHT;
                    } else {
                        // pos2 is to the left of pos1
                        type1 = ChestType.RIGHT;
                        type2 = ChestType.LEFT;
                    }
                }
            }

            // Block 1
            BlockState chestState1 = Blocks.CHEST.defaultBlockState()
                    .setValue(ChestBlock.FACING, chestFacing)
                    .setValue(ChestBlock.TYPE, type1);
            // Read the fluid before placing, since placing the chest replaces it.
            if (level.getFluidState(pos1).is(Fluids.WATER)) {
                chestState1 = chestState1.setValue(BlockStateProperties.WATERLOGGED, true);
            }
            level.setBlockAndUpdate(pos1, chestState1);

            // Block 2
            if (pos2 != null) {
                BlockState chestState2 = Blocks.CHEST.defaultBlockState()
                        .setValue(ChestBlock.FACING, chestFacing)
                        .setValue(ChestBlock.TYPE, type2);
                if (level.getFluidState(pos2).is(Fluids.WATER)) {
                    chestState2 = chestState2.setValue(BlockStateProperties.WATERLOGGED, true);
                }
                level.setBlockAndUpdate(pos2, chestState2);
            }

            // Fill Chests with same layout
            // The index carries over between chests so each item is placed exactly once.
            int index = fillCustomLayoutChest(level, pos1, itemQueue, 0);

            if (pos2 != null) {
                index = fillCustomLayoutChest(level, pos2, itemQueue, index);
            }

            // handle remaining
            while (index < itemQueue.size()) {
                // Items that fit in neither chest drop at the player.
                player.drop(itemQueue.get(index++), true, false);
            }

            // Clean up
            player.getInventory().clearContent();

            // Send death message
            player.sendSystemMessage(Component.literal("§cYou died at: X=" + pos1.getX() + ", Y=" + pos1.getY() + ", Z=" + pos1.getZ()));

            // Cancel only after every item is in a chest or dropped, so nothing is dropped twice.
            ci.cancel();
        }
    }

    /*
     Moves items from the queue into the chest, starting at startIndex:
     the first five slots of row 0, then every slot from row 1 on.
     Returns the index of the first item that did not fit.
     */
    @Unique
    private int fillCustomLayoutChest(ServerLevel level, BlockPos pos, List<ItemStack> items, int startIndex) {
        // Without a chest block entity nothing is stored, and the unchanged index sends these
        // items to the drop loop.
        if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) return startIndex;

        int index = startIndex;
        int containerSize = chest.getContainerSize();

        // Fill the first five slots of chest row 0
        for (int slot = 0; slot < 5 && index < items.size(); slot++) {
            // Slots 5 to 8 always stay empty. A 27-slot chest takes 5 + 18 = 23 items.
            if (slot < containerSize) {
                chest.setItem(slot, items.get(index++));
            }
        }

        // Fill the chest from row 1 (slot 9) onward
        for (int slot = 9; slot < 54 && index < items.size(); slot++) {

            // Only place if the slot exists in the chest
            if (slot < containerSize) {
                chest.setItem(slot, items.get(index++));
            }
        }

        // Marks the block entity changed so the new contents are saved.
        chest.setChanged();
        return index; // Return where we stopped
    }

    @Unique
    private boolean isReplaceable(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Returns true if the block is Air OR if it's Grass, Tall Grass, Flowers, etc.
        return state.isAir() || state.canBeReplaced();
    }

    @Unique
    private BlockPos findBestDeathChestPos(ServerLevel level, BlockPos deathPos, DamageSource damageSource) {
        BlockPos pos = deathPos;

        // For a fall out of the world, use the lowest replaceable block in the column. If there is
        // none, fall back to the death Y, but no lower than the minimum Y.
        if (damageSource.is(DamageTypes.FELL_OUT_OF_WORLD)) {
            int minY = level.getMinY();
            for (int y = minY; y <= level.getMaxY(); y++) {
                BlockPos check = new BlockPos(pos.getX(), y, pos.getZ());
                if (isReplaceable(level, check)) return check;
            }
            return new BlockPos(pos.getX(), Math.max(minY, pos.getY()), pos.getZ());
        }

        // For fire or lava, prefer the block above, then a horizontal neighbour, and otherwise the
        // death spot itself.
        if (damageSource.is(DamageTypes.IN_FIRE) ||
                damageSource.is(DamageTypes.ON_FIRE) ||
                damageSource.is(DamageTypes.LAVA)) {

            // Try Above Death
            BlockPos above = pos.above();
            if (isReplaceable(level, above)) return above;

            // Try Adjacent Horizontals
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos adj = pos.relative(dir);
                if (isReplaceable(level, adj)) return adj;
            }

            return pos;
        }

        // Climbs until a replaceable block is found or the position is past the maximum Y.
        while (pos.getY() <= level.getMaxY() && !isReplaceable(level, pos)) {
            pos = pos.above();
        }

        return pos;
    }

    @Unique
    private BlockPos findValidAdjacentPos(ServerLevel level, BlockPos origin) {
        // Check N, S, E, W
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // Horizontal neighbours are tried first because only those join into a double chest.
            BlockPos target = origin.relative(dir);
            if (isReplaceable(level, target)) return target;
        }

        if (isReplaceable(level, origin.above())) return origin.above();
        if (isReplaceable(level, origin.below())) return origin.below();

        return null;
    }

    @Unique
    private Direction getDirectionTo(BlockPos from, BlockPos to) {
        for (Direction dir : Direction.values()) {
            if (from.relative(dir).equals(to)) return dir;
        }
        // Null when the two positions are not adjacent.
        return null;
    }

    @Unique
    private int calculateTotalXp(Player player) {
        int lvl = player.experienceLevel;
        int xpFromLevels;
        // These give the total points needed to reach a level. For example, level 16 gives 256 +
        // 96 = 352, level 17 gives 722.5 - 688.5 + 360 = 394, and level 32 gives 4608 - 5200 +
        // 2220 = 1628.
        if (lvl <= 16) {
            xpFromLevels = lvl * lvl + 6 * lvl;
        } else if (lvl <= 31) {
            xpFromLevels = (int) (2.5 * lvl * lvl - 40.5 * lvl + 360);
        } else {
            xpFromLevels = (int) (4.5 * lvl * lvl - 162.5 * lvl + 2220);
        }
        // The fraction of the current level is multiplied by that level's requirement and rounded.
        int xpFromProgress = Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
        return xpFromLevels + xpFromProgress;
    }
}
