// Stand-in for jPCT-AE (com.threed.jpct.TextureManager): the process-wide textures by name.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {

    private static final TextureManager INSTANCE = new TextureManager();

    private final Map<String, Texture> textures = new HashMap<>();

    private TextureManager() {
    }

    public static TextureManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean containsTexture(String name) {
        return textures.containsKey(name);
    }

    /** A name can be added once; a second texture under the same name is refused with an exception. */
    public synchronized void addTexture(String name, Texture texture) {
        if (textures.containsKey(name)) {
            throw new RuntimeException("Texture '" + name + "' is already added");
        }
        textures.put(name, texture);
    }

    /** Puts texture in the place of the one added under name. */
    public synchronized void replaceTexture(String name, Texture texture) {
        textures.put(name, texture);
    }

    /** The texture added under name; null if none. */
    public synchronized Texture getTexture(String name) {
        return textures.get(name);
    }
}
