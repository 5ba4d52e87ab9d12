/*
 * Holds the generic HashMap<String, String> type that fastjson needs to parse a user's ext JSON.
 */
package cn.galvilio.ui.account.user;

import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;

public final class ExtMapTypeReference extends TypeReference<HashMap<String, String>> {
}
