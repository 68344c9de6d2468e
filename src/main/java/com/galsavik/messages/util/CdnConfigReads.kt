package com.galsavik.messages.util

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/*
 * The reads RetrofitClient makes on the CDN config, a Gson JsonObject, under the names it calls
 * them by.
 */

internal fun JsonObject.getObject(name: String): JsonObject = getAsJsonObject(name)

internal fun JsonObject.getArray(name: String): JsonArray = getAsJsonArray(name)

internal fun JsonElement.asBoolean(): Boolean = getAsBoolean()

internal fun JsonElement.asInt(): Int = getAsInt()

internal fun JsonElement.asLong(): Long = getAsLong()

internal fun JsonElement.asString(): String = getAsString()
