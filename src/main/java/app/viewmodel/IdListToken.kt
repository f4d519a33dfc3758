/*
 * Gson type token for deserializing a generic List of Int values.
 */
package app.viewmodel

import com.google.gson.reflect.TypeToken

class IdListToken : TypeToken<List<Int>>()
