// Stand-in for Minecraft's block type.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;

public class Block {
    private final String name;
    private final boolean replaceable;
    private final Fluid fluid;
    private final BlockState defaultState;

    public Block(String name, boolean replaceable, Fluid fluid, Map<Property<?>, Object> properties) {
        this.name = name;
        this.replaceable = replaceable;
        this.fluid = fluid;
        this.defaultState = new BlockState(this, properties);
    }

    public BlockState defaultBlockState() { return defaultState; }
    /**
     * Minecraft asks the block state, not the block, for replaceability and fluid.
     */
    public boolean isReplaceable() { return replaceable; }
    public Fluid getFluid() { return fluid; }

    @Override
    public String toString() { return name; }
}
