// Stand-in for the server API: a player who holds items, has permissions and keeps what it is sent.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity implements Player {

    private boolean op;
    private final Set<String> permissions = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final List<String> actionBar = new ArrayList<>();
    /**
     * An empty hand is null here, where Bukkit returns an air stack.
     */
    private ItemStack mainHand, offHand;

    private final PlayerInventory inventory = new PlayerInventory() {
        @Override
        public ItemStack getItemInMainHand() { return mainHand; }

        @Override
        public ItemStack getItemInOffHand() { return offHand; }

        @Override
        public void setItemInMainHand(ItemStack item) { mainHand = item; }

        @Override
        public void setItemInOffHand(ItemStack item) { offHand = item; }
    };

    StandInPlayer(StandInWorld world, Location location) { super(world, location, EntityType.PLAYER); }

    /** An operator holds every permission. */
    public void setOp(boolean op) { this.op = op; }

    public void addPermission(String name) { permissions.add(name); }

    /**
     * Ops get every permission here, where Bukkit withholds from ops any permission whose default
     * is false.
     */
    @Override
    public boolean hasPermission(String name) { return op || permissions.contains(name); }

    @Override
    public void sendMessage(String message) { messages.add(message); }

    /** Chat messages received, oldest first. */
    public List<String> getMessages() { return messages; }

    /** Action-bar texts received, oldest first. */
    public List<String> getActionBar() { return actionBar; }

    @Override
    public PlayerInventory getInventory() { return inventory; }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                (position == ChatMessageType.ACTION_BAR ? actionBar : messages).add(BaseComponent.toPlainText(components));
            }
        };
    }
}
