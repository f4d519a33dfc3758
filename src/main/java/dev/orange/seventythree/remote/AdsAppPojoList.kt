package dev.orange.seventythree.remote

import java.util.ArrayList

/**
 * A named list type, so a whole JSON array of AdsAppPojo can be read into one class.
 */
class AdsAppPojoList: ArrayList<AdsAppPojo>()
