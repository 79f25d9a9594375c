// Stand-in helper (not a store SDK): the products that the Play Billing and One Store stand-ins sell, read from store_catalogue.json.
package standin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreCatalogue {
    /** The catalogue entries whose productId is asked for; unknown ids are left out. */
    public static List<JSONObject> lookup(List<String> productIds) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        try (InputStream in = StoreCatalogue.class.getResourceAsStream("store_catalogue.json")) {
            JSONArray all = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < all.length(); i++) {
                if (productIds.contains(all.getJSONObject(i).getString("productId"))) {
                    found.add(all.getJSONObject(i));
                }
            }
        } catch (java.io.IOException | JSONException e) {
            e.printStackTrace();
        }
        return found;
    }
}
