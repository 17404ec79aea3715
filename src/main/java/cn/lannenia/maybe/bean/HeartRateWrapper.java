package cn.lannenia.maybe.bean;

import java.util.List;

/** The heart rates of a voice room: the switch's status and one rate per seat, in seat order. */
public class HeartRateWrapper {
    /** 1 while heart rates are shown, 0 when off. */
    public int status;
    public List<HeartRate> heart_rate_list;

    public HeartRateWrapper(int status, List<HeartRate> heartRateList) {
        this.status = status;
        this.heart_rate_list = heartRateList;
    }

    /** One seat's heart rate. */
    public static class HeartRate {
        public String heart_rate;

        public HeartRate(String heartRate) {
            this.heart_rate = heartRate;
        }

        public String getHeart_rate() {
            return heart_rate;
        }
    }
}
