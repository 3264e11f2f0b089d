// Stand-in for the server API: a scoreboard holding teams of players.
package org.bukkit.scoreboard;

import java.util.*;
import org.bukkit.entity.Player;

public class Scoreboard {
	private final Map<String, Team> teams = new HashMap<String, Team>();
	public Team registerNewTeam(String name) { Team t = new Team(); teams.put(name, t); return t; }
	public Team getPlayerTeam(Player p) {
		for (Team t : teams.values()) if (t.hasPlayer(p)) return t;
		return null;
	}
}
