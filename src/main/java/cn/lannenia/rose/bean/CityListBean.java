/*
 * Loads a three-level province, city and area tree by parsing the bundled city_list.json asset
 * into nested lists with JsonUtil. Province implements CascadeItem, so a cascade picker can
 * descend into a province's cities through getSubList.
 */
package cn.lannenia.rose.bean;

import android.content.Context;

import app.core.common.json.JsonUtil;
import core.lib.feature.picker.CascadeItem;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class CityListBean {

    public List<Province> provinceList;

    /**
     * Returns null if the asset cannot be opened or read. The streams are closed in the finally
     * block whether or not parsing succeeds.
     */
    public static CityListBean createFromLocal(Context ctx) {
        CityListBean cityListBean = null;
        InputStream inputStream = null;
        InputStreamReader streamReader = null;
        try {
            inputStream = ctx.getAssets().open("city_list.json");
            // InputStreamReader built without a charset decodes with the platform default charset.
            streamReader = new InputStreamReader(inputStream);
            cityListBean = JsonUtil.getInstance().fromJson(streamReader, CityListBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close is guarded by a null check, because a failure inside open leaves both
            // streams null.
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != streamReader) {
                    streamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cityListBean;
    }


    public static class Province implements CascadeItem {

        public long code;
        public String name;

        public List<City> cityList;

        /**
         * Returns the raw cityList, which stays null when the JSON has no city list for this
         * province. City itself exposes no sub-list method.
         */
        @Override
        public List getSubList() {
            return cityList;
        }
    }

    public static class City {
        public long code;
        public String name;
        public List<Area> areaList;

    }

    public static class Area {
        public long code;
        public String name;

    }
}
