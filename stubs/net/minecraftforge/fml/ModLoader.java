// Stand-in for Forge's mod loading: builds the @Mod class, registers the mod's
// @EventBusSubscriber classes of the running side on the bus each names, then fires registration
// on the mod bus.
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

    /** Loads the mod from its classes folder, as the running side. */
    public static void load(Class<?> modClass, Dist side) throws Exception {
        dist = side;
        MinecraftForge.EVENT_BUS = new IEventBus();
        IEventBus modBus = new IEventBus();
        FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(modBus);
        modClass.getConstructor().newInstance();

        String modid = modClass.getAnnotation(Mod.class).value();
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
            classFiles = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classFiles) {
            String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name, false, modClass.getClassLoader());
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modid) && Arrays.asList(subscriber.value()).contains(side)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
    }
}
