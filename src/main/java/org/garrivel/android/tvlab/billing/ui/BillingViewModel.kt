package org.garrivel.android.tvlab.billing.ui

import org.json.JSONArray
import org.json.JSONObject

/**
 * Converts JSON object to map.
 */
fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { key ->
    when (val value = get(key)) {
        is JSONArray -> {
            // Re-keys the array by index as strings, e.g. [a, b] becomes {"0": a, "1": b}, so
            // nested items get the same conversion as object fields.
            val map = (0 until value.length()).associate { Pair(it.toString(), value[it]) }
            JSONObject(map).toMap().values.toList()
        }

        is JSONObject -> value.toMap()
        // JSONObject stores null values as the NULL sentinel; mapping it here yields a real Kotlin
        // null.
        JSONObject.NULL -> null
        else -> value
    }
}
