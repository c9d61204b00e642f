// Stand-in for Minecraft's block registry: air, the chest, and a few blocks to build a world.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = new Block("air", true, Fluids.EMPTY, Map.of());
    public static final Block STONE = new Block("stone", false, Fluids.EMPTY, Map.of());
    public static final Block SHORT_GRASS = new Block("short_grass", true, Fluids.EMPTY, Map.of());
    public static final Block WATER = new Block("water", true, Fluids.WATER, Map.of());
    public static final Block CHEST = new Block("chest", false, Fluids.EMPTY, Map.of(ChestBlock.FACING, Direction.NORTH,
            ChestBlock.TYPE, ChestType.SINGLE, BlockStateProperties.WATERLOGGED, false));
}
