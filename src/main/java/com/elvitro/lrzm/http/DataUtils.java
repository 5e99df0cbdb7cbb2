/*
 * Static helpers for URL coding, number formatting, empty checks, a random percent draw, Unicode
 * escaping and a text form of maps. transMapToString writes key'value pairs joined by ^.
 * transStringToMap reads that form back, and null values come back as null.
 */
package com.elvitro.lrzm.http;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

public class DataUtils{

  public static String decodeString(String value){
    try{
      return URLDecoder.decode(value, "UTF-8");
    }catch (UnsupportedEncodingException e){
      e.printStackTrace();
      return "";
    }
  }

  /**
   * "Utf-8" works because charset names ignore case; spaces become "+", e.g. "a b&c" gives
   * "a+b%26c".
   */
  public static String encodeString(String value){
    try{
      return URLEncoder.encode(value, "Utf-8");
    }catch (UnsupportedEncodingException e){
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Keeps one decimal with DecimalFormat's default HALF_EVEN rounding, e.g. "0.25" gives "0.2" and
   * "-0.25" gives "-0.2". Null gives "0.0", and non-numeric text throws NumberFormatException.
   */
  public static String formatOneNumber(String number){
    if (number != null && !number.equals("0.0")){
      DecimalFormat format = new DecimalFormat("0.0");
      String str = format.format(Double.valueOf(number));
      if (str.substring(0, 1).equals(".")){
        str = "0" + str;
      }
      return str;
    }else{
      return "0.0";
    }
  }

  public static String formatIntegerNumber(String number){
    if (TextUtils.isEmpty(number)){
      return "0";
    }
    // The pattern has no fraction digits, so values round half-even: "2.5" gives "2" and "3.5"
    // gives "4".
    DecimalFormat format = new DecimalFormat("###");
    return format.format(Float.valueOf(number));
  }

  public static String formatTwoNumber(String number){
    // Null or "0.0" returns one decimal, "0.0", not "0.00".
    if (number != null && !number.equals("0.0")){
      // "0.456" gives "0.46", and "-0.456" gives "-0.46".
      DecimalFormat formatter = new DecimalFormat("0.00");//设置保留位数
      String str = formatter.format(Double.valueOf(number));
      if (str.substring(0, 1).equals(".")){
        str = "0" + str;
      }
      return str;
    }else{
      return "0.0";
    }
  }

  public static boolean isListEmpty(List<?> list){
    if (list == null || list.size() == 0){
      return true;
    }
    return false;
  }

  public static boolean isMapEmpty(Map<?, ?> map){
    if (map == null || map.size() == 0){
      return true;
    }
    return false;
  }

  /**
   * nextInt(100) gives 0 to 99, so max acts as a percentage: 30 is true about 30% of the time, 0
   * never, 100 always.
   */
  public static boolean isProbabilityClick(int max){
    int n = 100;
    int Probability = new Random().nextInt(n);
    return Probability < max;
  }

  public static String stringToUnicode(String str){
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < str.length(); i++){
      char c = str.charAt(i);
      if (c > 255){
        sb.append("\\u" + Integer.toHexString(c));
      }else{
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  public static Map transStringToMap(String mapString){
    Map map = new HashMap();
    java.util.StringTokenizer items;//分解出键值
    // Empty tokens are skipped, so "a'1^^b" gives {a=1, b=null}. A third ' part is dropped, and a
    // ^ or ' inside a key or value splits it.
    for (StringTokenizer entrys = new StringTokenizer(mapString, "^"); entrys.hasMoreTokens(); map.put(items.nextToken(), items.hasMoreTokens() ? items.nextToken() : null))items = new StringTokenizer(entrys.nextToken(), "'");//解析元素 
    return map;
  }

  public static String transMapToString(Map map){
    Map.Entry entry;
    StringBuffer sb = new StringBuffer();
    for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();){
      entry = (Map.Entry) iterator.next();
      // Null values are written as empty text, which reads back as null; a null key throws
      // NullPointerException.
      sb.append(entry.getKey().toString()).append("'").append(entry.getValue() == null ? "" : entry.getValue().toString()).append(iterator.hasNext() ? "^" : "");
    }
    return sb.toString();
  }

  public static String additionfloat(int num1, int num2, String str){
    java.text.DecimalFormat df = new java.text.DecimalFormat(str);
    float num3 = (float) num1 / num2;
    // This overrides the pattern's fraction limit: 1, 3 and "0.00" give "0.3333".
    df.setMaximumFractionDigits(4);
    return df.format(num3);

  }


}
