/*
 * Chooses an ad size from a list of "WxH" strings for a requested width and height. An exact
 * string match wins outright. Otherwise each parseable entry becomes a width/height ratio and a
 * size pair, stored in two index-aligned lists. filterByRatio keeps entries whose ratio lies near
 * the requested one, and pickNearestSize picks among several survivors by comparing width+height
 * sums. When no ratio is close enough, the nearest-sum pick runs over every parsed size.
 */
package unnamed

import com.galsavik.jioads.util.Utility

class AspectSizeMatcher {

    companion object {

        fun selectClosestSize(
            expectedSize: Pair<Int, Int>,
            availableSizes: ArrayList<String>
        ): Pair<Int, Int>? {
            // Only this exact spelling matches here, so an entry written as "320 x 50" or with a
            // leading zero falls through to ratio matching.
            if (availableSizes.contains(expectedSize.first.toString() + "x" + expectedSize.second.toString())) {
                return Pair(expectedSize.first, expectedSize.second)
            }
            val ratioExpectedSize = expectedSize.first.toFloat() / expectedSize.second.toFloat()

            MercLogger.logDebug("Answer: Publisher expected ratio : $ratioExpectedSize")
            val listOfRatio = ArrayList<Float>()
            val actualAvailableSizelist = ArrayList<Pair<Int, Int>>()

            for (size in availableSizes) {
                try {
                    // Entries without an "x", or with non-numeric parts, throw inside this try and
                    // are logged and skipped. Both lists are appended only after both parts parse,
                    // so their indices stay aligned for filterByRatio.
                    val bannerDim: List<String> = size.split("x")
                    val widthValue = bannerDim[0].toInt()
                    val heightValue = bannerDim[1].toInt()
                    listOfRatio.add(widthValue.toFloat() / heightValue.toFloat())
                    actualAvailableSizelist.add(Pair(widthValue, heightValue))
                } catch (e: Exception) {
                    MercLogger.logError(Utility.printStacktrace(e))
                }


            }

            // Example: expected 300x250 (ratio 1.2) with 336x280 (1.2), 320x250 (1.28) and 300x600
            // (0.5). The 0.10 band keeps the first two, and pickNearestSize compares their sums
            // 616 and 570 against 550, returning 320x250.
            val ratioFilteredList: ArrayList<Pair<Int, Int>> = filterByRatio(
                listOfRatio,
                ratioExpectedSize,
                actualAvailableSizelist, 0.10f
            )

            MercLogger.logDebug("Answer: Ratio Filtered List: " + ratioFilteredList.toString())

            return when (ratioFilteredList.size) {
                0 -> {
                    // Null only when no entry parsed; otherwise the result is the sum-nearest of
                    // all parsed sizes, whatever their ratio.
                    if (actualAvailableSizelist.isEmpty()) null else pickNearestSize(
                        actualAvailableSizelist,
                        expectedSize.first,
                        expectedSize.second
                    )
                }

                1 -> {
                    // select single element
                    ratioFilteredList[0]
                }

                else -> {
                    pickNearestSize(
                        ratioFilteredList,
                        expectedSize.first,
                        expectedSize.second
                    )
                }
            }
        }

        /**
         * Expects a non-empty list, since list[0] seeds the starting difference. "Nearest" means
         * the smallest absolute gap between width+height sums, not between areas. Because the
         * comparisons use <=, every tie moves the pick to the later entry. The first entry always
         * qualifies, so a non-empty list never yields null.
         */
        fun pickNearestSize(list: ArrayList<Pair<Int, Int>>, width: Int, height: Int): Pair<Int, Int>? {
            val expectedArea = width + height

            var finalProduct = expectedArea
            var diff : Int = if(finalProduct>(list[0].first + list[0].second))
                finalProduct - (list[0].first + list[0].second)
            else
                (list[0].first + list[0].second) - finalProduct
            var nearestSizeRef: Pair<Int, Int>? = null

            for (size in list) {
                val currentProduct = size.first+size.second
                if(finalProduct>currentProduct) {
                    if(finalProduct-currentProduct<=diff) {
                        if((finalProduct-currentProduct)<=diff){
                            nearestSizeRef = size
                            diff = finalProduct-currentProduct
                        }
                    }
                }
                else if(finalProduct<=currentProduct){
                    if((currentProduct-finalProduct)<=diff){
                        nearestSizeRef = size
                        diff = currentProduct-finalProduct
                    }

                }
            }

          return nearestSizeRef

        }

        fun filterByRatio(
            ratioList: ArrayList<Float>,
            targetRatio: Float,
            sizeArrayList: ArrayList<Pair<Int, Int>>,
            thresholdValue: Float
        ): ArrayList<Pair<Int, Int>> {
            val filteredOutput = ArrayList<Pair<Int, Int>>()
            for (i in 0 until ratioList.size) {
                MercLogger.logDebug("Answer: Provided Ratio " + ratioList[i] + ", Threadshold Value " + thresholdValue)
                // The accepted band is [target - threshold, target + threshold): the lower edge is
                // included and the upper edge excluded.
                if (ratioList[i] <= targetRatio && ratioList[i] >= targetRatio - thresholdValue) {
                    filteredOutput.add(sizeArrayList[i])
                } else if (ratioList[i] > targetRatio && ratioList[i] < targetRatio + thresholdValue) {
                    filteredOutput.add(sizeArrayList[i])
                }
            }
            // if empty then widen the threshold by 0.1, up to 0.5
            if (filteredOutput.isEmpty()) {
                // Checked only after filtering, so the call at the widest threshold still tests
                // its band before giving up and returning an empty list.
                if (thresholdValue >= 0.50f) {
                    return filteredOutput;
                }
                return filterByRatio(
                    ratioList,
                    targetRatio,
                    sizeArrayList,
                    (thresholdValue + 0.10f)
                )
            }
            return filteredOutput
        }
    }


}
