// Stand-in for NeoForge: marks members present on one physical side only
package net.neoforged.api.distmarker;
import java.lang.annotation.*;
@Retention(RetentionPolicy.CLASS)
public @interface OnlyIn { Dist value(); }
