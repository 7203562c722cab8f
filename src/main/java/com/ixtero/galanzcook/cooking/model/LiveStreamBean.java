/*
 * Response holding live stream details under data, with the code and message from BaseResult.
 * toString nests LiveStreamData's own string for logging.
 */
package com.ixtero.galanzcook.cooking.model;

import com.ixtero.base.model.BaseResult;

public class LiveStreamBean extends BaseResult {
    public LiveStreamData data;

    @Override
    public String toString() {
        return "LiveStreamBean{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Three plain strings with no checks. Any of them may be null, and toString then prints null
     * in its place, listing the fields in a different order from their declaration.
     */
    public static class LiveStreamData {
        public String rtmp_publish_url;
        public String ip_address;
        public String rtmp_play_url;

        @Override
        public String toString() {
            return "LiveStreamData{" +
                    "ip_address='" + ip_address + '\'' +
                    ", rtmp_play_url='" + rtmp_play_url + '\'' +
                    ", rtmp_publish_url='" + rtmp_publish_url + '\'' +
                    '}';
        }
    }
}
