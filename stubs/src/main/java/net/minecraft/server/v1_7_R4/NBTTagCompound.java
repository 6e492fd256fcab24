// Stand-in for Minecraft 1.7.10 (NMS v1_7_R4): an NBT compound of named string and compound tags.
package net.minecraft.server.v1_7_R4;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
    private static final int STRING = 8;
    private static final int COMPOUND = 10;
    private final Map<String, Object> map = new HashMap<String, Object>();

    public void setString(String key, String value) {
        map.put(key, value);
    }

    public void set(String key, NBTTagCompound value) {
        map.put(key, value);
    }

    public String getString(String key) {
        Object value = map.get(key);
        return value instanceof String ? (String) value : "";
    }

    public NBTTagCompound getCompound(String key) {
        Object value = map.get(key);
        return value instanceof NBTTagCompound ? (NBTTagCompound) value : new NBTTagCompound();
    }

    public boolean hasKeyOfType(String key, int type) {
        Object value = map.get(key);
        return type == STRING && value instanceof String || type == COMPOUND && value instanceof NBTTagCompound;
    }
}
