package me.belrofen.epicsettokens.api.shops;

/**
 * Paths of a shop file.
 */
public enum ShopPaths {
    ITEMS("items");

    private final String path;

    ShopPaths(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
