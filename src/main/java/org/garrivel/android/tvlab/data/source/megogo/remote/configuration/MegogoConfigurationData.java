/*
 * Holds the body of the configuration reply: lookup lists for categories, genres, age limits,
 * member types and the country and year filters, plus scalar settings such as the bitrate bounds
 * and the partner ID. Gson fills every field by its @SerializedName key. The getters return the
 * stored objects themselves, so a caller that changes a returned list changes this object. Nothing
 * here checks or relates the values.
 */
package org.garrivel.android.tvlab.data.source.megogo.remote.configuration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MegogoConfigurationData{

	/**
	 * The elements are untyped, so Gson turns each JSON object into a map and each number into a
	 * Double.
	 */
	@SerializedName("search_groups")
	private List<Object> searchGroups;

	@SerializedName("auxiliary_genres")
	private List<AuxiliaryGenresItem> auxiliaryGenres;

	@SerializedName("free_vod_types")
	private List<String> freeVodTypes;

	/**
	 * Top-level category list; GenresItem also nests CategoriesItem objects, so the same category
	 * may appear in both places.
	 */
	@SerializedName("categories")
	private List<CategoriesItem> categories;

	@SerializedName("genres")
	private List<GenresItem> genres;

	@SerializedName("member_types")
	private List<MemberTypesItem> memberTypes;

	@SerializedName("partner_id")
	private int partnerId;

	/**
	 * bitrate_from and bitrate_to stay 0 when absent, and no check keeps bitrateFrom at or below
	 * bitrateTo.
	 */
	@SerializedName("bitrate_from")
	private int bitrateFrom;

	@SerializedName("socials")
	private List<String> socials;

	/**
	 * Null when absent, so getForceUpdate().isIsUpdate() needs a null check first.
	 */
	@SerializedName("force_update")
	private ForceUpdate forceUpdate;

	@SerializedName("order_strategy")
	private String orderStrategy;

	@SerializedName("bitrate_to")
	private int bitrateTo;

	@SerializedName("support_info")
	private SupportInfo supportInfo;

	@SerializedName("video_country_filters")
	private List<VideoCountryFiltersItem> videoCountryFilters;

	@SerializedName("video_year_filters")
	private List<VideoYearFiltersItem> videoYearFilters;

	@SerializedName("age_limits")
	private List<AgeLimitsItem> ageLimits;

	@SerializedName("country_phone_code")
	private String countryPhoneCode;

	@SerializedName("payment_systems")
	private List<String> paymentSystems;

	/**
	 * An int that is 0 when the key is missing.
	 */
	@SerializedName("parental_controls_lifetime")
	private int parentalControlsLifetime;

	@SerializedName("geo")
	private String geo;

	public List<VideoYearFiltersItem> getVideoYearFilters(){
		return videoYearFilters;
	}

	public int getBitrateFrom(){
		return bitrateFrom;
	}

	public List<Object> getSearchGroups(){
		return searchGroups;
	}

	public List<String> getPaymentSystems(){
		return paymentSystems;
	}

	public String getOrderStrategy(){
		return orderStrategy;
	}

	public List<String> getFreeVodTypes(){
		return freeVodTypes;
	}

	public String getGeo(){
		return geo;
	}

	public List<AgeLimitsItem> getAgeLimits(){
		return ageLimits;
	}

	public SupportInfo getSupportInfo(){
		return supportInfo;
	}

	public int getPartnerId(){
		return partnerId;
	}

	public String getCountryPhoneCode(){
		return countryPhoneCode;
	}

	public List<GenresItem> getGenres(){
		return genres;
	}

	public int getBitrateTo(){
		return bitrateTo;
	}

	public List<AuxiliaryGenresItem> getAuxiliaryGenres(){
		return auxiliaryGenres;
	}

	public List<CategoriesItem> getCategories(){
		return categories;
	}

	public List<String> getSocials(){
		return socials;
	}

	public List<MemberTypesItem> getMemberTypes(){
		return memberTypes;
	}

	public List<VideoCountryFiltersItem> getVideoCountryFilters(){
		return videoCountryFilters;
	}

	public ForceUpdate getForceUpdate(){
		return forceUpdate;
	}

	public int getParentalControlsLifetime(){
		return parentalControlsLifetime;
	}
}
