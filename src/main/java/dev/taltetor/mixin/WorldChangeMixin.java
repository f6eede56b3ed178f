/*
 * Empties the beam height cache and the item colour cache at the start of Minecraft.setLevel.
 * Nothing cached against the earlier level then survives into the next one.
 */
package dev.taltetor.mixin;

import dev.taltetor.cache.BeamHeightCache;
import dev.taltetor.cache.ItemColourCache;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Clears render caches whenever the client level is set.
 */
@Mixin(Minecraft.class)
public abstract class WorldChangeMixin {

	@Inject(method = "setLevel", at = @At("HEAD"))
	private void taltetor$clearCachesOnJoin(ClientLevel level, CallbackInfo ci) {
		// Both clears run before setLevel's own body, so they come before any lookup made for the
		// new level.
		BeamHeightCache.get().clear();
		ItemColourCache.get().clear();
	}
}
