/*
 * Tracks which page, and which segment within that page, of the line indicator is selected as the
 * pager moves, plus the page layout derived from itemsCount. Callers set itemsCount, then call
 * calculateRemainderSegmentsCount before calculatePagesCount, since the page count reads the
 * remainder. The drawing class reads the resulting state through the query methods.
 */
package kz.albevo.kolesadesign.view_pager_indicator

class LineIndicatorCalculating(val attributes: LineIndicatorAttributes) {

    var itemsCount: Int = 0

    var currentItemIndex: Int = 0
        private set

    var currentPageIndex: Int = 0
        private set

    var currentSegmentIndex: Int = 0
        private set

    var remainderSegmentsCount: Int = 0
        private set

    var pagesCount: Int = 0
        private set

    /**
     * The restore methods set state directly, without the stepping done by calculatePositions.
     */
    fun restoreCurrentItemIndex(itemIndex: Int) {
        this.currentItemIndex = itemIndex
    }

    fun restoreCurrentSegmentIndex(segmentIndex: Int) {
        this.currentSegmentIndex = segmentIndex
    }

    fun restoreCurrentPageIndex(pageIndex: Int) {
        this.currentPageIndex = pageIndex
    }

    /**
     * Moves exactly one segment per call and wraps across pages. With 5 segments, segment 4 on
     * page 0 plus a larger position gives segment 0 on page 1. Going back from segment 0 gives
     * segment 4 on the previous page.
     */
    fun calculatePositions(position: Int) {
        if (shouldGoForward(position)) {
            if (shouldGoToNextPage()) {
                currentSegmentIndex = 0
                currentPageIndex++
            } else {
                currentSegmentIndex++
            }
        } else {
            if (shouldGoToPreviousPage()) {
                currentSegmentIndex = attributes.segmentsCount - 1
                currentPageIndex--

            } else {
                currentSegmentIndex--
            }
        }

        currentItemIndex = position
    }

    fun calculateRemainderSegmentsCount() {
        // For example, 12 items and 5 segments per page leave 2 items for a shorter last page.
        remainderSegmentsCount = itemsCount % attributes.segmentsCount
    }

    fun calculatePagesCount() {
        // 12 items give 12 / 5 + 1 = 3 pages; 10 items give exactly 2.
        pagesCount = if (existRemainder()) {
            itemsCount / attributes.segmentsCount + 1
        } else {
            itemsCount / attributes.segmentsCount
        }
    }

    fun isFirstPage() = currentPageIndex == 0

    fun isLastAdditionalPage() = isLastPage() && existAdditionalPage()

    fun isLastPage() = currentPageIndex == pagesCount - 1

    fun isFirstSegmentInPage(segmentIndex: Int) = segmentIndex == 0

    fun isLastSegmentInPage(segmentIndex: Int) = segmentIndex == attributes.segmentsCount - 1

    fun isSelectedSegment(segmentIndex: Int) = segmentIndex == currentSegmentIndex

    private fun existAdditionalPage() = existRemainder()

    private fun existRemainder() = remainderSegmentsCount != 0

    private fun shouldGoForward(position: Int) = position > currentItemIndex

    private fun shouldGoToNextPage() = currentSegmentIndex == attributes.segmentsCount - 1

    private fun shouldGoToPreviousPage() = currentSegmentIndex == 0
}
