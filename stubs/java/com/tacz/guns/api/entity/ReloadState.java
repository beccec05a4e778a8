// Stand-in for TACZ: reload phases
package com.tacz.guns.api.entity;
public final class ReloadState {
	public enum StateType {
		NOT_RELOADING, EMPTY_RELOAD_FEEDING, EMPTY_RELOAD_FINISHING, TACTICAL_RELOAD_FEEDING, TACTICAL_RELOAD_FINISHING;
		public boolean isReloading() { return this != NOT_RELOADING; }
		public boolean isReloadingEmpty() { return this == EMPTY_RELOAD_FEEDING || this == EMPTY_RELOAD_FINISHING; }
		public boolean isFeeding() { return this == EMPTY_RELOAD_FEEDING || this == TACTICAL_RELOAD_FEEDING; }
	}
}
