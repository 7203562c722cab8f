package com.ixtero.stub.oven;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;

import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stand-in for the oven itself. The oven is a device, not a service any registry serves, so this is
 * a plain stand-in: a Paho client that plays the oven on an MQTT broker (e.g. the local mosquitto).
 * <ul>
 * <li>Subscribes to the desired topics of its did: {@code $glz/iot/+/{did}/shadow/desired} (what the
 * app publishes) and {@code $glz/iot/{did}/shadow/desired}.</li>
 * <li>Answers each desired message on {@code $glz/iot/{did}/shadow/reported} with
 * {@code {"state":{"reported":{"action":N,"control":{..},"device":{..}}},"version":V}}, V new every
 * time; action 2 is answered with {@code "tempList":{"ovenTempList":[..],"probeTempList":[..]}}.</li>
 * <li>Action 1: current state. 4: start (ovenStatus 1, cookingStatus 1 with preheat, else 3; the
 * control is echoed; a timer counts the time down to cookingStatus 5). 5: the optType's change.
 * 6: standby. While cooking, a change of cookingStatus (and of the probe's temperature) is reported
 * unasked (with action 4). A recipe's start reports its step text (recipeStep); a live-stream request
 * (optType 7) reports the stream's pullLiveUrl. {@link #insertProbe()} plays the user putting the probe in.</li>
 * <li>On start it announces itself online on {@code $glz/iot/{uid}/{did}/biz/event}.</li>
 * </ul>
 * Settings (constructor or system properties): oven.broker, oven.did, oven.uid; oven.tickMillis =
 * real milliseconds per oven second (default 1000), oven.preheatSeconds (default 5).
 */
public class OvenStandIn {

    /** Fields the app sends for each control.optType with action 5 (see base.iot.OptType). */
    private static final String[][] OPT_FIELDS = {
            {},                                                                           // 0 预热完成
            {"upPipeTemp", "preheatTargetTemp"},                                          // 1 温度
            {"hotWindEnable"},                                                            // 2 热风
            {"probeEnable", "probeTargetTemp", "probeTime", "upPipeTime", "downPipeTime"}, // 3 探针
            {"upPipeTime", "probeEnable", "probeTargetTemp", "probeTime"},                // 4 时间
            {"recipeGear"},                                                               // 5 火力
            {"upPipeTime", "probeEnable", "probeTargetTemp"},                             // 6 继续烹饪
            {"pullLiveIp", "pullLiveUser"},                                               // 7 直播
    };
    private static final int ROOM_TEMP = 25;
    private static final int MAX_RECORDS = 600;

    private final String brokerUri;
    private final String did;
    private final String uid;
    private long tickMillis = Long.getLong("oven.tickMillis", 1000L);
    private int preheatSeconds = Integer.getInteger("oven.preheatSeconds", 5);

    private final AtomicInteger version = new AtomicInteger(new Random().nextInt(10000) * 10000);
    private volatile MqttClient client;
    private ScheduledExecutorService worker;

    // oven state: touched only on the worker thread
    private JSONObject control = new JSONObject();
    private int ovenStatus, cookingStatus, ovenTemperature = ROOM_TEMP, probeTemperature, probeInsert;
    private int timeNow, preheatElapsed;
    private String pullLiveUrl = "";
    private final JSONArray ovenTempList = new JSONArray();
    private final JSONArray probeTempList = new JSONArray();

    public OvenStandIn(String brokerUri, String did, String uid) {
        this.brokerUri = brokerUri;
        this.did = did;
        this.uid = uid;
        control.put("recipeMenu", 0);
        control.put("optType", 0);
        control.put("timeNow", 0);
    }

    /** From the system properties oven.broker, oven.did and oven.uid. */
    public OvenStandIn() {
        this(System.getProperty("oven.broker", "tcp://127.0.0.1:1883"),
                System.getProperty("oven.did", "A60200000000550"), System.getProperty("oven.uid", "100034"));
    }

    public OvenStandIn tickMillis(long millis) {
        this.tickMillis = millis;
        return this;
    }

    public OvenStandIn preheatSeconds(int seconds) {
        this.preheatSeconds = seconds;
        return this;
    }

    public String reportedTopic() {
        return "$glz/iot/" + did + "/shadow/reported";
    }

    public String bizTopic() {
        return "$glz/iot/" + uid + "/" + did + "/biz/event";
    }

    /** Connects, subscribes (returns once subscribed), announces online and starts the oven clock. */
    public synchronized void start() throws MqttException {
        worker = Executors.newSingleThreadScheduledExecutor();
        client = new MqttClient(brokerUri, "device_" + did + "_" + System.currentTimeMillis(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("{\"did\":\"" + did + "\"}");
        options.setConnectionTimeout(6);
        client.connect(options);
        IMqttMessageListener listener = (topic, message) -> {
            String json = new String(message.getPayload(), StandardCharsets.UTF_8);
            worker.execute(() -> onDesired(json));
        };
        String[] topics = {"$glz/iot/+/" + did + "/shadow/desired", "$glz/iot/" + did + "/shadow/desired"};
        client.subscribe(topics, new int[]{1, 1}, new IMqttMessageListener[]{listener, listener});
        announce(true);
        worker.scheduleAtFixedRate(this::tick, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (worker != null) {
            worker.shutdownNow();
        }
        try {
            if (client != null && client.isConnected()) {
                announce(false);
                client.disconnect(1000);
            }
            if (client != null) {
                client.close();
            }
        } catch (MqttException e) {
            System.err.println("oven stand-in: " + e);
        }
        client = null;
    }

    /** Publishes {"eventType":"onlineType","body":{"did","uid","online"}} on the app's biz topic. */
    public void announce(boolean online) throws MqttException {
        JSONObject body = new JSONObject();
        body.put("did", did);
        body.put("uid", uid);
        body.put("online", online);
        JSONObject event = new JSONObject();
        event.put("eventId", System.currentTimeMillis());
        event.put("eventType", "onlineType");
        event.put("eventTime", String.valueOf(System.currentTimeMillis()));
        event.put("body", body);
        publish(bizTopic(), event);
    }

    /** The user puts the food probe into the oven: the oven reports it inserted, at room temperature. */
    public void insertProbe() {
        worker.execute(() -> {
            try {
                probeInsert = 1;
                probeTemperature = ROOM_TEMP;
                report(ovenStatus == 1 ? 4 : 1);
            } catch (MqttException e) {
                System.err.println("oven stand-in: " + e);
            }
        });
    }

    private void onDesired(String json) {
        try {
            JSONObject desired = JSON.parseObject(json).getJSONObject("state").getJSONObject("desired");
            int action = desired.getIntValue("action");
            JSONObject ctl = desired.getJSONObject("control");
            if (ctl == null) {
                ctl = new JSONObject();
            }
            if (action == 2) {
                JSONObject tempList = new JSONObject();
                tempList.put("ovenTempList", ovenTempList);
                tempList.put("probeTempList", probeTempList);
                JSONObject reported = new JSONObject();
                reported.put("action", 2);
                reported.put("tempList", tempList);
                publishReported(reported);
                return;
            }
            if (action == 4 && ctl.getIntValue("timeNow") != -1) { // timeNow -1: only asks for the time
                startCooking(ctl);
            } else if (action == 5) {
                modify(ctl);
            } else if (action == 6) {
                ovenStatus = 0;
                cookingStatus = 0;
                ovenTemperature = ROOM_TEMP;
                probeInsert = 0;
                probeTemperature = 0;
                control.put("optType", ctl.getIntValue("optType"));
            }
            report(action);
        } catch (Exception e) {
            System.err.println("oven stand-in: bad desired " + json + ": " + e);
        }
    }

    private void startCooking(JSONObject ctl) {
        control = new JSONObject(ctl);
        ovenStatus = 1;
        cookingStatus = control.getIntValue("preheatEnable") == 1 ? 1 : 3;
        timeNow = 0;
        preheatElapsed = 0;
        ovenTemperature = cookingStatus == 1 ? ROOM_TEMP : targetTemp();
        probeInsert = control.getIntValue("probeEnable");
        probeTemperature = probeInsert == 1 ? ROOM_TEMP : 0;
        ovenTempList.clear();
        probeTempList.clear();
        control.put("timeNow", 0);
        control.put("startCookingTime", System.currentTimeMillis());
        if (control.getIntValue("recipeMenu") == 10) { // the oven shows the recipe's step: "step\ndetail"
            control.put("recipeStep", "第1步 " + JSONPath.eval(control, "$.recipeCtrl.control_steps[0].control_step[0].opts.cookModeText")
                    + "\n" + targetTemp() + "℃ " + totalSeconds() / 60 + "分钟");
        }
    }

    private void modify(JSONObject ctl) {
        int optType = ctl.getIntValue("optType");
        if (optType >= 0 && optType < OPT_FIELDS.length) {
            for (String field : OPT_FIELDS[optType]) {
                if (ctl.containsKey(field)) {
                    control.put(field, ctl.get(field));
                }
            }
        }
        control.put("optType", optType);
        if (optType == 3 && control.getIntValue("probeEnable") == 1 && probeInsert == 0) {
            probeInsert = 1;
            probeTemperature = ROOM_TEMP;
        } else if (optType == 6) { // 继续烹饪：从头计时，按发来的时间（0为不定时）烹饪
            ovenStatus = 1;
            cookingStatus = 3;
            timeNow = 0;
            control.put("timeNow", 0);
        } else if (optType == 7) {
            pullLiveUrl = "rtmp://" + control.getString("pullLiveIp") + ":1935/live/" + did; // the stream it pushes there
        }
    }

    /** One oven second. */
    private void tick() {
        try {
            if (ovenStatus != 1 || cookingStatus == 5 || cookingStatus == 2 && totalSeconds() <= 0 && !probeOn()) {
                return;
            }
            if (cookingStatus == 1) {
                preheatElapsed++;
                int target = targetTemp();
                ovenTemperature = ROOM_TEMP + (target - ROOM_TEMP) * Math.min(preheatElapsed, preheatSeconds) / Math.max(1, preheatSeconds);
                record();
                if (preheatElapsed >= preheatSeconds) {
                    cookingStatus = 2;
                    report(4);
                }
                return;
            }
            if (cookingStatus == 2) { // preheated and there is a time or probe target: cook
                cookingStatus = 3;
                report(4);
                return;
            }
            timeNow++;
            control.put("timeNow", timeNow);
            control.put("currentCookingTime", timeNow);
            ovenTemperature = targetTemp();
            int probeBefore = probeTemperature;
            if (probeOn()) {
                probeTemperature = Math.min(probeTemperature + 1, control.getIntValue("probeTargetTemp"));
            }
            record();
            if (probeOn() ? probeTemperature >= control.getIntValue("probeTargetTemp")
                    : totalSeconds() > 0 && timeNow >= totalSeconds()) {
                cookingStatus = 5;
                control.put("cookFinishedTime", timeNow); // seconds cooked (the app shows it /60 as minutes)
                report(4);
            } else if (probeTemperature != probeBefore) { // the food's temperature is reported as it rises
                report(4);
            }
        } catch (Exception e) {
            System.err.println("oven stand-in: tick failed: " + e);
        }
    }

    private boolean probeOn() {
        return control.getIntValue("probeEnable") == 1 && control.getIntValue("probeTargetTemp") > 0;
    }

    private int targetTemp() {
        int temp = control.getIntValue("recipeMenu") == 10 ? recipeOpt("ovenTemp") : control.getIntValue("upPipeTemp");
        return temp > 0 ? temp : Math.max(control.getIntValue("preheatTargetTemp"), ROOM_TEMP);
    }

    /** Cooking time in seconds: upPipeTime (else downPipeTime); a recipe's first step's cookTime. */
    private int totalSeconds() {
        if (control.getIntValue("recipeMenu") == 10) {
            return recipeOpt("cookTime");
        }
        int up = control.getIntValue("upPipeTime");
        return up > 0 ? up : control.getIntValue("downPipeTime");
    }

    private int recipeOpt(String name) {
        Object value = JSONPath.eval(control, "$.recipeCtrl.control_steps[0].control_step[0].opts." + name);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    private void record() {
        long now = System.currentTimeMillis();
        add(ovenTempList, ovenTemperature, now);
        if (probeInsert == 1) {
            add(probeTempList, probeTemperature, now);
        }
    }

    private static void add(JSONArray list, int temp, long timestamp) {
        JSONObject item = new JSONObject();
        item.put("temp", temp);
        item.put("timestamp", timestamp);
        list.add(item);
        if (list.size() > MAX_RECORDS) {
            list.remove(0);
        }
    }

    private void report(int action) throws MqttException {
        JSONObject device = new JSONObject();
        device.put("ovenStatus", ovenStatus);
        device.put("cookingStatus", cookingStatus);
        device.put("remoteControl", 0);
        device.put("door", 0);
        device.put("probeInsert", probeInsert);
        device.put("loadedFood", 0);
        device.put("error", 0);
        device.put("ovenTemperature", ovenTemperature);
        device.put("probeTemperature", probeTemperature);
        device.put("tempUnit", 0);
        device.put("model", "A6");
        device.put("version", "1.0");
        device.put("pullLiveUrl", pullLiveUrl == null ? "" : pullLiveUrl);
        JSONObject reported = new JSONObject();
        reported.put("action", action);
        reported.put("control", control);
        reported.put("device", device);
        publishReported(reported);
    }

    private void publishReported(JSONObject reported) throws MqttException {
        JSONObject state = new JSONObject();
        state.put("reported", reported);
        JSONObject message = new JSONObject();
        message.put("state", state);
        message.put("version", version.incrementAndGet());
        publish(reportedTopic(), message);
    }

    private void publish(String topic, JSONObject message) throws MqttException {
        MqttClient c = client;
        if (c != null && c.isConnected()) {
            c.publish(topic, JSON.toJSONString(message).getBytes(StandardCharsets.UTF_8), 1, false);
        }
    }

    public static void main(String[] args) throws Exception {
        OvenStandIn oven = args.length >= 3 ? new OvenStandIn(args[0], args[1], args[2]) : new OvenStandIn();
        Runtime.getRuntime().addShutdownHook(new Thread(oven::stop));
        oven.start();
        System.out.println("oven stand-in: did=" + oven.did + " uid=" + oven.uid + " on " + oven.brokerUri);
        Thread.currentThread().join();
    }
}
