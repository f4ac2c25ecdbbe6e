/*
 * Stand-in for OpenWeatherMap 2.5 (WeatherService): /data/2.5/weather, /data/2.5/forecast and
 * /data/2.5/find, by city name (q), city id or lat/lon, in the units asked (metric, imperial, else
 * Kelvin), with JSONP when a callback is given. Cities come from a small gazetteer; the weather of
 * a city is computed from its latitude, longitude, the date and the hour (season and day cycle),
 * the sky from the city and the 3-hour slot. Only the API keys it was created with are accepted.
 */
package localservers;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

public class WeatherServer extends LocalServer {

    private record City(int id, String name, String country, double lat, double lon) {
    }

    private static final List<City> CITIES = List.of(
            new City(2643743, "London", "GB", 51.5085, -0.1257),
            new City(2988507, "Paris", "FR", 48.8534, 2.3488),
            new City(2950159, "Berlin", "DE", 52.5244, 13.4105),
            new City(3117735, "Madrid", "ES", 40.4165, -3.7026),
            new City(524901, "Moscow", "RU", 55.7522, 37.6156),
            new City(5128581, "New York", "US", 40.7143, -74.006),
            new City(3448439, "São Paulo", "BR", -23.5475, -46.6361),
            new City(360630, "Cairo", "EG", 30.0626, 31.2497),
            new City(1816670, "Beijing", "CN", 39.9075, 116.3972),
            new City(1795565, "Shenzhen", "CN", 22.5455, 114.0683),
            new City(1850147, "Tokyo", "JP", 35.6895, 139.6917),
            new City(2147714, "Sydney", "AU", -33.8679, 151.2073));

    private static final int[] CODES = {800, 801, 802, 804, 500};
    private static final String[][] SKIES = {{"Clear", "clear sky"}, {"Clouds", "few clouds"},
            {"Clouds", "scattered clouds"}, {"Clouds", "overcast clouds"}, {"Rain", "light rain"}};
    private static final DateTimeFormatter DT_TXT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Set<String> keys;

    public WeatherServer(String... keys) throws IOException {
        this.keys = Set.of(keys);
    }

    @Override
    protected void serve(HttpExchange exchange, String path) throws IOException {
        Map<String, String> q = query(exchange);
        if (!keys.contains(q.getOrDefault("APPID", q.getOrDefault("appid", "")))) {
            json(exchange, 401, obj("cod", 401, "message", "Invalid API key."));
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        // The lang parameter, which OpenWeatherMap uses to translate the weather description, is
        // never read here, so descriptions always come out in English.
        String units = q.getOrDefault("units", "standard");
        switch (path) {
            case "/data/2.5/weather": {
                List<City> found = lookup(q, false);
                if (found.isEmpty()) {
                    json(exchange, 404, obj("cod", "404", "message", "city not found"));
                    return;
                }
                City c = found.get(0);
                // The body holds only coord, weather, main, sys.country, id, name and cod.
                // OpenWeatherMap also sends fields such as dt, wind and clouds, which this stub
                // leaves out.
                Map<String, Object> body = current(c, now, units);
                body.put("cod", 200);
                json(exchange, 200, body);
                break;
            }
            case "/data/2.5/forecast": {
                List<City> found = lookup(q, false);
                if (found.isEmpty()) {
                    json(exchange, 404, obj("cod", "404", "message", "city not found"));
                    return;
                }
                City c = found.get(0);
                List<Object> list = new ArrayList<>();
                // This always gives 40 three-hourly entries, starting at the next 3-hour boundary.
                // The cnt parameter, which OpenWeatherMap accepts to shorten the forecast list, is
                // ignored on this path.
                for (long t = (now / 10800 + 1) * 10800, i = 0; i < 40; i++, t += 10800) {
                    double temp = celsius(c, t);
                    list.add(obj("dt", t, "main", obj("temp", in(temp, units), "temp_min", in(temp, units),
                            "temp_max", in(temp, units)), "weather", List.of(sky(c, t, temp)),
                            "dt_txt", DT_TXT.format(ZonedDateTime.ofInstant(Instant.ofEpochSecond(t), ZoneOffset.UTC))));
                }
                json(exchange, 200, obj("cod", "200", "cnt", list.size(), "list", list, "city", obj("id", c.id(),
                        "name", c.name(), "coord", obj("lat", c.lat(), "lon", c.lon()), "country", c.country())));
                break;
            }
            case "/data/2.5/find": {
                List<Object> list = lookup(q, true).stream().map(c -> current(c, now, units)).collect(Collectors.toList());
                String body = GSON.toJson(obj("message", "accurate", "cod", "200", "count", list.size(), "list", list));
                String callback = q.get("callback");
                if (callback != null) {
                    send(exchange, 200, "application/javascript; charset=utf-8",
                            (callback + "(" + body + ")").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                }
                break;
            }
            default:
                json(exchange, 404, obj("cod", "404", "message", "Internal error"));
        }
    }

    /** Cities asked for: by id, by name ("Paris" or "Paris,FR"; find matches the start), or nearest to lat/lon. */
    private static List<City> lookup(Map<String, String> q, boolean find) {
        int cnt = find ? Integer.parseInt(q.getOrDefault("cnt", "10")) : 1;
        if (q.containsKey("id")) {
            return CITIES.stream().filter(c -> String.valueOf(c.id()).equals(q.get("id"))).collect(Collectors.toList());
        }
        if (q.containsKey("q")) {
            String[] parts = q.get("q").split(",");
            String name = plain(parts[0]);
            return CITIES.stream()
                    .filter(c -> find ? plain(c.name()).startsWith(name) : plain(c.name()).equals(name))
                    .filter(c -> parts.length < 2 || c.country().equalsIgnoreCase(parts[1].trim()))
                    .limit(cnt).collect(Collectors.toList());
        }
        // A zip query, which OpenWeatherMap supports, reaches this point with no lat or lon.
        // Parsing then throws NullPointerException, so the result is an empty list, and weather
        // and forecast answer 404.
        try {
            double lat = Double.parseDouble(q.get("lat"));
            double lon = Double.parseDouble(q.get("lon"));
            return CITIES.stream().sorted(Comparator.comparingDouble(c -> distance(c, lat, lon)))
                    .limit(cnt).collect(Collectors.toList());
        } catch (NullPointerException | NumberFormatException e) {
            return List.of();
        }
    }

    private static Map<String, Object> current(City c, long t, String units) {
        double temp = celsius(c, t);
        double mean = dayMean(c, t);
        return obj("coord", obj("lon", c.lon(), "lat", c.lat()), "weather", List.of(sky(c, t, temp)),
                "main", obj("temp", in(temp, units), "temp_min", in(mean - 4, units), "temp_max", in(mean + 4, units)),
                "sys", obj("country", c.country()), "id", c.id(), "name", c.name());
    }

    /** Mean of the day: 27 °C at the equator, colder with latitude, a season swing that grows with it. */
    private static double dayMean(City c, long t) {
        int day = ZonedDateTime.ofInstant(Instant.ofEpochSecond(t), ZoneOffset.UTC).getDayOfYear();
        double season = Math.cos(2 * Math.PI * (day - 197) / 365.25) * Math.signum(c.lat());
        return 27 - 0.34 * Math.abs(c.lat()) + 0.16 * Math.abs(c.lat()) * season;
    }

    /** Day mean plus a 4 °C day cycle peaking at 15:00 local solar time. */
    private static double celsius(City c, long t) {
        double hour = ((t % 86400) / 3600.0 + c.lon() / 15 + 24) % 24;
        return dayMean(c, t) + 4 * Math.cos(2 * Math.PI * (hour - 15) / 24);
    }

    private static Map<String, Object> sky(City c, long t, double celsius) {
        int i = new Random(c.id() * 31L + t / 10800).nextInt(CODES.length);
        if (CODES[i] == 500 && celsius < 1) {
            return obj("id", 600, "main", "Snow", "description", "light snow");
        }
        return obj("id", CODES[i], "main", SKIES[i][0], "description", SKIES[i][1]);
    }

    private static double in(double celsius, String units) {
        double v = units.equals("metric") ? celsius : units.equals("imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
        return Math.round(v * 100) / 100.0;
    }

    private static double distance(City c, double lat, double lon) {
        double dLat = c.lat() - lat;
        double dLon = (c.lon() - lon) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }

    private static String plain(String name) {
        return Normalizer.normalize(name.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
