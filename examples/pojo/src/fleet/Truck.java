package fleet;

import java.util.ArrayList;
import java.util.List;

import com.privitec.annotations.CacheClass;
import com.privitec.annotations.Index;

/** A plain class an application keeps in the database; its server class is fleet.Truck (fleet.cls). */
@CacheClass(name = "fleet.Truck")
@Index(name = "PlateKey", propertyNames = { "plate" }, isUnique = true)
public class Truck {
	private String plate;
	private String make;
	private Integer load;
	private List<String> stops = new ArrayList<String>();

	public String getPlate() {
		return plate;
	}

	public void setPlate(String plate) {
		this.plate = plate;
	}

	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	public Integer getLoad() {
		return load;
	}

	public void setLoad(Integer load) {
		this.load = load;
	}

	public List<String> getStops() {
		return stops;
	}

	public void setStops(List<String> stops) {
		this.stops = stops;
	}

	/** Through the getters, so that a Truck the object manager loads lazily is loaded first. */
	public String toString() {
		return getPlate() + " " + getMake() + ", load " + getLoad() + ", stops " + getStops();
	}
}
