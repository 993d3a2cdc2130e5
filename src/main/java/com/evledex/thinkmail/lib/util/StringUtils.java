/*
 * Small helpers for joining and splitting address lists, null-safe string checks, SQL quote
 * escaping and URI decoding.
 */
package com.evledex.thinkmail.lib.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

public final class StringUtils {

    /**
     * Trims each entry and puts semicolons only between entries, so ["a ", " b"] gives "a;b"; a
     * null list gives an empty string.
     */
    public static String join(ArrayList<String> addrs){
        StringBuffer sb = new StringBuffer();
        if(addrs!=null){
            for (int i = 0; i < addrs.size();i++ ) {
                sb.append(addrs.get(i).trim());
                if(i!=addrs.size()-1){
                    sb.append(";");
                }

            }
            return sb.toString();
        }
        return "";
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
    
    /**
     * A null target or an empty array gives false.
     */
    public static boolean containsAny(String target, String[] substrs) {
        if (target != null) {
            for (String str : substrs) {
                if(target.contains(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String escapeSql(String arg) {
        // Doubles each single quote for use inside an SQL string literal, so O'Neil becomes
        // O''Neil.
        return arg.replace("'", "''");
    }
    
    public static String lastSegment(String str) {
        // String.split drops trailing empty pieces, so "a/b/c" gives "c" and "a/b/" gives "b".
        String[] split = str.split("/");
        return split[split.length - 1];
    }
    
    public static String decodeUri(String uri) {
        return uri == null ? null : Uri.decode(uri);
    }


    public static ArrayList<String> parseBracketedList(String strList) {
        ArrayList<String> list = new ArrayList<String>();
        if(strList != null) {
            // Brackets are removed anywhere in the string, not only at the ends; blank pieces are
            // skipped, so "[a, b,,]" yields a and b.
            String[] array = strList.replace("[", "").replace("]", "").split(",");
            for(String str : array) {
               if(!TextUtils.isEmpty(str.trim()))
                    list.add(str.trim());
            }
        }
        return list;

    }
    /*
     * 解析以分号分隔的列表
	 */
    public static ArrayList<String> parseSemicolonList(String strList) {
        ArrayList<String> list = new ArrayList<String>();
        if(strList != null) {
            // Uses the same trimming and blank skipping, so " a; ;b" gives a and b.
            String[] array = strList.split(";");
            for(String str : array) {
                if(!TextUtils.isEmpty(str.trim()))
                    list.add(str.trim());
            }
        }
        return list;

    }
}
