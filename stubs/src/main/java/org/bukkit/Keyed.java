// Stand-in for the server API: a thing that has a namespaced key.
package org.bukkit;

public interface Keyed {

    NamespacedKey getKey();
}
