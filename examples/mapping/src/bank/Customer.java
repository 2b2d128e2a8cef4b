/*
 * Declares a customer entity with javax.persistence field annotations: entity name Bank.Customer,
 * table CUSTOMER, ssn as id and stamp as version.
 */
package bank;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/** Mapped with javax.persistence annotations on its fields. */
@Entity(name = "Bank.Customer")
@Table(name = "CUSTOMER")
public class Customer {
	@Id
	private String ssn;
	@Version
	private long stamp;
	/**
	 * The public field name goes to column FULLNAME, length 50, not nullable.
	 */
	@Column(name = "FULLNAME", length = 50, nullable = false)
	public String name;
	@OneToMany(mappedBy = "owner")
	public List<Account> accounts;
	public List<String> addresses;
	@Transient
	protected String cache;
}
