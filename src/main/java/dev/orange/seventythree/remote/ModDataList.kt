/*
 * Names a list type of ModData records and adds no members.
 */
package dev.orange.seventythree.remote

import java.util.ArrayList

class ModDataList: ArrayList<ModData>()
