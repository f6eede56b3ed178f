// Stand-in for Minecraft's ClientLevel: the world the host builds from its actions.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class ClientLevel extends Level {
	public void addEntity(Entity entity) {
		entities.put(entity.getId(), entity);
	}

	public Entity removeEntity(int id) {
		Entity entity = entities.remove(id);
		if (entity != null) {
			entity.setRemoved();
		}
		return entity;
	}

	public void tickTime() {
		gameTime++;
		overworldClockTime++;
	}

	public void tickEntities() {
		entities.values().forEach(Entity::tick);
	}
}
