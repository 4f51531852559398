// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The en_us texts of every namespace under assets/ on the class path. */
public class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    private Language() {
        try {
            URL assets = Language.class.getClassLoader().getResource("assets");
            // Only a folder on the class path is read: under a jar URL the texts stay empty and
            // every key reads as itself, whereas the game loads its default language from inside
            // its jar.
            if (assets == null || !"file".equals(assets.getProtocol())) return;
            File[] namespaces = new File(assets.toURI()).listFiles();
            if (namespaces == null) return;
            // The en_us files of every namespace are merged here, a later file overriding an
            // earlier one on a shared key; the game's default language reads only the minecraft
            // namespace.
            for (File ns : namespaces) {
                File lang = new File(ns, "lang/en_us.json");
                if (!lang.isFile()) continue;
                try (Reader r = new InputStreamReader(Files.newInputStream(lang.toPath()), StandardCharsets.UTF_8)) {
                    JsonObject o = new Gson().fromJson(r, JsonObject.class);
                    o.entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
    }

    public String getOrDefault(String key) { return texts.getOrDefault(key, key); }
    public boolean has(String key) { return texts.containsKey(key); }
}
