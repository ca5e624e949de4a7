// Stand-in for Forge's IForgeRegistry (a class here: the mod only passes it along).
package net.minecraftforge.registries;

public class IForgeRegistry<V> {
}
