// Stand-in for Forge's RegisterEvent: fired on the mod bus for each registry.
package net.minecraftforge.registries;

public record RegisterEvent(IForgeRegistry<?> getForgeRegistry) {
}
