// Stand-in for the mod launcher: a -javaagent that applies the mixin configs named in META-INF/neoforge.mods.toml
package standin.agent;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
/**
 * Boots Mixin with AgentMixinService, adds every config listed in mod tomls, forces the DEFAULT
 * phase, then transforms system-loader classes outside SKIP, with BUSY blocking re-entry.
 */
public final class MixinAgent {
	/**
	 * Only finds a config key directly after a [[mixins]] header, not a full TOML read.
	 */
	private static final Pattern CONFIG = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
	private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "com/llamalad7/",
		"org/objectweb/", "com/google/", "standin/agent/", "org/junit/", "org/apache/", "io/netty/", "org/joml/", "net/neoforged/bus/"};
	private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
	private MixinAgent() {}
	public static void premain(String args, Instrumentation inst) throws Exception {
		System.setProperty("mixin.service", AgentMixinService.class.getName());
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
			try (InputStream in = url.openStream()) {
				Matcher m = CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				while (m.find()) Mixins.addConfiguration(m.group(1));
			}
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		AgentMixinService.transformerFactory.createTransformer();
		MixinExtrasBootstrap.init();
		IMixinTransformer transformer = (IMixinTransformer) MixinEnvironment.getCurrentEnvironment().getActiveTransformer();
		inst.addTransformer(new ClassFileTransformer() {
			@Override public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (name == null || redefined != null || loader != ClassLoader.getSystemClassLoader() || BUSY.get()) return null;
				for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
				BUSY.set(true);
				try {
					String dotted = name.replace('/', '.');
					byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
					return out == bytes ? null : out;
				} catch (Throwable t) {
					System.err.println("[mixin-agent] failed to transform " + name);
					t.printStackTrace();
					return null;
				} finally {
					BUSY.set(false);
				}
			}
		});
	}
}
