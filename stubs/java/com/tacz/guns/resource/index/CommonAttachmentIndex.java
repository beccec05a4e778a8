// Stand-in for TACZ: a registered attachment and its modifiers
package com.tacz.guns.resource.index;
import java.util.Map;
public record CommonAttachmentIndex(Data getData) {
	public record Data(Map<String, Object> getModifier, int getExtendedMagLevel) {}
}
