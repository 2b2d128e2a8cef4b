/*
 * Holds a street and a city; only city has accessors.
 */
package nano;

/** A component of BankAccount. */
public class Address {
	private String street;
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
