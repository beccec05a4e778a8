// Stand-in for TACZ: fire modes of a gun
package com.tacz.guns.api.item.gun;
public enum FireMode { AUTO, SEMI, BURST, UNKNOWN }
