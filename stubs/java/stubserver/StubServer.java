/*
 * Stand-in for the bus platform and the city server, which can't be had. It serves the city list
 * (/getcityinfos), each city's bus platform under /<citycode>/ (the endpoints HttpUtil calls) and
 * the pages and images the city list names (/files/...), all computed from the data files in
 * stubs/data/stubserver, read from the class path. Start it with main (port 9001) or start(port).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, City> CITIES = new HashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        start(9001);
        System.out.println("Stub bus platform and city server on port 9001");
    }

    // ---- data (see the _comment in stubs/data/stubserver/0571.json for the layout) ----

    static class City {
        List<Station> stations;
        List<Line> lines;
        Map<String, String> company;
        List<News> news;
    }

    static class News {
        int newsAndNoticeId;
        String type;
        String title;
        String author;
        String publishTime;
        String detail;
    }

    static class Station {
        int id;
        String name;
        double lat;
        double lng;
    }

    static class Line {
        int id;
        String name;
        String type;
        String firstTime;
        String lastTime;
        int minutesPerStop;
        List<Integer> stops;
        List<Vehicle> vehicles;
    }

    static class Vehicle {
        String device;
        String plate;
        int direction;
        int at;
        boolean departed;
    }

    /** A vehicle coming to a stop: stops and metres away along the line. */
    static class Arrival {
        Vehicle vehicle;
        int stops;
        int metres;
    }

    /** The answer "nothing matches" with its message. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private static InputStream resource(String name) {
        return StubServer.class.getClassLoader().getResourceAsStream("stubserver/" + name);
    }

    private static synchronized City city(String code) throws IOException {
        if (!CITIES.containsKey(code)) {
            InputStream in = code.matches("\\d+") ? resource(code + ".json") : null;
            if (in == null) {
                return null;
            }
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                CITIES.put(code, GSON.fromJson(reader, City.class));
            }
        }
        return CITIES.get(code);
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String[] parts = path.substring(1).split("/", 2);
            InputStream file = parts.length == 2 && parts[0].equals("files") ? resource("files/" + parts[1]) : null;
            if (path.equals("/getcityinfos")) {
                JsonElement cities;
                try (InputStreamReader reader = new InputStreamReader(resource("cities.json"), StandardCharsets.UTF_8)) {
                    cities = GSON.fromJson(reader, JsonObject.class).get("cities");
                }
                Map<String, Object> body = obj("ResultCode", "OK", "ResultMsg", "", "ResultData", cities);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            } else if (file != null) {
                String type = parts[1].endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
                try (InputStream in = file) {
                    send(ex, 200, type, in.readAllBytes());
                }
            } else if (parts.length == 2 && city(parts[0]) != null) {
                api(ex, city(parts[0]), parts[1], q);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * Version 1 replies carry success as the text "true"/"false", version 2 replies as a boolean;
     * both carry msg. The payload goes under the given key.
     */
    private static void api(HttpExchange ex, City c, String endpoint, Map<String, String> q) throws IOException {
        boolean v1 = true;
        String key = "data";
        Object payload;
        try {
            switch (endpoint) {
                case "mobileAction!findNearbyStation.action":
                    key = "stationinfo";
                    payload = nearbyStations(c, dbl(q, "lat"), dbl(q, "lon"), num(q, "distance"));
                    break;
                case "mobileAction/findLineInfoByStationName.action":
                    payload = stationLines(c, station(c, q.get("stationName")));
                    break;
                case "service/getPredictInfo.action":
                    key = "predictinfo";
                    payload = predict(c, line(c, num(q, "lineindexcode")), num(q, "rundir"),
                            num(q, "stationindexcode"), num(q, "count"));
                    break;
                case "stationReportingAction!searchStationAndLine.action":
                    payload = search(c, q.get("name"));
                    break;
                default:
                    v1 = false;
                    payload = apiV2(c, endpoint, q);
                    if (payload == null) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
            }
        } catch (Fail | NumberFormatException e) {
            String msg = e instanceof Fail ? e.getMessage() : "参数错误";
            String failed = GSON.toJson(obj("success", v1 ? "false" : false, "msg", msg));
            send(ex, 200, "application/json; charset=utf-8", failed.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = GSON.toJson(obj("success", v1 ? "true" : true, "msg", "", key, payload));
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static Object apiV2(City c, String endpoint, Map<String, String> q) {
        switch (endpoint) {
            case "stationReportingAction!getLineInfo.action":
                return lineInfo(line(c, num(q, "lineId")), num(q, "direction"), q.get("stationName"), c);
            case "stationReportingAction!getLinePath.action":
                return linePath(line(c, num(q, "lineId")), num(q, "direction"), c);
            case "stationReportingAction!getLinesByStationName.action":
                return linesAtStation(c, station(c, q.get("stationName")));
            case "stationReportingAction!getCompanySummaryInfo.action":
                if (c.company == null) {
                    throw new Fail("暂无公司信息");
                }
                return c.company;
            case "stationReportingAction!getNewsAndNoticeInfoList.action":
                List<Object> list = new ArrayList<>();
                for (News news : c.news) {
                    list.add(obj("newsAndNoticeId", news.newsAndNoticeId, "type", news.type, "title", news.title,
                            "author", news.author, "publishTime", news.publishTime));
                }
                if (list.isEmpty()) {
                    throw new Fail("暂无新闻公告");
                }
                return obj("result", list);
            case "stationReportingAction!getNewsAndNoticeInfoDetail.action":
                int id = num(q, "newsAndNoticeId");
                for (News news : c.news) {
                    if (news.newsAndNoticeId == id) {
                        return obj("result", Collections.singletonList(news));
                    }
                }
                throw new Fail("没有该条新闻公告");
            case "stationReportingAction!getLineStationInfo.action":
                List<Object> lines = new ArrayList<>();
                for (Line line : c.lines) {
                    List<Object> directions = new ArrayList<>();
                    for (int dir : directions(line)) {
                        List<String> names = new ArrayList<>();
                        for (Station s : stops(c, line, dir)) {
                            names.add(s.name);
                        }
                        directions.add(obj("direction", dir == 1 ? "上行" : dir == 2 ? "下行" : line.type,
                                "stationNames", names));
                    }
                    lines.add(obj("lineId", line.id, "lineName", line.name, "stations", directions));
                }
                return lines;
            default:
                return null;
        }
    }

    // ---- the platform's answers ----

    /** The query point is in map (GCJ-02) coordinates, so stations are compared after conversion. */
    private static List<Object> nearbyStations(City c, double lat, double lon, int distance) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Station s : c.stations) {
            double[] gcj = toGcj02(s.lat, s.lng);
            long d = Math.round(metres(lat, lon, gcj[0], gcj[1]));
            if (d <= distance) {
                found.add(obj("stationindexcode", s.id, "stationName", s.name,
                        "stationgLatitude", s.lat, "stationLongitude", s.lng, "distance", d));
            }
        }
        if (found.isEmpty()) {
            throw new Fail("附近没有站点");
        }
        found.sort(Comparator.comparingLong(m -> (Long) m.get("distance")));
        return new ArrayList<>(found);
    }

    /** One entry for each line and direction that stops at the station. */
    private static List<Object> stationLines(City c, Station station) {
        List<Object> result = new ArrayList<>();
        for (Line line : c.lines) {
            for (int dir : directions(line)) {
                int index = stops(c, line, dir).indexOf(station);
                if (index >= 0) {
                    result.add(obj("stationindexcode", station.id, "stationName", station.name,
                            "lineId", line.id, "lineIndexCode", line.id, "lineName", line.name,
                            "lineDirection", dir, "stationSerialNumber", index + 1,
                            "latitude", station.lat, "longitude", station.lng));
                }
            }
        }
        return result;
    }

    private static Map<String, Object> predict(City c, Line line, int dir, int stationId, int count) {
        List<Station> stops = stops(c, line, dir);
        for (Arrival a : arrivals(line, dir, stops, stationIndex(stops, stationId))) {
            if (a.stops >= count) {
                return obj("distance", String.valueOf(a.metres),
                        "time", String.valueOf(a.stops * line.minutesPerStop),
                        "dvrindexcode", a.vehicle.device, "vehindexcode", a.vehicle.device,
                        "stationnum", String.valueOf(a.stops));
            }
        }
        throw new Fail("暂无车辆");
    }

    /** Lines and stations whose names hold the keyword; symmetry 0 marks one-direction lines. */
    private static Map<String, Object> search(City c, String keyword) {
        String key = keyword == null ? "" : keyword.trim();
        List<Object> lines = new ArrayList<>();
        List<Object> stations = new ArrayList<>();
        if (!key.isEmpty()) {
            for (Line line : c.lines) {
                if (line.name.toLowerCase().contains(key.toLowerCase())) {
                    lines.add(obj("lineName", line.name, "lineId", line.id,
                            "symmetry", directions(line).length == 2 ? 1 : 0));
                }
            }
            for (Station s : c.stations) {
                if (s.name.contains(key)) {
                    stations.add(obj("stationindexcode", s.id, "stationName", s.name,
                            "stationgLatitude", s.lat, "stationLongitude", s.lng));
                }
            }
        }
        if (lines.isEmpty() && stations.isEmpty()) {
            throw new Fail("没有找到相关线路或站点");
        }
        return obj("line", lines, "stations", stations);
    }

    /**
     * The line's stops, vehicles and vehicle positions in one direction; with a station name also
     * the vehicles coming to that station.
     */
    private static Map<String, Object> lineInfo(Line line, int dir, String stationName, City c) {
        List<Station> stops = stops(c, line, dir);
        List<Object> points = new ArrayList<>();
        for (Station s : stops) {
            points.add(obj("stationId", s.id, "stationName", s.name, "latitude", s.lat, "longitude", s.lng));
        }
        List<Object> gps = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        for (Vehicle v : line.vehicles) {
            if (v.direction == dir) {
                Station at = stops.get(v.at - 1);
                gps.add(obj("deviceIndexCode", v.device, "licensePlate", v.plate,
                        "latitude", Math.round(at.lat * 1e6), "longitude", Math.round(at.lng * 1e6),
                        "lastStationNum", v.at, "lastStationIndexCode", at.id,
                        "currentStationIndexCode", v.departed ? 0 : at.id));
                positions.add(v.at);
            }
        }
        List<Object> arriving = new ArrayList<>();
        if (stationName != null && !stationName.isEmpty()) {
            Station station = station(c, stationName);
            if (!stops.contains(station)) {
                throw new Fail("该方向没有此站点");
            }
            for (Arrival a : arrivals(line, dir, stops, stops.indexOf(station))) {
                arriving.add(obj("time", clock(a.stops * line.minutesPerStop), "number", a.stops,
                        "distance", a.metres));
            }
        }
        return obj("lineName", line.name, "lineType", line.type, "firstTime", line.firstTime,
                "lastTime", line.lastTime, "currentStationName", stationName, "linePoints", points,
                "vehicleGpsList", gps, "vehiclePositions", positions, "vehicleArriveInfos", arriving);
    }

    /** Stops in map (GCJ-02) coordinates; a loop closes on its first stop with sequence 0. */
    private static Map<String, Object> linePath(Line line, int dir, City c) {
        List<Station> stops = stops(c, line, dir);
        List<Object> path = new ArrayList<>();
        for (int i = 0; i <= stops.size(); i++) {
            if (i == stops.size() && !isLoop(line)) {
                break;
            }
            Station s = stops.get(i % stops.size());
            double[] gcj = toGcj02(s.lat, s.lng);
            path.add(obj("name", s.name, "lat", gcj[0], "lng", gcj[1], "sequence", i < stops.size() ? i + 1 : 0));
        }
        return obj("stops", path);
    }

    /**
     * For each line through the station, per direction (up 1, down 2, round 3) that goes on from
     * it: the next station and the next two vehicles' stops and minutes away (0 when none).
     */
    private static List<Object> linesAtStation(City c, Station station) {
        List<Object> result = new ArrayList<>();
        for (Line line : c.lines) {
            Map<String, Object> entry = obj("lineId", line.id, "lineName", line.name, "stationName", station.name);
            for (int dir : directions(line)) {
                List<Station> stops = stops(c, line, dir);
                int index = stops.indexOf(station);
                if (index < 0 || (index == stops.size() - 1 && !isLoop(line))) {
                    continue;
                }
                List<Arrival> arrivals = arrivals(line, dir, stops, index);
                Map<String, Object> next = obj("direction", dir, "stationName", station.name,
                        "nextStationName", stops.get((index + 1) % stops.size()).name);
                for (int i = 0; i < 2; i++) {
                    String prefix = i == 0 ? "next" : "afterNext";
                    int away = i < arrivals.size() ? arrivals.get(i).stops : 0;
                    next.put(prefix + "VehicleDistanceStations", away);
                    next.put(prefix + "VehicleArriveTime", away * line.minutesPerStop);
                }
                entry.put(dir == 1 ? "up" : dir == 2 ? "down" : "round", next);
            }
            if (entry.size() > 3) {
                result.add(entry);
            }
        }
        return result;
    }

    // ---- helpers ----

    /** Two directions for a line of type 上下行, otherwise the one direction 3. */
    private static int[] directions(Line line) {
        return line.type.contains("上下行") ? new int[]{1, 2} : new int[]{3};
    }

    private static boolean isLoop(Line line) {
        return line.type.contains("环");
    }

    private static List<Station> stops(City c, Line line, int dir) {
        boolean known = false;
        for (int d : directions(line)) {
            known |= d == dir;
        }
        if (!known) {
            throw new Fail("线路没有该方向");
        }
        List<Station> stops = new ArrayList<>();
        for (int id : line.stops) {
            stops.add(stationById(c, id));
        }
        if (dir == 2) {
            Collections.reverse(stops);
        }
        return stops;
    }

    /**
     * Vehicles coming to stop number index (0-based), nearest first. A vehicle at that stop is 0
     * stops away unless it has departed; on a loop, vehicles past the stop come round again.
     */
    private static List<Arrival> arrivals(Line line, int dir, List<Station> stops, int index) {
        List<Arrival> result = new ArrayList<>();
        int n = stops.size();
        for (Vehicle v : line.vehicles) {
            if (v.direction != dir) {
                continue;
            }
            int from = v.at - 1;
            int away = index - from;
            if (isLoop(line)) {
                away = (away + n) % n;
                if (away == 0 && v.departed) {
                    away = n;
                }
            }
            if (away < 0 || (away == 0 && v.departed)) {
                continue;
            }
            Arrival a = new Arrival();
            a.vehicle = v;
            a.stops = away;
            double m = 0;
            for (int i = 0; i < away; i++) {
                Station s = stops.get((from + i) % n);
                Station t = stops.get((from + i + 1) % n);
                m += metres(s.lat, s.lng, t.lat, t.lng);
            }
            a.metres = (int) Math.round(m);
            result.add(a);
        }
        result.sort(Comparator.comparingInt(a -> a.stops));
        return result;
    }

    private static Line line(City c, int id) {
        for (Line line : c.lines) {
            if (line.id == id) {
                return line;
            }
        }
        throw new Fail("没有该线路");
    }

    private static Station station(City c, String name) {
        for (Station s : c.stations) {
            if (s.name.equals(name)) {
                return s;
            }
        }
        throw new Fail("没有该站点");
    }

    private static Station stationById(City c, int id) {
        for (Station s : c.stations) {
            if (s.id == id) {
                return s;
            }
        }
        throw new Fail("没有该站点");
    }

    private static int stationIndex(List<Station> stops, int id) {
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).id == id) {
                return i;
            }
        }
        throw new Fail("该方向没有此站点");
    }

    /** "HH:mm" of now plus the minutes, rounded up to the minute. */
    private static String clock(int minutes) {
        LocalDateTime t = LocalDateTime.now().plusMinutes(minutes).plusSeconds(59).truncatedTo(ChronoUnit.MINUTES);
        return t.format(DateTimeFormatter.ofPattern("HH:mm"));
    }

    /** Great-circle (haversine) distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** GPS (WGS-84) to map (GCJ-02) coordinates, the published offset formula. */
    static double[] toGcj02(double lat, double lng) {
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        double x = lng - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double rad = Math.toRadians(lat);
        double magic = 1 - ee * Math.sin(rad) * Math.sin(rad);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(rad) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static int num(Map<String, String> q, String name) {
        return Integer.parseInt(param(q, name));
    }

    private static double dbl(Map<String, String> q, String name) {
        return Double.parseDouble(param(q, name));
    }

    private static String param(Map<String, String> q, String name) {
        if (q.get(name) == null) {
            throw new Fail("缺少参数" + name);
        }
        return q.get(name).trim();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
