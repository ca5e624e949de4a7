/*
 * Declares the mod's two sound events through a deferred register. That register must be attached
 * to the mod bus, as LonKraftStoryMod does, before either RegistryObject can be read with get.
 */
package fr.peltedor.story;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, LonKraftStoryMod.MODID);

    public static final RegistryObject<SoundEvent> NUCLEAR_SIREN = register("nuclear_siren");

    public static final RegistryObject<SoundEvent> NUCLEAR_EXPLOSION = register("nuclear_explosion");

    private ModSounds() {
    }

    private static RegistryObject<SoundEvent> register(String name) {
        ResourceLocation id = new ResourceLocation(LonKraftStoryMod.MODID, name);
        // The id reuses the register name, so "nuclear_siren" becomes
        // lonkraft_story:nuclear_siren.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(id));
    }
}
