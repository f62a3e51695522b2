/*
 * Stand-in for Fabric Loader itself, which is not served here, and for the weaving that Mixin does
 * only under that loader. It reads fabric.mod.json from the classpath, creates the mixins of the
 * configs it names, then calls the main and the client entrypoints. Woven code runs a mixin's HEAD injectors before the target's
 * own body: each stand-in target method calls inject() first and skips its body when it cancels.
 */
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    /** The game dir; the launcher and tests set it. */
    public static final String GAME_DIR = "fabric.gameDir";
    private static final List<Injector> INJECTORS = new ArrayList<>();

    @Override
    public Path getConfigDir() {
        return Path.of(System.getProperty(GAME_DIR, ".")).resolve("config");
    }

    /** Starts the mod once, as the game does: mixins first, then main and client entrypoints. */
    public static void load() throws IOException, ReflectiveOperationException {
        JsonObject mod = read("fabric.mod.json");
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            JsonObject mixins = read(config.getAsString());
            for (JsonElement name : mixins.getAsJsonArray("client")) {
                Class<?> type = Class.forName(mixins.get("package").getAsString() + "." + name.getAsString());
                // Accessor interfaces have no injectors; their methods stand on the target itself.
                if (!type.isInterface()) {
                    readInjectors(type);
                }
            }
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
    }

    /**
     * Runs the HEAD injectors that mixins on target's class hold for method, with the method's
     * arguments and a callback; returns the callback that cancelled, or null when the body runs.
     */
    public static CallbackInfo inject(Object target, String method, Object... args) {
        for (Injector injector : INJECTORS) {
            if (injector.target() != target.getClass() || !injector.method().equals(method)) {
                continue;
            }
            CallbackInfo ci = injector.handler().getParameterTypes()[args.length] == CallbackInfoReturnable.class
                    ? new CallbackInfoReturnable<>(method, injector.cancellable())
                    : new CallbackInfo(method, injector.cancellable());
            Object[] all = Arrays.copyOf(args, args.length + 1);
            all[args.length] = ci;
            try {
                injector.handler().invoke(injector.mixin(), all);
            } catch (InvocationTargetException exception) {
                throw new IllegalStateException(exception.getCause());
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
            if (ci.isCancelled()) {
                return ci;
            }
        }
        return null;
    }

    /** @Mixin stays in the class file only, so its targets are read from the bytes, as Mixin does. */
    @SuppressWarnings("unchecked")
    private static void readInjectors(Class<?> type) throws IOException, ReflectiveOperationException {
        ClassNode node = new ClassNode();
        try (InputStream bytes = type.getClassLoader().getResourceAsStream(type.getName().replace('.', '/') + ".class")) {
            new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        }
        AnnotationNode annotation = node.invisibleAnnotations.stream()
                .filter(candidate -> candidate.desc.equals(Type.getDescriptor(Mixin.class))).findFirst().orElseThrow();
        Object mixin = type.getDeclaredConstructor().newInstance();
        for (Method handler : type.getDeclaredMethods()) {
            Inject inject = handler.getAnnotation(Inject.class);
            if (inject != null && inject.at()[0].value().equals("HEAD")) {
                handler.setAccessible(true);
                for (Type target : (List<Type>) annotation.values.get(annotation.values.indexOf("value") + 1)) {
                    for (String method : inject.method()) {
                        INJECTORS.add(new Injector(Class.forName(target.getClassName()), method, inject.cancellable(), mixin, handler));
                    }
                }
            }
        }
    }

    private static Object create(JsonElement name) throws ReflectiveOperationException {
        return Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
    }

    private static JsonObject read(String resource) {
        return JsonParser.parseReader(new InputStreamReader(
                FabricLoaderImpl.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private record Injector(Class<?> target, String method, boolean cancellable, Object mixin, Method handler) {
    }
}
