package com.lanrarix.lanaligy.managers.blockshop.blockshop;

import com.google.common.collect.Maps;
import com.lanrarix.lanaligy.Analigy;
import com.lanrarix.lanaligy.managers.blockshop.blockshop.buttons.BlockShopCategoryButton;
import com.lanrarix.lanaligy.utils.menu.Button;
import com.lanrarix.lanaligy.utils.menu.Menu;

import java.util.Map;

import org.bukkit.entity.Player;

public class BlockShopCategoryMenu extends Menu {

    public BlockShopCategoryMenu() {
        this.setAutoUpdate(false);
        this.setUpdateAfterClick(false);
    }

    @Override
    public Map<Integer, Button> getButtons(Player player) {
        Map<Integer, Button> buttons = Maps.newHashMap();
        Analigy.get().getBlockShopManager().getCategories().forEach(category -> buttons.put(category.getSlot(), new BlockShopCategoryButton(category)));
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
