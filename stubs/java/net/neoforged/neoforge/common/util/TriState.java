// Stand-in for NeoForge: allow, default or deny
package net.neoforged.neoforge.common.util;
public enum TriState {
	TRUE, DEFAULT, FALSE;
	public boolean isFalse() { return this == FALSE; }
}
