// Stand-in for the server API: chat colour codes.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), GOLD('6'), DARK_AQUA('3'), AQUA('b'), YELLOW('e');
	private final char code;
	ChatColor(char code) { this.code = code; }
	@Override public String toString() { return "\u00A7" + code; }
	public static String stripColor(String s) { return s == null ? null : s.replaceAll("\u00A7[0-9a-fk-orA-FK-OR]", ""); }
}
