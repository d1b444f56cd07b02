package com.meldelix.gems;

import java.util.Comparator;

class NoAdsFirstComparator implements Comparator {
	final StoreItemsLoadTask task;

	NoAdsFirstComparator(StoreItemsLoadTask task) {
		this.task = task;
	}

	/**
	 * Puts products whose id is "noads", in any case, before others. Two such items fall back to
	 * ItemData's own ordering; two others compare equal, so they keep their order.
	 */
	public int compare(Object oa, Object ob)
	{
		return compareProducts((ItemData)oa, (ItemData)ob);
	}

	public int compareProducts(ItemData a, ItemData b)
	{
		boolean aIsNoAds = "noads".equalsIgnoreCase(a.getProductId());
		boolean bIsNoAds = "noads".equalsIgnoreCase(b.getProductId());
		int ret;
		if (aIsNoAds && bIsNoAds) {
			ret = a.compareTo(b);
		} else if (aIsNoAds) {
			ret = -1;
		} else {
			ret = bIsNoAds ? 1 : 0;
		}

		return ret;
	}
}
