// Stand-in for the weather API service behind HttpApiManager.TQ_REAL_TIME_API: a small HTTP
// server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers the two requests the app sends,
// version=v63 (current weather, WeatherDataBean) and version=v91&ext=hours,life,aqi (the days,
// ManyWeatherDataBean). The city is found by city (and province) or, for lng/lat, the nearest one
// in cities.csv. A request with neither is answered, as the service answers it, for the caller's
// own city, which the service finds from the caller's address: here that is the first city of
// cities.csv. The weather is worked out from that city's climate values and today's date and
// hour. An unknown city or version gets {"error":"1","message":...} (BaseBean's fields).
package weatherapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherApiServer {

    /**
     * The system property HttpApiManager reads TQ_REAL_TIME_API from.
     */
    public static final String API_PROPERTY = "weather.api";
    /**
     * The data file: this property, or stubs/weatherapi/cities.csv under the working directory.
     */
    public static final String CITIES_PROPERTY = "weatherapi.cities";
    private static final String CITIES_FILE = "stubs/weatherapi/cities.csv";

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter WEA_DATE = DateTimeFormatter.ofPattern("MM/dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEKS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] WINDS = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};

    // AQI levels and what goes with them
    private static final int[] IAQI = {0, 50, 100, 150, 200, 300, 400, 500};
    private static final String[] AIR_LEVELS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    private static final String[] AIR_TIPS = {
            "空气很好，可以外出活动，呼吸新鲜空气。",
            "空气质量可以接受，极少数异常敏感人群应减少户外活动。",
            "儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼。",
            "儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群适量减少户外运动。",
            "儿童、老年人和心脏病、肺病患者应留在室内，停止户外运动，一般人群减少户外运动。",
            "儿童、老年人和病人应留在室内，避免体力消耗，一般人群避免户外活动。"};
    private static final String[] KOUZHAO = {"无需戴口罩", "无需戴口罩", "敏感人群需戴口罩", "建议戴口罩", "需戴口罩", "必须戴口罩"};
    private static final String[] WAICHU = {"适宜外出", "适宜外出", "敏感人群减少外出", "减少外出", "避免外出", "停止外出"};
    private static final String[] YUNDONG = {"适宜运动", "适宜运动", "减少户外运动", "避免户外运动", "停止户外运动", "停止户外运动"};
    private static final String[] KAICHUANG = {"适宜开窗", "适宜开窗", "少开窗", "减少开窗", "关闭门窗", "关闭门窗"};
    private static final String[] JINGHUAQI = {"关闭净化器", "关闭净化器", "敏感人群开启", "开启净化器", "开启净化器", "开启净化器"};
    // Concentrations at the IAQI breakpoints (µg/m³, CO mg/m³)
    private static final double[] PM25 = {0, 35, 75, 115, 150, 250, 350, 500};
    private static final double[] PM10 = {0, 50, 150, 250, 350, 420, 500, 600};
    private static final double[] O3 = {0, 160, 200, 300, 400, 800, 1000, 1200};
    private static final double[] NO2 = {0, 40, 80, 180, 280, 565, 750, 940};
    private static final double[] SO2 = {0, 50, 150, 475, 800, 1600, 2100, 2620};
    private static final double[] CO = {0, 2, 4, 14, 24, 36, 48, 60};

    private final Gson gson = new Gson();
    private final List<City> cities = new ArrayList<>();
    private HttpServer server;

    /**
     * Starts on 127.0.0.1 at the port (0: any free port) and returns the bound port.
     */
    public int start(int port) throws IOException {
        loadCities();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Starts a server for the app and points the API_PROPERTY at it. HttpApiManager keeps the
     * address it read first, so a later start takes the port of the address already set.
     */
    public static WeatherApiServer startForApp() throws IOException {
        int port = 0;
        Matcher matcher = Pattern.compile("^http://127\\.0\\.0\\.1:(\\d+)/").matcher(System.getProperty(API_PROPERTY, ""));
        if (matcher.find()) {
            port = Integer.parseInt(matcher.group(1));
        }
        WeatherApiServer server = new WeatherApiServer();
        port = server.start(port);
        System.setProperty(API_PROPERTY, "http://127.0.0.1:" + port + "/api");
        return server;
    }

    /**
     * Runs the server: the port is the first argument (8090 without one).
     */
    public static void main(String[] args) throws IOException {
        int port = new WeatherApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Weather API stand-in: http://127.0.0.1:" + port + "/api (start the app with -D"
                + API_PROPERTY + "=http://127.0.0.1:" + port + "/api)");
    }

    private void loadCities() throws IOException {
        cities.clear();
        File file = new File(System.getProperty(CITIES_PROPERTY, CITIES_FILE));
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            boolean header = true;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (header) {
                    header = false;
                    continue;
                }
                cities.add(new City(line.split(",")));
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = gson.toJson(answer(query(exchange.getRequestURI().getRawQuery()))).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private Object answer(Map<String, String> query) {
        String version = query.get("version");
        if (!"v63".equals(version) && !"v91".equals(version)) {
            return error("不支持的接口版本：" + version);
        }
        City city = findCity(query);
        if (city == null) {
            return error("未找到该城市的天气数据");
        }
        LocalDateTime now = LocalDateTime.now();
        return "v63".equals(version) ? current(city, now) : days(city, now.toLocalDate());
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("error", "1");
        error.put("message", message);
        return error;
    }

    /**
     * The nearest city to lng/lat when both are given, else the city of that name (in that
     * province when one is given), else the caller's own city: the first one of the table.
     */
    private City findCity(Map<String, String> query) {
        if (query.containsKey("lng") && query.containsKey("lat")) {
            double lng;
            double lat;
            try {
                lng = Double.parseDouble(query.get("lng"));
                lat = Double.parseDouble(query.get("lat"));
            } catch (NumberFormatException e) {
                return null;
            }
            City nearest = null;
            double best = Double.MAX_VALUE;
            for (City city : cities) {
                double dx = (city.lng - lng) * Math.cos(Math.toRadians((city.lat + lat) / 2));
                double dy = city.lat - lat;
                if (dx * dx + dy * dy < best) {
                    best = dx * dx + dy * dy;
                    nearest = city;
                }
            }
            return nearest;
        }
        String name = trimSuffix(query.get("city"), "市");
        if (name.isEmpty()) {
            return cities.get(0);
        }
        String province = trimSuffix(query.get("province"), "壮族自治区", "回族自治区", "维吾尔自治区", "自治区", "特别行政区", "省", "市");
        for (City city : cities) {
            if (city.name.equals(name) && (province.isEmpty() || city.province.equals(province))) {
                return city;
            }
        }
        return null;
    }

    private static String trimSuffix(String text, String... suffixes) {
        if (text == null) {
            return "";
        }
        text = text.trim();
        for (String suffix : suffixes) {
            if (text.length() > suffix.length() && text.endsWith(suffix)) {
                return text.substring(0, text.length() - suffix.length());
            }
        }
        return text;
    }

    // v63: the current hour, the day's range and air, and the 24 hours from now
    private Map<String, Object> current(City city, LocalDateTime now) {
        LocalDate today = now.toLocalDate();
        Day day = city.day(today);
        Hour hour = city.hour(today, now.getHour());
        int air = hour.aqi;
        int level = airLevel(air);
        String updateTime = now.truncatedTo(ChronoUnit.HOURS).format(TIME);

        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("city", city.name);
        bean.put("wea", hour.wea);
        bean.put("wea_img", hour.weaImg);
        bean.put("tem", String.valueOf(hour.tem));
        bean.put("tem1", String.valueOf(day.high));
        bean.put("tem2", String.valueOf(day.low));
        bean.put("pressure", String.valueOf(day.pressure));
        bean.put("air", String.valueOf(air));
        bean.put("air_level", AIR_LEVELS[level]);
        bean.put("air_tips", AIR_TIPS[level]);
        bean.put("aqi", airDetail(city, today, now.getHour(), air, updateTime));
        List<Object> hours = new ArrayList<>();
        LocalDateTime time = now.truncatedTo(ChronoUnit.HOURS);
        for (int i = 0; i < 24; i++, time = time.plusHours(1)) {
            hours.add(hourBean(city.hour(time.toLocalDate(), time.getHour())));
        }
        bean.put("hours", hours);
        return bean;
    }

    // v91: seven days from today, each with its 24 hours and life indices
    private Map<String, Object> days(City city, LocalDate today) {
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate date = today.plusDays(i);
            Day day = city.day(date);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("date", date.format(DATE));
            bean.put("week", WEEKS[date.getDayOfWeek().getValue() - 1]);
            bean.put("weaDate", date.format(WEA_DATE));
            bean.put("wea", day.wea);
            bean.put("wea_img", day.weaImg);
            bean.put("tem1", String.valueOf(day.high));
            bean.put("tem2", String.valueOf(day.low));
            bean.put("win", Arrays.asList(WINDS[day.windDay], WINDS[day.windNight]));
            bean.put("sunrise", clock(city.solarNoon(date) - city.halfDay(date)));
            bean.put("sunset", clock(city.solarNoon(date) + city.halfDay(date)));
            bean.put("air", String.valueOf(day.aqi));
            List<Object> hours = new ArrayList<>();
            for (int h = 0; h < 24; h++) {
                hours.add(hourBean(city.hour(date, h)));
            }
            bean.put("hours", hours);
            bean.put("index", lifeIndices(day, city.day(date.plusDays(1))));
            data.add(bean);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> hourBean(Hour hour) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("hours", String.format("%02d时", hour.hour));
        bean.put("wea", hour.wea);
        bean.put("wea_img", hour.weaImg);
        bean.put("tem", String.valueOf(hour.tem));
        bean.put("win", hour.win);
        bean.put("win_speed", hour.winSpeed + "km/h");
        bean.put("aqinum", String.valueOf(hour.aqi));
        return bean;
    }

    /**
     * The pollutants behind an AQI: PM2.5 leads at that index, the others sit below it.
     */
    private static Map<String, Object> airDetail(City city, LocalDate date, int hour, int aqi, String updateTime) {
        // The pollutant figures are not observed: PM2.5 gets the AQI itself and the others random
        // fractions of it, so they agree only with the AQI they are derived from.
        Random random = city.random(date, 100 + hour);
        double summer = City.summer(date);
        double[] shares = {1, 0.7 + 0.25 * random.nextDouble(), (0.3 + 0.3 * summer) + 0.3 * random.nextDouble(),
                0.3 + 0.4 * random.nextDouble(), 0.1 + 0.2 * random.nextDouble(), 0.1 + 0.2 * random.nextDouble()};
        double[][] breakpoints = {PM25, PM10, O3, NO2, SO2, CO};
        String[] keys = {"pm25", "pm10", "o3", "no2", "so2", "co"};
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("update_time", updateTime);
        for (int i = 0; i < keys.length; i++) {
            double index = Math.min(aqi * shares[i], 500);
            double value = concentration(breakpoints[i], index);
            bean.put(keys[i], i == 5 ? String.format("%.1f", value) : String.valueOf(Math.round(value)));
            bean.put(keys[i] + "_desc", AIR_LEVELS[airLevel((int) Math.round(index))]);
        }
        int level = airLevel(aqi);
        bean.put("kouzhao", KOUZHAO[level]);
        bean.put("waichu", WAICHU[level]);
        bean.put("yundong", YUNDONG[level]);
        bean.put("kaichuang", KAICHUANG[level]);
        bean.put("jinghuaqi", JINGHUAQI[level]);
        return bean;
    }

    private static double concentration(double[] breakpoints, double index) {
        int i = 0;
        while (i < IAQI.length - 2 && index > IAQI[i + 1]) {
            i++;
        }
        return breakpoints[i] + (index - IAQI[i]) * (breakpoints[i + 1] - breakpoints[i]) / (IAQI[i + 1] - IAQI[i]);
    }

    private static int airLevel(int aqi) {
        int level = 0;
        while (level < AIR_LEVELS.length - 1 && aqi > IAQI[level + 1]) {
            level++;
        }
        return level;
    }

    /**
     * The life indices in the order of WeatherLifeIndex.indexTitle: 紫外线, 减肥, 血糖, 穿衣, 洗车,
     * 空气污染扩散.
     */
    private static List<Object> lifeIndices(Day day, Day tomorrow) {
        List<Object> list = new ArrayList<>();
        int uv = Math.max(0, Math.min(4, ("qing".equals(day.weaImg) ? 3 : "yun".equals(day.weaImg) ? 2 : 0)
                + (day.high >= 25 ? 1 : 0) + (day.high >= 32 && "qing".equals(day.weaImg) ? 1 : 0) - (day.high < 5 ? 1 : 0)));
        list.add(index("紫外线指数", new String[]{"最弱", "弱", "中等", "强", "很强"}[uv],
                uv >= 3 ? "紫外线辐射强，外出请涂擦防晒霜，戴好遮阳帽。" : "紫外线辐射较弱，外出可适当防护。"));
        boolean fine = !day.wet && day.high <= 32 && day.low >= 0;
        list.add(index("减肥指数", fine ? "四星" : "二星",
                fine ? "天气较好，适合户外运动，控制饮食。" : "天气不佳，可在室内做些运动。"));
        boolean sugar = day.low < 5 || day.high - day.low >= 10;
        list.add(index("血糖指数", sugar ? "较易波动" : "不易波动",
                sugar ? "气温变化较大，糖尿病人注意保暖，按时监测血糖。" : "天气条件较好，血糖不易波动，可适当户外活动。"));
        int mean = (day.high + day.low) / 2;
        String[][] dress = {{"寒冷", "建议穿厚羽绒服、棉帽、手套等隆冬服装。"}, {"冷", "建议穿棉服、羽绒服等厚实冬装。"},
                {"较冷", "建议穿夹克衫、毛衣等服装。"}, {"舒适", "建议穿薄外套、长袖衬衫等服装。"},
                {"热", "建议穿短衫、短裙、薄T恤等夏季服装。"}, {"炎热", "建议穿短衫、短裤等清凉夏季服装。"}};
        int d = mean < 0 ? 0 : mean < 10 ? 1 : mean < 18 ? 2 : mean < 23 ? 3 : mean < 28 ? 4 : 5;
        list.add(index("穿衣指数", dress[d][0], dress[d][1]));
        String wash = day.wet || tomorrow.wet ? "不宜" : "yin".equals(day.weaImg) ? "较适宜" : "适宜";
        list.add(index("洗车指数", wash, "不宜".equals(wash) ? "近期有降水，不宜洗车。" : "天气较好，适合洗车。"));
        String spread = day.winSpeed >= 20 ? "良" : day.winSpeed >= 10 ? "中" : "较差";
        list.add(index("空气污染扩散指数", spread, "良".equals(spread) ? "气象条件有利于空气污染物扩散。"
                : "中".equals(spread) ? "气象条件对空气污染物扩散无明显影响。" : "气象条件不利于空气污染物扩散。"));
        return list;
    }

    private static Map<String, Object> index(String title, String level, String desc) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("title", title);
        bean.put("level", level);
        bean.put("desc", desc);
        return bean;
    }

    private static String clock(double hours) {
        int minutes = (int) Math.round(hours * 60);
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * One city of the data file and the weather its climate gives for a date and hour. The same
     * city, date and hour always give the same weather.
     */
    private static class City {
        final String name;
        final String province;
        final double lat;
        final double lng;
        final double tmean;
        final double tamp;
        final int pressure;
        final int aqi;
        final double wet;

        City(String[] f) {
            name = f[0].trim();
            province = f[1].trim();
            lat = Double.parseDouble(f[2]);
            lng = Double.parseDouble(f[3]);
            tmean = Double.parseDouble(f[4]);
            tamp = Double.parseDouble(f[5]);
            pressure = Integer.parseInt(f[6].trim());
            aqi = Integer.parseInt(f[7].trim());
            wet = Double.parseDouble(f[8]);
        }

        Random random(LocalDate date, int salt) {
            return new Random(name.hashCode() * 1_000_003L + date.toEpochDay() * 1_009L + salt);
        }

        /**
         * -1 in late January, 1 in late July.
         */
        static double summer(LocalDate date) {
            return -Math.cos(2 * Math.PI * (date.getDayOfYear() - 20) / 365.25);
        }

        Day day(LocalDate date) {
            Random random = random(date, 0);
            double summer = summer(date);
            double mean = tmean + tamp * summer;
            Day day = new Day();
            double rain = wet * (1 + 0.4 * summer);
            double roll = random.nextDouble();
            if (roll < rain) {
                day.wet = true;
                if (mean <= 1) {
                    day.weaImg = "xue";
                    day.wea = random.nextBoolean() ? "小雪" : "中雪";
                } else if (summer > 0.3 && random.nextDouble() < 0.3) {
                    day.weaImg = "lei";
                    day.wea = "雷阵雨";
                } else {
                    day.weaImg = "yu";
                    day.wea = new String[]{"小雨", "中雨", "阵雨"}[random.nextInt(3)];
                }
            } else if (roll < rain + 0.18) {
                day.weaImg = "yin";
                day.wea = "阴";
            } else if (roll < rain + 0.4) {
                day.weaImg = "yun";
                day.wea = "多云";
            } else if (roll < rain + 0.44) {
                day.weaImg = wet < 0.2 ? "shachen" : "wu";
                day.wea = wet < 0.2 ? "扬沙" : "雾";
            } else {
                day.weaImg = "qing";
                day.wea = "晴";
            }
            double range = (6 + (1 - wet) * 6) * (day.wet ? 0.6 : "yin".equals(day.weaImg) ? 0.8 : 1);
            day.high = (int) Math.round(mean + range / 2 + random.nextDouble() * 4 - 2 - (day.wet ? 2 : 0));
            day.low = (int) Math.round(Math.min(mean - range / 2 + random.nextDouble() * 4 - 2, day.high - 1));
            day.windDay = random.nextInt(WINDS.length);
            day.windNight = (day.windDay + random.nextInt(3) + WINDS.length - 1) % WINDS.length;
            day.winSpeed = 6 + random.nextInt(18) + ("lei".equals(day.weaImg) ? 10 : 0);
            double air = aqi * (1 - 0.35 * summer) * (0.6 + 0.8 * random.nextDouble())
                    * (day.wet ? 0.6 : 1) * (day.winSpeed >= 20 ? 0.8 : 1);
            day.aqi = (int) Math.max(10, Math.min(480, Math.round(air)));
            day.pressure = (int) Math.round(pressure - 4 * summer) + random.nextInt(7) - 3;
            return day;
        }

        Hour hour(LocalDate date, int h) {
            Day day = day(date);
            Random random = random(date, 1 + h);
            Hour hour = new Hour();
            hour.hour = h;
            // lowest at 5:00, highest at 14:00
            double warm = h >= 5 && h <= 14 ? (1 - Math.cos(Math.PI * (h - 5) / 9)) / 2
                    : (1 + Math.cos(Math.PI * ((h - 14 + 24) % 24) / 15)) / 2;
            hour.tem = (int) Math.round(day.low + (day.high - day.low) * warm);
            double roll = random.nextDouble();
            if (day.wet && roll < 0.35) {
                hour.weaImg = "yin";
                hour.wea = "阴";
            } else if ("qing".equals(day.weaImg) && roll < 0.15) {
                hour.weaImg = "yun";
                hour.wea = "多云";
            } else {
                hour.weaImg = day.weaImg;
                hour.wea = day.wea;
            }
            hour.win = WINDS[h >= 6 && h < 18 ? day.windDay : day.windNight];
            hour.winSpeed = (int) Math.round(day.winSpeed * (0.55 + 0.45 * warm));
            hour.aqi = (int) Math.round(day.aqi * (0.85 + 0.3 * (1 - warm)));
            return hour;
        }

        /**
         * Solar noon in China Standard Time (UTC+8) hours.
         */
        double solarNoon(LocalDate date) {
            double b = 2 * Math.PI * (date.getDayOfYear() - 81) / 364;
            double equation = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
            return 12 + (120 - lng) / 15 - equation / 60;
        }

        /**
         * Hours from sunrise to solar noon.
         */
        double halfDay(LocalDate date) {
            double declination = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + date.getDayOfYear()) / 365));
            double latitude = Math.toRadians(lat);
            double cos = (Math.sin(Math.toRadians(-0.833)) - Math.sin(latitude) * Math.sin(declination))
                    / (Math.cos(latitude) * Math.cos(declination));
            return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
        }
    }

    private static class Day {
        String wea;
        String weaImg;
        boolean wet;
        int high;
        int low;
        int windDay;
        int windNight;
        int winSpeed;
        int aqi;
        int pressure;
    }

    private static class Hour {
        int hour;
        String wea;
        String weaImg;
        int tem;
        String win;
        int winSpeed;
        int aqi;
    }
}
