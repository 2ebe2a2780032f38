package com.cyvanix.digital.Bean;

import java.util.List;

/**
 * One province of assets/area.json with its cities and their areas; the address editor's region
 * picker is built from a list of these.
 */
public class AddressItem {
    private String provinceName;
    private List<MallCityListBean> mallCityList;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<MallCityListBean> getMallCityList() {
        return mallCityList;
    }

    public void setMallCityList(List<MallCityListBean> mallCityList) {
        this.mallCityList = mallCityList;
    }

    /**
     * The province items are handed to the options picker as they are, so this is the text the
     * picker shows for them.
     */
    @Override
    public String toString() {
        return provinceName;
    }

    public static class MallCityListBean {
        private String cityName;
        private List<MallAreaListBean> mallAreaList;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public List<MallAreaListBean> getMallAreaList() {
            return mallAreaList;
        }

        public void setMallAreaList(List<MallAreaListBean> mallAreaList) {
            this.mallAreaList = mallAreaList;
        }
    }

    public static class MallAreaListBean {
        private String areaName;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }
}
