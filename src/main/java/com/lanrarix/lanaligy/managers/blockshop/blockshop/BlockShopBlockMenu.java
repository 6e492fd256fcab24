package com.lanrarix.lanaligy.managers.blockshop.blockshop;

import com.google.common.collect.Maps;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.managers.blockshop.blockshop.buttons.BlockShopBackBlockButton;
import com.lanrarix.lanaligy.managers.blockshop.blockshop.buttons.BlockShopBlockButton;
import com.lanrarix.lanaligy.utils.menu.Button;
import com.lanrarix.lanaligy.utils.menu.Menu;

import java.util.Map;

import org.bukkit.entity.Player;

public class BlockShopBlockMenu extends Menu {

    private final String category;

    public BlockShopBlockMenu(String category) {
        this.setAutoUpdate(false);
        this.setUpdateAfterClick(false);
        this.category = category;
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = Maps.newHashMap();
        Analigy.get().getBlockShopManager().getBlocks().stream().filter(block -> block.getCategory().equalsIgnoreCase(this.category))
                .forEach(block -> buttons.put(block.getSlot(), new BlockShopBlockButton(block)));
        buttons.put(this.getSize() - 5, new BlockShopBackBlockButton());
        return buttons;
    }

    @Override
    public int getSize() {
        return 9 * Analigy.get().getBlockShop().getInt("rows");
    }

    @Override
    public String getTitle(Player player) {
        return Analigy.get().getBlockShop().getString("title");
    }
}
