// Stand-in for the server API: boss bar colours.
package org.bukkit.boss;

public enum BarColor { BLUE }
