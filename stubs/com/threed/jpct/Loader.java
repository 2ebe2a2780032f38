// Stand-in for jPCT-AE (com.threed.jpct.Loader): loads models. Nothing is drawn under this
// stand-in, so the OBJ is only read for its vertex and face counts and the MTL for its material
// names; every load is recorded in LOADS (for tests to read) and gives one (empty) part.
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Loader {

    /** What one load read: the OBJ's "v" and "f" lines and the MTL's "newmtl" names. */
    public static final class Load {
        public final int vertices;
        public final int faces;
        public final List<String> materials;

        Load(int vertices, int faces, List<String> materials) {
            this.vertices = vertices;
            this.faces = faces;
            this.materials = materials;
        }
    }

    /** Every load, oldest first (the app loads on its own threads). */
    public static final List<Load> LOADS = Collections.synchronizedList(new ArrayList<Load>());

    /** An OBJ model with its MTL materials (may be null), scaled by scale; the parts of the model. */
    public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
        int vertices = 0;
        int faces = 0;
        for (String line : lines(obj)) {
            if (line.startsWith("v ")) {
                vertices++;
            } else if (line.startsWith("f ")) {
                faces++;
            }
        }
        List<String> materials = new ArrayList<>();
        if (mtl != null) {
            for (String line : lines(mtl)) {
                if (line.startsWith("newmtl ")) {
                    materials.add(line.substring(7).trim());
                }
            }
        }
        LOADS.add(new Load(vertices, faces, materials));
        return new Object3D[]{new Object3D()};
    }

    private static List<String> lines(InputStream in) {
        List<String> lines = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                lines.add(line.trim());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }
}
