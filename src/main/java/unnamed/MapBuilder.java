package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Monta o mapa de um evento, na ordem dos pares.
 */
public abstract class MapBuilder {

    public static Map<String, Object> build(unnamed.KeyValuePair... pairs) {
        final Map<String, Object> map = new LinkedHashMap<>();
        for (final unnamed.KeyValuePair pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }
}
