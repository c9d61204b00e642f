// Stand-in for Minecraft's level: block states, block entities and entities kept by position.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Level {
    private final int minY, maxY;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Object> entities = new ArrayList<>();

    public Level(int minY, int maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }

    public int getMinY() { return minY; }
    public int getMaxY() { return maxY; }

    /**
     * Positions never set read as plain air here, even outside the height range, where Minecraft
     * gives void air.
     */
    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Stores any position without a height check or updates, and a chest state always gets a fresh
     * chest block entity, even over an existing chest.
     */
    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        states.put(pos, state);
        if (state.getBlock() == Blocks.CHEST) blockEntities.put(pos, new ChestBlockEntity());
        else blockEntities.remove(pos);
    }

    public void addFreshEntity(Object entity) { entities.add(entity); }
    public List<Object> getAllEntities() { return entities; }
}
