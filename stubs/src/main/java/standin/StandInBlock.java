// Stand-in for the server API: a block with a type and the light that reaches it.
package standin;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class StandInBlock implements Block {

    private final StandInWorld world;
    private final int x, y, z;
    /**
     * Blocks start as dark air, unlike a generated world.
     */
    private Material type = Material.AIR;
    private int blockLight, skyLight;

    StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() { return type; }

    public void setType(Material type) { this.type = type; }

    /** Sets the light from light sources and from the sky, each 0 to 15; a new block has none. */
    public void setLight(int blockLight, int skyLight) {
        this.blockLight = blockLight;
        this.skyLight = skyLight;
    }

    @Override
    public byte getLightLevel() { return (byte) Math.max(blockLight, skyLight); }

    @Override
    public byte getLightFromBlocks() { return (byte) blockLight; }

    @Override
    public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }
}
