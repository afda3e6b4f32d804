/*
 * Transforms only classes under net/minecraft/ and always sets the client side, unlike NeoForge,
 * which applies mixins to every class its loader transforms and picks the side from the running
 * distribution.
 */
package host.stub;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for NeoForge's mixin loading: a Java agent that applies the mixin configs listed in the
 * [[mixins]] entries of every META-INF/neoforge.mods.toml to the net/minecraft/ classes as they load.
 */
public class MixinAgent {
    private static final Pattern CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        IMixinTransformer transformer = AgentMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (className == null || !className.startsWith("net/minecraft/")) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    throw t;
                }
            }
        });
    }

    private static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            try (InputStream in = tomls.nextElement().openStream()) {
                boolean inMixins = false;
                // Reads only single-line config = "…" entries, not full TOML.
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                    line = line.strip();
                    if (line.startsWith("[")) {
                        inMixins = line.equals("[[mixins]]");
                        continue;
                    }
                    Matcher matcher = CONFIG.matcher(line);
                    if (inMixins && matcher.matches()) {
                        configs.add(matcher.group(1));
                    }
                }
            }
        }
        return configs;
    }
}
