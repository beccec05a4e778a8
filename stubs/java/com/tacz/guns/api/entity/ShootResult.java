// Stand-in for TACZ: outcome of a shoot request
package com.tacz.guns.api.entity;
public enum ShootResult { SUCCESS, UNKNOWN_FAIL, COOL_DOWN, NO_AMMO, NOT_DRAW, NOT_GUN, NEED_BOLT, IS_RELOADING, IS_BOLTING, OVERHEATED, NOT_CHARGED, FORGE_EVENT_CANCEL }
