// Stand-in for Minecraft's Entity: id, UUID, previous and current position, removal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private static int nextId = 1;

	private final int id = nextId++;
	private final UUID uuid = UUID.randomUUID();
	private Vec3 position;
	private Vec3 previousPosition;
	private boolean removed;

	protected Entity(double x, double y, double z) {
		this.position = new Vec3(x, y, z);
		this.previousPosition = position;
	}

	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Vec3 position() {
		return position;
	}

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
	}

	/**
	 * Between the position at the last tick and the current one.
	 */
	public Vec3 getPosition(float partialTick) {
		return new Vec3(Mth.lerp(partialTick, previousPosition.x, position.x),
				Mth.lerp(partialTick, previousPosition.y, position.y),
				Mth.lerp(partialTick, previousPosition.z, position.z));
	}

	public boolean isAlive() {
		return !removed;
	}

	public void setRemoved() {
		removed = true;
	}

	/**
	 * No effect or action of the host's world makes an entity invisible.
	 */
	public boolean isInvisible() {
		return false;
	}

	public void tick() {
		previousPosition = position;
	}
}
