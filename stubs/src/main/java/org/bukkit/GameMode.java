// Stand-in for the server API: player game modes.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE }
