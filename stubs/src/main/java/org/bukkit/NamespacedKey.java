// Stand-in for the server API: a namespaced key; equal namespace and key make equal keys.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/**
 * Key characters go unchecked here, unlike Bukkit, which throws on invalid ones.
 */
public record NamespacedKey(String namespace, String key) {

    /** A key in the plug-in's own namespace, its lower-cased name. */
    public NamespacedKey(Plugin plugin, String key) { this(plugin.getName().toLowerCase(Locale.ROOT), key); }

    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }

    @Override
    public String toString() { return namespace + ":" + key; }
}
