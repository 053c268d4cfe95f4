// Stand-in for CityPicker's HotCity (com.zaaach.citypicker.model): a city of the hot-city section.
package com.zaaach.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, code);
    }
}
