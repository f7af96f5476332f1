/*
 * Stand-in for the weather server the app talks to, which can't be had here. It listens on
 * 127.0.0.1 and answers from its own data file (weatherserver/cities.txt): registration tokens, the
 * forecast feed, the nearby-city search, the encrypted current observation (which the app asks of
 * api.weather-feed.example, reached here through the JVM's http.proxyHost and http.proxyPort), and
 * the graphs screen with its placeholder images. Unknown paths and cities get 404.
 * Start: java -cp target/classes weatherserver.WeatherServer [port [data file]]
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class WeatherServer {

    private static final String[] HOURS = {"00", "06", "12", "18"};
    private static final int[] TEMPERATURE_BY_HOUR = {-5, -3, 3, 0};
    private static final int[] HUMIDITY_BY_HOUR = {5, 8, -12, 0};
    private static final int[] WIND_BY_HOUR = {-4, -2, 6, 2};
    private static final String[] CONDITIONS = {"Ensoleill\u00e9", "Partiellement nuageux", "Nuageux", "Pluie",
        "Orages"};
    private static final String[] COMPASS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    private static final String[] MOON_PHASES = {"NEW_MOON", "WAXING_CRESCENT", "FIRST_QUARTER", "WAXING_GIBBOUS",
        "FULL_MOON", "WANING_GIBBOUS", "LAST_QUARTER", "WANING_CRESCENT"};
    private static final Map<String, Color> GRAPHS = new LinkedHashMap<String, Color>();

    static {
        GRAPHS.put("temperature", new Color(0xD03020));
        GRAPHS.put("rain", new Color(0x1565C0));
        GRAPHS.put("wind", new Color(0x2E7D32));
        GRAPHS.put("tide", new Color(0x00838F));
    }

    private final Map<String, String> feedAttributes = new LinkedHashMap<String, String>();
    private final Map<String, String[]> cities = new LinkedHashMap<String, String[]>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger tokenCount = new AtomicInteger();
    private final AtomicInteger userCount = new AtomicInteger();
    private final HttpServer server;

    public WeatherServer(int port, List<String> data) throws IOException {
        for (String line : data) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            if (line.contains("|")) {
                String[] city = line.split("\\|");
                cities.put(city[0], city);
            } else {
                int equals = line.indexOf('=');
                feedAttributes.put(line.substring(0, equals), line.substring(equals + 1));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The data file that comes with the stand-in. */
    public static List<String> defaultData() throws IOException {
        try (InputStream in = WeatherServer.class.getResourceAsStream("cities.txt")) {
            return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()
                    .collect(Collectors.toList());
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        List<String> data = args.length > 1 ? Files.readAllLines(Paths.get(args[1])) : defaultData();
        WeatherServer server = new WeatherServer(port, data);
        System.out.println("Weather server stand-in on 127.0.0.1:" + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
            String city = query.get("city");
            String graph = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
            if (path.equals("/api/brazilweather/register.php")) {
                String token = LocalDate.now() + "-" + tokenCount.incrementAndGet();
                tokens.add(token);
                send(exchange, 200, "text/plain", token.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/brazilweather/index.php")) {
                Map<String, String> form = parameters(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                if (!tokens.stream().anyMatch(token -> code(token).equals(form.get("data")))) {
                    send(exchange, 403, "text/plain", "unknown code".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "text/xml", forecastFeed(form.get("usrid")).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/api/brazilweather/lookupfornearbycity.php") && city != null) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cities>\n");
                for (String[] found : cities.values()) {
                    if (found[0].toLowerCase(Locale.ROOT).contains(city.toLowerCase(Locale.ROOT))) {
                        xml.append("<city").append(attribute("name", found[0])).append(attribute("nearby", found[1]))
                                .append(attribute("code_postal", found[2])).append("/>\n");
                    }
                }
                send(exchange, 200, "text/xml", xml.append("</cities>\n").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/currentworldweather.php") && cities.containsKey(query.get("cityname"))) {
                send(exchange, 200, "text/plain", encrypt(observation(cities.get(query.get("cityname")))));
            } else if (path.equals("/api/brazilweather/graphs/graphs.php") && cities.containsKey(city)) {
                String images = "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + "/api/brazilweather/graphs/images/";
                send(exchange, 200, "application/json; charset=utf-8",
                        graphs(cities.get(city), query.get("nearby"), images).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/brazilweather/graphs/images/") && GRAPHS.containsKey(graph)) {
                send(exchange, 200, "image/png", image(GRAPHS.get(graph)));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The code the app makes of a registration token YYYY-MM-DD-N. */
    private static String code(String token) {
        String[] parts = token.split("-");
        return String.valueOf(7 * Integer.parseInt(parts[0]) + 3 * Integer.parseInt(parts[1]) - 5
                + 9 * Integer.parseInt(parts[2]) - Integer.parseInt(parts[3]));
    }

    private String forecastFeed(String userId) {
        LocalDate today = LocalDate.now();
        if (userId == null || userId.equals("brazilusrid")) {
            userId = "usr" + Long.toString(System.currentTimeMillis(), 36) + userCount.incrementAndGet();
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<weatherdata")
                .append(attribute("date", today.toString()))
                .append(attribute("hour", String.valueOf(LocalTime.now().getHour())))
                .append(attribute("usrid", userId));
        for (Map.Entry<String, String> entry : feedAttributes.entrySet()) {
            xml.append(attribute(entry.getKey(), entry.getValue()));
        }
        for (int day = 0; day < 7; day++) {
            // days since a known new moon, in a synodic month of 29.53 days
            double age = (ChronoUnit.DAYS.between(LocalDate.of(2000, 1, 6), today.plusDays(day)) % 29.53 + 29.53) % 29.53;
            xml.append(attribute("moonphase" + (day + 1), MOON_PHASES[(int) Math.round(age / 29.53 * 8) % 8]));
            xml.append(attribute("moonillumination" + (day + 1),
                    String.valueOf(Math.round((1 - Math.cos(2 * Math.PI * age / 29.53)) * 50))));
        }
        xml.append(">\n");
        for (String[] city : cities.values()) {
            xml.append("<city").append(attribute("name", city[0])).append(">\n");
            for (int day = 0; day < 7; day++) {
                LocalDate date = today.plusDays(day);
                xml.append("<data").append(attribute("day", date.getDayOfWeek().name()))
                        .append(attribute("date", date.toString())).append(attribute("sunrise", city[12]))
                        .append(attribute("sunset", city[13]));
                for (int hour = 0; hour < 4; hour++) {
                    xml.append(attribute("td" + (hour + 1), String.valueOf(temperature(city, day, hour))));
                }
                xml.append(">\n");
                for (int hour = 0; hour < 4; hour++) {
                    int pop = Math.min(100, number(city, 9) + (day % 3 == 2 ? 15 : 0) + (hour == 3 ? 5 : 0));
                    int wind = Math.max(0, number(city, 7) + WIND_BY_HOUR[hour] + day % 4);
                    List<String> alerts = new ArrayList<String>();
                    if (wind >= 30) {
                        alerts.add("wind");
                    }
                    if (pop >= 90) {
                        alerts.add("flood");
                    }
                    xml.append("<d").append(attribute("hr", HOURS[hour]))
                            .append(attribute("cd", String.valueOf(Math.min(5, number(city, 4) + (day % 3 == 2 ? 1 : 0)))))
                            .append(attribute("tp", String.valueOf(temperature(city, day, hour))))
                            .append(attribute("hm", String.valueOf(Math.max(0, Math.min(100, number(city, 6) + HUMIDITY_BY_HOUR[hour])))))
                            .append(attribute("sp", String.valueOf(wind)))
                            .append(attribute("dir", String.valueOf((number(city, 8) + 20 * day) % 360)))
                            .append(attribute("p", String.valueOf(pop)))
                            .append(attribute("qpf", String.format(Locale.ROOT, "%.1f", Math.max(0, pop - 40) / 10.0)))
                            .append(attribute("alrt", String.join(",", alerts))).append("/>\n");
                }
                xml.append("</data>\n");
            }
            xml.append("</city>\n");
        }
        return xml.append("</weatherdata>\n").toString();
    }

    private static int temperature(String[] city, int day, int hour) {
        return number(city, 5) + TEMPERATURE_BY_HOUR[hour] + (day * 7) % 5 - 2;
    }

    private static String observation(String[] city) {
        LocalTime now = LocalTime.now();
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<weatherdata><city" + attribute("name", city[0])
                + "/><observation" + attribute("cd", city[4]) + attribute("temp", city[5]) + attribute("hum", city[6])
                + attribute("time", String.format(Locale.ROOT, "%02d:%02d", now.getHour(), now.getMinute()))
                + attribute("precipitation", city[9]) + attribute("cdtext", CONDITIONS[number(city, 4) - 1])
                + attribute("pressure", city[10]) + attribute("uv", city[11]) + attribute("sp", city[7])
                + attribute("dir", COMPASS[Math.round(number(city, 8) / 45f) % 8]) + "/></weatherdata>";
    }

    /** AES/CBC with the app's key and IV, zero-padded, in Base64, as WeatherManager.decryptAes reads it. */
    private static byte[] encrypt(String text) throws Exception {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("1234567890123456".getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec("abcdefghijklmnop".getBytes(StandardCharsets.US_ASCII)));
        byte[] encrypted = cipher.doFinal(Arrays.copyOf(plain, (plain.length + 15) / 16 * 16));
        return Base64.getEncoder().encode(encrypted);
    }

    private static String graphs(String[] city, String nearby, String images) {
        boolean coast = city[3].equals("1");
        return "[{" + json("text1", "<b>Temp\u00e9ratures</b> des 7 jours \u00e0 " + city[0]) + ","
                + json("image1", images + "temperature.png") + ","
                + json("text2", "<b>Pluie</b> des 7 jours \u00e0 " + city[0]) + ","
                + json("image2", images + "rain.png") + ","
                + json("text3", "<b>Vent</b> \u00e0 " + city[0] + " et " + nearby) + ","
                + json("image3", images + "wind.png") + ","
                + json("text4", coast ? "<b>Mar\u00e9es</b> \u00e0 " + city[0] : "<b>Mar\u00e9es</b> : pas de c\u00f4te \u00e0 " + city[0]) + ","
                + json("image4", coast ? images + "tide.png" : "") + "}]";
    }

    private static byte[] image(Color color) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 90; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static int number(String[] city, int column) {
        return Integer.parseInt(city[column]);
    }

    private static String attribute(String name, String value) {
        return " " + name + "=\"" + value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"";
    }

    private static String json(String name, String value) {
        return "\"" + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parameters(String encoded) throws IOException {
        Map<String, String> parameters = new HashMap<String, String>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return parameters;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
