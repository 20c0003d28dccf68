package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * In-memory data of the backend stand-in: named tables of string rows, seeded from
 * /backend/seed.json on the class path, and the images it serves under /images/.
 */
public final class Store {
    private final Map<String, List<Map<String, String>>> tables;
    final Map<String, byte[]> images = new HashMap<>();

    private Store(Map<String, List<Map<String, String>>> tables) {
        this.tables = tables;
    }

    static Store seed() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8)) {
            Store store = new Store(new Gson().fromJson(in, new TypeToken<HashMap<String, ArrayList<Map<String, String>>>>() {}.getType()));
            for (String[] source : new String[][] {{"tools", "images"}, {"sliders", "image"}, {"users", "image"}}) {
                for (Map<String, String> row : store.table(source[0])) {
                    for (String name : row.get(source[1]).split(",")) {
                        if (!name.isEmpty()) store.images.put(name, png(name.hashCode()));
                    }
                }
            }
            return store;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The rows of a table ("users", "tokens", "tools", "carts", "orders", "notifications", ...). */
    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> row : table(table)) {
            if (row.get(key) != null && row.get(key).equals(value)) return row;
        }
        return null;
    }

    List<Map<String, String>> all(String table, String key, String value) {
        return table(table).stream().filter(row -> value != null && value.equals(row.get(key))).collect(Collectors.toList());
    }

    /** Adds the row with the next numeric id of its table and returns it. */
    Map<String, String> insert(String table, Map<String, String> row) {
        row.put("id", String.valueOf(next(table, "id")));
        table(table).add(row);
        return row;
    }

    long next(String table, String key) {
        return table(table).stream().mapToLong(row -> Long.parseLong(row.get(key))).max().orElse(0) + 1;
    }

    String saveImage(String fileName, byte[] data) {
        int dot = fileName.lastIndexOf('.');
        String name = "upload_" + (images.size() + 1) + (dot < 0 ? ".png" : fileName.substring(dot).replaceAll("[^.\\w]", ""));
        images.put(name, data);
        return name;
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
