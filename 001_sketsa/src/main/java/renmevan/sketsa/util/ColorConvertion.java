/*
 * Maps lowercase SVG color keywords to java.awt.Color values, and converts colors between Color
 * objects, DOM SVGColor values and the "#rrggbb" and "rgb(r, g, b)" text forms. The keyword string
 * constants and the Color constants are declared in matching order, and a static initializer pairs
 * them into one shared HashMap that getColor(String) reads. The conversion methods are static and
 * keep no state of their own. hexStringToColor parses hex text, toHexString and colorToString
 * format it back, and getColor(SVGColor) reads the red, green and blue components of a DOM color.
 * The parsing and formatting methods catch any exception and return null instead, while
 * getColor(SVGColor) lets exceptions reach its caller.
 */
package renmevan.sketsa.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.css.CSSPrimitiveValue;
import org.w3c.dom.css.RGBColor;
import org.w3c.dom.svg.SVGColor;

/** Helper class for SVG color convertion */
public class ColorConvertion
{

    /**
     * Keyword strings that serve as keys in KEYWORD_MAP. Lookups compare them exactly, so only
     * these all-lowercase spellings, with no spaces or hyphens, are found.
     */
    public static final String SVG_ALICEBLUE_VALUE="aliceblue";
    public static final String SVG_ANTIQUEWHITE_VALUE="antiquewhite";
    public static final String SVG_AQUA_VALUE="aqua";
    public static final String SVG_AQUAMARINE_VALUE="aquamarine";
    public static final String SVG_AZURE_VALUE="azure";
    public static final String SVG_BEIGE_VALUE="beige";
    public static final String SVG_BISQUE_VALUE="bisque";
    public static final String SVG_BLACK_VALUE="black";
    public static final String SVG_BLANCHEDALMOND_VALUE="blanchedalmond";
    public static final String SVG_BLUE_VALUE="blue";
    /**
     * The constant name has an underscore, but the keyword itself is the single word "blueviolet".
     * DARKGOLDEN_ROD below works the same way, so check the string value, not the constant name,
     * when deciding whether a keyword exists.
     */
    public static final String SVG_BLUE_VIOLET_VALUE="blueviolet";
    public static final String SVG_BROWN_VALUE="brown";
    public static final String SVG_BURLYWOOD_VALUE="burlywood";
    public static final String SVG_CADETBLUE_VALUE="cadetblue";
    public static final String SVG_CHARTREUSE_VALUE="chartreuse";
    public static final String SVG_CHOCOLATE_VALUE="chocolate";
    public static final String SVG_CORAL_VALUE="coral";
    public static final String SVG_CORNFLOWERBLUE_VALUE="cornflowerblue";
    public static final String SVG_CORNSILK_VALUE="cornsilk";
    public static final String SVG_CRIMSON_VALUE="crimson";
    public static final String SVG_CYAN_VALUE="cyan";
    public static final String SVG_DARKBLUE_VALUE="darkblue";
    public static final String SVG_DARKCYAN_VALUE="darkcyan";
    public static final String SVG_DARKGOLDEN_ROD_VALUE="darkgoldenrod";
    public static final String SVG_DARKGRAY_VALUE="darkgray";
    public static final String SVG_DARKGREEN_VALUE="darkgreen";
    /**
     * The "gray" and "grey" spellings are kept as separate keys (darkgrey, dimgrey, grey,
     * lightgrey and the slate variants). Each is mapped to its own Color with the same components
     * as its "gray" twin.
     */
    public static final String SVG_DARKGREY_VALUE="darkgrey";
    public static final String SVG_DARKKHAKI_VALUE="darkkhaki";
    public static final String SVG_DARKMAGENTA_VALUE="darkmagenta";
    public static final String SVG_DARKOLIVEGREEN_VALUE="darkolivegreen";
    public static final String SVG_DARKORANGE_VALUE="darkorange";
    public static final String SVG_DARKORCHID_VALUE="darkorchid";
    public static final String SVG_DARKRED_VALUE="darkred";
    public static final String SVG_DARKSALMON_VALUE="darksalmon";
    public static final String SVG_DARKSEAGREEN_VALUE="darkseagreen";
    public static final String SVG_DARKSLATEBLUE_VALUE="darkslateblue";
    public static final String SVG_DARKSLATEGRAY_VALUE="darkslategray";
    public static final String SVG_DARKSLATEGREY_VALUE="darkslategrey";
    public static final String SVG_DARKTURQUOISE_VALUE="darkturquoise";
    public static final String SVG_DARKVIOLET_VALUE="darkviolet";
    public static final String SVG_DEEPPINK_VALUE="deeppink";
    public static final String SVG_DEEPSKYBLUE_VALUE="deepskyblue";
    public static final String SVG_DIMGRAY_VALUE="dimgray";
    public static final String SVG_DIMGREY_VALUE="dimgrey";
    public static final String SVG_DODGERBLUE_VALUE="dodgerblue";
    public static final String SVG_FIREBRICK_VALUE="firebrick";
    public static final String SVG_FLORALWHITE_VALUE="floralwhite";
    public static final String SVG_FORESTGREEN_VALUE="forestgreen";
    public static final String SVG_FUCHSIA_VALUE="fuchsia";
    public static final String SVG_GAINSBORO_VALUE="gainsboro";
    public static final String SVG_GHOSTWHITE_VALUE="ghostwhite";
    public static final String SVG_GOLDENROD_VALUE="goldenrod";
    public static final String SVG_GOLD_VALUE="gold";
    public static final String SVG_GRAY_VALUE="gray";
    public static final String SVG_GREENYELLOW_VALUE="greenyellow";
    public static final String SVG_GREEN_VALUE="green";
    public static final String SVG_GREY_VALUE="grey";
    public static final String SVG_HONEYDEW_VALUE="honeydew";
    public static final String SVG_HOTPINK_VALUE="hotpink";
    public static final String SVG_INDIANRED_VALUE="indianred";
    public static final String SVG_INDIGO_VALUE="indigo";
    public static final String SVG_IVORY_VALUE="ivory";
    public static final String SVG_KHAKI_VALUE="khaki";
    public static final String SVG_LAVENDERBLUSH_VALUE="lavenderblush";
    public static final String SVG_LAVENDER_VALUE="lavender";
    public static final String SVG_LAWNGREEN_VALUE="lawngreen";
    public static final String SVG_LEMONCHIFFON_VALUE="lemonchiffon";
    public static final String SVG_LIGHTBLUE_VALUE="lightblue";
    public static final String SVG_LIGHTCORAL_VALUE="lightcoral";
    public static final String SVG_LIGHTCYAN_VALUE="lightcyan";
    public static final String SVG_LIGHTGOLDENRODYELLOW_VALUE="lightgoldenrodyellow";
    public static final String SVG_LIGHTGRAY_VALUE="lightgray";
    public static final String SVG_LIGHTGREEN_VALUE="lightgreen";
    public static final String SVG_LIGHTGREY_VALUE="lightgrey";
    public static final String SVG_LIGHTPINK_VALUE="lightpink";
    public static final String SVG_LIGHTSALMON_VALUE="lightsalmon";
    public static final String SVG_LIGHTSEAGREEN_VALUE="lightseagreen";
    public static final String SVG_LIGHTSKYBLUE_VALUE="lightskyblue";
    public static final String SVG_LIGHTSLATEGRAY_VALUE="lightslategray";
    public static final String SVG_LIGHTSLATEGREY_VALUE="lightslategrey";
    public static final String SVG_LIGHTSTEELBLUE_VALUE="lightsteelblue";
    public static final String SVG_LIGHTYELLOW_VALUE="lightyellow";
    public static final String SVG_LIMEGREEN_VALUE="limegreen";
    public static final String SVG_LIME_VALUE="lime";
    public static final String SVG_LINEN_VALUE="linen";
    public static final String SVG_MAGENTA_VALUE="magenta";
    public static final String SVG_MAROON_VALUE="maroon";
    public static final String SVG_MEDIUMAQUAMARINE_VALUE="mediumaquamarine";
    public static final String SVG_MEDIUMBLUE_VALUE="mediumblue";
    public static final String SVG_MEDIUMORCHID_VALUE="mediumorchid";
    public static final String SVG_MEDIUMPURPLE_VALUE="mediumpurple";
    public static final String SVG_MEDIUMSEAGREEN_VALUE="mediumseagreen";
    public static final String SVG_MEDIUMSLATEBLUE_VALUE="mediumslateblue";
    public static final String SVG_MEDIUMSPRINGGREEN_VALUE="mediumspringgreen";
    public static final String SVG_MEDIUMTURQUOISE_VALUE="mediumturquoise";
    public static final String SVG_MEDIUMVIOLETRED_VALUE="mediumvioletred";
    public static final String SVG_MIDNIGHTBLUE_VALUE="midnightblue";
    public static final String SVG_MINTCREAM_VALUE="mintcream";
    public static final String SVG_MISTYROSE_VALUE="mistyrose";
    public static final String SVG_MOCCASIN_VALUE="moccasin";
    public static final String SVG_NAVAJOWHITE_VALUE="navajowhite";
    public static final String SVG_NAVY_VALUE="navy";
    public static final String SVG_OLDLACE_VALUE="oldlace";
    public static final String SVG_OLIVEDRAB_VALUE="olivedrab";
    public static final String SVG_OLIVE_VALUE="olive";
    public static final String SVG_ORANGERED_VALUE="orangered";
    public static final String SVG_ORANGE_VALUE="orange";
    public static final String SVG_ORCHID_VALUE="orchid";
    public static final String SVG_PALEGOLDENROD_VALUE="palegoldenrod";
    public static final String SVG_PALEGREEN_VALUE="palegreen";
    public static final String SVG_PALETURQUOISE_VALUE="paleturquoise";
    public static final String SVG_PALEVIOLETRED_VALUE="palevioletred";
    public static final String SVG_PAPAYAWHIP_VALUE="papayawhip";
    public static final String SVG_PEACHPUFF_VALUE="peachpuff";
    public static final String SVG_PERU_VALUE="peru";
    public static final String SVG_PINK_VALUE="pink";
    public static final String SVG_PLUM_VALUE="plum";
    public static final String SVG_POWDERBLUE_VALUE="powderblue";
    public static final String SVG_PURPLE_VALUE="purple";
    public static final String SVG_RED_VALUE="red";
    public static final String SVG_ROSYBROWN_VALUE="rosybrown";
    public static final String SVG_ROYALBLUE_VALUE="royalblue";
    public static final String SVG_SADDLEBROWN_VALUE="saddlebrown";
    public static final String SVG_SALMON_VALUE="salmon";
    public static final String SVG_SANDYBROWN_VALUE="sandybrown";
    public static final String SVG_SEAGREEN_VALUE="seagreen";
    public static final String SVG_SEASHELL_VALUE="seashell";
    public static final String SVG_SIENNA_VALUE="sienna";
    public static final String SVG_SILVER_VALUE="silver";
    public static final String SVG_SKYBLUE_VALUE="skyblue";
    public static final String SVG_SLATEBLUE_VALUE="slateblue";
    public static final String SVG_SLATEGRAY_VALUE="slategray";
    public static final String SVG_SLATEGREY_VALUE="slategrey";
    public static final String SVG_SNOW_VALUE="snow";
    public static final String SVG_SPRINGGREEN_VALUE="springgreen";
    public static final String SVG_STEELBLUE_VALUE="steelblue";
    public static final String SVG_TAN_VALUE="tan";
    public static final String SVG_TEAL_VALUE="teal";
    public static final String SVG_THISTLE_VALUE="thistle";
    public static final String SVG_TOMATO_VALUE="tomato";
    public static final String SVG_TURQUOISE_VALUE="turquoise";
    public static final String SVG_VIOLET_VALUE="violet";
    public static final String SVG_WHEAT_VALUE="wheat";
    public static final String SVG_WHITESMOKE_VALUE="whitesmoke";
    public static final String SVG_WHITE_VALUE="white";
    public static final String SVG_YELLOWGREEN_VALUE="yellowgreen";
    public static final String SVG_YELLOW_VALUE="yellow";

    /**
     * Each constant is built with Color(red, green, blue), and that three-argument constructor
     * makes the color fully opaque. The constructor throws IllegalArgumentException for any
     * component outside 0 to 255; every value here lies in that range, so class initialization
     * does not fail on these lines.
     */
    public static final Color ALICEBLUE_COLOR =new Color(240, 248, 255);
    public static final Color ANTIQUEWHITE_COLOR =new Color(250, 235, 215);
    public static final Color AQUA_COLOR =new Color(0, 255, 255);
    public static final Color AQUAMARINE_COLOR =new Color(127, 255, 212);
    public static final Color AZURE_COLOR =new Color(240, 255, 255);
    public static final Color BEIGE_COLOR =new Color(245, 245, 220);
    public static final Color BISQUE_COLOR =new Color(255, 228, 196);
    public static final Color BLACK_COLOR =new Color(0, 0, 0);
    public static final Color BLANCHEDALMOND_COLOR =new Color(255, 235, 205);
    public static final Color BLUE_COLOR =new Color(0, 0, 255);
    public static final Color BLUE_VIOLET_COLOR =new Color(138, 43, 226);
    public static final Color BROWN_COLOR =new Color(165, 42, 42);
    public static final Color BURLYWOOD_COLOR =new Color(222, 184, 135);
    public static final Color CADETBLUE_COLOR =new Color(95, 158, 160);
    public static final Color CHARTREUSE_COLOR =new Color(127, 255, 0);
    public static final Color CHOCOLATE_COLOR =new Color(210, 105, 30);
    public static final Color CORAL_COLOR =new Color(255, 127, 80);
    public static final Color CORNFLOWERBLUE_COLOR =new Color(100, 149, 237);
    public static final Color CORNSILK_COLOR =new Color(255, 248, 220);
    public static final Color CRIMSON_COLOR =new Color(220, 20, 60);
    /**
     * Has the same components as AQUA_COLOR but is a separate object. Color.equals compares the
     * packed RGB value, so the two are equal under equals but not under ==. MAGENTA_COLOR and
     * FUCHSIA_COLOR pair up the same way.
     */
    public static final Color CYAN_COLOR =new Color(0, 255, 255);
    public static final Color DARKBLUE_COLOR =new Color(0, 0, 139);
    public static final Color DARKCYAN_COLOR =new Color(0, 139, 139);
    public static final Color DARKGOLDEN_ROD_COLOR =new Color(184, 134, 11);
    public static final Color DARKGRAY_COLOR =new Color(169, 169, 169);
    public static final Color DARKGREEN_COLOR =new Color(0, 100, 0);
    public static final Color DARKGREY_COLOR =new Color(169, 169, 169);
    public static final Color DARKKHAKI_COLOR =new Color(189, 183, 107);
    public static final Color DARKMAGENTA_COLOR =new Color(139, 0, 139);
    public static final Color DARKOLIVEGREEN_COLOR =new Color(85, 107, 47);
    public static final Color DARKORANGE_COLOR =new Color(255, 140, 0);
    public static final Color DARKORCHID_COLOR =new Color(153, 50, 204);
    public static final Color DARKRED_COLOR =new Color(139, 0, 0);
    public static final Color DARKSALMON_COLOR =new Color(233, 150, 122);
    public static final Color DARKSEAGREEN_COLOR =new Color(143, 188, 143);
    public static final Color DARKSLATEBLUE_COLOR =new Color(72, 61, 139);
    public static final Color DARKSLATEGRAY_COLOR =new Color(47, 79, 79);
    public static final Color DARKSLATEGREY_COLOR =new Color(47, 79, 79);
    public static final Color DARKTURQUOISE_COLOR =new Color(0, 206, 209);
    public static final Color DARKVIOLET_COLOR =new Color(148, 0, 211);
    public static final Color DEEPPINK_COLOR =new Color(255, 20, 147);
    public static final Color DEEPSKYBLUE_COLOR =new Color(0, 191, 255);
    public static final Color DIMGRAY_COLOR =new Color(105, 105, 105);
    public static final Color DIMGREY_COLOR =new Color(105, 105, 105);
    public static final Color DODGERBLUE_COLOR =new Color(30, 144, 255);
    public static final Color FIREBRICK_COLOR =new Color(178, 34, 34);
    public static final Color FLORALWHITE_COLOR =new Color(255, 250, 240);
    public static final Color FORESTGREEN_COLOR =new Color(34, 139, 34);
    public static final Color FUCHSIA_COLOR =new Color(255, 0, 255);
    public static final Color GAINSBORO_COLOR =new Color(220, 220, 220);
    public static final Color GHOSTWHITE_COLOR =new Color(248, 248, 255);
    public static final Color GOLDENROD_COLOR =new Color(218, 165, 32);
    public static final Color GOLD_COLOR =new Color(255, 215, 0);
    /**
     * Plain gray is (128, 128, 128), while DARKGRAY_COLOR is (169, 169, 169): the "dark" variant
     * has larger components than the plain one. Copy values from this table rather than deriving
     * one shade from another by scaling.
     */
    public static final Color GRAY_COLOR =new Color(128, 128, 128);
    public static final Color GREENYELLOW_COLOR =new Color(173, 255, 47);
    public static final Color GREEN_COLOR =new Color(0, 128, 0);
    public static final Color GREY_COLOR =new Color(128, 128, 128);
    public static final Color HONEYDEW_COLOR =new Color(240, 255, 240);
    public static final Color HOTPINK_COLOR =new Color(255, 105, 180);
    public static final Color INDIANRED_COLOR =new Color(205, 92, 92);
    public static final Color INDIGO_COLOR =new Color(75, 0, 130);
    public static final Color IVORY_COLOR =new Color(255, 255, 240);
    public static final Color KHAKI_COLOR =new Color(240, 230, 140);
    public static final Color LAVENDERBLUSH_COLOR =new Color(255, 240, 245);
    public static final Color LAVENDER_COLOR =new Color(230, 230, 250);
    public static final Color LAWNGREEN_COLOR =new Color(124, 252, 0);
    public static final Color LEMONCHIFFON_COLOR =new Color(255, 250, 205);
    public static final Color LIGHTBLUE_COLOR =new Color(173, 216, 230);
    public static final Color LIGHTCORAL_COLOR =new Color(240, 128, 128);
    public static final Color LIGHTCYAN_COLOR =new Color(224, 255, 255);
    public static final Color LIGHTGOLDENRODYELLOW_COLOR =new Color(250, 250, 210);
    public static final Color LIGHTGRAY_COLOR =new Color(211, 211, 211);
    public static final Color LIGHTGREEN_COLOR =new Color(144, 238, 144);
    public static final Color LIGHTGREY_COLOR =new Color(211, 211, 211);
    public static final Color LIGHTPINK_COLOR =new Color(255, 182, 193);
    public static final Color LIGHTSALMON_COLOR =new Color(255, 160, 122);
    public static final Color LIGHTSEAGREEN_COLOR =new Color(32, 178, 170);
    public static final Color LIGHTSKYBLUE_COLOR =new Color(135, 206, 250);
    public static final Color LIGHTSLATEGRAY_COLOR =new Color(119, 136, 153);
    public static final Color LIGHTSLATEGREY_COLOR =new Color(119, 136, 153);
    public static final Color LIGHTSTEELBLUE_COLOR =new Color(176, 196, 222);
    public static final Color LIGHTYELLOW_COLOR =new Color(255, 255, 224);
    public static final Color LIMEGREEN_COLOR =new Color(50, 205, 50);
    public static final Color LIME_COLOR =new Color(0, 255, 0);
    public static final Color LINEN_COLOR =new Color(250, 240, 230);
    public static final Color MAGENTA_COLOR =new Color(255, 0, 255);
    public static final Color MAROON_COLOR =new Color(128, 0, 0);
    public static final Color MEDIUMAQUAMARINE_COLOR =new Color(102, 205, 170);
    public static final Color MEDIUMBLUE_COLOR =new Color(0, 0, 205);
    public static final Color MEDIUMORCHID_COLOR =new Color(186, 85, 211);
    public static final Color MEDIUMPURPLE_COLOR =new Color(147, 112, 219);
    public static final Color MEDIUMSEAGREEN_COLOR =new Color(60, 179, 113);
    public static final Color MEDIUMSLATEBLUE_COLOR =new Color(123, 104, 238);
    public static final Color MEDIUMSPRINGGREEN_COLOR =new Color(0, 250, 154);
    public static final Color MEDIUMTURQUOISE_COLOR =new Color(72, 209, 204);
    public static final Color MEDIUMVIOLETRED_COLOR =new Color(199, 21, 133);
    public static final Color MIDNIGHTBLUE_COLOR =new Color(25, 25, 112);
    public static final Color MINTCREAM_COLOR =new Color(245, 255, 250);
    public static final Color MISTYROSE_COLOR =new Color(255, 228, 225);
    public static final Color MOCCASIN_COLOR =new Color(255, 228, 181);
    public static final Color NAVAJOWHITE_COLOR =new Color(255, 222, 173);
    public static final Color NAVY_COLOR =new Color(0, 0, 128);
    public static final Color OLDLACE_COLOR =new Color(253, 245, 230);
    public static final Color OLIVEDRAB_COLOR =new Color(107, 142, 35);
    public static final Color OLIVE_COLOR =new Color(128, 128, 0);
    public static final Color ORANGERED_COLOR =new Color(255, 69, 0);
    public static final Color ORANGE_COLOR =new Color(255, 165, 0);
    public static final Color ORCHID_COLOR =new Color(218, 112, 214);
    public static final Color PALEGOLDENROD_COLOR =new Color(238, 232, 170);
    public static final Color PALEGREEN_COLOR =new Color(152, 251, 152);
    public static final Color PALETURQUOISE_COLOR =new Color(175, 238, 238);
    public static final Color PALEVIOLETRED_COLOR =new Color(219, 112, 147);
    public static final Color PAPAYAWHIP_COLOR =new Color(255, 239, 213);
    public static final Color PEACHPUFF_COLOR =new Color(255, 218, 185);
    public static final Color PERU_COLOR =new Color(205, 133, 63);
    public static final Color PINK_COLOR =new Color(255, 192, 203);
    public static final Color PLUM_COLOR =new Color(221, 160, 221);
    public static final Color POWDERBLUE_COLOR =new Color(176, 224, 230);
    public static final Color PURPLE_COLOR =new Color(128, 0, 128);
    public static final Color RED_COLOR =new Color(255, 0, 0);
    public static final Color ROSYBROWN_COLOR =new Color(188, 143, 143);
    public static final Color ROYALBLUE_COLOR =new Color(65, 105, 225);
    public static final Color SADDLEBROWN_COLOR =new Color(139, 69, 19);
    public static final Color SALMON_COLOR =new Color(250, 128, 114);
    public static final Color SANDYBROWN_COLOR =new Color(244, 164, 96);
    public static final Color SEAGREEN_COLOR =new Color(46, 139, 87);
    public static final Color SEASHELL_COLOR =new Color(255, 245, 238);
    public static final Color SIENNA_COLOR =new Color(160, 82, 45);
    public static final Color SILVER_COLOR =new Color(192, 192, 192);
    public static final Color SKYBLUE_COLOR =new Color(135, 206, 235);
    public static final Color SLATEBLUE_COLOR =new Color(106, 90, 205);
    public static final Color SLATEGRAY_COLOR =new Color(112, 128, 144);
    public static final Color SLATEGREY_COLOR =new Color(112, 128, 144);
    public static final Color SNOW_COLOR =new Color(255, 250, 250);
    public static final Color SPRINGGREEN_COLOR =new Color(0, 255, 127);
    public static final Color STEELBLUE_COLOR =new Color(70, 130, 180);
    public static final Color TAN_COLOR =new Color(210, 180, 140);
    public static final Color TEAL_COLOR =new Color(0, 128, 128);
    public static final Color THISTLE_COLOR =new Color(216, 191, 216);
    public static final Color TOMATO_COLOR =new Color(255, 99, 71);
    public static final Color TURQUOISE_COLOR =new Color(64, 224, 208);
    public static final Color VIOLET_COLOR =new Color(238, 130, 238);
    public static final Color WHEAT_COLOR =new Color(245, 222, 179);
    public static final Color WHITESMOKE_COLOR =new Color(245, 245, 245);
    public static final Color WHITE_COLOR =new Color(255, 255, 255);
    public static final Color YELLOWGREEN_COLOR =new Color(154, 205, 50);
    public static final Color YELLOW_COLOR =new Color(255, 255, 0);

    /**
     * Keyword-to-Color lookup table shared by every caller of getColor(String). Only the static
     * block below fills it. Because the map is protected and mutable, a put from any subclass or
     * same-package code changes lookup results for all callers.
     */
    protected static final Map<String, Color> KEYWORD_MAP = new HashMap<String, Color>();
    /**
     * Runs after every constant above has been assigned, because Java executes static field
     * initializers and static blocks in source order. If this block were moved above the constant
     * declarations, each put would store a null value, and getColor(String) would return null for
     * every keyword. All writes here happen during class initialization, which the JVM completes
     * before any thread can call the getters.
     */
    static
    {
        // Each put pairs a keyword constant with the Color constant of the same base name. The
        // keys are distinct strings, so no later put replaces an earlier entry.
        KEYWORD_MAP.put(SVG_ALICEBLUE_VALUE, ALICEBLUE_COLOR);
        KEYWORD_MAP.put(SVG_ANTIQUEWHITE_VALUE, ANTIQUEWHITE_COLOR);
        KEYWORD_MAP.put(SVG_AQUA_VALUE, AQUA_COLOR);
        KEYWORD_MAP.put(SVG_AQUAMARINE_VALUE, AQUAMARINE_COLOR);
        KEYWORD_MAP.put(SVG_AZURE_VALUE, AZURE_COLOR);
        KEYWORD_MAP.put(SVG_BEIGE_VALUE, BEIGE_COLOR);
        KEYWORD_MAP.put(SVG_BISQUE_VALUE, BISQUE_COLOR);
        KEYWORD_MAP.put(SVG_BLACK_VALUE, BLACK_COLOR);
        KEYWORD_MAP.put(SVG_BLANCHEDALMOND_VALUE, BLANCHEDALMOND_COLOR);
        KEYWORD_MAP.put(SVG_BLUE_VALUE, BLUE_COLOR);
        KEYWORD_MAP.put(SVG_BLUE_VIOLET_VALUE, BLUE_VIOLET_COLOR);
        KEYWORD_MAP.put(SVG_BROWN_VALUE, BROWN_COLOR);
        KEYWORD_MAP.put(SVG_BURLYWOOD_VALUE, BURLYWOOD_COLOR);
        KEYWORD_MAP.put(SVG_CADETBLUE_VALUE, CADETBLUE_COLOR);
        KEYWORD_MAP.put(SVG_CHARTREUSE_VALUE, CHARTREUSE_COLOR);
        KEYWORD_MAP.put(SVG_CHOCOLATE_VALUE, CHOCOLATE_COLOR);
        KEYWORD_MAP.put(SVG_CORAL_VALUE, CORAL_COLOR);
        KEYWORD_MAP.put(SVG_CORNFLOWERBLUE_VALUE, CORNFLOWERBLUE_COLOR);
        KEYWORD_MAP.put(SVG_CORNSILK_VALUE, CORNSILK_COLOR);
        KEYWORD_MAP.put(SVG_CRIMSON_VALUE, CRIMSON_COLOR);
        // "cyan" and "aqua" are two distinct keys mapped to equal colors. A reverse search from a
        // Color to a keyword can therefore find more than one name, and which one it finds depends
        // on HashMap iteration order.
        KEYWORD_MAP.put(SVG_CYAN_VALUE, CYAN_COLOR);
        KEYWORD_MAP.put(SVG_DARKBLUE_VALUE, DARKBLUE_COLOR);
        KEYWORD_MAP.put(SVG_DARKCYAN_VALUE, DARKCYAN_COLOR);
        KEYWORD_MAP.put(SVG_DARKGOLDEN_ROD_VALUE, DARKGOLDEN_ROD_COLOR);
        KEYWORD_MAP.put(SVG_DARKGRAY_VALUE, DARKGRAY_COLOR);
        KEYWORD_MAP.put(SVG_DARKGREEN_VALUE, DARKGREEN_COLOR);
        KEYWORD_MAP.put(SVG_DARKGREY_VALUE, DARKGREY_COLOR);
        KEYWORD_MAP.put(SVG_DARKKHAKI_VALUE, DARKKHAKI_COLOR);
        KEYWORD_MAP.put(SVG_DARKMAGENTA_VALUE, DARKMAGENTA_COLOR);
        KEYWORD_MAP.put(SVG_DARKOLIVEGREEN_VALUE, DARKOLIVEGREEN_COLOR);
        KEYWORD_MAP.put(SVG_DARKORANGE_VALUE, DARKORANGE_COLOR);
        KEYWORD_MAP.put(SVG_DARKORCHID_VALUE, DARKORCHID_COLOR);
        KEYWORD_MAP.put(SVG_DARKRED_VALUE, DARKRED_COLOR);
        KEYWORD_MAP.put(SVG_DARKSALMON_VALUE, DARKSALMON_COLOR);
        KEYWORD_MAP.put(SVG_DARKSEAGREEN_VALUE, DARKSEAGREEN_COLOR);
        KEYWORD_MAP.put(SVG_DARKSLATEBLUE_VALUE, DARKSLATEBLUE_COLOR);
        KEYWORD_MAP.put(SVG_DARKSLATEGRAY_VALUE, DARKSLATEGRAY_COLOR);
        KEYWORD_MAP.put(SVG_DARKSLATEGREY_VALUE, DARKSLATEGREY_COLOR);
        KEYWORD_MAP.put(SVG_DARKTURQUOISE_VALUE, DARKTURQUOISE_COLOR);
        KEYWORD_MAP.put(SVG_DARKVIOLET_VALUE, DARKVIOLET_COLOR);
        KEYWORD_MAP.put(SVG_DEEPPINK_VALUE, DEEPPINK_COLOR);
        KEYWORD_MAP.put(SVG_DEEPSKYBLUE_VALUE, DEEPSKYBLUE_COLOR);
        KEYWORD_MAP.put(SVG_DIMGRAY_VALUE, DIMGRAY_COLOR);
        KEYWORD_MAP.put(SVG_DIMGREY_VALUE, DIMGREY_COLOR);
        KEYWORD_MAP.put(SVG_DODGERBLUE_VALUE, DODGERBLUE_COLOR);
        KEYWORD_MAP.put(SVG_FIREBRICK_VALUE, FIREBRICK_COLOR);
        KEYWORD_MAP.put(SVG_FLORALWHITE_VALUE, FLORALWHITE_COLOR);
        KEYWORD_MAP.put(SVG_FORESTGREEN_VALUE, FORESTGREEN_COLOR);
        KEYWORD_MAP.put(SVG_FUCHSIA_VALUE, FUCHSIA_COLOR);
        KEYWORD_MAP.put(SVG_GAINSBORO_VALUE, GAINSBORO_COLOR);
        KEYWORD_MAP.put(SVG_GHOSTWHITE_VALUE, GHOSTWHITE_COLOR);
        KEYWORD_MAP.put(SVG_GOLDENROD_VALUE, GOLDENROD_COLOR);
        KEYWORD_MAP.put(SVG_GOLD_VALUE, GOLD_COLOR);
        KEYWORD_MAP.put(SVG_GRAY_VALUE, GRAY_COLOR);
        KEYWORD_MAP.put(SVG_GREENYELLOW_VALUE, GREENYELLOW_COLOR);
        KEYWORD_MAP.put(SVG_GREEN_VALUE, GREEN_COLOR);
        KEYWORD_MAP.put(SVG_GREY_VALUE, GREY_COLOR);
        KEYWORD_MAP.put(SVG_HONEYDEW_VALUE, HONEYDEW_COLOR);
        KEYWORD_MAP.put(SVG_HOTPINK_VALUE, HOTPINK_COLOR);
        KEYWORD_MAP.put(SVG_INDIANRED_VALUE, INDIANRED_COLOR);
        KEYWORD_MAP.put(SVG_INDIGO_VALUE, INDIGO_COLOR);
        KEYWORD_MAP.put(SVG_IVORY_VALUE, IVORY_COLOR);
        KEYWORD_MAP.put(SVG_KHAKI_VALUE, KHAKI_COLOR);
        KEYWORD_MAP.put(SVG_LAVENDERBLUSH_VALUE, LAVENDERBLUSH_COLOR);
        KEYWORD_MAP.put(SVG_LAVENDER_VALUE, LAVENDER_COLOR);
        KEYWORD_MAP.put(SVG_LAWNGREEN_VALUE, LAWNGREEN_COLOR);
        KEYWORD_MAP.put(SVG_LEMONCHIFFON_VALUE, LEMONCHIFFON_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTBLUE_VALUE, LIGHTBLUE_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTCORAL_VALUE, LIGHTCORAL_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTCYAN_VALUE, LIGHTCYAN_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTGOLDENRODYELLOW_VALUE, LIGHTGOLDENRODYELLOW_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTGRAY_VALUE, LIGHTGRAY_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTGREEN_VALUE, LIGHTGREEN_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTGREY_VALUE, LIGHTGREY_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTPINK_VALUE, LIGHTPINK_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTSALMON_VALUE, LIGHTSALMON_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTSEAGREEN_VALUE, LIGHTSEAGREEN_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTSKYBLUE_VALUE, LIGHTSKYBLUE_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTSLATEGRAY_VALUE, LIGHTSLATEGRAY_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTSLATEGREY_VALUE, LIGHTSLATEGREY_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTSTEELBLUE_VALUE, LIGHTSTEELBLUE_COLOR);
        KEYWORD_MAP.put(SVG_LIGHTYELLOW_VALUE, LIGHTYELLOW_COLOR);
        KEYWORD_MAP.put(SVG_LIMEGREEN_VALUE, LIMEGREEN_COLOR);
        KEYWORD_MAP.put(SVG_LIME_VALUE, LIME_COLOR);
        KEYWORD_MAP.put(SVG_LINEN_VALUE, LINEN_COLOR);
        KEYWORD_MAP.put(SVG_MAGENTA_VALUE, MAGENTA_COLOR);
        KEYWORD_MAP.put(SVG_MAROON_VALUE, MAROON_COLOR);
        KEYWORD_MAP.put(SVG_MEDIUMAQUAMARINE_VALUE, MEDIUMAQUAMARINE_COLOR);
        KEYWORD_MAP.put(SVG_MEDIUMBLUE_VALUE, MEDIUMBLUE_COLOR);
        KEYWORD_MAP.put(SVG_MEDIUMORCHID_VALUE, MEDIUMORCHID_COLOR);
        KEYWORD_MAP.put(SVG_MEDIUMPURPLE_VALUE, MEDIUMPURPLE_COLOR);
        KEYWORD_MAP.put(SVG_MEDIUMSEAGREEN_VALUE, MEDIUMSEAGREEN_COLOR);
        KEYWORD_MAP.put(SVG_MEDIUMSLATEBLUE_VALUE, MEDIUMSLATEBLUE_COLOR);
        KEYWORD_MAP.put(SVG_MEDIUMSPRINGGREEN_VALUE, MEDIUMSPRINGGREEN_COLOR);
        KEYWORD_MAP.put(SVG_MEDIUMTURQUOISE_VALUE, MEDIUMTURQUOISE_COLOR);
        KEYWORD_MAP.put(SVG_MEDIUMVIOLETRED_VALUE, MEDIUMVIOLETRED_COLOR);
        KEYWORD_MAP.put(SVG_MIDNIGHTBLUE_VALUE, MIDNIGHTBLUE_COLOR);
        KEYWORD_MAP.put(SVG_MINTCREAM_VALUE, MINTCREAM_COLOR);
        KEYWORD_MAP.put(SVG_MISTYROSE_VALUE, MISTYROSE_COLOR);
        KEYWORD_MAP.put(SVG_MOCCASIN_VALUE, MOCCASIN_COLOR);
        KEYWORD_MAP.put(SVG_NAVAJOWHITE_VALUE, NAVAJOWHITE_COLOR);
        KEYWORD_MAP.put(SVG_NAVY_VALUE, NAVY_COLOR);
        KEYWORD_MAP.put(SVG_OLDLACE_VALUE, OLDLACE_COLOR);
        KEYWORD_MAP.put(SVG_OLIVEDRAB_VALUE, OLIVEDRAB_COLOR);
        KEYWORD_MAP.put(SVG_OLIVE_VALUE, OLIVE_COLOR);
        KEYWORD_MAP.put(SVG_ORANGERED_VALUE, ORANGERED_COLOR);
        KEYWORD_MAP.put(SVG_ORANGE_VALUE, ORANGE_COLOR);
        KEYWORD_MAP.put(SVG_ORCHID_VALUE, ORCHID_COLOR);
        KEYWORD_MAP.put(SVG_PALEGOLDENROD_VALUE, PALEGOLDENROD_COLOR);
        KEYWORD_MAP.put(SVG_PALEGREEN_VALUE, PALEGREEN_COLOR);
        KEYWORD_MAP.put(SVG_PALETURQUOISE_VALUE, PALETURQUOISE_COLOR);
        KEYWORD_MAP.put(SVG_PALEVIOLETRED_VALUE, PALEVIOLETRED_COLOR);
        KEYWORD_MAP.put(SVG_PAPAYAWHIP_VALUE, PAPAYAWHIP_COLOR);
        KEYWORD_MAP.put(SVG_PEACHPUFF_VALUE, PEACHPUFF_COLOR);
        KEYWORD_MAP.put(SVG_PERU_VALUE, PERU_COLOR);
        KEYWORD_MAP.put(SVG_PINK_VALUE, PINK_COLOR);
        KEYWORD_MAP.put(SVG_PLUM_VALUE, PLUM_COLOR);
        KEYWORD_MAP.put(SVG_POWDERBLUE_VALUE, POWDERBLUE_COLOR);
        KEYWORD_MAP.put(SVG_PURPLE_VALUE, PURPLE_COLOR);
        KEYWORD_MAP.put(SVG_RED_VALUE, RED_COLOR);
        KEYWORD_MAP.put(SVG_ROSYBROWN_VALUE, ROSYBROWN_COLOR);
        KEYWORD_MAP.put(SVG_ROYALBLUE_VALUE, ROYALBLUE_COLOR);
        KEYWORD_MAP.put(SVG_SADDLEBROWN_VALUE, SADDLEBROWN_COLOR);
        KEYWORD_MAP.put(SVG_SALMON_VALUE, SALMON_COLOR);
        KEYWORD_MAP.put(SVG_SANDYBROWN_VALUE, SANDYBROWN_COLOR);
        KEYWORD_MAP.put(SVG_SEAGREEN_VALUE, SEAGREEN_COLOR);
        KEYWORD_MAP.put(SVG_SEASHELL_VALUE, SEASHELL_COLOR);
        KEYWORD_MAP.put(SVG_SIENNA_VALUE, SIENNA_COLOR);
        KEYWORD_MAP.put(SVG_SILVER_VALUE, SILVER_COLOR);
        KEYWORD_MAP.put(SVG_SKYBLUE_VALUE, SKYBLUE_COLOR);
        KEYWORD_MAP.put(SVG_SLATEBLUE_VALUE, SLATEBLUE_COLOR);
        KEYWORD_MAP.put(SVG_SLATEGRAY_VALUE, SLATEGRAY_COLOR);
        KEYWORD_MAP.put(SVG_SLATEGREY_VALUE, SLATEGREY_COLOR);
        KEYWORD_MAP.put(SVG_SNOW_VALUE, SNOW_COLOR);
        KEYWORD_MAP.put(SVG_SPRINGGREEN_VALUE, SPRINGGREEN_COLOR);
        KEYWORD_MAP.put(SVG_STEELBLUE_VALUE, STEELBLUE_COLOR);
        KEYWORD_MAP.put(SVG_TAN_VALUE, TAN_COLOR);
        KEYWORD_MAP.put(SVG_TEAL_VALUE, TEAL_COLOR);
        KEYWORD_MAP.put(SVG_THISTLE_VALUE, THISTLE_COLOR);
        KEYWORD_MAP.put(SVG_TOMATO_VALUE, TOMATO_COLOR);
        KEYWORD_MAP.put(SVG_TURQUOISE_VALUE, TURQUOISE_COLOR);
        KEYWORD_MAP.put(SVG_VIOLET_VALUE, VIOLET_COLOR);
        KEYWORD_MAP.put(SVG_WHEAT_VALUE, WHEAT_COLOR);
        KEYWORD_MAP.put(SVG_WHITESMOKE_VALUE, WHITESMOKE_COLOR);
        KEYWORD_MAP.put(SVG_WHITE_VALUE, WHITE_COLOR);
        KEYWORD_MAP.put(SVG_YELLOWGREEN_VALUE, YELLOWGREEN_COLOR);
        // Once the last put has run, the map holds one entry per keyword constant above. A new
        // keyword needs a string constant, a Color constant and a put here; without all three,
        // getColor(String) will not find it.
        KEYWORD_MAP.put(SVG_YELLOW_VALUE, YELLOW_COLOR);
    }

    /**
     * Exact, case-sensitive HashMap lookup: "tomato" returns Color(255, 99, 71), while "Tomato", "
     * tomato" or an unknown word returns null. A null argument also returns null, because HashMap
     * accepts a null key and none is stored. The result is the shared constant rather than a copy,
     * and Color offers no setters that could alter it.
     */
    public final static Color getColor(String colorKeyword)
    {
        return KEYWORD_MAP.get(colorKeyword);
    }

    /**
     * Converts a DOM SVGColor by reading the components of its RGBColor. Unlike the text
     * converters it has no try block, so failures reach the caller as exceptions rather than as
     * null.
     */
    public final static Color getColor(SVGColor svgColor)
    {
        Color color = null;

        // A null svgColor, or a null RGBColor from getRGBColor, raises NullPointerException on the
        // following lines.
        RGBColor rgbColor = svgColor.getRGBColor();
        CSSPrimitiveValue redValue = rgbColor.getRed();
        // Blue is fetched before green, but each value is kept in its own variable and passed to
        // Color in red, green, blue order. The fetch order therefore has no effect on the result.
        CSSPrimitiveValue blueValue = rgbColor.getBlue();
        CSSPrimitiveValue greenValue = rgbColor.getGreen();

        // Each component is requested as a plain CSS number. Under the DOM CSS rules,
        // getFloatValue raises a DOMException when the stored value cannot be converted to that
        // unit, and nothing here catches it.
        float r = redValue.getFloatValue(CSSPrimitiveValue.CSS_NUMBER);
        float g = greenValue.getFloatValue(CSSPrimitiveValue.CSS_NUMBER);
        float b = blueValue.getFloatValue(CSSPrimitiveValue.CSS_NUMBER);

        // The int cast truncates toward zero, so 127.9 becomes 127 and -0.5 becomes 0. A component
        // still outside 0 to 255 after truncation, such as 256 or -1, makes the Color constructor
        // throw IllegalArgumentException.
        color = new Color((int) r, (int) g, (int) b);
        return color;
    }

    /** Parses a "#rrggbb" string; returns null if it cannot be parsed. */
    public final static Color hexStringToColor(String hexString)
    {
        // Stays null unless all three components parse and the Color constructor accepts them.
        Color color = null;
        int r = 0;
        int g = 0;
        int b = 0;

        // A short string such as "#fff" throws StringIndexOutOfBoundsException at the last
        // substring, and a null argument throws NullPointerException at the first. A slice that is
        // not hex throws NumberFormatException. The catch below turns each of these into a null
        // result.
        try {
            // Only the three two-character slices after index 0 are read. The first character is
            // never checked to be '#', and anything from index 7 on is ignored, so "#ff8000cc"
            // yields (255, 128, 0) and "x1e90ff" parses like "#1e90ff". Trace for "#1e90ff": "1e"
            // is 30, "90" is 144 and "ff" is 255.
            String tmpStr = hexString.substring(1, 3);
            // Integer.parseInt with radix 16 accepts upper and lower case digits, so "#FF8000" and
            // "#ff8000" give the same color. It also accepts a leading sign, so a slice such as
            // "-1" parses to -1, which the Color constructor then rejects, and the catch returns
            // null.
            r = Integer.parseInt(tmpStr, 16);
            tmpStr = hexString.substring(3, 5);
            g = Integer.parseInt(tmpStr, 16);
            tmpStr = hexString.substring(5, 7);
            b = Integer.parseInt(tmpStr, 16);
            // Built only after all three slices have parsed, so a color made from partly parsed
            // input is never returned.
            color = new Color(r,g,b);
        } catch (Exception e) { color = null; }
        // The result is either null or a fully opaque Color; no alpha digits are ever read.
        return color;
    }

    /** 
     * @deprecated use colorToString instead
     */
    @Deprecated
    public static String toSVGString(Color color, boolean hexFormat)
    {
        // Passes straight through to colorToString, so it gives identical results for the same
        // arguments, including null on failure.
        return colorToString(color, hexFormat);
    }

    /**
     * hexFormat selects the text form: true gives "#rrggbb" from toHexString, and false gives the
     * functional form with a comma and a space between components. Both branches read only getRed,
     * getGreen and getBlue, so a translucent Color formats the same as its opaque counterpart.
     */
    public static String colorToString(Color color, boolean hexFormat)
    {
        String str = null;
        try
        {
            if (hexFormat) {
                str = toHexString(color);
            } else {
                // Example: Color(255, 99, 71) with hexFormat false builds "rgb(255, 99, 71)", and
                // the same color with hexFormat true gives "#ff6347".
                str = "rgb(";
                // A null color throws NullPointerException here, and the catch below turns it into
                // a null return. In the hex branch, toHexString already returns null itself for a
                // null color, so both branches give null.
                str += Integer.toString(color.getRed()) + ", ";
                str += Integer.toString(color.getGreen()) + ", ";
                str += Integer.toString(color.getBlue());
                str += ")";
            }
        } catch (Exception e) { str = null; }
        // Null only on failure; otherwise the string starts with "#" or with "rgb(".
        return str;
    }

    /**
     * Builds "#" followed by two lowercase hex digits per component, in red, green, blue order.
     * This is exactly the layout hexStringToColor reads back, so formatting and parsing round-trip
     * the RGB values while alpha is lost.
     */
    public static String toHexString(Color color)
    {
        String str = null;

        try {
            // str already holds "#" when a null color throws at the first getter. The catch
            // replaces that partial text with null, so callers never receive a fragment.
            str = "#";
            // Integer.toHexString emits lowercase digits with no padding. Since getRed returns 0
            // to 255, the result is one or two characters, never more.
            String hex = Integer.toHexString(color.getRed());
            // Padding keeps each component exactly two characters wide. Without it, Color(0, 128,
            // 255) would give "#080ff": hexStringToColor would read that as 8 and 15, then fail on
            // the missing third slice. With padding the output is "#0080ff".
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            str += hex;

            // Same padding step for green; for example, 10 becomes "a" and is then padded to "0a".
            hex = Integer.toHexString(color.getGreen());
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            str += hex;

            // Same step for blue. White gives "ff" three times ("#ffffff") and black gives "00"
            // three times ("#000000").
            hex = Integer.toHexString(color.getBlue());
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            str += hex;
        } catch (Exception e) { str = null; }

        // Either exactly seven characters or null.
        return str;
    }

}
