// Stand-in for the server API: a team of players on a scoreboard.
package org.bukkit.scoreboard;

import java.util.*;
import org.bukkit.entity.Player;

public class Team {
	private final Set<String> players = new HashSet<String>();
	public void addPlayer(Player p) { players.add(p.getName()); }
	public boolean hasPlayer(Player p) { return players.contains(p.getName()); }
}
