// Stand-in for Minecraft's entity type constants.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;

public final class EntityTypes {
	public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity.class);

	private EntityTypes() {
	}
}
