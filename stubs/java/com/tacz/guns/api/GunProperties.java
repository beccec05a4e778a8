// Stand-in for TACZ: keys of the cached gun properties
package com.tacz.guns.api;
public final class GunProperties {
	public static final String INACCURACY = "inaccuracy";
}
