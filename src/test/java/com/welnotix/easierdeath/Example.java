/*
 * Runs the mod end to end. Every main entrypoint runs first, so Config is loaded before anyone
 * dies, and then every data-generator entrypoint runs with one shared generator. One player dies
 * through its own die call. A second player's death is posted as an event in a separate level, so
 * the chests and drops of the two deaths do not mix. report prints the chests in a 5 by 5 by 5 box
 * around the death spot, then every item and orb, then the player's messages.
 */
package com.welnotix.easierdeath;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * Does the host's part: starts the mod as Fabric would, lets a player die in a small world, then posts a
 * death event for a second player to DeathChestHandler on a real event bus, and prints what came of each.
 */
public class Example {
    public static void main(String[] args) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricDataGenerator generator = new FabricDataGenerator();
        loader.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class).forEach(e -> e.onInitializeDataGenerator(generator));

        ServerLevel level = new ServerLevel(-64, 319);
        // Water at the death spot, and short grass on the block the player faces, where
        // DeathChestTest expects the second chest half.
        level.setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.WATER.defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(0, 64, -1), Blocks.SHORT_GRASS.defaultBlockState());
        Player player = player(level, 30);
        player.experienceLevel = 20;
        player.experienceProgress = 0.5f;
        System.out.println("== Player dies with 30 stacks, level 20 and half a level (spawnChest " + Config.SPAWN_CHEST + ")");
        player.die(new DamageSource(DamageTypes.GENERIC));
        report(level, player);

        ServerLevel secondLevel = new ServerLevel(-64, 319);
        Player second = player(secondLevel, 30);
        IEventBus bus = BusBuilder.builder().build();
        bus.register(DeathChestHandler.class);
        System.out.println("== Second player dies with 30 stacks; DeathChestHandler gets the event");
        // post hands back the same event, so its cancelled flag shows whether the handler took
        // over the drops.
        LivingDeathEvent event = bus.post(new LivingDeathEvent(second, new DamageSource(DamageTypes.GENERIC)));
        report(secondLevel, second);
        System.out.println("Event cancelled: " + event.isCanceled());
    }

    /** A player standing at 0 64 0 on stone, facing north, with the given number of stacks (counts 1, 2, 3 ...). */
    static Player player(ServerLevel level, int stacks) {
        // Lays a 5 by 5 stone floor at y 63 under x and z from -2 to 2.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
        }
        Player player = new Player(level, new Vec3(0.5, 64, 0.5), Direction.NORTH);
        // Slot i gets i + 1 cobblestone, so each count identifies its slot; more than 41 stacks
        // overrun the inventory's 41 slots and throw.
        for (int i = 0; i < stacks; i++) player.getInventory().setItem(i, new ItemStack(Items.COBBLESTONE, i + 1));
        return player;
    }

    private static void report(ServerLevel level, Player player) {
        for (int i = 0; i < 125; i++) {
            // Walks a 5 by 5 by 5 box, with x and z from -2 to 2 and y from 62 to 66; for example
            // i 62 gives 0, 64, 0, the death spot. A chest outside the box is not printed.
            BlockPos pos = new BlockPos(i % 5 - 2, 62 + i / 25, i / 5 % 5 - 2);
            if (!(level.getBlockEntity(pos) instanceof ChestBlockEntity chest)) continue;
            System.out.println("Chest at " + pos + ": " + level.getBlockState(pos));
            for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                if (!chest.getItem(slot).isEmpty()) System.out.println("  slot " + slot + ": " + chest.getItem(slot));
            }
        }
        for (Object entity : level.getAllEntities()) {
            if (entity instanceof ItemEntity item) System.out.println("Dropped: " + item.item());
            if (entity instanceof ExperienceOrb orb) System.out.println("Experience orb: " + orb.value());
        }
        player.messages.forEach(message -> System.out.println("Message: " + message.getString()));
    }
}
