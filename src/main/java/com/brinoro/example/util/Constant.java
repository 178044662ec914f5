/*
 * Holds app-wide constants and static state: server endpoint prefixes, field-name keys, view-type
 * tags and ad settings. Most endpoint strings end with a parameter name and "=" so that callers
 * append a value, for example SUB_CATEGORY_URL plus "5". The non-final statics are mutable state
 * shared by all code in the process. Every field is static, so the Serializable implementation
 * carries no instance state.
 */
package com.brinoro.example.util;

import com.brinoro.example.item.ItemCategory;

import java.io.Serializable;
import java.util.ArrayList;

public class Constant implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * It has no initial value, so it is null until assigned, and the list is shared across the
	 * process.
	 */
	public static ArrayList<ItemCategory> leftDrawerList;
	public static final String HOST_URL = "http://api.example/mobile-app-pricing/";
	/**
	 * These paths are built by concatenation when the class loads, so changing HOST_URL also moves
	 * the image and gallery paths.
	 */
	public static final String IMAGE_PATH = HOST_URL+"upload/";
	public static final String CATEGORY_IMAGE=  "category_image";
	/**
	 * Each prefix already carries appid=1, so callers append an id and can then add "&"
	 * parameters, for example BRAND_URL + "7" + SORT_LOW_PRICE.
	 */
	public static final String SUB_CATEGORY_URL = HOST_URL + "mpa_api.php?appid=1&cat_id=";
	public static final String LISTING_CAT_URL = HOST_URL + "mpa_api.php?appid=1&listing_cat_id=";
	public static final String LISTING_SUB_CAT_URL = HOST_URL + "mpa_api.php?appid=1&listing_sub_cat_id=";
	public static final String BRAND_URL = HOST_URL + "mpa_api.php?appid=1&sub_cat_id=";
	public static final String LISTING_URL = HOST_URL + "mpa_api.php?appid=1&brand_id=";
	public static final String DETAILS_URL = HOST_URL + "mpa_api.php?appid=1&listing_id=";
	public static final String ADS_URL = HOST_URL + "api_ads.php?appid=1";
	/**
	 * Unlike most prefixes, this one has no appid parameter, and the device id is appended
	 * directly.
	 */
	public static final String RATING_URL = HOST_URL + "api_rating.php?device_id=";
	public static final String SEARCH_URL = HOST_URL + "mpa_api.php?appid=1&search_product=";
	/**
	 * Ends in a bare parameter name without "=", unlike the prefixes above that take an id.
	 */
	public static final String MAIN_CATEGORY_URL = HOST_URL + "mpa_api.php?appid=1&product_cat";

	public static final String TYPE="next_view";

	public static final String CURRENCY_SIGN="?";

	/**
	 * Each sort suffix starts with "&", so it can follow an appended id on any prefix above.
	 */
	public static final String SORT_LOW_PRICE= "&price_low=yes";
	public static final String SORT_HIGH_PRICE= "&price_high=yes";
	public static final String SORT_RECENT= "&recent=yes";


	public static final String SUB_CATEGORY_ID= "sub_cat_id";
	public static final String SUB_CATEGORY_NAME= "sub_category_name";
	public static final String SUB_CATEGORY_IMAGE= "sub_category_image";

	public static final String CATEGORY_ID= "cat_id";
	public static final String CATEGORY_NAME= "category_name";

	public static final String BRAND_ID= "brand_id";
	public static final String BRAND_NAME= "brand_name";
	public static final String BRAND_IMAGE= "brand_image";

	/**
	 * PRODUCT_ID and PRODUCT_NAME have the same text as the keys the notification handler reads,
	 * although that handler uses its own literals.
	 */
	public static final String PRODUCT_ID="product_id";
	public static final String PRODUCT_NAME="product_name";
	public static final String PRODUCT_IMAGE="product_featured_image";
	public static final String PRODUCT_PRICE="product_price";
	public static final String PRODUCT_DESCRIPTION="product_description";
	public static final String PRODUCT_TEXT="product_text";
	public static final String PRODUCT_RATE="product_rate_avg";
	public static final String PRODUCT_VIDEO="video_id";
	public static final String PRODUCT_STORE="total_stores";

	public static final String STORE_NAME="stores_name";
	public static final String STORE_LOGO="stores_logo";
	public static final String STORE_PRICE="store_price";
	public static final String STORE_URL="store_url";


	/**
	 * Four parallel attribute slots, numbered 1 to 4, each with a name, an icon and a value key.
	 */
	public static final String CATEGORY_ATTR_1="category_attributes1";
	public static final String CATEGORY_ATTR_1_IMAGE="category_attributes1_icon";
	public static final String CATEGORY_ATTR_1_VALUE="category_attributes1_value";

	public static final String CATEGORY_ATTR_2="category_attributes2";
	public static final String CATEGORY_ATTR_2_IMAGE="category_attributes2_icon";
	public static final String CATEGORY_ATTR_2_VALUE="category_attributes2_value";

	public static final String CATEGORY_ATTR_3="category_attributes3";
	public static final String CATEGORY_ATTR_3_IMAGE="category_attributes3_icon";
	public static final String CATEGORY_ATTR_3_VALUE="category_attributes3_value";

	public static final String CATEGORY_ATTR_4="category_attributes4";
	public static final String CATEGORY_ATTR_4_IMAGE="category_attributes4_icon";
	public static final String CATEGORY_ATTR_4_VALUE="category_attributes4_value";

	/**
	 * It is mutable and null until assigned, unlike the fixed tags below it.
	 */
	public static String VIEW_WHICH;
	public static final String VIEW_SUB_CATEGORY="sub_category";
	public static final String VIEW_BRAND="brand";
	public static final String VIEW_LISTING="listing";
	public static final String VIEW_BRAND_LISTING="brand_listing";
	public static final String VIEW_SUB_LISTING="sublisting";

	/**
	 * A thumbnail address is built as YOUTUBE_IMAGE_FRONT + video id + YOUTUBE_IMAGE_BACK, for
	 * example with the id "abc" between them.
	 */
	public static final String YOUTUBE_IMAGE_FRONT = "http://img.youtube.com/vi/";
	public static final String YOUTUBE_IMAGE_BACK = "/hqdefault.jpg";
	public static final String IMAGE_PATH_GALLERY =  HOST_URL + "upload/gallery/";

	public static final String ARRAY_NAME= "product_price_app";
	public static final String MSG= "MSG";


	// ADS
	public static String admob_interstitial_id_category;
	/**
	 * The ad unit ids have no initial value and stay null until assigned at run time.
	 */
	public static String admob_interstitial_id_listing;
	public static String admob_interstitial_id_splash;
	public static String admob_banner_id;

	public static String facebook_interstitial_id_category;
	public static String facebook_interstitial_id_listing;
	public static String facebook_interstitial_id_splash;
	public static String facebook_banner_id;

	/**
	 * These counters are plain static ints starting at 0, so they reset whenever the process
	 * restarts, unlike the counts persisted in ApplicationContextHolder.
	 */
	public static int category_ads_count =0;
	public static int listing_ads_count =0;
	public static int AD_COUNT =0;
	public static int AD_COUNT_LIST =0;
	public static int AD_COUNT_VIDEO =0;
	
	/**
	 * The category ad settings mean "ads off" until the splash assigns them, so the home screen
	 * also works in a process that a notification started without the splash.
	 */
	public static String category_ads_on_type = "Off";
	/**
	 * Unlike category_ads_on_type, these two strings have no default and stay null until assigned.
	 */
	public static String listing_ads_on_type;
	public static String splash_ads_on_type;
	
	/**
	 * The other boxed Booleans are null until assigned. Unboxing one in a condition before then
	 * throws NullPointerException.
	 */
	public static Boolean category_ads_on_off = false;
	public static Boolean listing_ads_on_off;
	public static Boolean splash_ads_on_off;

}
