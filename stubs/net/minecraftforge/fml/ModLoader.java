// Stand-in for Forge's loading: builds the @Mod class, registers the subscribers in its package
// for the running side, then fires registration on the mod bus.
package net.minecraftforge.fml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {

    static Dist dist;

    private ModLoader() {
    }

    public static void load(Class<?> modClass, Dist side) throws Exception {
        dist = side;
        MinecraftForge.EVENT_BUS = new IEventBus();
        IEventBus modBus = new IEventBus();
        FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(modBus);
        modClass.getConstructor().newInstance();

        String modid = modClass.getAnnotation(Mod.class).value();
        List<Path> files;
        Path classes = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> list = Files.list(classes.resolve(modClass.getPackageName().replace('.', '/')))) {
            files = list.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : files) {
            String name = modClass.getPackageName() + "." + file.getFileName().toString().replace(".class", "");
            Class<?> type = Class.forName(name, false, modClass.getClassLoader());
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Forge fills an unset modid with the loading mod's id; this stub compares the
            // annotation's modid as given, without that fallback.
            if (subscriber != null && subscriber.modid().equals(modid) && Arrays.asList(subscriber.value()).contains(side)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Only the sound registry gets a RegisterEvent here, where Forge fires one per registry.
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
    }
}
