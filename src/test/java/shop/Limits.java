package shop;

/** Constants for the interface importer. */
public interface Limits {
	int MAX_ITEMS = 10;
	String SHOP_NAME = "Corner";
	int RETRIES_ = 3;
}
