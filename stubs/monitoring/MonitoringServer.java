// Plain stand-in for the monitoring server (it commands alarm panels and cameras, so it is not rebuilt): answers
// every call the app makes (shared/server-api.md) from data.json beside this file and the request, keeps the state
// changes, and serves the media (mp4, mp3, jpeg frames, snapshots) at addresses that point back at itself.
// Listens on 127.0.0.1 and a free port. Alone: mvn -q compile exec:java -Dexec.mainClass=monitoring.MonitoringServer
package monitoring;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitoringServer {
    static final Path DIR = Paths.get("stubs", "monitoring");
    static final String[] CAN = {"activateOutput", "arm", "connect", "deactivateOutput", "disarm", "disconnect",
            "getConfig", "liveLink", "liveStream", "partArm", "performCommands", "refreshConnection", "setConfig",
            "startVideoDownload", "stopVideoDownload", "takeSnapshot", "voiceCall"};

    public final JSONObject data;
    private final HttpServer server;
    private final String host;
    private int frames = 0;
    private int snapshots = 0;

    public MonitoringServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject alarm : list("alarms")) {
            for (JSONObject sos : each(alarm.getJSONArray("sos"))) {
                sos.put("expiry", now + sos.getLong("trackingSeconds"));
            }
        }
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("monitoring server stand-in on " + new MonitoringServer().url());
    }

    public String url() {
        return "http://" + host;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- data

    static Iterable<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    Iterable<JSONObject> list(String kind) throws JSONException {
        return each(data.getJSONArray(kind));
    }

    public JSONObject find(String kind, String id) throws JSONException {
        return findIn(data.getJSONArray(kind), kind.equals("users") ? "username" : "id", id);
    }

    static JSONObject findIn(JSONArray array, String key, String value) throws JSONException {
        for (JSONObject item : each(array)) {
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    static JSONObject reply(String error, String message) throws JSONException {
        return new JSONObject().put("error", error).put("message", message);
    }

    void audit(JSONObject alarm, JSONObject user, String message) throws JSONException {
        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        Date now = new Date();
        alarm.getJSONArray("audit").put(new JSONObject().put("username", user.getString("username"))
                .put("fullName", user.getString("fullName")).put("message", message)
                .put("userDate", date.format(now)).put("userTime", time.format(now)));
    }

    JSONObject can(JSONObject device) throws JSONException {
        return data.getJSONObject("canTypes").getJSONObject(device.getString("type"));
    }

    JSONArray cameras(JSONObject device) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray cameras = device.getJSONArray("cameras");
        for (int i = 0; i < cameras.length(); i++) {
            JSONObject c = cameras.getJSONObject(i);
            JSONObject camera = new JSONObject().put("area", c.getString("area")).put("downloading", "0")
                    .put("index", String.valueOf(i)).put("name", c.getString("name")).put("noVideo", "0")
                    .put("number", c.getString("number")).put("parentDeviceID", device.getString("id"))
                    .put("serial", c.getString("serial")).put("streaming", "1")
                    .put("rtmpConnectionLinkHigh", JSONObject.NULL).put("rtspConnectionLinkHigh", JSONObject.NULL);
            if (c.has("rtsp")) {
                camera.put("rtspConnectionLinkLow", "rtsp://" + host + "/" + c.getString("rtsp"));
            } else {
                String jpeg = url() + "/media/jpeg/" + c.getString("jpeg") + ".jpg";
                camera.put("rtspConnectionLinkLow", JSONObject.NULL).put("httpJpegImageLow", jpeg)
                        .put("httpJpegImageHigh", jpeg);
            }
            out.put(camera);
        }
        return out;
    }

    JSONObject alarmDevice(String id) throws JSONException {
        JSONObject d = find("devices", id);
        return new JSONObject().put("account", d.getString("account")).put("connected", d.getString("connected"))
                .put("connectionId", d.getString("connectionId")).put("handler", d.getString("handler"))
                .put("id", id).put("name", d.getString("name")).put("serial", d.getString("serial"))
                .put("type", d.getString("type")).put("can", can(d)).put("cameras", cameras(d))
                .put("relays", d.getJSONArray("relays"));
    }

    JSONObject sos(JSONObject s, boolean tracking) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"id", "deviceID", "deviceName", "lat", "long", "signalType",
                "signalTypeDescription", "user", "userDate", "userTime", "gpsUpdates"}) {
            out.put(key, s.get(key));
        }
        out.put("audioUrl", s.has("audio") ? host + "/media/" + s.getString("audio") + ".mp3" : "");
        if (tracking) {
            out.put("trackingExpire", String.valueOf(Math.max(0, s.getLong("expiry") - System.currentTimeMillis() / 1000)));
        }
        return out;
    }

    JSONObject alarmData(JSONObject alarm, String sosSignalID) throws JSONException {
        JSONArray sos = new JSONArray();
        for (JSONObject s : each(alarm.getJSONArray("sos"))) {
            if (sosSignalID == null || s.getString("id").equals(sosSignalID)) {
                sos.put(sos(s, sosSignalID != null));
            }
        }
        JSONArray videos = new JSONArray();
        for (JSONObject v : each(alarm.getJSONArray("videos"))) {
            JSONObject d = find("devices", v.getString("deviceId"));
            JSONObject video = new JSONObject(v.toString()).put("fileSource", host + "/media/" + v.getString("file"))
                    .put("connectionId", d.getString("connectionId")).put("currentCameraDownloading", "0")
                    .put("currentDeviceConnectionId", d.getString("connectionId"))
                    .put("deviceConnected", d.getString("connected"));
            video.remove("file");
            videos.put(video);
        }
        JSONArray devices = new JSONArray();
        for (int i = 0; i < alarm.getJSONArray("devices").length(); i++) {
            devices.put(alarmDevice(alarm.getJSONArray("devices").getString(i)));
        }
        return new JSONObject().put("handler", alarm.getString("handler")).put("state", alarm.getString("state"))
                .put("blind", alarm.getJSONArray("blind")).put("sos", sos).put("videos", videos).put("devices", devices);
    }

    // ---- http

    static class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer json(int status, Object json) {
            return new Answer(status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<String, String>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            synchronized (this) {
                answer = answer(path, query, body);
            }
        } catch (Exception e) {
            answer = new Answer(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    // a 160x120 picture with a bar that moves on with each number (no text, so no fonts are needed)
    byte[] jpeg(int number) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(40, 60, 90));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.fillRect(number * 8 % 160, 40, 8, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    Answer answer(String path, Map<String, String> query, Map<String, String> body) throws Exception {
        String[] p = path.substring(1).split("/");
        if (p[0].equals("media") && p.length == 3 && p[1].equals("jpeg")) {
            return new Answer(200, "image/jpeg", jpeg(++frames));
        }
        if (p[0].equals("media")) {
            Path file = DIR.resolve(p[1]);
            if (p.length != 2 || !p[1].matches("\\w+\\.mp[34]") || !Files.exists(file)) {
                return new Answer(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
            return new Answer(200, p[1].endsWith(".mp4") ? "video/mp4" : "audio/mpeg", Files.readAllBytes(file));
        }
        if (p[0].equals("snap")) {
            return new Answer(200, "image/jpeg", jpeg(Integer.parseInt(p[1].replace(".jpg", ""))));
        }
        if (path.equals("/verification/login")) {
            JSONObject user = find("users", body.getOrDefault("Username", ""));
            if (user == null || !user.getString("password").equals(body.get("Password"))) {
                return Answer.json(200, reply("2", "Invalid username or password").put("signOnToken", ""));
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            user.put("token", token).put("pnsToken", body.getOrDefault("PnsToken", ""));
            return Answer.json(200, reply("0", "Logged in").put("signOnToken", token));
        }
        JSONObject user = null;
        for (JSONObject u : list("users")) {
            if (u.optString("token").equals(body.get("SignOnToken"))) {
                user = u;
            }
        }
        if (user == null || body.get("SignOnToken") == null) {
            return Answer.json(401, reply("1", "Your session has expired"));
        }
        JSONArray rights = user.getJSONArray("rights");
        String right = path.startsWith("/security/alarm/live/close") ? "close"
                : path.startsWith("/security/device/command/") && !path.contains("/livestream/") && !path.contains("/videoViewed/") ? "reverse"
                : path.startsWith("/security/device/livelink/") ? "livelink"
                : path.startsWith("/security/alarm/list") ? "alarms" : null;
        if (right != null && !rights.toString().contains("\"" + right + "\"")) {
            if (right.equals("livelink")) {
                return Answer.json(403, reply("67", "You do not have permission to use live-link"));
            }
            return new Answer(403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
        }
        Object json = route(p, query, body, user);
        return json == null ? Answer.json(404, reply("4", "Not found")) : Answer.json(200, json);
    }

    Object route(String[] p, Map<String, String> query, Map<String, String> body, JSONObject user) throws Exception {
        String path = String.join("/", p);
        String last = p[p.length - 1];
        if (path.equals("verification/logout")) {
            user.remove("token");
            return reply("0", "Logged out");
        }
        if (path.equals("security/alarm/list")) {
            JSONArray alarms = new JSONArray();
            for (JSONObject a : list("alarms")) {
                if (!a.getBoolean("closed")) {
                    JSONObject row = new JSONObject();
                    for (String key : new String[] {"customerName", "handler", "id", "state", "type", "userDate", "userTime", "wemRead"}) {
                        row.put(key, a.getString(key));
                    }
                    alarms.put(row.put("siteName", find("sites", a.getString("site")).getString("name")));
                }
            }
            return new JSONObject().put("alarmList", alarms).put("pagination",
                    new JSONObject().put("start", 0).put("amount", 100).put("total", alarms.length()));
        }
        if (path.equals("user/cleanup") || path.equals("crash/report")) {
            user.put(last, user.optInt(last) + 1);
            return reply("0", "OK");
        }
        if (p[0].equals("hierarchy")) {
            return hierarchy(p[1], query, user);
        }
        if (p[0].equals("siteNotifications")) {
            for (JSONObject site : list("sites")) {
                if (last.equals("unblockAll") || site.getString("id").equals(query.get("siteID"))) {
                    site.put("blocked", last.equals("block") ? "true" : "false");
                }
            }
            return reply("0", "OK");
        }
        if (p[1].equals("alarm")) {
            JSONObject alarm = find("alarms", last);
            return alarm == null ? null : alarm(p, alarm, query, body, user);
        }
        if (p[1].equals("device")) {
            JSONObject device = find("devices", last);
            if (device == null) {
                return null;
            }
            return p[2].equals("livelink") ? livelink(p[3], device, query, body) : command(p[3], device, query);
        }
        return null;
    }

    Object hierarchy(String what, Map<String, String> query, JSONObject user) throws JSONException {
        if (what.equals("devices")) {
            JSONObject site = find("sites", query.getOrDefault("siteID", ""));
            if (site == null) {
                return null;
            }
            JSONArray devices = new JSONArray();
            JSONObject can = new JSONObject();
            for (int i = 0; i < site.getJSONArray("devices").length(); i++) {
                JSONObject d = find("devices", site.getJSONArray("devices").getString(i));
                devices.put(new JSONObject().put("id", d.getString("id")).put("accountNumber", d.getString("account"))
                        .put("type", d.getString("type")).put("serial", d.getString("serial")).put("name", d.getString("name")));
                can.put(d.getString("type"), can(d));
            }
            return new JSONObject().put("devices", devices).put("can", can);
        }
        JSONObject group = find("groups", query.getOrDefault("groupID", user.getString("rootGroup")));
        if (group == null) {
            return null;
        }
        JSONArray groups = new JSONArray();
        for (int i = 0; i < group.getJSONArray("groups").length(); i++) {
            JSONObject g = find("groups", group.getJSONArray("groups").getString(i));
            groups.put(new JSONObject().put("id", g.getString("id")).put("name", g.getString("name")).put("type", g.getString("type")));
        }
        JSONArray sites = new JSONArray();
        for (int i = 0; i < group.getJSONArray("sites").length(); i++) {
            JSONObject s = find("sites", group.getJSONArray("sites").getString(i));
            sites.put(new JSONObject().put("id", s.getString("id")).put("name", s.getString("name")).put("blocked", s.getString("blocked")));
        }
        return new JSONObject().put("groups", groups).put("sites", sites).put("thisGroup", new JSONObject()
                .put("id", group.getString("id")).put("name", group.getString("name")).put("type", group.getString("type")));
    }

    Object alarm(String[] p, JSONObject alarm, Map<String, String> query, Map<String, String> body, JSONObject user) throws Exception {
        String what = p.length == 4 ? "data" : p[3];
        if (what.equals("close")) {
            if (alarm.getBoolean("closed")) {
                return reply("5", "This alarm has already been closed");
            }
            String comments = URLDecoder.decode(body.getOrDefault("comments", ""), "UTF-8");
            alarm.put("closed", true).put("comments", comments);
            audit(alarm, user, "Alarm closed: " + comments);
            return reply("0", "Alarm closed");
        }
        if (what.equals("extendGpsTrackTime")) {
            JSONObject sos = findIn(alarm.getJSONArray("sos"), "id", query.getOrDefault("gpsSignalID", ""));
            if (sos == null || !sos.getString("deviceID").equals(query.get("deviceID"))) {
                return reply("4", "No such GPS signal");
            }
            long now = System.currentTimeMillis() / 1000;
            sos.put("expiry", Math.max(now, sos.getLong("expiry")) + 600);
            return reply("0", "Tracking time extended");
        }
        if (what.equals("markViewed")) {
            alarm.put("wemRead", "1");
            audit(alarm, user, "Alarm viewed");
            return reply("0", "OK");
        }
        if (what.equals("siteDetails")) {
            JSONObject site = find("sites", alarm.getString("site"));
            if (site == null) {
                return reply("3", "The site could not be found");
            }
            JSONObject out = reply("0", "OK");
            for (String key : new String[] {"name", "address", "timeZone", "postcode", "phone", "fax", "notes"}) {
                out.put(key, site.getString(key));
            }
            return out;
        }
        if (what.equals("auditEntries")) {
            JSONArray all = alarm.getJSONArray("audit");
            JSONArray page = new JSONArray();
            int start = Integer.parseInt(query.getOrDefault("start", "0"));
            for (int i = start; i < Math.min(all.length(), start + 5); i++) {
                page.put(new JSONObject(all.getJSONObject(i).toString()).put("id", String.valueOf(i + 1)));
            }
            return page;
        }
        if (what.equals("data")) {
            return new JSONObject().put("alarmData", alarmData(alarm, query.get("sosSignalID")));
        }
        return null;
    }

    Object livelink(String what, JSONObject device, Map<String, String> query, Map<String, String> body) throws Exception {
        String link = device.optString("link", "off");
        if (what.equals("getStatus")) {
            if (link.equals("off")) {
                return new JSONObject().put("error", "50").put("errorMessage", "The device is not connected");
            }
            if (link.equals("linking")) {
                device.put("link", "linked");
                return new JSONObject().put("error", "49").put("errorMessage", "The device is connecting");
            }
            JSONArray deliverables = device.optJSONArray("deliverables");
            device.put("deliverables", new JSONArray());
            return new JSONObject().put("error", "0").put("errorMessage", "").put("armState", device.getString("armState"))
                    .put("areas", device.getJSONArray("areas")).put("cameras", cameras(device))
                    .put("deliverables", deliverables == null ? new JSONArray() : deliverables).put("can", can(device));
        }
        if (what.equals("disconnect")) {
            device.put("link", "off");
            return reply("0", "Disconnected");
        }
        if (!device.getString("password").equals(body.get("Password"))) {
            return reply("3", "The device password is incorrect");
        }
        if (what.equals("connect")) {
            device.put("link", "linking");
            if (device.has("smsNumber")) {
                return reply("57", "The device must be woken by a text message")
                        .put("connectionToken", device.getString("smsNumber")).put("connectionMessage", device.getString("smsMessage"));
            }
            return reply("0", "Connecting");
        }
        if (!link.equals("linked")) {
            return reply("8", "The device is not linked");
        }
        if (what.equals("arm") && query.containsKey("zoneOrArea")) {
            JSONObject area = findIn(device.getJSONArray("areas"), "armingId", query.get("zoneOrArea"));
            if (area == null) {
                return reply("6", "No such area");
            }
            device.put("armState", "Part armed " + area.getString("name"));
        } else if (what.equals("arm") || what.equals("disarm")) {
            device.put("armState", what.equals("arm") ? "Armed" : "Disarmed");
        } else if (what.equals("snapshot")) {
            JSONObject camera = findIn(device.getJSONArray("cameras"), "number", query.getOrDefault("cameraNumber", ""));
            if (camera == null) {
                return reply("6", "No such camera");
            }
            String site = "";
            for (JSONObject s : list("sites")) {
                if (s.getJSONArray("devices").toString().contains("\"" + device.getString("id") + "\"")) {
                    site = s.getString("name");
                }
            }
            JSONArray deliverables = device.has("deliverables") ? device.getJSONArray("deliverables") : new JSONArray();
            device.put("deliverables", deliverables.put(new JSONObject().put("deviceName", device.getString("name"))
                    .put("areaName", camera.getString("area")).put("cameraName", camera.getString("name")).put("siteName", site)
                    .put("mediaFileLocation", url() + "/snap/" + (++snapshots) + ".jpg")));
        } else {
            return null;
        }
        return reply("0", "OK");
    }

    Object command(String what, JSONObject device, Map<String, String> query) throws JSONException {
        if (what.equals("livestream") || what.equals("videoViewed")) {
            device.put(what, new JSONObject(query));
            return reply("0", "OK");
        }
        if (what.equals("refreshConnection") || what.equals("disconnect")) {
            device.put("connected", what.equals("refreshConnection") ? "true" : "false");
        } else if (what.equals("activateOutput") || what.equals("deactivateOutput")) {
            JSONObject relay = findIn(device.getJSONArray("relays"), "id", query.getOrDefault("peripheral", ""));
            if (relay == null) {
                return reply("6", "No such peripheral");
            }
            relay.put("state", what.equals("activateOutput") ? "1" : "0");
        } else if (!what.equals("voicecall")) {
            return null;
        }
        return reply("0", "OK");
    }
}
