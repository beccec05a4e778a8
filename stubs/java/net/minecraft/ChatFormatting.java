// Stand-in for Minecraft: text formatting codes
package net.minecraft;
public enum ChatFormatting { GRAY, GOLD, GREEN }
