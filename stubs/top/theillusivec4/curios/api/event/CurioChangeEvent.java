// Stand-in for Curios' CurioChangeEvent: an entity's curio slot changes from one stack to another.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class CurioChangeEvent extends Event {
    private final LivingEntity entity;
    private final ItemStack from;
    private final ItemStack to;

    /**
     * This stub carries no slot identifier or slot index, which the Curios event also gives.
     */
    public CurioChangeEvent(LivingEntity entity, ItemStack from, ItemStack to) {
        this.entity = entity;
        this.from = from;
        this.to = to;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public ItemStack getFrom() {
        return from;
    }

    public ItemStack getTo() {
        return to;
    }
}
