/*
 * Converts Open Graph share actions and objects into org.json structures. It walks each key and
 * sends every value through toJsonValue, which recurses into nested objects and lists. Photos go
 * to a caller-supplied processor.
 */
package unnamed;

import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OpenGraphJsonUtility {

    /**
     * Lets the caller decide how a SharePhoto becomes JSON.
     */
    public static interface PhotoJSONProcessor {
        public JSONObject convertPhoto(SharePhoto sharePhoto);
    }

    public static JSONObject actionToJson(ShareOpenGraphAction action, PhotoJSONProcessor photoJSONProcessor) throws JSONException {
        JSONObject json = new JSONObject();
        Set<String> keys = action.keySet();
        for (String key : keys) {
            // Each key's value is converted recursively before being stored.
            json.put(key, toJsonValue(action.a(key), photoJSONProcessor));
        }

        return json;
    }

    public static JSONObject objectToJson(ShareOpenGraphObject object, PhotoJSONProcessor photoJSONProcessor) throws JSONException {
        JSONObject json = new JSONObject();
        Set<String> keys = object.keySet();
        for (String key : keys) {
            json.put(key, toJsonValue(object.a(key), photoJSONProcessor));
        }

        return json;
    }

    public static JSONArray toJsonArray(List list, PhotoJSONProcessor photoJSONProcessor) throws JSONException {
        JSONArray array = new JSONArray();
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            Object o = iterator.next();
            array.put(toJsonValue(o, photoJSONProcessor));
        }

        return array;
    }

    public static Object toJsonValue(Object object, PhotoJSONProcessor photoJSONProcessor) throws JSONException {
        if (object == null) {
            return JSONObject.NULL;
        } else if (!(object instanceof String) && !(object instanceof Boolean) && !(object instanceof Double) && !(object instanceof Float) && !(object instanceof Integer) && !(object instanceof Long)) {
            if (object instanceof SharePhoto) {
                // With no processor a photo becomes null, and JSONObject.put with a null value
                // removes the key instead of storing it.
                return photoJSONProcessor != null ? photoJSONProcessor.convertPhoto((SharePhoto)object) : null;
            } else if (object instanceof ShareOpenGraphObject) {
                // Nested objects and lists recurse with the same processor, so photos at any depth
                // are handled.
                return objectToJson((ShareOpenGraphObject)object, photoJSONProcessor);
            } else if (object instanceof List) {
                return toJsonArray((List)object, photoJSONProcessor);
            } else {
                // Any other type, such as a Short or a Map, aborts the whole conversion with an
                // exception.
                throw new IllegalArgumentException("Invalid object found for JSON serialization: " + object.toString());
            }
        } else {
            return object;
        }
    }
}
