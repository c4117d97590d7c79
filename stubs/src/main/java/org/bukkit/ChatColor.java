// Stand-in for the server API: chat colours, each written as its colour code.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) { this.code = code; }

    /**
     * Only lower-case codes are stripped here, and null throws, unlike Bukkit, which returns null.
     */
    public static String stripColor(String text) { return text.replaceAll("\u00a7[0-9a-fk-or]", ""); }

    @Override
    public String toString() { return "\u00a7" + code; }
}
