// Stand-in for FML: logical side
package net.neoforged.fml;
public enum LogicalSide { CLIENT, SERVER }
