package bank;

import com.privitec.annotations.Transient;

/** Not persistent: a transient filter leaves it out. */
@Transient
public class Draft {
	String text;
}
