// Stand-in for the server API: one block of a world.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {

    Material getType();

    /** The greater of the light from blocks and from the sky, 0 to 15. */
    byte getLightLevel();

    byte getLightFromBlocks();

    Block getRelative(int modX, int modY, int modZ);
}
