package com.renmeria.module_main.bean;

/**
 * Today's weather at the campus: the city, the sky, the temperature and a short tip.
 */
public class WeatherBean {

    private String city;
    private String weather;
    private String temperature;
    private String tips;

    public String getCity() { return city; }

    public String getWeather() { return weather; }

    public String getTemperature() { return temperature; }

    public String getTips() { return tips; }
}
