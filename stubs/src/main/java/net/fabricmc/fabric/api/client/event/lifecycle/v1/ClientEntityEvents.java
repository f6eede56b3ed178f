// Stand-in for Fabric API's ClientEntityEvents.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public final class ClientEntityEvents {
	public static final Event<Unload> ENTITY_UNLOAD = new Event<>();

	private ClientEntityEvents() {
	}

	@FunctionalInterface
	public interface Unload {
		void onUnload(Entity entity, ClientLevel level);
	}
}
