package utils;

/**
 * Copies of entities.
 */
public class EntityUtils {

    /** A deep copy made through JSON, so later changes to the original do not reach it; null stays null. */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T entity) {
        if (entity == null) {
            return null;
        }
        return (T) JsonUtils.gson().fromJson(JsonUtils.gson().toJson(entity), entity.getClass());
    }
}
