// Stand-in for TACZ: how a charged shot is released
package com.tacz.guns.resource.pojo.data.gun;
public enum ChargeType { NORMAL, HOLD, DELAY }
