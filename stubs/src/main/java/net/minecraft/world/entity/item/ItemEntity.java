// Stand-in for Minecraft's ItemEntity: a dropped stack with its age and owner.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public final class ItemEntity extends Entity {
	private final ItemStack stack;
	private final Entity owner;
	private int age;

	public ItemEntity(double x, double y, double z, ItemStack stack, Entity owner) {
		super(x, y, z);
		this.stack = stack;
		this.owner = owner;
	}

	public ItemStack getItem() {
		return stack;
	}

	public int getAge() {
		return age;
	}

	public Entity getOwner() {
		return owner;
	}

	/**
	 * Ticking only ages the item here, with no movement, merging or despawning.
	 */
	@Override
	public void tick() {
		super.tick();
		age++;
	}
}
