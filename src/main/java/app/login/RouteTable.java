/*
 * Fixed lookup from string codes to path strings, held in the static routes map.
 */
package app.login;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class RouteTable {

    /**
     * Code 99 maps to an empty path; a code not listed gives null from get.
     */
    public static final java.util.Map<String, String> routes = MapsKt.mapOf(
            new Pair("1", "/rummy"),
            new Pair("2", "/referral-wheel"),
            new Pair("3", "/affiliate"),
            new Pair("4", "/casino"),
            new Pair("5", "/fantasy"),
            new Pair("6", "/promotions"),
            new Pair("7", "/sports"),
            new Pair("99", ""));
}
