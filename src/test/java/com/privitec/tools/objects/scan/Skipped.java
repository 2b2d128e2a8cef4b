package com.privitec.tools.objects.scan;

import com.privitec.annotations.Transient;

/** Input of DefaultConfiguratorForPathTest: a transient class, which a filter leaves out. */
@SuppressWarnings("deprecation")
@Transient
public class Skipped {
	int value;
}
