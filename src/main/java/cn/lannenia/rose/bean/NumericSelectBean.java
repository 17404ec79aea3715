/*
 * Parcelable numeric picker: min and max bounds, a preset, and separate presets for a condition's
 * upper and lower ends. Values are set through the constructor or restored from a Parcel.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NumericSelectBean implements Parcelable {
    public int condition_max_preset;
    public int condition_min_preset;
    public int max;
    public int min;
    public int preset;

    /**
     * Parameters put max before min in both pairs; e.g. (60, 20, 100, 18, 25) gives condition
     * presets 60 and 20, a range of 18 to 100 and preset 25.
     */
    public NumericSelectBean(int condition_max_preset, int condition_min_preset, int max, int min, int preset) {
        this.condition_max_preset = condition_max_preset;
        this.condition_min_preset = condition_min_preset;
        this.max = max;
        this.min = min;
        this.preset = preset;
    }

    /**
     * Reads the five ints in the order writeToParcel writes them; since all are ints, a mismatch
     * in order swaps values silently instead of failing.
     */
    public NumericSelectBean(Parcel in) {
        condition_max_preset = in.readInt();
        condition_min_preset = in.readInt();
        max = in.readInt();
        min = in.readInt();
        preset = in.readInt();
    }

    public static final Creator<NumericSelectBean> CREATOR = new Creator<NumericSelectBean>() {
        @Override
        public NumericSelectBean createFromParcel(Parcel in) {
            return new NumericSelectBean(in);
        }

        @Override
        public NumericSelectBean[] newArray(int size) {
            return new NumericSelectBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(condition_max_preset);
        dest.writeInt(condition_min_preset);
        dest.writeInt(max);
        dest.writeInt(min);
        dest.writeInt(preset);
    }
}
