/*
 * Checks where a dead player's items and experience end up, through two paths: the player's own
 * die call, and a LivingDeathEvent posted to DeathChestHandler. Each test starts from reset, which
 * turns both Config flags on and makes a fresh level. It then walls in or fills blocks around the
 * death spot, kills a player whose stacks count 1, 2, 3 and so on, and reads back chest states,
 * slot counts and drops. Because the counts are distinct, each one shows which stack landed where.
 */
package com.welnotix.easierdeath;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DeathChestTest {
    /**
     * SPOT is where Example.player stands (0.5, 64, 0.5 floored); NORTH is the side that player
     * faces.
     */
    private static final BlockPos SPOT = new BlockPos(0, 64, 0), NORTH = SPOT.relative(Direction.NORTH);
    private ServerLevel level;
    private final boolean[] dropped = {false};

    @BeforeEach
    void reset() {
        // The flags are static, so a test that switches one off would leak into the next.
        Config.SPAWN_CHEST = Config.DROP_FULL_XP = true;
        level = new ServerLevel(-64, 319);
    }

    private void stone(BlockPos... positions) {
        for (BlockPos pos : positions) level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
    }

    private void walls() {
        for (Direction direction : Direction.Plane.HORIZONTAL) stone(SPOT.relative(direction));
    }

    /** A player with the given stacks, experience level and half a level of progress dies of the given damage. */
    private Player die(int stacks, String damage, int experienceLevel) {
        Player player = Example.player(level, stacks);
        player.experienceLevel = experienceLevel;
        player.experienceProgress = 0.5f;
        player.die(new DamageSource(damage));
        return player;
    }

    private int count(BlockPos pos, int slot) {
        return ((ChestBlockEntity) level.getBlockEntity(pos)).getItem(slot).getCount();
    }

    private ChestType type(BlockPos pos) { return level.getBlockState(pos).getValue(ChestBlock.TYPE); }
    private Direction facing(BlockPos pos) { return level.getBlockState(pos).getValue(ChestBlock.FACING); }

    /**
     * Orbs give their value and items their stack count; a matching entity of any other kind fails
     * the cast to ItemEntity.
     */
    private List<Integer> entities(Class<?> kind) {
        return level.getAllEntities().stream().filter(kind::isInstance)
                .map(e -> e instanceof ExperienceOrb orb ? orb.value() : ((ItemEntity) e).item().getCount()).toList();
    }

    @Test
    void mixinStoresInventoryInDoubleChest() {
        level.setBlockAndUpdate(SPOT, Blocks.WATER.defaultBlockState());
        Player player = die(30, DamageTypes.GENERIC, 20);
        assertEquals(List.of(ChestType.RIGHT, ChestType.LEFT), List.of(type(SPOT), type(NORTH)));
        assertEquals(List.of(Direction.EAST, Direction.EAST), List.of(facing(SPOT), facing(NORTH)));
        assertEquals(List.of(true, false), List.of(level.getBlockState(SPOT).getValue(BlockStateProperties.WATERLOGGED),
                level.getBlockState(NORTH).getValue(BlockStateProperties.WATERLOGGED)));
        // Slots 5 to 8 of each chest are expected empty: stacks 1 to 5 go to slots 0 to 4 and
        // stacks 6 to 23 to slots 9 to 26, then the north chest repeats this from stack 24, so
        // stack 30 lands in slot 10.
        assertEquals(List.of(1, 5, 0, 6, 23), List.of(count(SPOT, 0), count(SPOT, 4), count(SPOT, 5), count(SPOT, 9), count(SPOT, 26)));
        assertEquals(List.of(24, 29, 30, 0), List.of(count(NORTH, 0), count(NORTH, 9), count(NORTH, 10), count(NORTH, 11)));
        assertEquals(List.of(), entities(ItemEntity.class));
        // Level 20 is worth 550 points in total, and half of the 62 needed for level 21 adds 31.
        assertEquals(List.of(550 + 31), entities(ExperienceOrb.class));
        assertTrue(player.getInventory().getItem(0).isEmpty());
        assertEquals("§cYou died at: X=0, Y=64, Z=0", player.messages.get(0).getString());
    }

    @Test
    void mixinChoosesChestsByFreeNeighbours() {
        // With north and east blocked, the second half goes south and the halves swap sides, so
        // SPOT becomes LEFT.
        stone(NORTH, SPOT.relative(Direction.EAST));
        die(1, DamageTypes.GENERIC, 0);
        assertEquals(List.of(ChestType.LEFT, ChestType.RIGHT), List.of(type(SPOT), type(SPOT.relative(Direction.SOUTH))));

        reset();
        walls();
        // With all four sides walled, two single chests stack up, SPOT facing south, and the upper
        // one starts at stack 24.
        die(30, DamageTypes.GENERIC, 0);
        assertEquals(List.of(ChestType.SINGLE, ChestType.SINGLE), List.of(type(SPOT), type(SPOT.above())));
        assertEquals(Direction.SOUTH, facing(SPOT));
        assertEquals(24, count(SPOT.above(), 0));

        reset();
        walls();
        // With the block above solid too, the chest at SPOT keeps stacks 1 to 23 with slot 8
        // empty, and stacks 24 to 30 drop as items.
        stone(SPOT.above());
        die(30, DamageTypes.GENERIC, 0);
        assertEquals(List.of(23, 0), List.of(count(SPOT, 26), count(SPOT, 8)));
        assertEquals(List.of(24, 25, 26, 27, 28, 29, 30), entities(ItemEntity.class));
    }

    @Test
    void mixinPlacesTheChestByDamageType() {
        // Falling out of the world puts the chest at the level's minimum height, -64 here.
        die(1, DamageTypes.FELL_OUT_OF_WORLD, 0);
        assertEquals(1, count(new BlockPos(0, -64, 0), 0));
        for (String fire : List.of(DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA)) {
            reset();
            die(1, fire, 0);
            assertEquals(1, count(SPOT.above(), 0), fire);
        }
        reset();
        stone(SPOT);
        die(1, DamageTypes.GENERIC, 0);
        assertEquals(1, count(SPOT.above(), 0));
    }

    @Test
    void mixinLeavesTheNormalDrops() {
        Config.SPAWN_CHEST = false;
        die(2, DamageTypes.GENERIC, 0);
        assertEquals(List.of(1, 2), entities(ItemEntity.class));

        reset();
        walls();
        // Walled in, with SPOT and the block above both solid, a lava death has no place for a
        // chest and the usual drops remain.
        stone(SPOT, SPOT.above());
        die(2, DamageTypes.LAVA, 0);
        assertEquals(List.of(1, 2), entities(ItemEntity.class));

        new LivingEntity(level, new Vec3(0.5, 64, 0.5), Direction.NORTH) {
            @Override
            protected void dropEquipment(ServerLevel level) { dropped[0] = true; }
        }.die(new DamageSource(DamageTypes.GENERIC));
        assertTrue(dropped[0]);

        reset();
        // With keepInventory the items stay in their slots and not even an orb is spawned.
        level.getGameRules().enabled.add(GameRules.RULE_KEEPINVENTORY);
        assertEquals(2, die(2, DamageTypes.GENERIC, 5).getInventory().getItem(1).getCount());
        assertEquals(List.of(), level.getAllEntities());
    }

    @Test
    void mixinCancelsDropsOfAnEmptyInventory() {
        Player player = new Player(level, new Vec3(0.5, 64, 0.5), Direction.NORTH) {
            @Override
            protected void dropEquipment(ServerLevel level) { dropped[0] = true; }
        };
        player.experienceLevel = 5;
        player.die(new DamageSource(DamageTypes.GENERIC));
        assertFalse(dropped[0]);
        // The only entity is an orb of 35, five levels times 7 from Player's base reward, not the
        // 55 points of full experience, and no chest is placed.
        assertEquals(List.of(35), entities(Object.class));
        assertTrue(level.getBlockState(SPOT).isAir());
    }

    @Test
    void mixinAwardsTheFullExperienceOnlyWhenSetTo() {
        // Each pair is a level and its orb: total points plus half the next level's cost, e.g. 27
        // for level 10 adds 14.
        for (int[] c : new int[][] {{10, 160 + 14}, {20, 550 + 31}, {40, 2920 + 101}}) {
            reset();
            die(1, DamageTypes.GENERIC, c[0]);
            assertEquals(List.of(c[1]), entities(ExperienceOrb.class), "level " + c[0]);
        }
        reset();
        Config.DROP_FULL_XP = false;
        die(1, DamageTypes.GENERIC, 20);
        // With full experience off, level 20 gets Player's capped reward, min(140, 100).
        assertEquals(List.of(100), entities(ExperienceOrb.class));
    }

    private LivingDeathEvent post(int stacks) {
        IEventBus bus = BusBuilder.builder().build();
        bus.register(DeathChestHandler.class);
        return bus.post(new LivingDeathEvent(Example.player(level, stacks), new DamageSource(DamageTypes.GENERIC)));
    }

    @Test
    void handlerFillsFourteenStacksAChestAmongBarriers() {
        assertTrue(post(30).isCanceled());
        // The handler fills 14 stacks per chest, slots 0 to 4 and 18 to 26, with barriers in 5 to
        // 17; two chests hold 28, so stacks 29 and 30 drop.
        assertEquals(List.of(1, 5, 6, 14, 15), List.of(count(SPOT, 0), count(SPOT, 4), count(SPOT, 18), count(SPOT, 26), count(NORTH, 0)));
        for (int slot = 5; slot < 18; slot++) {
            assertEquals(Items.BARRIER, ((ChestBlockEntity) level.getBlockEntity(SPOT)).getItem(slot).getItem());
        }
        assertEquals(List.of(29, 30), entities(ItemEntity.class));
    }

    @Test
    void handlerLeavesTheEventOfAnEmptyOrKeptInventory() {
        // An empty inventory and keepInventory both leave the event uncancelled, with no chest at
        // SPOT.
        assertFalse(post(0).isCanceled());
        level.getGameRules().enabled.add(GameRules.RULE_KEEPINVENTORY);
        assertFalse(post(2).isCanceled());
        assertNull(level.getBlockEntity(SPOT));
    }
}
