package nano;

import java.util.List;

/** Mapped by BankAccount.hbm.xml, which lies beside it. */
public class BankAccount {
	private int accountId;
	private int version;
	private double balance;
	private String owner;
	private Address address;
	private List<String> notes;
	private List<Transfer> transfers;
	private BankAccount parent;
	private String memo;
	private String scratch;
}
