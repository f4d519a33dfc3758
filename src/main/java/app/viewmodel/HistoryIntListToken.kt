/*
 * Gson type token that describes a List of Int for generic deserialization.
 */
package app.viewmodel

import com.google.gson.reflect.TypeToken

class HistoryIntListToken : TypeToken<List<Int>>()
