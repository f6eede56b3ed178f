// Stand-in for Minecraft's ResourceKey: the key naming a registry.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
