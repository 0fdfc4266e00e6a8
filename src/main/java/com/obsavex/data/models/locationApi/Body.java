/*
 * Moshi-mapped holder for the ip, country and city parts of a location lookup response, readable
 * through public fields or through the getters and setters.
 */
package com.obsavex.data.models.locationApi;

import com.squareup.moshi.Json;

public class Body{

	@Json(name = "ip")
	public Ip ip;

	@Json(name = "country")
	public Country country;

	@Json(name = "city")
	public City city;

	/**
	 * All three fields stay null until Moshi or the setters fill them.
	 */
	public  Body(){}

	public  City getCity() {
		return city;
	}

	public  Country getCountry() {
		return country;
	}

	public  Ip getIp() {
		return ip;
	}

	public  void setCity(City city) {
		this.city = city;
	}

	public  void setCountry(Country country) {
		this.country = country;
	}

	public  void setIp(Ip ip) {
		this.ip = ip;
	}

	public Body(Ip ip, Country country, City city) {
		this.ip = ip;
		this.country = country;
		this.city = city;
	}

}
