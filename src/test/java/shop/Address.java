package shop;

import com.privitec.annotations.Query;

/** The class a Person refers to, with a named query. */
@Query(name = "ByCity", sqlText = "select %ID from shop.Address where city = ?")
public class Address {
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
