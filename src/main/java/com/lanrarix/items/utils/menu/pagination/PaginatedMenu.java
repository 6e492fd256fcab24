package com.lanrarix.items.utils.menu.pagination;

import com.lanrarix.items.utils.menu.Menu;

import org.bukkit.entity.Player;

public abstract class PaginatedMenu extends Menu {

    private int page = 1;

    public int getPage() {
        return this.page;
    }

    public abstract int getPages(Player player);
}
