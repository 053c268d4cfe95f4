// Stand-in for CityPicker's City (com.zaaach.citypicker.model): a city of the picker's list.
package com.zaaach.citypicker.model;

public class City {
    private final String name;

    public City(String name, String province, String code) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
