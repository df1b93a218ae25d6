// Stand-in for the server API: a boss bar, printed to each player it is shown to.
package org.bukkit.boss;

import org.bukkit.entity.Player;

public class BossBar {
    private String title;
    private final BarColor color;
    private final BarStyle style;

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addPlayer(Player player) {
        player.sendMessage("boss bar: " + title + " (" + color + ", " + style + ")");
    }
}
