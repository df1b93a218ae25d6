// Stand-in for the server API: boss bar styles.
package org.bukkit.boss;

public enum BarStyle { SOLID }
