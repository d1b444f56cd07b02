package com.meldelix.gems;

import java.util.List;

/**
 * One item of the game server's catalogue: a coin pack or the no-ads pack in the store (category
 * "store"), or a power-up bought with coins on the board. Read from the catalogue's JSON, whose keys
 * are these fields' names in lower case with underscores.
 */
public class ItemData implements Comparable<ItemData> {
    private String id;
    private String sku;
    private String productId;
    private String productKey;
    private String category;
    private String name;
    private String defaultName;
    private String imageUrl;
    private double price;
    private int cost;
    private boolean owned;
    private List<ItemQuantity> quantities;

    public String getId() {
        return id;
    }

    public String getItemId() {
        return id;
    }

    /** The app store's product the item is bought as. */
    public String getSku() {
        return sku;
    }

    public String getProductId() {
        return productId;
    }

    /** The key of its localized name: the string resource of that name, dots and dashes as "_". */
    public String getProductKey() {
        return productKey;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The price in the app store's currency. */
    public double getPrice() {
        return price;
    }

    /** The price in coins. */
    public int getCost() {
        return cost;
    }

    public boolean isOwned() {
        return owned;
    }

    /** What the item grants, e.g. one quantity of 500 coins. */
    public List<ItemQuantity> getQuantities() {
        return quantities;
    }

    /** Cheaper items first. */
    @Override
    public int compareTo(ItemData other) {
        return Double.compare(price, other.price);
    }
}
