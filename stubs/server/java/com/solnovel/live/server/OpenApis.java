package com.solnovel.live.server;

import static com.solnovel.live.server.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * The outside APIs the app calls, answered from the data file: the deals open API, the place
 * search API and the location server.
 */
class OpenApis {

    private static final List<String> INDUSTRIES = List.of("hotel", "cater", "life");

    private final StubServer server;
    private final List<JsonObject> deals, places, cities;

    OpenApis(StubServer server) {
        this.server = server;
        deals = rows(server.data.getAsJsonObject("deals"));
        places = rows(server.data.getAsJsonObject("places"));
        cities = rows(server.data.getAsJsonObject("cities"));
    }

    // ---- deals open API: {"errno":0,"msg":"success",...}

    private static Reply success(String key, JsonElement value) {
        return json(obj("errno", 0, "msg", "success", key, value));
    }

    private static Reply missing(String param) {
        return json(obj("errno", 1001, "msg", "param " + param + " is required"));
    }

    Reply categories() { return success("categories", server.data.get("categories").deepCopy()); }

    Reply districts(Map<String, String> p) {
        String city = p.get("city_id");
        if (blank(city)) return missing("city_id");
        JsonElement list = server.data.getAsJsonObject("districts").get(city);
        return success("districts", list == null ? new JsonArray() : list.deepCopy());
    }

    /**
     * A city's deals, filtered by district_ids, cat_ids and subcat_ids, ordered by sort (the app's
     * sort_options: 0 default, 1 cheapest, 2 dearest, 3 best selling, 4 best rated, 5 nearest to
     * location "lng,lat"), 10 a page from page 1.
     */
    Reply searchDeals(Map<String, String> p) {
        String city = p.get("city_id");
        if (blank(city)) return missing("city_id");
        double[] at = coordinates(p.get("location")); // lng, lat
        Set<String> districtIds = ids(p.get("district_ids")), catIds = ids(p.get("cat_ids")), subcatIds = ids(p.get("subcat_ids"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject deal : deals) {
            if (!city.equals(str(deal, "city_id")) || !allows(districtIds, str(deal, "district_id"))
                    || !allows(catIds, str(deal, "cat_id")) || !allows(subcatIds, str(deal, "subcat_id"))) continue;
            String image = server.link("img", str(deal, "img"));
            long distance = at == null ? -1 : Math.round(meters(at[1], at[0], num(deal, "lat"), num(deal, "lng")));
            found.add(obj("deal_id", str(deal, "deal_id"), "image", image, "tiny_image", image, "title", str(deal, "title"),
                    "description", str(deal, "description"), "market_price", str(deal, "market_price"),
                    "current_price", str(deal, "current_price"), "promotion_price", str(deal, "promotion_price"),
                    "sale_num", deal.get("sale_num"), "score", deal.get("score"), "comment_num", deal.get("comment_num"),
                    "distance", String.valueOf(distance), "deal_murl", server.link("deal", str(deal, "deal_id"))));
        }
        Comparator<JsonObject> order = null;
        switch (p.getOrDefault("sort", "0")) {
            case "1": order = Comparator.comparingDouble(d -> num(d, "current_price")); break;
            case "2": order = Comparator.comparingDouble(d -> -num(d, "current_price")); break;
            case "3": order = Comparator.comparingDouble(d -> -num(d, "sale_num")); break;
            case "4": order = Comparator.comparingDouble(d -> -num(d, "score")); break;
            case "5": order = at == null ? null : Comparator.comparingDouble(d -> num(d, "distance")); break;
            default: break; // 0 and anything else: the data's own order
        }
        if (order != null) found.sort(order);
        int from = Math.min((Math.max(1, intParam(p, "page", 1)) - 1) * 10, found.size());
        return success("data", obj("total", found.size(), "deals", array(found.subList(from, Math.min(from + 10, found.size())))));
    }

    private static Set<String> ids(String list) {
        return blank(list) ? null : new HashSet<>(Arrays.asList(list.trim().split("\\s*,\\s*")));
    }

    private static boolean allows(Set<String> ids, String id) { return ids == null || ids.contains(id); }

    private static double num(JsonObject o, String key) { return Double.parseDouble(str(o, key)); }

    // ---- place API: {"status":0,"message":"ok","total":N,"results":[..]}

    /**
     * Keyword (q or query) search in a region (city name) or around location "lat,lng" within
     * radius, with filter industry_type:T|sort_name:distance|sort_rule:R, page_num from 0 and
     * page_size. eventsearch gives only places with a group-buy event.
     */
    Reply places(Map<String, String> p, boolean eventsOnly) {
        String keyword = p.containsKey("query") ? p.get("query") : p.get("q");
        double[] at = coordinates(p.get("location")); // lat, lng
        String region = p.get("region");
        if (blank(keyword) || (at == null && blank(region))) return json(obj("status", 2, "message", "Parameter Invalid"));
        String industry = null;
        boolean byDistance = false, descending = false;
        // Of the sort options in the filter, only distance is honoured here. The real place search
        // also sorts by other sort_name values, such as price; this stub leaves those results in
        // the data's order.
        for (String f : p.getOrDefault("filter", "").split("\\|")) {
            int colon = f.indexOf(':');
            String key = colon < 0 ? f : f.substring(0, colon), value = colon < 0 ? "" : f.substring(colon + 1);
            if (key.equals("industry_type") && INDUSTRIES.contains(value)) industry = value; // else: no industry filter
            if (key.equals("sort_name")) byDistance = value.equals("distance");
            if (key.equals("sort_rule")) descending = value.equals("0");
        }
        String word = keyword.trim().toLowerCase();
        String regionCity = region == null ? "" : region.trim().replaceAll("市$", "");
        int radius = Math.max(1, intParam(p, "radius", 1000));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places) {
            String eventId = str(place, "groupon_id");
            if ((eventsOnly && eventId == null) || (industry != null && !industry.equals(str(place, "industry")))
                    || !(str(place, "name") + "," + str(place, "tags")).toLowerCase().contains(word)) continue;
            JsonObject out = obj("uid", str(place, "uid"), "name", str(place, "name"), "address", str(place, "address"),
                    "telephone", str(place, "telephone"), "location", obj("lat", place.get("lat"), "lng", place.get("lng")));
            if (at != null) {
                long distance = Math.round(meters(at[0], at[1], num(place, "lat"), num(place, "lng")));
                if (distance > radius) continue;
                out.addProperty("distance", distance);
            } else if (!regionCity.equals(str(place, "city"))) continue;
            if (eventId != null) {
                String industryImg = str(place, "industry").equals("cater") ? "food" : str(place, "industry");
                JsonArray events = new JsonArray();
                events.add(obj("groupon_id", eventId, "cn_name", "糯米网", "groupon_title", str(place, "groupon_title"),
                        "groupon_short_title", str(place, "name"), "groupon_image", server.link("img", industryImg),
                        "groupon_url_mobile", server.link("deal", eventId), "groupon_webapp_url", server.link("deal", eventId),
                        "groupon_price", str(place, "groupon_price"), "regular_price", str(place, "regular_price")));
                out.add("events", events);
            }
            found.add(out);
        }
        if (at != null && byDistance) {
            Comparator<JsonObject> near = Comparator.comparingLong(o -> o.get("distance").getAsLong());
            found.sort(descending ? near.reversed() : near);
        }
        int size = Math.min(20, Math.max(1, intParam(p, "page_size", 10)));
        int from = Math.min(Math.max(0, intParam(p, "page_num", 0)) * size, found.size());
        return json(obj("status", 0, "message", "ok", "total", found.size(),
                "results", array(found.subList(from, Math.min(from + size, found.size())))));
    }

    // ---- location server: POST qt=conf|grid, req=Base64 of {"lat":..,"lng":..}

    /** conf: the nearest city of the data and its nearest street; grid: the 0.01° tile of the fix. */
    Reply locate(Map<String, String> p) {
        String qt = p.get("qt");
        double lat, lng;
        try {
            byte[] req = Base64.getDecoder().decode(p.get("req").trim().replace(' ', '+'));
            JsonObject fix = JsonParser.parseString(new String(req, StandardCharsets.UTF_8)).getAsJsonObject();
            lat = fix.get("lat").getAsDouble();
            lng = fix.get("lng").getAsDouble();
        } catch (RuntimeException e) {
            return text(400, "bad req");
        }
        if (!("conf".equals(qt) || "grid".equals(qt)) || Double.isNaN(lat + lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return text(400, "bad req");
        }
        if (qt.equals("grid")) return json(obj("tile", (long) Math.floor(lng / 0.01) + "_" + (long) Math.floor(lat / 0.01)));
        JsonObject city = Collections.min(cities, Comparator.comparingDouble(c -> meters(lat, lng, num(c, "lat"), num(c, "lng"))));
        List<JsonArray> streets = new ArrayList<>(); // [name, lat, lng]
        city.getAsJsonArray("streets").forEach(s -> streets.add(s.getAsJsonArray()));
        Comparator<JsonArray> byDistance = Comparator.comparingDouble(s -> meters(lat, lng, s.get(1).getAsDouble(), s.get(2).getAsDouble()));
        JsonArray street = Collections.min(streets, byDistance);
        double best = meters(lat, lng, street.get(1).getAsDouble(), street.get(2).getAsDouble());
        return json(obj("city", str(city, "city_name"), "street", street.get(0).getAsString(),
                "street_number", (1 + (long) (best / 25) % 300) + "号", "lat", lat, "lng", lng));
    }

    // ---- geometry

    /** "a,b" as two numbers, or null (as for the unreplaced "{lng},{lat}"). */
    private static double[] coordinates(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        try {
            double[] v = {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            return parts.length == 2 && !Double.isNaN(v[0] + v[1]) ? v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
