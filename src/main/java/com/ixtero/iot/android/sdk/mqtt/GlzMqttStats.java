package com.ixtero.iot.android.sdk.mqtt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

/**
 * 连接统计：是否连上过，每个主题的发布次数和订阅次数
 */
@Data
public class GlzMqttStats {
    private volatile boolean connected;
    private final Map<String, Long> pubCounter = new ConcurrentHashMap<>();
    private final Map<String, Long> subCounter = new ConcurrentHashMap<>();

    public void incrementPubCounter(String topic) {
        pubCounter.merge(topic, 1L, Long::sum);
    }

    public void putSubCounter(String topic) {
        subCounter.merge(topic, 1L, Long::sum);
    }

    public void removeSubCounter(String topic) {
        subCounter.remove(topic);
    }
}
