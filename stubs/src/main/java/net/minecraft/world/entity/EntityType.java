// Stand-in for Minecraft's EntityType: matches entities of one class.
package net.minecraft.world.entity;

public final class EntityType<T extends Entity> {
	private final Class<T> entityClass;

	public EntityType(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	public T tryCast(Entity entity) {
		return entityClass.isInstance(entity) ? entityClass.cast(entity) : null;
	}
}
