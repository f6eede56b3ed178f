/*
 * Hooks the start of ClientLevel.tickEntities so the beam height cache gets the current level and
 * runs its cleanup before entities tick.
 */
package dev.taltetor.mixin;

import dev.taltetor.cache.BeamHeightCache;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public abstract class ClientWorldMixin {

	@Inject(method = "tickEntities", at = @At("HEAD"))
	private void taltetor$tickCache(CallbackInfo ci) {
		// Mixin code runs as the target instance, but the compiler sees an unrelated class, so the
		// cast must go through Object.
		ClientLevel world = (ClientLevel) (Object) this;
		BeamHeightCache.get().tickCleanup(world);
	}
}
