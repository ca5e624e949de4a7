// Stand-in for Minecraft's CompoundTag: named string and int values.
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Java-serializable here, unlike the game's tag, which is written as NBT.
 */
public class CompoundTag implements Serializable {

    private final HashMap<String, Object> values = new HashMap<>();

    public String m_128461_(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer number ? number : 0;
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }
}
