// Stand-in for the server API: the hands a player holds items in.
package org.bukkit.inventory;

public enum EquipmentSlot {
    /**
     * Only the hands exist; the server API also has armour slots.
     */
    HAND, OFF_HAND
}
