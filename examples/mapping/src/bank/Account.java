/*
 * Declares a bank account whose mapping is carried only by com.privitec annotations, with server
 * class Bank.Account, SQL table ACCOUNT and field access at private level; the class has no
 * methods, so the field names and annotations are all the mapping has to go on.
 */
package bank;

import java.util.List;

import com.privitec.annotations.Access;
import com.privitec.annotations.AccessLevel;
import com.privitec.annotations.AccessType;
import com.privitec.annotations.CacheClass;
import com.privitec.annotations.CacheProperty;
import com.privitec.annotations.Collection;
import com.privitec.annotations.ID;
import com.privitec.annotations.IDType;
import com.privitec.annotations.Transient;
import com.privitec.annotations.Version;

/** Mapped with the com.privitec annotations. */
@CacheClass(name = "Bank.Account", sqlTableName = "ACCOUNT")
@Access(level = AccessLevel.PRIVATE, type = AccessType.FIELD)
public class Account {
	@ID(type = IDType.USER_ASSIGNED)
	private String number;
	@Version
	private int version;
	/**
	 * The Java field balance is named Amount on the server side, with type %Numeric and required
	 * set.
	 */
	@CacheProperty(name = "Amount", type = "%Numeric", required = true)
	private double balance;
	@Collection(type = com.privitec.annotations.CollectionType.LIST, elementType = "%String")
	private List<String> notes;
	@Transient
	private Object session;
	/**
	 * The only field here with no annotation of its own.
	 */
	private String plain;
}
