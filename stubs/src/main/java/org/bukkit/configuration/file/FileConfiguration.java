// Stand-in of the Bukkit API, not the real one: a flat YAML config file with defaults, read and written by snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps the file's top-level keys and the defaults as two flat maps, so a dotted path is looked up
 * as one literal key, unlike Bukkit, which walks nested sections. save() writes the whole map out
 * again with snakeyaml.
 */
public class FileConfiguration {

    private final File file;
    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private final Options options = new Options();

    public FileConfiguration(File file, URL defaultsResource) {
        this.file = file;
        try {
            values = file.exists() ? read(Files.newInputStream(file.toPath())) : new LinkedHashMap<>();
            defaults = defaultsResource == null ? new LinkedHashMap<>() : read(defaultsResource.openStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> read(InputStream in) throws IOException {
        try (in) {
            Map<String, Object> map = new Yaml().load(in);
            return map == null ? new LinkedHashMap<>() : new LinkedHashMap<>(map);
        }
    }

    public Options options() {
        return options;
    }

    /** The file's value, else the default, else 0. */
    public int getInt(String path) {
        Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** Writes the values, and with copyDefaults(true) the defaults the file lacks. */
    public void save() {
        if (options.copyDefaults) {
            defaults.forEach(values::putIfAbsent);
        }
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.writeString(file.toPath(), new Yaml(dump).dump(values), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class Options {

        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
