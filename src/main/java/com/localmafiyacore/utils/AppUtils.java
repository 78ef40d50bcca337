/*
 * Static getters and setters over one private preferences file named talsanex, each pair sharing a
 * fixed key string, plus three stateless helpers for connectivity, e-mail shape and
 * capitalization. Setters use apply, which updates the in-memory values at once and writes to disk
 * in the background, so a getter called right after a setter already sees the new value. Nothing
 * is cached here; every call asks the given context for the preferences again.
 */
package com.localmafiyacore.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

/**
 * The one store of the values both packages keep between screens, in the app's shared preferences.
 * An unset text reads as "", an unset number as 0 and an unset flag as false.
 */
public class AppUtils {

    /**
     * Android returns the same preferences instance for the same file name within a process, so
     * repeating this lookup on every call stays consistent.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("talsanex", Context.MODE_PRIVATE);
    }

    /**
     * Reads "" until a user id has been stored, so a caller checking for a login compares against
     * the empty text.
     */
    public static String getUserId(Context context) {
        return prefs(context).getString("userId", "");
    }

    public static void setUserId(Context context, String value) {
        prefs(context).edit().putString("userId", value).apply();
    }

    public static String getUsername(Context context) {
        return prefs(context).getString("username", "");
    }

    public static void setUsername(Context context, String value) {
        prefs(context).edit().putString("username", value).apply();
    }

    public static void setLoginToken(Context context, String value) {
        prefs(context).edit().putString("loginToken", value).apply();
    }

    public static String getMerchantId(Context context) {
        return prefs(context).getString("merchantId", "");
    }

    public static void setMerchantId(Context context, String value) {
        prefs(context).edit().putString("merchantId", value).apply();
    }

    public static String getShopname(Context context) {
        return prefs(context).getString("shopname", "");
    }

    public static void setShopname(Context context, String value) {
        prefs(context).edit().putString("shopname", value).apply();
    }

    /**
     * The stored data is plain text here and parsing it is up to the caller; "" means nothing has
     * been stored yet.
     */
    public static String getMasterData(Context context) {
        return prefs(context).getString("masterData", "");
    }

    public static void setMasterData(Context context, String value) {
        prefs(context).edit().putString("masterData", value).apply();
    }

    public static String getCityData(Context context) {
        return prefs(context).getString("cityData", "");
    }

    public static void setCityData(Context context, String value) {
        prefs(context).edit().putString("cityData", value).apply();
    }

    public static String getLocalityData(Context context) {
        return prefs(context).getString("localityData", "");
    }

    public static void setLocalityData(Context context, String value) {
        prefs(context).edit().putString("localityData", value).apply();
    }

    public static String getMarketData(Context context) {
        return prefs(context).getString("marketData", "");
    }

    public static void setMarketData(Context context, String value) {
        prefs(context).edit().putString("marketData", value).apply();
    }

    /**
     * The selected state, city, locality, market and category each have their own key, so each
     * setter changes only its own value and leaves the other levels as they were.
     */
    public static String getSelectedState(Context context) {
        return prefs(context).getString("selectedState", "");
    }

    public static void setSelectedState(Context context, String value) {
        prefs(context).edit().putString("selectedState", value).apply();
    }

    public static String getSelectedCity(Context context) {
        return prefs(context).getString("selectedCity", "");
    }

    public static void setSelectedCity(Context context, String value) {
        prefs(context).edit().putString("selectedCity", value).apply();
    }

    public static String getSelectedLocality(Context context) {
        return prefs(context).getString("selectedLocality", "");
    }

    public static void setSelectedLocality(Context context, String value) {
        prefs(context).edit().putString("selectedLocality", value).apply();
    }

    public static String getSelectedMarket(Context context) {
        return prefs(context).getString("selectedMarket", "");
    }

    public static void setSelectedMarket(Context context, String value) {
        prefs(context).edit().putString("selectedMarket", value).apply();
    }

    public static String getSelectedCategoryFilter(Context context) {
        return prefs(context).getString("selectedCategoryFilter", "");
    }

    public static void setSelectedCategoryFilter(Context context, String value) {
        prefs(context).edit().putString("selectedCategoryFilter", value).apply();
    }

    public static String getStateName(Context context) {
        return prefs(context).getString("stateName", "");
    }

    public static void setStateName(Context context, String value) {
        prefs(context).edit().putString("stateName", value).apply();
    }

    public static String getCityName(Context context) {
        return prefs(context).getString("cityName", "");
    }

    public static void setCityName(Context context, String value) {
        prefs(context).edit().putString("cityName", value).apply();
    }

    public static String getCatName(Context context) {
        return prefs(context).getString("catName", "");
    }

    public static void setCatName(Context context, String value) {
        prefs(context).edit().putString("catName", value).apply();
    }

    /**
     * Coordinates are kept as text, so "" rather than 0 marks an unknown position, and callers
     * must parse the text before computing with it.
     */
    public static String getLatitude(Context context) {
        return prefs(context).getString("latitude", "");
    }

    public static void setLatitude(Context context, String value) {
        prefs(context).edit().putString("latitude", value).apply();
    }

    public static String getLongitude(Context context) {
        return prefs(context).getString("longitude", "");
    }

    public static void setLongitude(Context context, String value) {
        prefs(context).edit().putString("longitude", value).apply();
    }

    public static String getFcmRegistrationKey(Context context) {
        return prefs(context).getString("fcmRegistrationKey", "");
    }

    public static String getLocalCartData(Context context) {
        return prefs(context).getString("localCartData", "");
    }

    /**
     * Stored as an int under cartCount: it reads 0 when unset, and writing a value such as 5
     * replaces the old one outright, with nothing here adding to it.
     */
    public static int getCartCount(Context context) {
        return prefs(context).getInt("cartCount", 0);
    }

    public static void setCartCount(Context context, int value) {
        prefs(context).edit().putInt("cartCount", value).apply();
    }

    public static boolean getIsCurrentLocation(Context context) {
        return prefs(context).getBoolean("isCurrentLocation", false);
    }

    public static void setIsCurrentLocation(Context context, boolean value) {
        prefs(context).edit().putBoolean("isCurrentLocation", value).apply();
    }

    /**
     * getHasLocationPermssion and setHasLocationPermission share the key hasLocationPermission, so
     * they read and write the same flag.
     */
    public static boolean getHasLocationPermssion(Context context) {
        return prefs(context).getBoolean("hasLocationPermission", false);
    }

    public static void setHasLocationPermission(Context context, boolean value) {
        prefs(context).edit().putBoolean("hasLocationPermission", value).apply();
    }

    /**
     * How often the teaser was shown, a number in text: "0" at first.
     */
    public static String getTeaserShowCount(Context context) {
        return prefs(context).getString("teaserShowCount", "0");
    }

    /**
     * Kept as text, so a caller parses the count, for example "0" to 0 on the first read, and
     * stores the next value back as text such as "1".
     */
    public static void setTeaserShowCount(Context context, String value) {
        prefs(context).edit().putString("teaserShowCount", value).apply();
    }

    /**
     * True only when an active network exists and reports itself connected. With no default
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isEmailValid(String email) {
        // matches() tests the whole text against the platform's e-mail pattern, so surrounding
        // spaces make an otherwise valid address fail; the text must not be null.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * "shoe palace" gives "Shoe palace"; an empty text stays empty.
     */
    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        // A null text is returned as it is. Otherwise only the first character is upper-cased with
        // the default locale, so "a" gives "A" and "sHOE" gives "SHOE".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
