package shop;

import com.privitec.annotations.CacheClass;
import com.privitec.annotations.Index;
import com.privitec.annotations.Indices;

import java.util.List;

/** A POJO for the schema tools: a primary key, an index, a reference and a collection; its class can populate. */
@CacheClass(populatable = true, xmlSerializable = true)
@Indices({
	@Index(name = "SSNKey", propertyNames = {"ssn"}, isPrimaryKey = true, isUnique = true),
	@Index(name = "NameIdx", propertyNames = {"name"}),
	@Index(name = "Extent", isExtent = true)
})
public class Person {
	private String ssn;
	private String name;
	private Address home;
	private List<String> phones;

	public String getSsn() {
		return ssn;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Address getHome() {
		return home;
	}

	public void setHome(Address home) {
		this.home = home;
	}

	public List<String> getPhones() {
		return phones;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}
}
