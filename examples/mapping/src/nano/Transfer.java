package nano;

/** The element class of BankAccount.transfers. */
public class Transfer {
	private double amount;
}
