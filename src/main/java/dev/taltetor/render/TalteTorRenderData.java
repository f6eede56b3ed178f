/*
 * Per-entity snapshot read by the filters and the renderer; a null ownItem means the owner is
 * unknown.
 */
package dev.taltetor.render;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;

public record TalteTorRenderData(
	int entityId,
	ItemStack stack,
	UUID ownerUuid,
	UUID throwerUuid,
	Boolean ownItem
) {
}
