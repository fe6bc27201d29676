// Stand-in for Fabric Loader's mixin bootstrap: a Java agent applying the mixin configs of each fabric.mod.json.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class MixinAgent implements ClassFileTransformer {
    private static final String SKIPPED = "(net/fabricmc/loader/impl/launch|org/spongepowered|org/objectweb/asm"
        + "|com/google/(gson|common)|java|javax|jdk|sun|com/sun)/.*";
    private static final ThreadLocal<Object> BUSY = new ThreadLocal<>();

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : FabricLoader.readModFiles()) {
            if (mod.has("mixins")) {
                for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                    // For an object entry this stub reads only the config and ignores its
                    // environment field. A server-only mixin config is therefore applied on this
                    // client side too, while Fabric Loader adds it only on the matching side.
                    Mixins.addConfiguration(entry.isJsonObject()
                        ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
                }
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new MixinAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
            byte[] bytes) {
        if (loader != ClassLoader.getSystemClassLoader() || className == null || className.matches(SKIPPED)
                || BUSY.get() != null) {
            return null;
        }
        BUSY.set(Boolean.TRUE);
        try {
            String name = className.replace('/', '.');
            byte[] result = StandInMixinService.transformer.transformClassBytes(name, name, bytes);
            return result == bytes ? null : result;
        } catch (Throwable t) {
            // The JVM would ignore the exception: report it and stop, as a failed mixin crashes the game.
            System.err.println("Mixin failed to transform " + className + ":");
            t.printStackTrace();
            Runtime.getRuntime().halt(1);
            return null;
        } finally {
            BUSY.remove();
        }
    }
}
