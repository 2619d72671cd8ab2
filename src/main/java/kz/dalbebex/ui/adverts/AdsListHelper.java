package kz.dalbebex.ui.adverts;

import com.google.android.gms.ads.AdSize;

import java.util.Arrays;

import kz.dalbebex.objects.DfpAd;

/**
 * Singleton holding the fixed list of in-list banners, each with a primary and a reserve ad unit
 * and a list position.
 */
public class AdsListHelper {

    //положение рекламы(баннер)
    private static final int DFP_AD_POSITION_1 = 3;
    private static final int DFP_AD_POSITION_2 = 9;

    //размеры рекламы(баннер)
    private static final AdSize DFP_AD_SIZE_320_112 = new AdSize(320, 112);
    private static final AdSize DFP_AD_SIZE_360_112 = new AdSize(360, 112);

    /**
     * Lazily created on first getInstance call; the null check is not synchronized, so creation is
     * only single-instance when called from one thread.
     */
    private static AdsListHelper sInstance;
    private final DfpAd[] mDfpBanners;

    public static AdsListHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AdsListHelper();
        }
        return sInstance;
    }

    private AdsListHelper() {
        // Two separate arrays with the same sizes, so each banner gets its own array and changing
        // one does not affect the other.
        AdSize[] adSize1 = {
                AdSize.SMART_BANNER,
                AdSize.BANNER,
                DFP_AD_SIZE_320_112,
                DFP_AD_SIZE_360_112,
                new AdSize(320, 50)
        };
        AdSize[] adSize2 = {
                AdSize.SMART_BANNER,
                AdSize.BANNER,
                DFP_AD_SIZE_320_112,
                DFP_AD_SIZE_360_112,
                new AdSize(320, 50)
        };

        // у каждого баннера есть основной и резервный ad unit
        mDfpBanners = new DfpAd[]{
                new DfpAd("/NETWORK_CODE/AD_UNIT_LIST_1", "/NETWORK_CODE/AD_UNIT_LIST_1_RESERVE", DFP_AD_POSITION_1, adSize1),
                new DfpAd("/NETWORK_CODE/AD_UNIT_LIST_2", "/NETWORK_CODE/AD_UNIT_LIST_2_RESERVE", DFP_AD_POSITION_2, adSize2)
        };
    }

    public DfpAd[] getDfpBanners() {
        // Returns a copy of the array so callers cannot replace entries in the shared list; the
        // DfpAd objects themselves are shared.
        return Arrays.copyOf(mDfpBanners, mDfpBanners.length);
    }

    /**
     * Метод для получения рекламы для конкретной позиции
     *
     * @param position позиция рекламы
     * @return реклама на этой позиции или null
     */
    public DfpAd getDfpBanner(int position) {
        // Returns the first banner whose position matches exactly, or null when no banner sits at
        // that position.
        for (DfpAd dfpAd : mDfpBanners) {
            if (dfpAd.getPosition() == position)
                return dfpAd;
        }
        return null;
    }

    /**
     * Получить количество реклам до этой позиции
     * Реклама, которая стоит до данной позиции, требует смещения
     *
     * @param position позиция элемента в UI
     * @return смещение, необходимое для точного попадания на нужный элемент с учетом рекламы,
     * стоящей до данной позиции
     */
    public int getAdvertsCountTillPosition(int position) {
        // Counts banners placed strictly before the position, e.g. banners at 3 and 9 give 0 for
        // position 3, 1 for position 4 and 2 for position 10.
        int offset = 0;
        for (DfpAd dfpAd : getDfpBanners()) {
            if (dfpAd.getPosition() < position)
                offset++;
        }
        return offset;
    }
}
